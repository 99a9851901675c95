/*
 * Lets the user pick a report date range and returns it through ReportDateFilterListener. The
 * range is either a preset (three month labels and three year labels for DateUtils offsets 1 to 3,
 * plus this week, this month and this year) or a custom From/To pair from date pickers.
 * onCreateView inflates the layout and wires every label and button to this class's onClick, and
 * onViewCreated then fills the month and year labels. Each click saves the previous selection,
 * updates selectedView, selectedTitle, fromDate and toDate, and then recolors the new and previous
 * labels. Done sends the title and both dates to the listener and closes, while Cancel only
 * closes.
 */
package com.dallanex.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.ReportDateFilterListener;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.Calendar;

public class ReportsDateFilterDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "ReportsDateFilterDialog";

    private AvenirNextTextView tvMonth1, tvMonth2, tvMonth3,
            tvYear1, tvYear2, tvYear3,
            tvThisWeek,  tvThisMonth, tvThisYear;

    private AvenirNextButton btnFromDate, btnToDate, btnCancel, btnDone;

    /**
     * fromDate and toDate stay null until a preset or a picker sets them, and selectedTitle starts
     * empty. performDoneAction refuses to report while any of the three is null or empty.
     */
    private String fromDate, toDate, selectedTitle = "";

    private ReportDateFilterListener reportDateFilterListener;

    /**
     * selectedView is the preset label now chosen, or null in custom mode. previousView is the
     * label chosen before the latest click and is kept so setSelectedTextColor can restore its
     * normal color.
     */
    private AvenirNextTextView previousView, selectedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reports_date_filter, null, false);
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initView has already looked the labels up. The offsets 1 to 3 used here are the same
        // ones onClick uses, so each label shows the period it selects.
        setInitialData();
    }

    public ReportDateFilterListener getReportDateFilterListener()
    {
        return reportDateFilterListener;
    }

    public void setReportDateFilterListener(ReportDateFilterListener reportDateFilterListener)
    {
        this.reportDateFilterListener = reportDateFilterListener;
    }

    private void initView(View view)
    {
        tvMonth1 = view.findViewById(R.id.tv_month_1);
        tvMonth2 = view.findViewById(R.id.tv_month_2);
        tvMonth3 = view.findViewById(R.id.tv_month_3);

        tvYear1 = view.findViewById(R.id.tv_year_1);
        tvYear2 = view.findViewById(R.id.tv_year_2);
        tvYear3 = view.findViewById(R.id.tv_year_3);

        tvThisWeek = view.findViewById(R.id.tv_this_week);
        tvThisMonth = view.findViewById(R.id.tv_this_month);
        tvThisYear = view.findViewById(R.id.tv_this_year);

        btnFromDate = view.findViewById(R.id.btn_from_date);
        btnToDate = view.findViewById(R.id.btn_to_date);

        btnCancel = view.findViewById(R.id.btn_cancel);
        btnDone = view.findViewById(R.id.btn_done);
    }

    private void setListener()
    {
        tvMonth1.setOnClickListener(this);
        tvMonth2.setOnClickListener(this);
        tvMonth3.setOnClickListener(this);
        tvYear1.setOnClickListener(this);
        tvYear2.setOnClickListener(this);
        tvYear3.setOnClickListener(this);
        tvThisWeek.setOnClickListener(this);
        tvThisYear.setOnClickListener(this);
        tvThisMonth.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnFromDate.setOnClickListener(this);
    }

    private void setInitialData()
    {
        int previousYear1 = DateUtils.getPreviousYear(1);
        tvYear1.setText(previousYear1 + "");

        int previousYear2 = DateUtils.getPreviousYear(2);
        tvYear2.setText(previousYear2 + "");

        int previousYear3 = DateUtils.getPreviousYear(3);
        tvYear3.setText(previousYear3 + "");

        String prevMonth1 = DateUtils.getPreviousMonthName(1);
        tvMonth1.setText(prevMonth1 + "");

        String prevMonth2 = DateUtils.getPreviousMonthName(2);
        tvMonth2.setText(prevMonth2 + "");

        String prevMonth3 = DateUtils.getPreviousMonthName(3);
        tvMonth3.setText(prevMonth3 + "");
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // Captured before the switch changes selectedView, so setSelectedTextColor can tell which
        // label lost the selection.
        previousView = selectedView;

        switch (id)
        {
            case R.id.tv_month_1:
            {
                // Blanking the custom buttons keeps them from showing dates that no longer match
                // the preset range now stored in fromDate and toDate.
                resetCustomDateButtonText();

                selectedView = tvMonth1;

                selectedTitle = DateUtils.getPreviousMonthName(1);

                fromDate = DateUtils.getPreviousMonthFirstDate(1, DateUtils.DATE_FORMAT_2);
                toDate = DateUtils.getPreviousMonthLastDate(1, DateUtils.DATE_FORMAT_2);
                break;
            }

            case R.id.tv_month_2:
            {
                resetCustomDateButtonText();

                selectedView = tvMonth2;

                selectedTitle = DateUtils.getPreviousMonthName(2);

                fromDate = DateUtils.getPreviousMonthFirstDate(2, DateUtils.DATE_FORMAT_2);
                toDate = DateUtils.getPreviousMonthLastDate(2, DateUtils.DATE_FORMAT_2);
                break;
            }

            case R.id.tv_month_3:
            {
                resetCustomDateButtonText();

                selectedView = tvMonth3;

                selectedTitle = DateUtils.getPreviousMonthName(3);

                fromDate = DateUtils.getPreviousMonthFirstDate(3, DateUtils.DATE_FORMAT_2);
                toDate = DateUtils.getPreviousMonthLastDate(3, DateUtils.DATE_FORMAT_2);
                break;
            }

            case R.id.tv_year_1:
            {
                resetCustomDateButtonText();

                int prevYear1 = DateUtils.getPreviousYear(1);
                selectedView = tvYear1;
                selectedTitle = getString(R.string.year) + " " + prevYear1;

                // Year ranges are built by hand as day/month/year; for example, offset 1 gives
                // 01/01/ and 31/12/, each followed by that year's number.
                fromDate = "01/01/" + prevYear1;
                toDate = "31/12/" + prevYear1;
                break;
            }

            case R.id.tv_year_2:
            {
                resetCustomDateButtonText();

                int prevYear2 = DateUtils.getPreviousYear(2);
                selectedView = tvYear2;
                selectedTitle = getString(R.string.year) + " " + prevYear2;

                fromDate = "01/01/" + prevYear2;
                toDate = "31/12/" + prevYear2;
                break;
            }

            case R.id.tv_year_3:
            {
                resetCustomDateButtonText();

                int prevYear3 = DateUtils.getPreviousYear(3);
                selectedView = tvYear3;
                selectedTitle = getString(R.string.year) + " " + prevYear3;

                fromDate = "01/01/" + prevYear3;
                toDate = "31/12/" + prevYear3;
                break;
            }

            case R.id.tv_this_week:
            {
                resetCustomDateButtonText();

                selectedView = tvThisWeek;
                selectedTitle = getString(R.string.This_Week);

                fromDate = DateUtils.getCurrentWeekFirstDate(DateUtils.DATE_FORMAT_2);
                toDate = DateUtils.getCurrentWeekLastDate(DateUtils.DATE_FORMAT_2);
                break;
            }

            case R.id.tv_this_month:
            {
                resetCustomDateButtonText();

                selectedView = tvThisMonth;
                selectedTitle = getString(R.string.This_month);

                fromDate = DateUtils.getPreviousMonthFirstDate(0, DateUtils.DATE_FORMAT_2);
                toDate = DateUtils.getPreviousMonthLastDate(0, DateUtils.DATE_FORMAT_2);
                break;
            }

            case R.id.tv_this_year:
            {
                resetCustomDateButtonText();

                selectedView = tvThisYear;

                fromDate = "01/01/" + DateUtils.getCurrentYear();
                toDate = "31/12/" + DateUtils.getCurrentYear();

                selectedTitle = getString(R.string.This_Year);
                break;
            }

            case R.id.btn_from_date:
            {
                // If a preset was active, its range is cleared and selectedView becomes null while
                // previousView still holds the old label, so setSelectedTextColor restores that
                // label's color.
                dropPresetRange();
                // The title becomes custom before the picker opens, so cancelling the picker still
                // leaves a custom title, but Done keeps refusing until both dates exist.
                selectedTitle = getString(R.string.custom);
                displayFromDatePicker();
                break;
            }

            case R.id.btn_to_date:
            {
                dropPresetRange();
                selectedTitle = getString(R.string.custom);
                displayToDatePicker();
                break;
            }

            case R.id.btn_cancel:
            {
                // Closes without calling the listener, so nothing chosen in the dialog is
                // reported.
                dismiss();
                break;
            }

            case R.id.btn_done:
            {
                performDoneAction();
                break;
            }
        }
        // Runs after every click, including Cancel and Done, which leave selectedView unchanged.
        setSelectedTextColor();
    }

    /**
     * Opening a custom picker drops any preset range, so Done reports only dates the user has
     * actually picked.
     */
    private void dropPresetRange()
    {
        // Acts only when a preset is active, so picking From and then To in custom mode keeps the
        // From date already chosen.
        if (selectedView != null)
        {
            fromDate = null;
            toDate = null;
            selectedView = null;
        }
    }

    /**
     * Clears only the visible button labels; the preset that calls this overwrites fromDate and
     * toDate itself.
     */
    private void resetCustomDateButtonText()
    {
        btnFromDate.setText("");
        btnToDate.setText("");
    }

    private void setSelectedTextColor()
    {
        if (selectedView != null)
        {
            int primaryColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
            selectedView.setTextColor(primaryColor);
        }

        if (previousView != null)
        {
            int grayColor = ContextCompat.getColor(getActivity(), R.color.gray_add_client);
            int blackColor = ContextCompat.getColor(getActivity(), R.color.black_light);

            int id = previousView.getId();

            // previousView can only be one of the nine preset labels, because selectedView is set
            // to nothing else except null. Month and year labels return to gray, and the
            // this-week, this-month and this-year labels return to black.
            if (id == R.id.tv_month_1 || id == R.id.tv_month_2 || id == R.id.tv_month_3 ||
                    id == R.id.tv_year_1 || id == R.id.tv_year_2 || id == R.id.tv_year_3)
            {
                previousView.setTextColor(grayColor);
            }
            else
            {
                previousView.setTextColor(blackColor);
            }
        }
    }

    private void performDoneAction()
    {
        // TextUtils.isEmpty is true for both null and "", so this catches dates never set, a To
        // cleared by a newer From, and an empty title.
        if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate) || TextUtils.isEmpty(selectedTitle))
        {
            AppUtility.showToast(getActivity(), "Please select any option", false);
        }
        else
        {
            // When no listener is set, Done does nothing and the dialog stays open.
            if (reportDateFilterListener != null)
            {
                reportDateFilterListener.onDateSelected(selectedTitle, fromDate, toDate);
                dismiss();
            }
        }
    }

    private void displayFromDatePicker()
    {
        // The picker opens on today's date; Calendar.MONTH is zero-based, which is the form
        // DatePickerDialog takes.
        Calendar mcurrentDate = Calendar.getInstance();

        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                String monthStr, dayStr;

                // The picker reports zero-based months, so one is added and then day and month are
                // padded to two digits; for example, month index 2 and day 7 become 07/03/
                // followed by the year.
                month = month + 1;

                if (month < 10)
                    monthStr = "0" + month;
                else
                    monthStr = "" + month;

                if (day < 10)
                    dayStr = "0" + day;
                else
                    dayStr = "" + day;

                String selectedDate = dayStr + "/" + monthStr + "/" + year;
                btnFromDate.setText(selectedDate);

                fromDate = selectedDate;

                // A new From date clears toDate and its button label, so the user must pick To
                // again after changing From.
                toDate = "";
                btnToDate.setText(toDate);
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    private void displayToDatePicker()
    {
        Calendar mcurrentDate = Calendar.getInstance();

        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                String monthStr, dayStr;

                month = month + 1;

                if (month < 10)
                    monthStr = "0" + month;
                else
                    monthStr = "" + month;

                if (day < 10)
                    dayStr = "0" + day;
                else
                    dayStr = "" + day;

                String selectedDate = dayStr + "/" + monthStr + "/" + year;
                btnToDate.setText(selectedDate);
                // Only toDate changes here; the From date picked earlier is kept.
                toDate = selectedDate;
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }
}
