/*
 * Loads and shows an expense breakdown for the current user and business. onCreateView binds the
 * views, hides the score block, wires the view-more button and sends one authenticated GET with
 * sort "thismonth". While the request runs, the progress bar shows and the scroll view is hidden;
 * both listeners undo that. On success the response fills the summary fields and the coloured
 * description, then the items are totalled, given a colour and a percentage, and passed to the pie
 * chart and the list adapter. That order matters: percentages depend on totalExpense, and the
 * chart reads the colours and percentages set just before it. The request carries a tag so
 * onDestroy can cancel it.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.dallanex.R;
import com.dallanex.activity.ReportsActivity;
import com.dallanex.adapter.TotalExpenseAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.TotalExpensesItem;
import com.dallanex.model.pojo.TotalExpensesResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements UpdateReportFragmentListener only nominally, since updateFragment ignores its
 * argument and does nothing.
 */
public class TotalExpensesFragment extends Fragment implements UpdateReportFragmentListener {
    public static final String TAG = "TotalExpensesFragment";
    private LinearLayout llScoreDescription;
    private AvenirNextTextView tvDescription;
    private AvenirNextTextView tvExpenseChanges;
    private AvenirNextTextView tvLastExpense;
    private AvenirNextTextView tvHighestExpense;
    private AvenirNextTextView tvTotalExpenses;
    private PieChart pieChart;
    private RecyclerView rvTotalExpense;
    private AvenirNextTextView tvViewMore;
    private AvenirNextButton btnViewMore;
    private ProgressBar progressBar;
    private NestedScrollView nsvMain;

    /**
     * lastExpense, expenseChanges, highestExpenses and potentialSavings come from the last parsed
     * response, with nulls replaced by 0 or an empty string so the description never prints "null"
     * for them.
     */
    private Integer lastExpense;
    private Integer expenseChanges;
    private String highestExpenses;
    /**
     * Holds the word "higher" or "lower", picked from isHigher, and is inserted into the
     * description text.
     */
    private String isGood;
    private boolean isHigher;
    /**
     * Reset and recomputed by calculateTotal, then used as the base for each item's percentage and
     * passed to the adapter.
     */
    private Double totalExpense = Double.valueOf(0);
    private AppPreferences appPreferences;
    private TotalExpenseAdapter adapter;
    private List<TotalExpensesItem> expensesItemsList;
    /**
     * Starts at 0 so the description has a number even before a response supplies one.
     */
    private Integer potentialSavings = 0;
    private String userCurrency;

    public TotalExpensesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before the following calls, because tempHide, setListener and
        // getTotalExpensesApi all use fields it assigns, including appPreferences for the request
        // URL.
        View view = inflater.inflate(R.layout.fragment_total_expenses, container, false);
        initView(view);
        tempHide();
        setListener();
        getTotalExpensesApi("thismonth");
        return view;
    }

    private void tempHide() {
        llScoreDescription.setVisibility(View.GONE);

    }

    /**
     * Also configures the chart once and reads the user's currency, which later prefixes both the
     * total and the amounts in the description.
     */
    private void initView(View view) {
        llScoreDescription = (LinearLayout) view.findViewById(R.id.ll_score_description);
        btnViewMore = (AvenirNextButton) view.findViewById(R.id.btn_view_more);
        pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        rvTotalExpense = (RecyclerView) view.findViewById(R.id.rv_total_expense);
        tvTotalExpenses = (AvenirNextTextView) view.findViewById(R.id.tv_total_expenses);
        tvDescription = (AvenirNextTextView) view.findViewById(R.id.tv_score_description);
        progressBar = (ProgressBar) view.findViewById(R.id.prtogress_bar);
        nsvMain = (NestedScrollView) view.findViewById(R.id.nsv_main);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvTotalExpense.setLayoutManager(linearLayoutManager);

        configurePieChart();
        appPreferences = new AppPreferences(getContext());
        userCurrency = AppUtility.getUserCurrency(getContext());
    }

    private void setListener() {
        btnViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the analytics event first, then opens the report; the newline in the title
                // resource is replaced so a two-line label shows on one line.
                AppAnalytics.logEvent(getActivity(), "PERFORMANCE_REPORT");
                String title = getString(R.string.performance_report).replace("\n", " ");
                launchReport(title, "https://app.bizmanager.example/report/performance_report");
            }
        });
    }

    /**
     * ReportsActivity reads the title and the address from the "title" and "url" extras.
     */
    private void launchReport(String title, String url) {
        Intent intent = new Intent(getActivity(), ReportsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void configurePieChart() {
        // Animates the slices along Y for 1400 ms with an ease-in-out curve; the legend, touch and
        // entry labels are off because the list below carries the details.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTouchEnabled(false);
    }

    /**
     * Sums every item's total, counting a null total as 0; for example totals 120.5, null and 79.5
     * give 200.0. A null or empty list leaves the total at 0, and the text is the currency, a
     * space, then the formatted amount.
     */
    private void calculateTotal() {
        Double value;
        totalExpense = Double.valueOf(0);
        if (expensesItemsList != null && expensesItemsList.size() > 0) {
            for (int i = 0; i < expensesItemsList.size(); i++) {
                value = expensesItemsList.get(i).getTotal();
                if (value == null)
                    value = 0.0;
                totalExpense = totalExpense + value;
            }
        } else {
            totalExpense = Double.valueOf(0);
        }
        String strAmount = AppUtility.formatNumber(totalExpense);

        tvTotalExpenses.setText(userCurrency + " " + strAmount);
    }

    /**
     * Method will make api request to fetch Total Expenses data from server
     *
     * @param sortBy
     */
    private void getTotalExpensesApi(String sortBy) {
        // Content stays hidden until one of the two listeners runs.
        progressBar.setVisibility(View.VISIBLE);
        nsvMain.setVisibility(View.GONE);
        // Builds the query from the stored user id, current business id and the sort key.
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_EXPENSE_BREADOWN + "?userid=" + appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId() + "&sortby=" + sortBy;
        // Subclassed inline so every send adds the auth header built from the stored access token
        // and declares a JSON content type.
        StringRequest request = new StringRequest(Request.Method.GET, url, responseListener, errorResponseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // This tag must match the one cancelled in onDestroy.
        request.setTag("REQUEST_EXPENSE_BREAKDOWN");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(request);
    }

    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            // Parses the raw body; if parsing gives null, no field changes but the loader is still
            // hidden and the old content shown.
            TotalExpensesResponse totalExpensesResponse = JSONParser.parseJsonToObject(response.toString(), TotalExpensesResponse.class);
            if (totalExpensesResponse != null) {
                lastExpense = totalExpensesResponse.getLastexpense();
                if (lastExpense == null) {
                    lastExpense = 0;
                }
                highestExpenses = totalExpensesResponse.getHighestexpense();
                if (highestExpenses == null) {
                    highestExpenses = "";
                }
                expenseChanges = totalExpensesResponse.getExpensechange();
                if (expenseChanges == null) {
                    expenseChanges = 0;
                }

                // The boolean from getIsGood only picks the word "higher" or "lower" for the
                // description.
                isHigher = totalExpensesResponse.getIsGood();

                if (isHigher) {
                    isGood = "higher";
                } else {
                    isGood = "lower";
                }

                potentialSavings = totalExpensesResponse.getPotentialsavings();
                if (potentialSavings == null) {
                    potentialSavings = 0;
                }

                // Built before the list check, so the sentence updates even when the response has
                // no items.
                showFormattedDescription();
                expensesItemsList = totalExpensesResponse.getExpenselist();
                // With no items, the total, chart and adapter keep whatever the previous response
                // set.
                if (expensesItemsList != null && expensesItemsList.size() > 0) {
                    calculateTotal();
                    configureExpensesData();
                    showPiechartData();
                    // The adapter gets the same item objects, already carrying colour and
                    // percentage, plus the total.
                    adapter = new TotalExpenseAdapter(getContext(), expensesItemsList, totalExpense);
                    rvTotalExpense.setAdapter(adapter);
                }
            }
            progressBar.setVisibility(View.GONE);
            nsvMain.setVisibility(View.VISIBLE);
        }
    };

    private Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError errorResponse) {
            // Shown again before any branch, so content is visible even when a toast follows.
            progressBar.setVisibility(View.GONE);
            nsvMain.setVisibility(View.VISIBLE);
            String errorMessage = getString(R.string.something_went_wrong);
            // A 401 logs the user out and finishes the hosting activity, returning before any
            // toast.
            if (errorResponse != null && errorResponse.networkResponse != null
                    && errorResponse.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            }
            // A 400 with a body may replace the generic message with the server's error text; if
            // parsing throws, the generic message stays.
            if (errorResponse != null && errorResponse.networkResponse != null
                    && errorResponse.networkResponse.data != null
                    && errorResponse.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(errorResponse.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Concatenating with an empty string turns the message into a plain String for the
            // toast.
            AppUtility.showToast(getContext(), "" + errorMessage, false);
        }
    };

    /**
     * Joins nine pieces into one sentence: fixed text, the change percent in green, the higher or
     * lower word with more text, then the last expense, the highest expense and the potential
     * savings in the accent colour, each between fixed phrases. Currency here is joined with no
     * space, unlike the total label.
     */
    private void showFormattedDescription() {

        int color_green =getActivity().getResources().getColor(R.color.colorGreen);
        int color_accent = getActivity().getResources().getColor(R.color.colorAccent);
        // desc1
        String desc1 = getString(R.string.total_expense_1);
        SpannableString ss1 = new SpannableString(desc1 + " ");

        // expense_changes
        SpannableString ss2 = new SpannableString(expenseChanges + "% ");
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(color_green);
        ss2.setSpan(fcs2, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // desc2
        String desc2 = getString(R.string.total_expense_3);
        SpannableString ss3 = new SpannableString(isGood + " " + desc2);

        // lastExpense
        String lastExpenseStr = AppUtility.formatNumber(lastExpense);
        SpannableString ss4 = new SpannableString(userCurrency + lastExpenseStr);
        ForegroundColorSpan fcs4 = new ForegroundColorSpan(color_accent);
        ss4.setSpan(fcs4, 0, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // desc3
        String desc3 = getString(R.string.total_expense_5);
        SpannableString ss5 = new SpannableString(desc3 + " ");

        // highestExpenses
        SpannableString ss6 = new SpannableString(highestExpenses + ".");
        ForegroundColorSpan fcs6 = new ForegroundColorSpan(color_accent);
        ss6.setSpan(fcs6, 0, ss6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // desc4
        String desc4 = getString(R.string.total_expense_7);
        SpannableString ss7 = new SpannableString(" " + desc4 + " ");

        // potential savings
        String potentialSavingsStr = AppUtility.formatNumber(potentialSavings);
        String value = userCurrency + potentialSavingsStr;
        // Moves a minus sign ahead of the currency; for example a formatted "-1500" becomes "-" +
        // currency + "1500" instead of currency + "-1500".
        if (potentialSavings != null && potentialSavings < 0) {
            potentialSavingsStr = potentialSavingsStr.replace("-", "");
            value = "-" + userCurrency + potentialSavingsStr;
        }
        SpannableString ss8 = new SpannableString(value);
        ForegroundColorSpan fcs8 = new ForegroundColorSpan(color_accent);
        ss8.setSpan(fcs8, 0, ss8.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // desc5
        String desc5 = getString(R.string.total_expense_9);
        SpannableString ss9 = new SpannableString(" " + desc5);

        // TextUtils.concat keeps each piece's colour span, so the result can be cast to Spanned
        // and set directly.
        Spanned finalSpanned = (Spanned) TextUtils.concat(ss1, ss2, ss3, ss4, ss5, ss6, ss7, ss8, ss9);
        tvDescription.setText(finalSpanned);
    }


    /**
     * Changes each item in place: a fresh random colour on every response, and a percentage from
     * the item's total, null counted as 0, against totalExpense. Writing the item back to the same
     * index leaves the list unchanged in size and order.
     */
    private void configureExpensesData() {
        if (expensesItemsList != null && expensesItemsList.size() > 0) {
            for (int i = 0; i < expensesItemsList.size(); i++) {
                TotalExpensesItem totalExpensesItem = expensesItemsList.get(i);
                totalExpensesItem.setColor(AppUtility.getRandomColor());
                Double itemPrice = totalExpensesItem.getTotal();
                if (itemPrice == null)
                    itemPrice = 0.0;
                String itemPercentage = AppUtility.calculatePercentage(itemPrice, totalExpense);

                totalExpensesItem.setPercentage(itemPercentage);
                expensesItemsList.set(i, totalExpensesItem);
            }
        }
    }

    /**
     * Builds one slice per item in list order, so the colours list lines up index for index with
     * the entries.
     */
    private void showPiechartData() {

        if (expensesItemsList != null && expensesItemsList.size() > 0) {
            float value;
            String percentage;
            ArrayList<Integer> colors = new ArrayList<>();
            TotalExpensesItem totalExpensesItem;

            ArrayList<PieEntry> yvalues = new ArrayList<>();
            for (int i = 0; i < expensesItemsList.size(); i++) {
                totalExpensesItem = expensesItemsList.get(i);
                percentage = totalExpensesItem.getPercentage();
                // The stored percentage string must parse as a plain float, so whatever
                // calculatePercentage returns has to be a bare number.
                value = Float.parseFloat(percentage);
                yvalues.add(new PieEntry(value));
                colors.add(totalExpensesItem.getColor());
            }

            // The empty label is never drawn because the legend is off.
            PieDataSet pieDataSet = new PieDataSet(yvalues, "");

            // set colors
            pieDataSet.setColors(colors);
            PieData data = new PieData(pieDataSet);
            pieChart.setDrawEntryLabels(false);
            pieChart.setDrawMarkers(false);


            pieChart.getDescription().setEnabled(false);
            // setData replaces any earlier slices, so a later response redraws the chart rather
            // than adding to it.
            pieChart.setData(data);
        }
    }

    /**
     * Cancelling by the tag keeps the listeners from running after the fragment is gone, when they
     * would touch views and call getActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop making api request if exists while view gets destroyed
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_EXPENSE_BREAKDOWN");
    }

    /**
     * Part of UpdateReportFragmentListener; the value passed in is ignored.
     */
    @Override
    public void updateFragment(String value) {
    }
}
