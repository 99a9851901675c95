/*
 * Shows a non-cancelable dialog where the user picks a start and an end date, then reports both
 * back as display strings. The constructor inflates the layout, looks up the views, wires the
 * click handlers and fills in default dates, in that order, because the handlers and the defaults
 * both use the view fields. Each calendar button opens a platform date picker that writes its
 * choice into the matching text view. Confirming reads the two texts and hands them to the
 * registered SelectDateListener, and both buttons close the dialog.
 */
package com.dallanex.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.utility.DateUtils;

import java.util.Calendar;

public class SelectDateActionDialog {

    public static final String CLICKED_YES = "clickec_yes";
    public static final String CLICKED_NO = "clickec_no";
    private Context context;
    private Dialog dialog;
    private AvenirNextTextView tvTitle, tvStartDate, startDate, tvEndDate, endDate;
    private AvenirNextButton btnNo, btnYes;
    private SelectDateListener selectDateListener;
    private ImageButton startDateSelection, endDateSelection;
    private Calendar calendar;

    public SelectDateActionDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_dates);
        // With cancel disabled, the back key and touches outside leave the dialog open, so only
        // the Yes and No buttons close it.
        dialog.setCancelable(false);

        initView();
        setListeners();
        displayDefaultDates();
    }

    private void displayDefaultDates() {
        // The default range runs from today to 30 days ahead, both rendered with
        // DateUtils.DATE_FORMAT_2.
        String startDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
        String endDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 30);
        tvStartDate.setText("" + startDate);
        tvEndDate.setText("" + endDate);
    }

    private void initView() {
        tvTitle = dialog.findViewById(R.id.tv_title);
        btnNo = dialog.findViewById(R.id.btn_no);
        btnYes = dialog.findViewById(R.id.btn_yes);
        tvStartDate = dialog.findViewById(R.id.tv_start_date);
        startDate = dialog.findViewById(R.id.start_date);
        tvEndDate = dialog.findViewById(R.id.tv_end_date);
        endDate = dialog.findViewById(R.id.end_date);
        startDateSelection = dialog.findViewById(R.id.start_date_selection);
        endDateSelection = dialog.findViewById(R.id.end_date_selection);
    }

    private void setListeners() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is taken from the visible text, whether it came from the defaults or
                // from a picker, and is passed on without parsing.
                String startDate = tvStartDate.getText().toString();
                String endDate = tvEndDate.getText().toString();
                // Without a listener the choice is dropped, but the dialog still closes.
                if (selectDateListener != null) {
                    selectDateListener.onDateRangeSelected(startDate, endDate);
                }
                dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        startDateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDatePickerForStartDate();
            }
        });

        endDateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDatePickerForEndDate();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public SelectDateListener getSelectDateListener() {
        return selectDateListener;
    }

    /**
     * The field is read at click time, so a listener set after show() still receives the Yes
     * click.
     */
    public void setSelectDateListener(SelectDateListener selectDateListener) {
        this.selectDateListener = selectDateListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void onCancelActionClicked(String action) {
    }

    private void displayInitialDates() {

        String dtStart = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
        tvStartDate.setText(dtStart);

        String endDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 30);
        tvEndDate.setText(endDate);
    }

    private void dialogDatePickerForStartDate() {
        // Get Current Date
        calendar = Calendar.getInstance();
        // The picker opens on the current date each time, not on the date already shown in the
        // text view.
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months run from 0 to 11, so one is added; indexes below 9
                        // (January to September) get a leading zero to keep the month at two
                        // digits.
                        int monthValue = monthOfYear + 1;
                        String localMonth = monthOfYear < 9 ? "0" + monthValue : "" + monthValue;

                        // The day is not padded, so day 5 with monthOfYear 2 gives "5/03/"
                        // followed by the year.
                        String formattedDate = dayOfMonth + "/" + localMonth + "/" + year;
                        tvStartDate.setText(formattedDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Mirrors the start-date picker and differs only in writing its result to tvEndDate.
     */
    private void dialogDatePickerForEndDate() {
        // Get Current Date
        calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        int monthValue = monthOfYear + 1;
                        String localMonth = monthOfYear < 9 ? "0" + monthValue : "" + monthValue;

                        String formattedDate = dayOfMonth + "/" + localMonth + "/" + year;
                        tvEndDate.setText(formattedDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

}
