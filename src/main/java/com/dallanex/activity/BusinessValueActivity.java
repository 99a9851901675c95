/*
 * Shows one business-value total for a period picked in a spinner, with three tabs that each host
 * a report fragment below it. onCreate builds the views, attaches the spinner listener, fills the
 * spinner, selects index 3 and then clicks the paid-income tab so that a first fragment is shown.
 * Each spinner selection maps the position to a sortBy string, sends a GET request for the
 * business summary and tells the fragment tagged with currentFragment to reload for that period.
 * The response listener parses the JSON, stores it and shows inventory plus paid plus owed as one
 * total. The error listener logs out on 401 and otherwise shows a toast.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.InventoryValueFragment;
import com.dallanex.fragment.PaidIncomeFragment;
import com.dallanex.fragment.TotalOwedIncomeFragment;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.pojo.BusinessSummaryResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Tab clicks and the back button come through onClick; spinner changes come through the anonymous
 * listener set in setListener.
 */
public class BusinessValueActivity extends AppCompatActivity implements View.OnClickListener {
    private AvenirNextTextView tvInventoryValue, tvOwedIncome, tvPaidTotalIncome, tvTitle, tvBusinessValue;
    private ImageButton ivBack;
    private Spinner spinnerBusinessValue;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;
    /**
     * Must match the tag passed to transaction.replace in showFragment, because the spinner
     * listener finds the visible fragment by this tag.
     */
    private String currentFragment = "PaidIncomeFragment";
    /**
     * Last period key from getSortByValue, set on each spinner selection.
     */
    private String currentSortBy = "";
    /**
     * Latest parsed summary; null until the first parsed response, and setData does nothing while
     * it is null.
     */
    private BusinessSummaryResponse dashBoardSummaryResponse;
    private String userCurrency;

    private ArrayList<String> dashboardSummaryMenu;
    private SummaryMenuAdapter summaryMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_value);
        initViews();
        setListener();
        displayDropDownMenu();
        // Goes through onClick to changeTab("PaidIncomeFragment"), which adds the first fragment
        // and highlights its tab; initViews must have set the click listener first.
        tvPaidTotalIncome.performClick();
    }

    private void initViews() {
        appPreferences = new AppPreferences(this);
        tvInventoryValue = findViewById(R.id.tv_inventory_value);
        tvOwedIncome = findViewById(R.id.tv_owed_incomes);
        tvPaidTotalIncome = findViewById(R.id.tv_paid_income);
        tvTitle = findViewById(R.id.tv_title);
        spinnerBusinessValue = findViewById(R.id.spn_business_value);
        tvBusinessValue = findViewById(R.id.tv_business_value);

        tvPaidTotalIncome.setOnClickListener(this);
        tvOwedIncome.setOnClickListener(this);
        tvInventoryValue.setOnClickListener(this);
        tvTitle.setText(getString(R.string.business_value));

        userCurrency = AppUtility.getUserCurrency(this);
        // Placeholder total shown until a summary response arrives.
        tvBusinessValue.setText(userCurrency + " 0");

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void setListener() {
        spinnerBusinessValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Position 0-Yesterday, 1-today,2-this week, 3-this month, 4-this year.
                currentSortBy = getSortByValue(position);
                // Each selection fires a new request, so changing the period twice sends two
                // requests.
                getBusinessValueApi(currentSortBy);
                // Null when no fragment with this tag has been attached yet, because commit in
                // showFragment runs asynchronously; the update is then skipped.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentFragment);
                if (fragment != null) {
                    ((UpdateReportFragmentListener) fragment).updateFragment(currentSortBy);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Swaps in the fragment for the tag, then sets the chosen tab to blue_10 and colorPrimary and
     * the other two to white and black_light; an unknown tag changes the fragment but no colours.
     */
    private void changeTab(String tab) {
        showFragment(tab);
        switch (tab) {
            case "InventoryValueFragment":
                tvInventoryValue.setBackgroundColor(getResources().getColor(R.color.blue_10));
                tvInventoryValue.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvPaidTotalIncome.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvPaidTotalIncome.setTextColor(getResources().getColor(R.color.black_light));

                tvOwedIncome.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvOwedIncome.setTextColor(getResources().getColor(R.color.black_light));
                break;

            case "PaidIncomeFragment":
                tvInventoryValue.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvInventoryValue.setTextColor(getResources().getColor(R.color.black_light));

                tvOwedIncome.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvOwedIncome.setTextColor(getResources().getColor(R.color.black_light));

                tvPaidTotalIncome.setBackgroundColor(getResources().getColor(R.color.blue_10));
                tvPaidTotalIncome.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case "TotalOwedIncomeFragment":
                tvInventoryValue.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvInventoryValue.setTextColor(getResources().getColor(R.color.black_light));
                tvPaidTotalIncome.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                tvPaidTotalIncome.setTextColor(getResources().getColor(R.color.black_light));

                tvOwedIncome.setBackgroundColor(getResources().getColor(R.color.blue_10));
                tvOwedIncome.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Records the tag and builds a new fragment on every call; an unknown tag still shows a
     * PaidIncomeFragment but registers it under the given tag.
     */
    public void showFragment(String tag) {
        currentFragment = tag;
        Fragment fragment = new PaidIncomeFragment();

        switch (tag) {
            case "InventoryValueFragment":
                fragment = new InventoryValueFragment();
                break;

            case "PaidIncomeFragment":
                fragment = new PaidIncomeFragment();

                break;

            case "TotalOwedIncomeFragment":
                fragment = new TotalOwedIncomeFragment();
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container, and the tag is what
        // findFragmentByTag in the spinner listener looks up.
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Matches on view ids; the tab ids map to the same tag strings that showFragment and
        // changeTab switch on.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_inventory_value:
                changeTab("InventoryValueFragment");
                break;

            case R.id.tv_owed_incomes:
                changeTab("TotalOwedIncomeFragment");
                break;

            case R.id.tv_paid_income:
                changeTab("PaidIncomeFragment");
                break;
        }
    }

    private void displayDropDownMenu() {
        String[] monthsArray = getResources().getStringArray(R.array.months);
        dashboardSummaryMenu = new ArrayList<>();
        Collections.addAll(dashboardSummaryMenu, monthsArray);
        summaryMenuAdapter = new SummaryMenuAdapter(this, dashboardSummaryMenu);
        spinnerBusinessValue.setAdapter(summaryMenuAdapter);
        // Index 3 maps to "thismonth" in getSortByValue; the spinner reports this selection
        // through onItemSelected, which sends the first request.
        spinnerBusinessValue.setSelection(3);
    }

    private void getBusinessValueApi(String type) {
        progressBar.setVisibility(View.VISIBLE);
        // Query carries the stored user id, current business id and the period key, for example
        // sortBy=thisweek.
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_BUSINESS_SUMMARY + "?userid=" +
                appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId() + "&sortBy=" + type;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener,
                errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The access token is read from preferences when Volley asks for headers, so the
                // value current at send time is used.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Volley queues and sends the request asynchronously; the two listener fields below
        // receive the outcome on the main thread.
        NetworkRequestUtils.addRetryolicy(stringRequest);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Missing totals count as zero. Example: inventory 100.5, paid 20, owed null gives 120.5,
     * which is rounded to two places, formatted and shown right after the currency with no space.
     */
    private void setData() {
        if (dashBoardSummaryResponse != null) {
            Double inventoryValue = dashBoardSummaryResponse.getTotalinventory();
            if (inventoryValue == null) {
                inventoryValue = 0.0;
            }
            Double paidValue = dashBoardSummaryResponse.getTotalincomereceived();
            if (paidValue == null) {
                paidValue = 0.0;
            }
            Double owedValue = dashBoardSummaryResponse.getTotaloutstanding();
            if (owedValue == null) {
                owedValue = 0.0;
            }
            Double businessValue = inventoryValue + paidValue + owedValue;
            String businessValueStr = AppUtility.formatNumber(Double.valueOf(AppUtility.roundOff(businessValue, 2)));
            tvBusinessValue.setText(userCurrency + businessValueStr);
        }
    }

    /**
     * Maps spinner positions 0 to 4 to server period keys; any other position, for example 7,
     * falls back to "thismonth".
     */
    private String getSortByValue(int positon) {
        String sortBy = "thismonth";
        //Position 0-Yesterday, 1-today,2-this week, 3-this month, 4-this year.
        if (positon == 0) {
            sortBy = "yesterday";
        } else if (positon == 1) {
            sortBy = "today";
        } else if (positon == 2) {
            sortBy = "thisweek";
        } else if (positon == 3) {
            sortBy = "thismonth";
        } else if (positon == 4) {
            sortBy = "thisyear";
        }
        return sortBy;
    }

    /**
     * Handles failed summary requests: a 401 ends the session, a 400 may carry a server message,
     * and anything else gets the generic text.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String errorMsg = getString(R.string.something_went_wrong);
            //handle auth error
            if (error != null && error.networkResponse != null) {
                // On 401 the user is logged out and the screen closed, with no toast.
                if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppUtility.performLogout(BusinessValueActivity.this);
                    finish();
                    return;
                }
            }
            //handle server validations(actual messages)
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                try {

                    String responseBody = new String(error.networkResponse.data);
                    ErrorMessageResponse errorMessage = JSONParser.parseJsonToObject(responseBody, ErrorMessageResponse.class);
                    if (errorMessage != null &&
                            !TextUtils.isEmpty(errorMessage.getErrorMessage())) {
                        errorMsg = errorMessage.getErrorMessage();
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // A body that cannot be parsed is only logged, and the generic message is
                    // shown.
                    e.printStackTrace();
                }
            }

            AppUtility.showToast(BusinessValueActivity.this, errorMsg + "", false);
        }
    };

    /**
     * Raw listener type; with a StringRequest the response is the body string, so toString returns
     * the JSON.
     */
    private Response.Listener listener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // If parsing returns null, the stored summary, the total and the progress bar stay as
            // they were.
            BusinessSummaryResponse dashBoardSummaryResponse = JSONParser.parseJsonToObject(response.toString(), BusinessSummaryResponse.class);
            if (dashBoardSummaryResponse != null) {
                // The local variable shadows the field, so the qualified name is needed to store
                // the result for setData.
                BusinessValueActivity.this.dashBoardSummaryResponse = dashBoardSummaryResponse;
                progressBar.setVisibility(View.GONE);
                setData();
            }
        }
    };
}
