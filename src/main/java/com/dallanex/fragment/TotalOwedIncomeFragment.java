/*
 * Fetches and displays an owed-income summary for the current business: the total, due and overdue
 * amounts, each share as a percentage, and a two-slice pie chart. onCreateView binds views, reads
 * preferences, and starts a GET for "thismonth"; updateFragment repeats that request with another
 * sort value. While a request is pending, the progress bar shows and the scroll content is hidden,
 * and each listener path except the 401 logout reverses this. Response values are cached in fields
 * because showFormattedDescription reads them rather than taking parameters.
 */
package com.dallanex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dallanex.R;
import com.dallanex.adapter.OwedIncomeAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.TotalOwedIncomeResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the report-update listener so the host can re-query this card with a new period
 * value.
 */
public class TotalOwedIncomeFragment extends Fragment implements UpdateReportFragmentListener {

    public static final String TAG = "TotalOwedIncomeFragment";
    private AvenirNextTextView tvOverDue, tvOverDueValue, tvDue, tvDueValue, tvScoreTitle, tvTotalOwedIncomeValue, tvDescription;

    private ImageView ivOverDue, ivDue;
    private NestedScrollView nsvMain;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AppPreferences appPreferences;
    private String tag, userCurrency;
    /**
     * Filled by the response listener with null replaced by 0, and read by
     * showFormattedDescription, so they must be set before that call.
     */
    private Integer percentage, highestOwedDays, prevOutstanding, avgOutStanding;
    private String highestOwedName;
    private OwedIncomeAdapter adapter;
    private AvenirNextButton btnViewMore;
    private boolean isGood;
    PieChart pieChart;
    /**
     * Shares of due plus overdue in the range 0 to 100, computed per response.
     */
    private Double percentageOverDueValue, percentageDueValue;

    public TotalOwedIncomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total_owed_income, container, false);
        // initView must run first because tempHide and the request's visibility changes use the
        // bound views.
        initView(view);
        tempHide();
        // Preferences must exist before the request, since the URL and auth header read the user
        // id, business id and token from them.
        appPreferences = new AppPreferences(getContext());
        userCurrency = AppUtility.getUserCurrency(getContext());
        getOutStandingRevenueSummaryDashboard("thismonth");

        return view;
    }

    /**
     * Hides the score title, description and button; showFormattedDescription still sets the
     * description text, it just stays hidden.
     */
    private void tempHide() {
        tvScoreTitle.setVisibility(View.GONE);
        tvDescription.setVisibility(View.GONE);
        btnViewMore.setVisibility(View.GONE);
    }

    private void initView(View view) {
        ivOverDue = view.findViewById(R.id.iv_over_due);
        ivDue = view.findViewById(R.id.iv_due);
        tvOverDue = view.findViewById(R.id.tv_over_due);
        tvOverDueValue = view.findViewById(R.id.tv_over_due_value);
        tvDue = view.findViewById(R.id.tv_due);
        tvDueValue = view.findViewById(R.id.tv_due_value);
        nsvMain = view.findViewById(R.id.nsv_main);
        progressBar = view.findViewById(R.id.progress_bar);

        tvTotalOwedIncomeValue = view.findViewById(R.id.tv_owed_income);
        tvDescription = view.findViewById(R.id.tv_score_description);
        tvScoreTitle = view.findViewById(R.id.tv_score_title);
        btnViewMore = view.findViewById(R.id.btn_view_more);

        // Tints the overdue icon with colorOrange and the due icon with red_logout.
        ivOverDue.setColorFilter(getResources().getColor(R.color.colorOrange), android.graphics.PorterDuff.Mode.SRC_IN);
        ivDue.setColorFilter(getResources().getColor(R.color.red_logout), android.graphics.PorterDuff.Mode.SRC_IN);

        pieChart = view.findViewById(R.id.pie_chart);
    }


    /**
     * Hides the chart only when both amounts are exactly zero, but still rebuilds and sets its
     * data, so it is current if later shown.
     */
    private void displayChart(double due, double overdue, boolean isFirst) {
        if (due == 0 && overdue == 0) {
            pieChart.setVisibility(View.GONE);

        } else {
            pieChart.setVisibility(View.VISIBLE);
        }
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // Touch is off, so slices cannot be selected or the chart rotated.
        pieChart.setTouchEnabled(false);


        // Entry order is due first, then overdue; the color list below is applied by the same
        // index, so reordering one requires reordering the other.
        ArrayList<PieEntry> entries = new ArrayList<>();
        PieEntry pieEntry = new PieEntry((float) due);
        entries.add(pieEntry);

        PieEntry pieEntry1 = new PieEntry((float) overdue);
        entries.add(pieEntry1);
        PieDataSet pieDataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(ColorTemplate.rgb("#FE8500"));
        colorList.add(ColorTemplate.rgb("#FE3745"));

        pieDataSet.setColors(colorList);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawMarkers(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(pieData);
    }

    private void getOutStandingRevenueSummaryDashboard(String sortby) {
        progressBar.setVisibility(View.VISIBLE);
        nsvMain.setVisibility(View.GONE);
        // Query values are appended without encoding; sortby comes from onCreateView or
        // updateFragment as given.
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_OUTSTANDING_BREAKDOWN + "?userid=" + appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId() + "&sortby=" + sortby;
        // Anonymous subclass adds the bearer-style auth header from preferences and declares a
        // JSON content type on an otherwise bodiless GET.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, responseListener, errorResponseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The tag lets onDestroy cancel this request, and any earlier one still queued, by name.
        stringRequest.setTag("REQUEST_OWED_INCOME");

        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);

    }

    /**
     * Raw listener type; StringRequest delivers the body as a String, so toString() returns the
     * JSON text for the parser.
     */
    private Response.Listener responseListener = new Response.Listener<Object>() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            TotalOwedIncomeResponse dashboardData = JSONParser.parseJsonToObject(response.toString(), TotalOwedIncomeResponse.class);

            // If parsing yields null, the chart gets zeros and is hidden, while the text views
            // keep whatever a previous response set.
            if (dashboardData != null) {
                isGood = dashboardData.getIsgood();
                if (isGood) {
                    tag = getActivity().getString(R.string.good_job);
                } else {
                    tag = getActivity().getString(R.string.making_progress);
                }

                percentage = dashboardData.getPercentage();
                // Defaulting to 0 matters because String.valueOf on a null Integer would print
                // "null" inside the description.
                if (percentage == null)
                    percentage = 0;

                highestOwedName = dashboardData.getHighestowedname();
                if (highestOwedName == null)
                    highestOwedName = "";

                highestOwedDays = dashboardData.getHighestoweddays();
                if (highestOwedDays == null)
                    highestOwedDays = 0;

                prevOutstanding = dashboardData.getPrevoutstanding();
                if (prevOutstanding == null)
                    prevOutstanding = 0;

                avgOutStanding = dashboardData.getAvgoutstandays();
                if (avgOutStanding == null)
                    avgOutStanding = 0;

                // Called only after all five description fields above are assigned.
                showFormattedDescription();
                Integer totalOwedIncome = dashboardData.getTotaloutstanding();
                if (totalOwedIncome == null)
                    totalOwedIncome = 0;

                String totalOwedIncomeStr = AppUtility.formatNumber(totalOwedIncome);
                tvTotalOwedIncomeValue.setText(userCurrency + totalOwedIncomeStr);


                Double due = dashboardData.getDue();
                if (due == null)
                    due = 0.0;
                String dueStr = AppUtility.formatNumber(due);

                tvDueValue.setText(userCurrency + dueStr);

                Double overdue = dashboardData.getOverdue();
                if (overdue == null)
                    overdue = 0.0;

                String overdueStr = AppUtility.formatNumber(overdue);
                tvOverDueValue.setText(userCurrency + overdueStr);


                // Example: due 300.0 and overdue 100.0 give a total of 400.0, so due is 75.0% and
                // overdue 25.0%; values are not rounded, so due 1 and overdue 2 prints
                // 33.33333333333333%.
                Double totalVal = due + overdue;
                // The zero guard avoids 0/0, which would give NaN and print "NaN%".
                if (totalVal > 0) {
                    percentageDueValue = (due / totalVal) * 100;
                } else {
                    percentageDueValue = 0.0;
                }
                // Despite the variable name, this is the R.string.due label for tvDue, paired with
                // the due share.
                String overdueString = getString(R.string.due);
                tvDue.setText(overdueString + "-" + String.valueOf(percentageDueValue) + "%");

                if (totalVal > 0) {
                    percentageOverDueValue = (overdue / totalVal) * 100;
                } else {
                    percentageOverDueValue = 0.0;
                }
                String dueValue = getString(R.string.over_due);
                // The overdue label gets an extra space after the dash, unlike the due label.
                tvOverDue.setText(dueValue + "-" + " " + String.valueOf(percentageOverDueValue) + "%");
                // The chart uses the same null-defaulted amounts as the text, so both stay
                // consistent.
                displayChart(due, overdue, true);
            } else {
                displayChart(0, 0, true);
            }
            // Both the parsed and unparsed paths end by restoring the content view.
            progressBar.setVisibility(View.GONE);
            nsvMain.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles failed requests: a 401 ends the session, a 400 with a body may supply a server
     * message, and everything else shows the generic text.
     */
    private Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String responseBody = getString(R.string.something_went_wrong);
            ErrorMessageResponse errorMessageResponse;

            // On 401 the user is logged out and the activity finished; returning here skips the
            // view restore and toast.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            }

            progressBar.setVisibility(View.GONE);
            nsvMain.setVisibility(View.VISIBLE);

            // Only a 400 with a body is parsed for a server message. Every other case shows the
            // generic text.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    // Bytes are decoded with the platform default charset before JSON parsing.
                    errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        responseBody = errorMessageResponse.getErrorMessage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Appending "" turns a null message into the string "null" rather than passing null to
            // the toast helper.
            AppUtility.showToast(getContext(), responseBody + "", false);
        }
    };

    /**
     * Builds one styled sentence from eleven pieces that alternate between fixed resource text and
     * value pieces; the percentage is colored colorGreen and the other values colorAccent.
     */
    private void showFormattedDescription() {

        int color = getActivity().getResources().getColor(R.color.colorGreen);
        int black = getActivity().getResources().getColor(R.color.colorAccent);

        String textDescription = getString(R.string.owed_income_1);
        SpannableString tvOwedIncome1 = new SpannableString(textDescription);

        String textDescription2 = getString(R.string.owed_income_2);
        // Example: percentage 12 gives " 12" + owed_income_2 + " ", with the whole piece colored
        // green.
        SpannableString tvPercentage = new SpannableString(" " + String.valueOf(percentage) + textDescription2 + " ");
        tvPercentage.setSpan(new ForegroundColorSpan(color), 0, tvPercentage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        textDescription2 = getString(R.string.owed_income_3);
        SpannableString tvOwedIncome2 = new SpannableString(textDescription2);

        String prevOutStandingStr = AppUtility.formatNumber(prevOutstanding);
        // The currency prefix sits directly against the formatted amount, with no padding spaces,
        // unlike the other value pieces.
        SpannableString tvPrevOutStanding = new SpannableString(userCurrency + prevOutStandingStr);
        tvPrevOutStanding.setSpan(new ForegroundColorSpan(black), 0, tvPrevOutStanding.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        textDescription2 = getString(R.string.owed_income_5);
        SpannableString tvOwedIncome3 = new SpannableString(textDescription2);

        SpannableString tvAVGOutStanding = new SpannableString(" " + String.valueOf(avgOutStanding) + " ");
        tvAVGOutStanding.setSpan(new ForegroundColorSpan(black), 0, tvAVGOutStanding.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        textDescription2 = getString(R.string.owed_income_7);
        SpannableString tvOwedIncome4 = new SpannableString(textDescription2);

        SpannableString tvHighestDebtor = new SpannableString(" " + String.valueOf(highestOwedName) + " ");
        tvHighestDebtor.setSpan(new ForegroundColorSpan(black), 0, tvHighestDebtor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        textDescription2 = getString(R.string.owed_income_9);
        SpannableString tvOwedIncome5 = new SpannableString(textDescription2);

        String highestOwedDaysStr = AppUtility.formatNumber(highestOwedDays);
        // This piece ends the sentence with ". " before the final resource text.
        SpannableString tvHighestDays = new SpannableString(" " + highestOwedDaysStr + ". ");
        tvHighestDays.setSpan(new ForegroundColorSpan(black), 0, tvHighestDays.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        textDescription2 = getString(R.string.owed_income_11);
        SpannableString tvOwedIncome6 = new SpannableString(textDescription2);

        // TextUtils.concat keeps each piece's color spans, which plain string concatenation would
        // drop.
        CharSequence owedIncomeHeader = TextUtils.concat(tvOwedIncome1, tvPercentage, tvOwedIncome2, tvPrevOutStanding, tvOwedIncome3, tvAVGOutStanding, tvOwedIncome4, tvHighestDebtor, tvOwedIncome5, tvHighestDays, tvOwedIncome6);
        tvDescription.setText(owedIncomeHeader);
    }

    /**
     * The date value from the host is sent unchanged as the sortby query parameter.
     */
    @Override
    public void updateFragment(String date) {
        getOutStandingRevenueSummaryDashboard(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering a response or error to listeners that
        // would touch views of a destroyed fragment.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_OWED_INCOME");
    }

    private String getChartCenterText() {
        return "50%";
    }
}
