/*
 * Loads a sales summary for the current user and business from the income-sources endpoint and
 * shows it as a currency total, a coloured sentence, a pie chart and a list. onCreateView binds
 * the views, then getIncomeResourceTotalSales hides the content behind a progress bar and queues a
 * tagged GET request; responseListener or errorResponseListener swaps the views back. A successful
 * response fills the fields that showFormattedDescription reads. configureSalesData then gives
 * each item a colour and a percentage, which showPiechartData and the new adapter read. The host
 * can re-run the load for another period through updateFragment, and onDestroy cancels a request
 * still queued under the tag.
 */
package com.dallanex.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.dallanex.R;
import com.dallanex.adapter.TotalSalesAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.IncomeItemList;
import com.dallanex.model.pojo.TotalSalesResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TotalSalesFragment extends Fragment implements UpdateReportFragmentListener {

    public static final String TAG = "TotalSalesFragment";

    private NestedScrollView nsv_Main;
    private ProgressBar progressBar;
    private LinearLayout llScoreDescription;
    private RecyclerView rvTotalSale;
    private AvenirNextTextView tvTotalSale;
    private AvenirNextButton tvViewMore;
    private AvenirNextTextView tvDescription;
    private PieChart pieChart;
    private TotalSalesAdapter adapter;
    private AppPreferences appPreferences;
    private String userCurrency;
    private List<IncomeItemList> incomeItemLists;
    /**
     * Total from the last response; configureSalesData works out each item's percentage against
     * it, and the adapter is built with it.
     */
    private Double totalsales = 0.0;

    /**
     * These five fields are filled from the last response, with nulls replaced by zero or an empty
     * string, and showFormattedDescription reads them.
     */
    private Integer itemQty;
    private String status;
    private String highestSoldItem;
    private Integer highestProQty;
    private Integer repeatcustomers;
    /**
     * Period key sent as the sortby parameter. It starts at thismonth for the first load, and
     * updateFragment replaces it, so a view created again on this same instance reloads the last
     * period chosen.
     */
    private String currentDescriptionSortBy = "thismonth";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total_sales, container, false);

        // init must run first because tempHide and the request use the views and the
        // appPreferences it sets.
        init(view);
        tempHide();
        getIncomeResourceTotalSales(currentDescriptionSortBy);
        return view;
    }

    /**
     * Keeps the description block hidden; its text is still rebuilt on every response, so making
     * this layout visible is enough to show it.
     */
    private void tempHide() {
        llScoreDescription.setVisibility(View.GONE);
    }

    private void init(View view) {
        llScoreDescription = view.findViewById(R.id.ll_score_description);
        pieChart = view.findViewById(R.id.pie_chart);
        rvTotalSale = view.findViewById(R.id.rv_total_sales);
        tvTotalSale = view.findViewById(R.id.tv_total_sales);
        tvViewMore = view.findViewById(R.id.tv_view_more);
        tvDescription = view.findViewById(R.id.tv_score_description);
        nsv_Main = view.findViewById(R.id.nsv_main);
        progressBar = view.findViewById(R.id.progress_bar);
        rvTotalSale = view.findViewById(R.id.rv_total_sales);
        userCurrency = AppUtility.getUserCurrency(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvTotalSale.setLayoutManager(layoutManager);
        rvTotalSale.setAdapter(adapter);
        // The Y animation is started here, before any data is set on the chart.
        configurePieChart();
        pieChart = view.findViewById(R.id.pie_chart);
        appPreferences = new AppPreferences(getContext());
    }

    private void configurePieChart() {
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTouchEnabled(false);
    }

    /**
     * Builds the query from the stored user id, the business id and sortBy, so thismonth ends the
     * URL with &sortby=thismonth. The request carries the access-token header from
     * NetworkRequestUtils.
     */
    private void getIncomeResourceTotalSales(String sortBy) {
        // The content stays hidden until one of the two listeners runs.
        progressBar.setVisibility(View.VISIBLE);
        nsv_Main.setVisibility(View.GONE);

        String url = AppUrl.SERVER_URL_DASHBOARD_GET_INCOME_SOURCES +
                "?userid=" +
                appPreferences.getUserId() +
                "&businessid=" +
                appPreferences.getCurrentBusinessId() + "&sortby=" +
                sortBy;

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
        // onDestroy cancels by this same tag, so the two strings must match.
        request.setTag("REQUEST_INCOME_SOURCE");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(request);
    }

    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // The content is shown again before parsing, so it reappears even when the body does
            // not parse.
            progressBar.setVisibility(View.GONE);
            nsv_Main.setVisibility(View.VISIBLE);

            Log.i(TAG, response.toString());
            TotalSalesResponse totalSalesResponse = JSONParser.parseJsonToObject(response.toString(),
                    TotalSalesResponse.class);
            // A null parse leaves every view as it was, apart from the progress bar.
            if (totalSalesResponse != null) {
                // Each nullable field gets a default before showFormattedDescription runs; that
                // method compares itemQty and highestProQty with 1, and unboxing a null there
                // would throw.
                itemQty = totalSalesResponse.getItemsqty();
                if (itemQty == null)
                    itemQty = 0;
                status = totalSalesResponse.getStatus();
                if (status == null)
                    status = "";
                highestSoldItem = totalSalesResponse.getHighestsolditem();
                if (highestSoldItem == null)
                    highestSoldItem = "";
                highestProQty = totalSalesResponse.getHighestprodqty();
                if (highestProQty == null)
                    highestProQty = 0;
                repeatcustomers = totalSalesResponse.getRepeatcustomers();
                if (repeatcustomers == null)
                    repeatcustomers = 0;

                totalsales = totalSalesResponse.getTotalSales();
                String formattedTotalSales = AppUtility.formatNumber(totalsales);
                tvTotalSale.setText(userCurrency + " " + formattedTotalSales);

                showFormattedDescription();

                incomeItemLists = totalSalesResponse.getIncomeItemList();
                // An empty or missing list leaves the previous chart and list in place, although
                // the total and the sentence above are already updated.
                if (incomeItemLists != null && incomeItemLists.size() > 0) {
                    configureSalesData();
                    showPiechartData();

                    // A new adapter is built for each response and gets the same totalsales that
                    // the percentages were worked out against.
                    adapter = new TotalSalesAdapter(getContext(), incomeItemLists, totalsales);
                    rvTotalSale.setAdapter(adapter);
                }
            }
        }
    };

    private Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The generic text is the default; only a 400 body below can replace it.
            String message = getString(R.string.something_went_wrong);
            // If response is 401 (unauthorized) logout user
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                // Returns before the progress bar is hidden, since the activity is being closed.
                return;
            }

            progressBar.setVisibility(View.GONE);
            nsv_Main.setVisibility(View.VISIBLE);

            // Only a 400 with a body can supply its own message; other failures, and a null error,
            // show the generic text.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null
                    && error.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse response = JSONParser.parseJsonToObject(new String(error
                                    .networkResponse.data),
                            ErrorMessageResponse.class);
                    // A body that parses to a non-empty message replaces the generic text.
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.getErrorMessage())) {
                            message = response.getErrorMessage();
                        }
                    }
                } catch (Exception ex) {
                    // A body that fails to parse keeps the generic message.
                    ex.printStackTrace();
                }
            }
            AppUtility.showToast(getContext(), "" + message, false);
        }
    };

    /**
     * Builds one sentence from eleven pieces joined by TextUtils.concat, which keeps each piece's
     * colour span. Every piece carries its own leading or trailing space, so changing a piece's
     * spacing means checking its neighbours. The item count and status are green; the highest
     * quantity with its order word, the highest item name and the repeat-customer count use the
     * accent colour.
     */
    private void showFormattedDescription() {
        int colorGreen = getActivity().getResources().getColor(R.color.colorGreen);
        int colorAccent = getActivity().getResources().getColor(R.color.colorAccent);
        String totalSales1 = getString(R.string.total_sales_1);
        SpannableString totalSales1Span1 = new SpannableString(totalSales1 + " ");

        String strItemQty = AppUtility.formatNumber(itemQty);
        SpannableString totalSales1SpanItemsQty = new SpannableString(strItemQty + " ");
        totalSales1SpanItemsQty.setSpan(new ForegroundColorSpan(colorGreen), 0,
                totalSales1SpanItemsQty.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The singular word is used unless itemQty exceeds 1: 0 and 1 both use total_sales_item_3,
        // while 2 uses total_sales_items_3.
        String totalSales3 = getString(R.string.total_sales_item_3);
        if (itemQty > 1)
            totalSales3 = getString(R.string.total_sales_items_3);

        SpannableString totalSales1SpanItemsWord = new SpannableString(totalSales3);

        SpannableString totalSales1SpanColour = new SpannableString(" " + status);
        totalSales1SpanColour.setSpan(new ForegroundColorSpan(colorGreen), 0,
                totalSales1SpanColour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String totalSales5 = getString(R.string.total_sales_5);
        SpannableString totalSales1SpanLiterals4 = new SpannableString(totalSales5 + " ");

        String strHightestQty = AppUtility.formatNumber(highestProQty);
        String orders = getString(R.string.total_sales_order_6);
        // Same rule for orders: a highestProQty of 1 gives total_sales_order_6 and 3 gives
        // total_sales_orders_6.
        if (highestProQty > 1)
            orders = getString(R.string.total_sales_orders_6);

        SpannableString totalSales1SpanColour2 = new SpannableString(strHightestQty + " " + orders);
        totalSales1SpanColour2.setSpan(new ForegroundColorSpan(colorAccent), 0,
                totalSales1SpanColour2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String totalSales7 = getString(R.string.total_sales_7);
        SpannableString totalSales1SpanLiterals2 = new SpannableString(" " + totalSales7);
        SpannableString totalSales1SpanColour3 = new SpannableString(" " + highestSoldItem);
        totalSales1SpanColour3.setSpan(new ForegroundColorSpan(colorAccent), 0,
                totalSales1SpanColour3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String totalSales9 = getString(R.string.total_sales_9);
        SpannableString totalSales1SpanLiterals3 = new SpannableString(" " + totalSales9 + " ");

        String strRepeat = AppUtility.formatNumber(repeatcustomers);
        SpannableString totalSales1SpanColour4 = new SpannableString("" + strRepeat);
        totalSales1SpanColour4.setSpan(new ForegroundColorSpan(colorAccent), 0,
                totalSales1SpanColour4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String totalSales11 = getString(R.string.total_sales_11);
        SpannableString totalSales1SpanLiterals5 = new SpannableString(" " + totalSales11);

        // concat returns a Spanned here because its pieces are SpannableStrings.
        Spanned finalDecsription = (Spanned) TextUtils.concat(totalSales1Span1,
                totalSales1SpanItemsQty,
                totalSales1SpanItemsWord,
                totalSales1SpanColour,
                totalSales1SpanLiterals4,
                totalSales1SpanColour2,
                totalSales1SpanLiterals2,
                totalSales1SpanColour3,
                totalSales1SpanLiterals3,
                totalSales1SpanColour4,
                totalSales1SpanLiterals5);

        tvDescription.setText(finalDecsription);
    }

    /**
     * Gives each item a fresh random colour and a percentage computed from its total and
     * totalsales, counting a null item total as 0. showPiechartData reads both values, so this
     * must run before it, and the colours change on every load.
     */
    private void configureSalesData() {
        if (incomeItemLists != null && incomeItemLists.size() > 0) {
            for (int i = 0; i < incomeItemLists.size(); i++) {
                IncomeItemList itemSaleList = incomeItemLists.get(i);
                // Generate random color code
                int randomColor = AppUtility.getRandomColor();
                itemSaleList.setColor(randomColor);
                // Calculate percentage of each item
                Double many = itemSaleList.getTotal();
                if (many == null) {
                    many = 0.0;
                }

                itemSaleList.setPercentage(AppUtility.calculatePercentage(many, totalsales));
                incomeItemLists.set(i, itemSaleList);
            }
        }
    }

    /**
     * Adds each item total onto the current totalsales instead of starting from zero, then shows
     * the sum. An empty list resets it to 0, and a null item total would throw when unboxed.
     */
    private void calculateTotal() {
        if (incomeItemLists != null && incomeItemLists.size() > 0) {
            for (int i = 0; i < incomeItemLists.size(); i++) {
                Double many = incomeItemLists.get(i).getTotal();
                totalsales += many;
            }
        } else {
            totalsales = 0.0;
        }
        String formattedTotalSales = AppUtility.formatNumber(totalsales);
        tvTotalSale.setText(userCurrency + " " + formattedTotalSales);
    }

    /**
     * Makes one slice per item in list order, sized by its percentage and coloured by the colour
     * configureSalesData stored. Entry labels, markers and the description are turned off.
     */
    private void showPiechartData() {
        if (incomeItemLists != null && incomeItemLists.size() > 0) {
            // Create color list
            ArrayList<Integer> colorsList = new ArrayList<>();

            // Create list of data entry
            ArrayList<PieEntry> valuesList = new ArrayList<>();
            for (int i = 0; i < incomeItemLists.size(); i++) {
                IncomeItemList itemSale = incomeItemLists.get(i);
                // parseFloat throws if the percentage string is null or not numeric.
                float itemPercentage = Float.parseFloat(itemSale.getPercentage());
                valuesList.add(new PieEntry(itemPercentage));
                colorsList.add(itemSale.getColor());
            }

            PieDataSet pieDataSet = new PieDataSet(valuesList, "");
            pieDataSet.setColors(colorsList);
            PieData pieData = new PieData(pieDataSet);

            pieChart.setDrawEntryLabels(false);
            pieChart.setDrawMarkers(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setData(pieData);
        }
    }

    @Override
    public void updateFragment(String sortBy) {
        currentDescriptionSortBy = sortBy;
        getIncomeResourceTotalSales(sortBy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a queued income request under the tag set in getIncomeResourceTotalSales, so
        // that its listeners do not touch views after the fragment is destroyed.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INCOME_SOURCE");
    }
}
