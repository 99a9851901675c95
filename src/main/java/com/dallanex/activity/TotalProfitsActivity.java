/*
 * Shows total profit, sales minus expenses, for a period chosen in a spinner. It also has two tabs
 * that swap a sales fragment and an expenses fragment into a container. onCreate builds the views,
 * preselects spinner entry 3, clicks the sales tab and requests the business summary for
 * "thismonth". The Volley listener stores the parsed summary and setData recomputes the profit
 * text. A spinner change made by touch maps its position to a sortBy string, refetches the summary
 * and passes the same string to the fragment found under currentFragment. A 401 error logs the
 * user out and closes the screen; other errors show a toast.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.TotalExpensesFragment;
import com.dallanex.fragment.TotalSalesFragment;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.pojo.BusinessSummaryResponse;
import com.dallanex.model.pojo.DashBoardSalesSummary;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class TotalProfitsActivity extends AppCompatActivity implements View.OnClickListener {

    private AvenirNextTextView tvTotalExpenses, tvTotalSales, tvTitle, tvTotalProfitValue;
    private ImageButton ivBack;
    /**
     * Used both as the transaction tag in showFragment and as the lookup key in the spinner
     * listener, so the two must stay the same strings.
     */
    private String currentFragment = "TotalSalesFragment";

    private AppPreferences appPreferences;
    private String userCurrency;
    private ProgressBar progressBar;
    private Spinner spinnerTotalValue;
    private SummaryMenuAdapter summaryMenuAdapter;
    private ArrayList<String> dashboardSummaryMenu;
    /**
     * Holds the last period picked by touch; the first request in onCreate passes "thismonth"
     * directly without setting it.
     */
    private String currentSortBy = "";
    /**
     * Latest successfully parsed summary; null until the first response arrives, in which case
     * setData shows a profit of zero.
     */
    private BusinessSummaryResponse dashBoardSummaryResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_profits);
        userCurrency = AppUtility.getUserCurrency(TotalProfitsActivity.this);
        appPreferences = new AppPreferences(TotalProfitsActivity.this);
        initViews();
        setListeners();
        // Any selection callback from setSelection here finds userSelect false, so it does not
        // send a second request.
        displayDropDownMenu();
        // Goes through onClick to changeTab("TotalSalesFragment"), which shows the sales fragment
        // and highlights its tab.
        tvTotalSales.performClick();
        // Matches spinner index 3, which getSortByValue maps to "thismonth".
        getBusinessValueApi("thismonth");
    }

    private void initViews(){
        progressBar = findViewById(R.id.progress_bar);
        tvTotalExpenses = findViewById(R.id.tv_total_expenses);
        tvTotalSales = findViewById(R.id.tv_total_sales);
        tvTotalProfitValue = findViewById(R.id.tv_total_profit_value);
        spinnerTotalValue = findViewById(R.id.spn_total_profit_value);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        tvTitle.setText(getString(R.string.total_profit));
    }
    private void setListeners(){
        tvTotalExpenses.setOnClickListener(this);
        tvTotalSales.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // One listener handles touch and selection, so its touch flag can tell user picks from
        // programmatic ones.
        spinnerTotalValue.setOnTouchListener(totalprofitListener);
        spinnerTotalValue.setOnItemSelectedListener(totalprofitListener);
    }

    private void setData() {
        // Sales and expenses start at 0.0, so a missing summary, missing sales total or null
        // expenses each count as zero. For example, sales 1500.0 with null expenses gives 1500.0 −
        // 0.0 = 1500.0.
        Double totalSalesDouble =0.0;
        Double totalProfitDouble=0.0;
        Double totalExpence=0.0;
        if (dashBoardSummaryResponse != null) {
            DashBoardSalesSummary dashBoardSalesSummary = dashBoardSummaryResponse.getSalessummary();
            if (dashBoardSalesSummary != null && dashBoardSalesSummary.getTotalsales() != null) {
                totalSalesDouble = dashBoardSalesSummary.getTotalsales();
            }
            totalExpence =dashBoardSummaryResponse.getTotalexpenses();
            if(totalExpence==null){
                totalExpence=0.0;
            }

        }

        totalProfitDouble=totalSalesDouble - totalExpence;
        // The difference is passed to roundOff with 2, then formatted for display.
        String totalProfitValue=  AppUtility.formatNumber(AppUtility.roundOff(totalProfitDouble,2));
        // The currency is prepended directly, with no separator.
        this.tvTotalProfitValue.setText(userCurrency +totalProfitValue);

    }

    private void changeTab(String fragmentTag){
        // The fragment is swapped before recolouring; a tag matching neither case changes no
        // colours.
        showFragment(fragmentTag);
        switch (fragmentTag){
            case "TotalSalesFragment":
                tvTotalSales.setBackgroundColor(getResources().getColor(R.color.blue_10));
                tvTotalSales.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvTotalExpenses.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvTotalExpenses.setTextColor(getResources().getColor(R.color.black_light));
                break;
            case "TotalExpensesFragment":
                tvTotalSales.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvTotalSales.setTextColor(getResources().getColor(R.color.black_light));
                tvTotalExpenses.setBackgroundColor(getResources().getColor(R.color.blue_10));
                tvTotalExpenses.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Each call builds a new fragment instance and replaces the container, so a fragment's state
     * is not kept across tab switches. An unknown tag falls back to TotalSalesFragment but is
     * still stored and used as its tag.
     */
    public void showFragment(String fragmentTag){
        currentFragment = fragmentTag;
        Fragment fragment = new TotalSalesFragment();
        switch (currentFragment){
            case "TotalSalesFragment":
                fragment = new TotalSalesFragment();
                break;
            case "TotalExpensesFragment":
                fragment = new TotalExpensesFragment();
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, currentFragment);
        // commit schedules the transaction rather than running it at once.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_total_expenses:
                changeTab("TotalExpensesFragment");
                break;
            case R.id.tv_total_sales:
                changeTab("TotalSalesFragment");
                break;

                case R.id.iv_back:
                    // Back closes the activity without setting a result.
                    finish();
                break;
        }
    }

    private Response.Listener listener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // The raw listener receives the response as an Object, and toString gives its body for
            // parsing.
            BusinessSummaryResponse responseData = JSONParser.parseJsonToObject(response.toString(),
                    BusinessSummaryResponse.class);
            // When parsing yields null, the stored summary and the shown profit stay as they were.
            if (responseData != null){
                dashBoardSummaryResponse = responseData;
                progressBar.setVisibility(View.GONE);
                setData();
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String message = getString(R.string.something_went_wrong);
            // A 401 logs the user out and closes this screen without showing a toast.
            if (error != null && error.networkResponse != null
                    && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(TotalProfitsActivity.this);
                finish();
                return;
            }
            // For a 400 with a body, the server's error message replaces the generic text only
            // when it is non-empty.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null
                    && error.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse responseErrorObject = JSONParser.parseJsonToObject(new String(error.networkResponse.data),
                                    ErrorMessageResponse.class);
                    if (responseErrorObject != null &&
                            !TextUtils.isEmpty(responseErrorObject.getErrorMessage())) {
                        message = responseErrorObject.getErrorMessage();
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(TotalProfitsActivity.this, "" + message, false);
        }
    };

    private void displayDropDownMenu(){
        // The order of R.array.months must match getSortByValue, positions 0 to 4.
        String[] arrayMonth  = getResources().getStringArray(R.array.months);
        dashboardSummaryMenu =    new ArrayList<>();
        Collections.addAll(dashboardSummaryMenu, arrayMonth);
        summaryMenuAdapter = new SummaryMenuAdapter(this, dashboardSummaryMenu);
        spinnerTotalValue.setAdapter(summaryMenuAdapter);
        // Index 3 corresponds to "thismonth", the same period as the first request in onCreate.
        spinnerTotalValue.setSelection(3);
    }
    private void getBusinessValueApi(String sortby) {
        progressBar.setVisibility(View.VISIBLE);
        // For example, sortby "thisweek" makes the URL end in "&sortBy=thisweek" after the stored
        // user id and current business id.
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_BUSINESS_SUMMARY + "?userid="
                + appPreferences.getUserId() + "&businessid=" +
                appPreferences.getCurrentBusinessId() + "&sortBy=" + sortby;

        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, url, listener,
                        errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The header is built when Volley asks for it, from the access token
                        // stored at that moment.
                        return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
        // The retry policy is attached before queueing, so it covers this request.
        NetworkRequestUtils.addRetryolicy(stringRequest);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }


    private SpinnerInteractionListener totalprofitListener = new SpinnerInteractionListener() {
        // Set by the first touch and never reset, so from then on every selection callback
        // triggers a refetch.
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch for the spinner to handle, so it still opens its
            // list.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            super.onItemSelected(parent, view, position, id);

            if (userSelect) {
                currentSortBy = getSortByValue(position);
                getBusinessValueApi(currentSortBy);
                // Whatever fragment holds the current tag must implement
                // UpdateReportFragmentListener for this cast to succeed.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragment);
                if (fragment != null) {
                    UpdateReportFragmentListener updateFragment = (UpdateReportFragmentListener) fragment;
                    if (updateFragment != null) {
                        updateFragment.updateFragment(currentSortBy);
                    }
                }
            }
        }
    };

    /**
     * Maps a spinner position to the sortBy value sent to the server; for example position 2 gives
     * "thisweek", and any position outside 0 to 4 falls back to "thismonth".
     */
    private String getSortByValue(int position) {
        String selectedSortBy = "thismonth";
        switch (position){
            case 0:
                selectedSortBy = "yesterday";
                break;
            case 1:
                selectedSortBy = "today";
                break;
            case 2:
                selectedSortBy = "thisweek";
                break;
            case 3:
                selectedSortBy = "thismonth";
                break;
            case 4:
                selectedSortBy = "thisyear";
                break;
        }
        return selectedSortBy;
    }
}
