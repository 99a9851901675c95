/*
 * Shows a business's profit details: four summary totals and a line chart of sales against
 * expenses for the current year. onCreate binds the views and configures the chart, then starts
 * two independent Volley GET requests. Each request sends the stored user and business ids and an
 * auth header built from the stored access token. The summary response fills the total text views.
 * The profit response is kept in allProfitDetails and is drawn as two data sets only when some
 * entry has a positive sales or expense amount; myValueFormatter labels the x positions Jan to
 * Dec.
 */
package com.dallanex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.BusinessSummaryResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.ProfitDetail;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.ArrayList;
import java.util.Map;

public class ProfitDetailsActivity extends AppCompatActivity {

    private AppPreferences appPreferences;
    private ImageButton ivBack;
    private AvenirNextTextView tvTitle, tvCompanyName, tvTotalSalesValue, tvTotalOwedIncomeValue,
            tvTotalPaidIncomeValue, tvTotalExpenseValue, tvChartYear;
    private LineChart lineChart;
    private ProgressBar progressBar;
    /**
     * Currency prefix read once in onCreate and put directly before every formatted amount, with
     * no separator.
     */
    private String userCurrency;
    /**
     * Written by the profit request's success callback and read by isChartVisible and
     * setChartData; null until that response arrives, and null again if parsing fails.
     */
    private ArrayList<ProfitDetail> allProfitDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_details);
        appPreferences = new AppPreferences(this);
        // The order matters: initView must run first because every later step uses the bound
        // views. initLineChart also runs before either request, so the axis settings are in place
        // before data is set.
        userCurrency = AppUtility.getUserCurrency(this);
        initView();
        setTitles();
        setlistener();
        initLineChart();
        // Both requests are queued at once and may complete in either order, because neither
        // callback depends on the other's result.
        getBusinessDashBoardDetails("thismonth");
        getProfitDetails();
    }

    private void initView() {
        ivBack = (ImageButton) findViewById(R.id.iv_back);
        tvTitle = (AvenirNextTextView) findViewById(R.id.tv_title);
        tvCompanyName = (AvenirNextTextView) findViewById(R.id.tv_company_name);
        lineChart = (LineChart) findViewById(R.id.line_chart);
        tvTotalSalesValue = (AvenirNextTextView) findViewById(R.id.tv_total_sales_value);
        tvTotalOwedIncomeValue = (AvenirNextTextView) findViewById(R.id.tv_total_owed_income_value);
        tvTotalPaidIncomeValue = (AvenirNextTextView) findViewById(R.id.tv_total_paid_income_value);
        tvTotalExpenseValue = (AvenirNextTextView) findViewById(R.id.tv_total_expenses_value);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvChartYear = (AvenirNextTextView) findViewById(R.id.tv_graph_data_year);
    }

    private void setTitles() {
        String profitDetails = getString(R.string.profit_details);
        tvTitle.setText(profitDetails);
    }

    private void setlistener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Log tag used for the verbose logging of the profit request URL and its raw response.
     */
    private String TAG = "ProfitDetailsActivity";

    /**
     * Runs only after getProfitDetails has filled allProfitDetails and isChartVisible returned
     * true. It builds one entry per list item in both series, so the x index i of each point is
     * the item's list position.
     */
    private void setChartData() {
        if (allProfitDetails != null && allProfitDetails.size() > 0) {
            // The string resource holds a literal "$year" placeholder, which is replaced with the
            // year from DateUtils.
            String yearText = getString(R.string.this_year_with_year).replace("$year", DateUtils.getCurrentYear());
            tvChartYear.setVisibility(View.VISIBLE);
            tvChartYear.setText(yearText);
            lineChart.setVisibility(View.VISIBLE);
            // The formatter turns each x position into a month name, so list position 0 is
            // labelled Jan, 1 Feb, and so on.
            lineChart.getXAxis().setValueFormatter(myValueFormatter);
            lineChart.getXAxis().setGranularity(1f); // minimum axis-step (interval) is 1
            ArrayList<Entry> income = new ArrayList<>();
            ArrayList<Entry> paidIncome = new ArrayList<>();
            for (int i = 0; i < allProfitDetails.size(); i++) {
                ProfitDetail profitDetail = allProfitDetails.get(i);
                // A null item, or a null amount, is plotted as 0 so that every position still gets
                // a point in both series.
                Double totalSales = profitDetail != null ? profitDetail.getTotalSales() : null;
                Double totalExpense = profitDetail != null ? profitDetail.getTotalExpense() : null;
                if(totalSales==null) totalSales=0.0;
                if(totalExpense==null)  totalExpense=0.0;

                float expenseAmount = totalExpense.floatValue();
                float salesAmount = totalSales.floatValue();
                // The list named paidIncome holds the expense amounts and later becomes the red
                // "Expense" set, while income holds sales and becomes the green "Income" set.
                Entry entry = new Entry(i, expenseAmount);
                Entry salesEntry = new Entry(i, salesAmount);
                paidIncome.add(entry);
                income.add(salesEntry);
            }
            // If the chart already holds data, the existing sets are refilled in place. This
            // assumes index 0 is the income set and index 1 the expense set, the same order used
            // when the LineData is built below.
            if (lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) {
                LineDataSet set1;
                LineDataSet set2;
                set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
                set1.setValues(income);
                set2.setValues(paidIncome);

                // Both notifications are needed: the first lets the LineData recompute its min and
                // max from the new values, and the second makes the chart recompute its axes
                // before the next draw.
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();
            } else {
                LineDataSet incomeDataSet = new LineDataSet(income, "Income");
                incomeDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                int greenColor = Color.GREEN;
                incomeDataSet.setColor(greenColor);
                incomeDataSet.setCircleColor(greenColor);
                incomeDataSet.setLineWidth(2f);
                incomeDataSet.setCircleRadius(3f);
                // The fill alpha of 65 (out of 255) only has an effect if fill drawing is enabled,
                // which is not done here.
                incomeDataSet.setFillAlpha(65);
                incomeDataSet.setFillColor(greenColor);
                incomeDataSet.setValueTextColor(Color.GRAY);
                incomeDataSet.setDrawCircleHole(false);
                LineDataSet paidIncomeDataSet = new LineDataSet(paidIncome, "Expense");
                paidIncomeDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                paidIncomeDataSet.setValueTextColor(Color.GRAY);
                int redColor = Color.RED;
                paidIncomeDataSet.setColor(redColor);
                paidIncomeDataSet.setCircleColor(redColor);
                paidIncomeDataSet.setLineWidth(2f);
                paidIncomeDataSet.setCircleRadius(3f);
                paidIncomeDataSet.setFillAlpha(65);
                paidIncomeDataSet.setFillColor(redColor);
                paidIncomeDataSet.setDrawCircleHole(false);
                LineData lineData = new LineData(incomeDataSet, paidIncomeDataSet);
                lineData.setValueTextSize(9f);
                // The right axis is disabled again here, matching initLineChart, so the chart
                // keeps only the left axis that both sets depend on.
                lineChart.getAxisRight().setEnabled(false);
                lineChart.setData(lineData);
            }
        }
    }
    /**
     * Applies the chart settings that do not depend on data: x labels at the bottom, no
     * description text, no vertical grid lines, no right axis, and the legend shown so the Income
     * and Expense colours are labelled.
     */
    private void initLineChart() {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getDescription().setEnabled(false);
        xAxis.setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        Legend lineLabel = lineChart.getLegend();
        lineLabel.setEnabled(true);
    }

    /**
     * Maps an x position to a three-letter month name by truncating it to an int. For example, 2.0
     * gives "Mar", 11.0 gives "Dec", and 12.0 or any negative value gives an empty label.
     */
    IAxisValueFormatter myValueFormatter = new IAxisValueFormatter() {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            Integer monthVal = (int) value;
            String monthName = monthVal == 0 ? "Jan" : monthVal == 1 ? "Feb" : monthVal == 2 ? "Mar" :
                    monthVal == 3 ? "Apr" : monthVal == 4 ? "May" : monthVal == 5 ? "Jun" : monthVal == 6 ? "Jul" :
                            monthVal == 7 ? "Aug" : monthVal == 8 ? "Sep" : monthVal == 9 ? "Oct" : monthVal == 10 ? "Nov" :
                                    monthVal == 11 ? "Dec" : "";
            return monthName;
        }
    };

    /* Fetches the business summary for the given period and shows its totals */
    private void getBusinessDashBoardDetails(String sortBy) {
        // The progress bar is shown for this request and hidden by either of its callbacks, and
        // also by the profit request's error callback.
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_BUSINESS_SUMMARY + "?userid=" + appPreferences.getUserId() + "&" +
                "businessid=" + appPreferences.getCurrentBusinessId() + "&" +
                "sortby=" + sortBy;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // A response that does not parse into a BusinessSummaryResponse gives
                        // null, which leaves the total views unchanged without any message.
                        BusinessSummaryResponse businessSummaryResponse = JSONParser.parseJsonToObject(response.toString(),BusinessSummaryResponse.class);
                        if (businessSummaryResponse != null) {
                            setSummaryData(businessSummaryResponse);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String serverMessage = getString(R.string.something_went_wrong);
                // A 401 logs the user out and closes this screen, and it returns before the toast
                // so no error text is shown.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    // HTTP Status Code: 401 Unauthorized
                    AppUtility.performLogout(ProfitDetailsActivity.this);
                    finish();
                    return;
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    // A JSON error message is read from the body only for a 400. Any other status,
                    // or a 400 whose body does not parse or has an empty message, falls back to
                    // the generic something_went_wrong text.
                    if (error.networkResponse.statusCode == 400) {
                        try {
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                serverMessage = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppUtility.showToast(ProfitDetailsActivity.this, serverMessage, false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request rebuilds its header from the token currently stored in preferences,
                // not from a value captured in onCreate.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Volley tags let requests in the queue be cancelled as a group by this tag.
        stringRequest.setTag("REQUEST_BUSINESS_SUMMARY");
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Every nullable number from the response is replaced by 0 before use. Only four values reach
     * the screen: expenses, sales, income received and outstanding amount, each shown as the
     * currency followed by the formatted number.
     */
    private void setSummaryData(BusinessSummaryResponse businessSummaryResponse) {
        if (businessSummaryResponse != null) {
            Double totalInventory = 0.0;
            totalInventory = businessSummaryResponse.getTotalinventory();
            if (totalInventory == null) totalInventory = 0.0;
            Double totalIncomeReceived = businessSummaryResponse.getTotalincomereceived();
            if (totalIncomeReceived == null) totalIncomeReceived = 0.0;
            Double totalOutstanding = businessSummaryResponse.getTotaloutstanding();
            if (totalOutstanding == null) totalOutstanding = 0.0;
            // The sum is rounded to two decimal places, so inventory 10.005, income received 20
            // and outstanding 5 give a total of about 35.01.
            Double total = AppUtility.roundOff(totalInventory + totalIncomeReceived + totalOutstanding, 2);
            Integer totalCustomerSold = businessSummaryResponse.getTotalcustomersold();
            if (totalCustomerSold == null) totalCustomerSold = 0;
            String maxSoldItem = businessSummaryResponse.getMostsolditem();
            maxSoldItem = !TextUtils.isEmpty(maxSoldItem) ? maxSoldItem : "";
            Double totalIncomeRecevied = businessSummaryResponse.getTotalincomereceived();
            if (totalIncomeRecevied == null) totalIncomeRecevied = 0.0;
            Double totalOutstandingAmt = businessSummaryResponse.getTotaloutstanding();
            if (totalOutstandingAmt == null) totalOutstandingAmt = 0.0;
            Double totalInvVal = businessSummaryResponse.getTotalinventory();
            if (totalInvVal == null) totalInvVal = 0.0;
            Double totalSales = businessSummaryResponse.getTotalSales();
            if (totalSales == null) totalSales = 0.0;
            Double totalExpenses = businessSummaryResponse.getTotalexpenses();
            if (totalExpenses == null) totalExpenses = 0.0;
            // Profit is sales minus expenses; for example, sales 500.0 and expenses 120.0 give
            // 380.0.
            Double profit = totalSales - totalExpenses;

            String formattedTotal = AppUtility.formatNumber(total);
            String formattedCustomerSold = AppUtility.formatNumber(totalCustomerSold);
            String formattedIncomeReceived = AppUtility.formatNumber(totalIncomeRecevied);
            String formattedInvAmt = AppUtility.formatNumber(totalInvVal);
            String formattedExpenses = AppUtility.formatNumber(totalExpenses);
            String formattedSales = AppUtility.formatNumber(totalSales);
            String formattedProfit = AppUtility.formatNumber(profit);
            String formattedTotalOutstandingAmt = AppUtility.formatNumber(totalOutstandingAmt);
            tvTotalExpenseValue.setText(userCurrency + formattedExpenses);
            tvTotalSalesValue.setText(userCurrency + formattedSales);
            tvTotalPaidIncomeValue.setText(userCurrency + formattedIncomeReceived);
            tvTotalOwedIncomeValue.setText(userCurrency + formattedTotalOutstandingAmt);
        }
    }

    /* This method will fetch profit details */
    private void getProfitDetails() {
        // The range covers the whole current year. Dates are sent as day/month/year, so fromDate
        // is "01/01/" and endDate "31/12/" each followed by the year string.
        String currentYear = DateUtils.getCurrentYear();
        String fromDate = "01" + "/" + "01" + "/" + currentYear; //default first date of current year
        String endDate = "31" + "/" + "12" + "/" + currentYear; //default last date of current year
        String url = AppUrl.GET_PROFIT_URL + "?userid=" + appPreferences.getUserId() + "&businessid="
                + appPreferences.getCurrentBusinessId()+"&fromdate="+fromDate+"&todate="+endDate;
        Log.v(TAG, url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, response.toString());

                        // The response is parsed as a JSON array using the PAIDINCOMERESPONSE type
                        // key and cast to a raw ArrayList. A null or empty result leaves the chart
                        // untouched.
                        allProfitDetails = (ArrayList) JSONParser.parseJsonToArrayObject(response.toString(),JSONParser.PAIDINCOMERESPONSE);
                        if (allProfitDetails!=null && allProfitDetails.size() > 0) {
                            // When isChartVisible is false, setChartData is skipped, and the chart
                            // and year label are never made visible by this activity.
                            if (isChartVisible()) {
                                setChartData();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Profit failures only hide the progress bar: no toast is shown, and a 401 here
                // does not log the user out.
                progressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Returns true as soon as one non-null entry has positive sales or positive expense, with
     * nulls counted as 0. For example, [{sales null, expense 0}, {sales 120, expense null}] gives
     * true at the second entry, while a list where every amount is zero, negative or null gives
     * false.
     */
    private boolean isChartVisible() {
        boolean isChartVisible = false;
        if (allProfitDetails != null) {
            for (int i = 0; i < allProfitDetails.size(); i++) {
                ProfitDetail profitDetail = allProfitDetails.get(i);
                if(profitDetail!=null){
                    Double totalSales = profitDetail.getTotalSales();
                    Double totalExpense = profitDetail.getTotalExpense();
                    if(totalSales==null)    totalSales=0.0;
                    if(totalExpense==null)  totalExpense=0.0;

                    if((totalSales>0) ||(totalExpense>0)){
                        isChartVisible = true;
                        break;
                    }
                }

            }
        }
        return isChartVisible;
    }
}
