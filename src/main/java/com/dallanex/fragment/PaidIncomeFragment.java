/*
 * Shows a business's paid income for the current year as a list of months with a total, then a
 * written sales summary built from two more server responses. Once the view exists, a profits
 * request for "thisyear" runs. Its success handler always starts a sales-breakdown request; that
 * request's success starts an income-sources request, whose success assembles the coloured summary
 * text. Each request sends the stored user id, business id and sort period in its query string,
 * plus an auth header built from the stored token. The host calls updateFragment to rerun only the
 * breakdown and income-sources pair for a new period, and onDestroy cancels all three requests by
 * tag.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.activity.ReportsActivity;
import com.dallanex.adapter.MonthlyAmountAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.pojo.BusinessSalesBreakDownResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.PaidIncomeResponse;
import com.dallanex.model.pojo.TotalSalesResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements UpdateReportFragmentListener so the host can push a new sort period in through
 * updateFragment.
 */
public class PaidIncomeFragment extends Fragment implements UpdateReportFragmentListener {

    public static final String TAG = "PaidIncomeFragment";
    private AppPreferences appPreferences;
    private String userCurrency;
    private AvenirNextTextView tvYear;
    private AvenirNextTextView tvScoreTitle;
    private AvenirNextTextView tvPaidIncomeTotal;
    private NestedScrollView nsvMain;
    private ProgressBar progressBar;
    private RecyclerView rvMonthIncome;
    private ArrayList<PaidIncomeResponse> paidIncomeList;
    /**
     * Running sum of the totalSales values in paidIncomeList; calculateTotal rebuilds it on each
     * non-empty profits response.
     */
    private Double paidTotal = 0.0d;
    private AvenirNextTextView tvScoreDescription;
    /**
     * Sort period for the summary requests. It starts as "thismonth", is separate from the
     * "thisyear" period used for the monthly list, and changes only through updateFragment.
     */
    private String currentDescriptionSortBy = "thismonth";
    private AvenirNextButton btnViewMore;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paid_income, container, false);
        // Preferences and currency are read once here and reused by every request and every amount
        // label later on.
        appPreferences = new AppPreferences(getContext());
        userCurrency = AppUtility.getUserCurrency(getContext());

        tvYear = view.findViewById(R.id.tv_year);
        tvScoreTitle = view.findViewById(R.id.tv_score_title);
        tvPaidIncomeTotal = view.findViewById(R.id.tv_paid_income);
        tvScoreDescription = view.findViewById(R.id.tv_score_description);
        nsvMain = view.findViewById(R.id.nsv_main);
        progressBar = view.findViewById(R.id.progress_bar);
        btnViewMore = view.findViewById(R.id.btn_view_more);
        rvMonthIncome = view.findViewById(R.id.rv_month_income);

        String currentYear = DateUtils.getCurrentYear();
        // The label reads the year string resource, a hyphen, then the current year.
        tvYear.setText(getString(R.string.year) + "-" + currentYear);
        setListener();
        // The title, description and view-more button start hidden. No method in this class sets
        // them back to VISIBLE, although showFormattedDescription still fills their text.
        tempHide();
        return view;
    }

    private void tempHide() {
        tvScoreTitle.setVisibility(View.GONE);
        tvScoreDescription.setVisibility(View.GONE);
        btnViewMore.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting the request chain here means every view field bound in onCreateView is already
        // set when a response handler uses it.
        getProfitPaidIncomeDashBoardDetail("thisyear");
    }

    private void setListener() {
        btnViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppAnalytics.logEvent(getActivity(), "PERFORMANCE_REPORT");
                // Any line breaks in the title resource become spaces before the title is passed
                // on.
                String title = getString(R.string.performance_report).replace("\n", " ");
                String url = "https://reports.example/report/performance_report";
                launchReport(title, url);
            }
        });
    }

    private void launchReport(String title, String url) {
        // The title and URL reach ReportsActivity as the "title" and "url" extras.
        Intent intentReport = new Intent(getActivity(), ReportsActivity.class);
        intentReport.putExtra("title", title);
        intentReport.putExtra("url", url);
        startActivity(intentReport);
    }

    /**
     * To get profit and paid income dashboard detail
     */
    private void getProfitPaidIncomeDashBoardDetail(final String sortBy) {
        // The scroll view is hidden while loading and shown again only on a non-empty list or on
        // an error other than 401.
        progressBar.setVisibility(View.VISIBLE);
        nsvMain.setVisibility(View.GONE);

        String url = AppUrl.SERVER_URL_DASHBOARD_GET_PROFIT + "?userid=" + appPreferences.getUserId() +
                "&businessid=" + appPreferences.getCurrentBusinessId() + "&sortby=" + sortBy;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, response.toString());
                // A TypeToken carries the generic list type into Gson, which erasure would
                // otherwise lose. Gson yields null for an empty body, and the next check covers
                // that.
                paidIncomeList = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<PaidIncomeResponse>>() {
                }.getType());
                // A null or empty list leaves the scroll view gone, and the total and the month
                // list keep whatever they showed before.
                if (paidIncomeList != null && paidIncomeList.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                    nsvMain.setVisibility(View.VISIBLE);
                    // calculateTotal reads the paidIncomeList field just assigned, so it must run
                    // after the parse.
                    calculateTotal();
                    displayChart(paidIncomeList);
                }

                // The summary chain starts whether or not the list had entries, and it uses the
                // stored period rather than this request's sortBy.
                getBusinessSalesBreakDown(currentDescriptionSortBy);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = getString(R.string.something_went_wrong);
                // A 401 logs the user out and closes the host activity; the return skips the toast
                // and the progress-bar reset below.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                } if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String responseJson = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(responseJson, ErrorMessageResponse.class);
                        // The server's message replaces the generic text only when it is
                        // non-empty; a parse failure falls through to the catch and keeps the
                        // generic text.
                        if (error != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            message = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Reached for every failure other than 401: loading ends, the content is shown and
                // the message is toasted.
                progressBar.setVisibility(View.GONE);
                nsvMain.setVisibility(View.VISIBLE);
                AppUtility.showToast(getContext(), "" + message, false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the token is read at send
                // time, not when the request is built.
                String token = appPreferences.getUserAccessToken();
                return NetworkRequestUtils.getAuthHeader(token);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The tag lets onDestroy cancel this request.
        stringRequest.setTag("REQUEST_GET_PROFITS");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * To get business sales breakdown data
     */

    private void getBusinessSalesBreakDown(final String sortBy) {

        // Only the progress bar marks this load; the scroll view keeps whatever visibility it
        // already had.
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_BUSINESS_SALES_BREAKDOWN_DATA + "?userid=" + appPreferences.getUserId() +
                "&businessid=" + appPreferences.getCurrentBusinessId() + "&sortby=" + sortBy + "&fromdate=&todate=";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                BusinessSalesBreakDownResponse breakDownResponse = JSONParser.parseJsonToObject(response, BusinessSalesBreakDownResponse.class);
                // If the parse yields null, the chain ends here and the summary keeps its previous
                // text.
                if (breakDownResponse != null) {
                    getIncomeSource(sortBy, breakDownResponse);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Apart from a 401, which logs out and closes the activity, failures here produce
                // no message and leave the summary as it was.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String token = appPreferences.getUserAccessToken();
                return NetworkRequestUtils.getAuthHeader(token);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        stringRequest.setTag("REQUEST_BUSINESS_SALES_BREAKDOWN");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * To get income source data
     */

    private void getIncomeSource(final String sortBy, final BusinessSalesBreakDownResponse salesBreakDownResponse) {

        // Reached only from a successful breakdown response. The breakdown result is passed along,
        // so both responses are available together when the summary is built.
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_INCOME_SOURCES + "?userid=" + appPreferences.getUserId() +
                "&businessid=" + appPreferences.getCurrentBusinessId() + "&sortby=" + sortBy;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                TotalSalesResponse totalSalesResponse = JSONParser.parseJsonToObject(response.toString(), TotalSalesResponse.class);
                // The summary is built only when this response parses; a null here also drops the
                // breakdown result carried in.
                if (totalSalesResponse != null) {
                    showFormattedDescription(sortBy, salesBreakDownResponse, totalSalesResponse);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the breakdown error: a 401 logs out, and anything else just
                // ends the loading indicator.
                progressBar.setVisibility(View.GONE);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String token = appPreferences.getUserAccessToken();
                return NetworkRequestUtils.getAuthHeader(token);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        stringRequest.setTag("REQUEST_INCOME_SOURCE");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * To calculate total amount on the basis of paid income list
     */
    private void calculateTotal() {

        // With a null or empty list nothing changes, so paidTotal and the total label keep the
        // values from the last non-empty response.
        if (paidIncomeList != null && paidIncomeList.size() > 0) {
            paidTotal = 0.0d;
            for (int i = 0; i < paidIncomeList.size(); i++) {
                Double totalSales = paidIncomeList.get(i).getTotalSales();
                // A missing month total counts as zero, so adding it cannot fail on unboxing a
                // null Double.
                if (totalSales == null){
                    totalSales = 0.0;
                }
                // paidTotal is reset to 0.0 before the loop, which adds each value onto it; for
                // entries of 1200.0, null and 300.5 the sum added here is 1500.5.
                paidTotal = paidTotal + totalSales;
            }
            String calculatedTotal = AppUtility.formatNumber(paidTotal);
            // The currency string is placed directly before the formatted total with no separator.
            tvPaidIncomeTotal.setText(userCurrency + calculatedTotal);
        }
    }

    /**
     * To display the monthly paid income list
     */
    private void displayChart(ArrayList<PaidIncomeResponse> paidIncomeList) {
        // Each call attaches a new adapter and layout manager, replacing the previous list
        // content.
        MonthlyAmountAdapter monthlyAmountAdapter = new MonthlyAmountAdapter(getActivity(), paidIncomeList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvMonthIncome.setLayoutManager(mLayoutManager);
        rvMonthIncome.setItemAnimator(new DefaultItemAnimator());
        rvMonthIncome.setAdapter(monthlyAmountAdapter);
    }

    /**
     * Builds the summary from nineteen SpannableString pieces joined in a fixed order. Pieces
     * holding numbers, the period and the item name get the accent colour, and the percent piece
     * gets green. Each piece carries its own leading or trailing spaces, so changing a resource
     * string or the order changes the sentence spacing.
     */
    private void showFormattedDescription(String sortBy, BusinessSalesBreakDownResponse salesBreakDownResponse, TotalSalesResponse totalSalesResponse) {
        String scoreTitle = "";
        if (salesBreakDownResponse != null) {
            // getIsGood chooses between the two title resources; with a null breakdown the title
            // is empty.
            scoreTitle = salesBreakDownResponse.getIsGood() ? getString(R.string.good_job) : getString(R.string.making_progress);
        }
        tvScoreTitle.setText(scoreTitle);


        // Both colours are resolved once here: green is used only for the percent piece, the
        // accent colour for all other highlighted pieces.
        int color = getActivity().getResources().getColor(R.color.colorGreen);
        int accentColor = getActivity().getResources().getColor(R.color.colorAccent);

        String convertHtmlToString = getString(R.string.paid_income_1);
        final SpannableString first_output = new SpannableString(convertHtmlToString);


        Integer percent = 0;
        if (salesBreakDownResponse != null) {
            // intValue drops the fraction, so a percent of 12.7 shows as 12, and a null percent
            // shows 0.
            percent = salesBreakDownResponse.getPercent() != null ? salesBreakDownResponse.getPercent().intValue() : 0;
        }
        convertHtmlToString = getString(R.string.paid_income_2);
        final SpannableString second_output = new SpannableString(" " + percent + convertHtmlToString);
        // Every span in this method covers its whole piece, from 0 to the piece's length.
        second_output.setSpan(new ForegroundColorSpan(color), 0, second_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The sort period is turned into a display title here and used later in the eighth piece.
        String duration = AppUtility.getDurationTitle(getActivity(), sortBy);


        convertHtmlToString = getString(R.string.paid_income_3) ;
        final SpannableString third_output = new SpannableString(" " + convertHtmlToString);


        Integer lastMonthAmt = 0;
        if (salesBreakDownResponse != null) {
            // The previous sale amount is cut to whole units before formatting, so 950.75 shows as
            // 950 after the currency.
            lastMonthAmt = salesBreakDownResponse.getPrevioussale() != null ? salesBreakDownResponse.getPrevioussale().intValue() : 0;
        }
        String output = AppUtility.formatNumber(lastMonthAmt);
        final SpannableString fourth_output = new SpannableString(userCurrency + output);
        fourth_output.setSpan(new ForegroundColorSpan(accentColor), 0, fourth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        convertHtmlToString = getString(R.string.paid_income_5);
        final SpannableString fifth_output = new SpannableString(convertHtmlToString + " ");

        Integer organizedSales = 0;
        if (salesBreakDownResponse != null) {
            organizedSales = salesBreakDownResponse.getInvoiceqty() != null ? salesBreakDownResponse.getInvoiceqty().intValue() : 0;
        }
        String sale = AppUtility.formatNumber(organizedSales);
        final SpannableString sixth_output = new SpannableString(sale);
        sixth_output.setSpan(new ForegroundColorSpan(accentColor), 0, sixth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        convertHtmlToString = getString(R.string.paid_income_order_6);
        // Only counts above 1 use the plural resource, so 0 and 1 both take the singular; a count
        // of 3 reads as "3" followed by the plural word.
        if (organizedSales > 1)
            convertHtmlToString = getString(R.string.paid_income_orders_6);

        final SpannableString seventh_output = new SpannableString(" " + convertHtmlToString + " ");

        final SpannableString eighth_output = new SpannableString(duration + ". ");
        eighth_output.setSpan(new ForegroundColorSpan(accentColor), 0, eighth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        convertHtmlToString = getString(R.string.paid_income_9);
        final SpannableString ninth_output = new SpannableString(convertHtmlToString);

        Integer products = 0;

        if (salesBreakDownResponse != null) {

            products = salesBreakDownResponse.getInvoiceqty() != null ? salesBreakDownResponse.getInvoiceqty().intValue() : 0;
        }
        String productsCountsalesBreakdown = AppUtility.formatNumber(products);
        convertHtmlToString = getString(R.string.paid_income_quantities_10);
        // Same rule as the order wording: the plural is used only above 1, and the formatted count
        // sits between two spaces in front of the word.
        if (products > 1) {
            convertHtmlToString = " " + productsCountsalesBreakdown + " " + convertHtmlToString;
        } else {
            convertHtmlToString = " " + productsCountsalesBreakdown + " " + getString(R.string.paid_income_quantity_10);
        }

        final SpannableString tenth_output = new SpannableString(convertHtmlToString);
        tenth_output.setSpan(new ForegroundColorSpan(accentColor), 0, tenth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        convertHtmlToString = getString(R.string.paid_income_11);
        final SpannableString eleventh_output = new SpannableString(" " + convertHtmlToString + " ");


        String itemOutput = "";
        // With no highest-sold item, this piece is empty and the text around it runs on with only
        // its own spaces.
        if (totalSalesResponse != null && totalSalesResponse.getHighestsolditem() != null) {
            itemOutput = totalSalesResponse.getHighestsolditem();
        }
        final SpannableString twelfth_output = new SpannableString(itemOutput);
        twelfth_output.setSpan(new ForegroundColorSpan(accentColor), 0, twelfth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        convertHtmlToString = getString(R.string.paid_income_13);
        final SpannableString thirteenth_output = new SpannableString(" " + convertHtmlToString);


        Integer loyalCustomer = 0;
        if (totalSalesResponse != null) {
            // The repeat-customer count is shown as a plain integer string and is not passed
            // through formatNumber.
            loyalCustomer = totalSalesResponse.getRepeatcustomers() != null ? totalSalesResponse.getRepeatcustomers().intValue() : 0;
        }

        final SpannableString fourteenth_output = new SpannableString(loyalCustomer + "");

        fourteenth_output.setSpan(new ForegroundColorSpan(accentColor), 0, fourteenth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        convertHtmlToString = getString(R.string.paid_income_15);

        final SpannableString ffeenth_output = new SpannableString(" " + convertHtmlToString + " ");

        String bigPayCustomer = "Highest paying customer is missing. ";
        final SpannableString sixteenth_output = new SpannableString(bigPayCustomer);
        sixteenth_output.setSpan(new ForegroundColorSpan(accentColor), 0, sixteenth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        convertHtmlToString = getString(R.string.paid_income_17);
        final SpannableString seventeen_output = new SpannableString(convertHtmlToString + " ");

        Integer target = 0;
        if (salesBreakDownResponse != null) {
            // Potential year sales is cut to whole units and shown after the currency, like the
            // previous-sale piece.
            target = salesBreakDownResponse.getPotentialyearsales() != null ? salesBreakDownResponse.getPotentialyearsales().intValue() : 0;
        }
        final SpannableString eighteenth_output = new SpannableString(userCurrency + AppUtility.formatNumber(target));
        eighteenth_output.setSpan(new ForegroundColorSpan(accentColor), 0, eighteenth_output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        convertHtmlToString = getString(R.string.paid_income_19);
        final SpannableString ninteenth_output = new SpannableString(" " + convertHtmlToString);


        // TextUtils.concat keeps each piece's spans in the joined text, so the colours carry
        // through to the TextView.
        CharSequence sequence = TextUtils.concat(first_output, second_output, third_output, fourth_output,
                fifth_output, sixth_output, seventh_output, eighth_output, ninth_output, tenth_output,
                eleventh_output, twelfth_output, thirteenth_output, fourteenth_output, ffeenth_output,
                sixteenth_output, seventeen_output, eighteenth_output, ninteenth_output);

        tvScoreDescription.setText(sequence);
    }

    /**
     * Fragment interface to update view
     */
    @Override
    public void updateFragment(String sortBy) {
        // Storing the period first means a later profits response also starts its summary chain
        // with this period.
        currentDescriptionSortBy = sortBy;
        // Only the breakdown and income-sources requests rerun; the month list and the total stay
        // on "thisyear".
        getBusinessSalesBreakDown(sortBy);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering these responses, so their handlers never
        // touch the views of a destroyed fragment.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_BUSINESS_SALES_BREAKDOWN");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_GET_PROFITS");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INCOME_SOURCE");
    }
}
