/*
 * Dialog for choosing a start and an end date and passing both strings to a SelectDateListener on
 * confirm. The dates start as today and today plus 30 days in DATE_FORMAT_2. Tapping either row
 * opens a platform DatePickerDialog seeded with today, and its choice overwrites that row's text
 * as day/month/year. The confirm button forwards the texts exactly as shown, so the caller must
 * set a listener before calling show.
 */
package com.dallanex.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.utility.DateUtils;

import java.util.Calendar;

public class SelectDateActionDialog {

    private Dialog dialog;
    private Context context;
    private AvenirNextButton btnYes;
    private AvenirNextButton btnNo;
    private AvenirNextTextView tvTitle;
    private AvenirNextTextView dateStart;
    private AvenirNextTextView dateEnd;
    private AvenirNextTextView tvStartDate;
    private AvenirNextTextView tvEndDate;
    private ImageButton startDateSelection;
    private ImageButton endDateSelection;
    private RelativeLayout rlStartDate;
    private RelativeLayout rlEndDate;
    /**
     * Replaced each time a picker opens; it is used only to seed the picker with today's date.
     */
    private Calendar calendar;

    private SelectDateListener selectDateListener;

    public static final String CLICKED_YES = "clickec_yes";
    public static final String CLICKED_NO = "clickec_no";

    public SelectDateActionDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_select_dates);
        // Back presses and outside touches do not close the dialog; only the two buttons call
        // dismiss.
        dialog.setCancelable(false);
        initView();
        setListeners();
        // initView must run first because the listeners and the initial dates use the views it
        // looks up.
        displayInitialDates();
    }

    //----------------------------------------------------------------------------------------------
    //                                        Methods
    //----------------------------------------------------------------------------------------------

    private void initView() {
        tvTitle = dialog.findViewById(R.id.tv_title);
        btnNo = dialog.findViewById(R.id.btn_no);
        btnYes = dialog.findViewById(R.id.btn_yes);
        tvStartDate = dialog.findViewById(R.id.tv_start_date);
        tvEndDate = dialog.findViewById(R.id.tv_end_date);
        startDateSelection = dialog.findViewById(R.id.start_date_selection);
        endDateSelection = dialog.findViewById(R.id.end_date_selection);
        rlStartDate = dialog.findViewById(R.id.rl_start_date);
        rlEndDate = dialog.findViewById(R.id.rl_end_date);
    }

    private void setListeners() {
        rlStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerForStartDate();
            }
        });

        rlEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerForEndDate();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, Yes does nothing and the dialog stays open, so No is then
                // the only way to close it.
                if (selectDateListener != null) {
                    // The listener receives either the initial DATE_FORMAT_2 text or the
                    // day/month/year text written by a picker, whichever the row currently shows.
                    String startDate = tvStartDate.getText().toString();
                    String endDate = tvEndDate.getText().toString();
                    selectDateListener.onDateRangeSelected( startDate, endDate);
                    dismiss();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public SelectDateListener getSelectDateListener() {
        return selectDateListener;
    }

    public void setSelectDateListener(SelectDateListener selectDateListener) {
        this.selectDateListener = selectDateListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void displayInitialDates() {
        String todayDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
        tvStartDate.setText(todayDate);
        // The end date defaults to 30 days after today.
        String dateAfter30Days = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 30);
        tvEndDate.setText(dateAfter30Days);
    }

    private void dialogDatePickerForStartDate() {
        // The picker opens at today's date, not at the date currently shown in the row.
        calendar = Calendar.getInstance();
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        int cMonth = calendar.get(Calendar.MONTH);
        int cYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added and single digits are
                        // padded, while the day is not padded. For example, day 5 with month index
                        // 2 in year Y becomes "5/03/Y".
                        month = month + 1;
                        String monthVal = month < 10 ? "0" + month : month + "";
                        String dateToShow = dayOfMonth + "/" + monthVal + "/" + year;
                        tvStartDate.setText(dateToShow);
                    }
                }, cYear, cMonth, cDay);
        datePickerDialog.show();
    }

    private void dialogDatePickerForEndDate() {
        calendar = Calendar.getInstance();
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        int cMonth = calendar.get(Calendar.MONTH);
        int cYear = calendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {
                        // Same conversion as the start picker, but the result replaces the end
                        // date text.
                        month = month + 1;
                        String monthVal = month < 10 ? "0" + month : month + "";
                        String dateToShow = dayOfMonth + "/" + monthVal + "/" + year;
                        tvEndDate.setText(dateToShow);
                    }
                }, cYear, cMonth, cDay);
        datePickerDialog.show();
    }
}
