/*
 * Shows a business summary dashboard and refreshes it for the period the user picks. On view
 * creation it binds the views and wires the listeners. It then fills the two period spinners,
 * preselecting position 3, and requests the "thismonth" summary for every section.
 * getBusinessDashBoardDetails sends an authenticated GET through a shared Volley queue. On success
 * it stores the parsed response in dashBoardSummaryResponse, and setData redraws only the section
 * that made the request. Spinner listeners turn a position into a period keyword, or open a
 * date-range dialog whose callback reloads with from/to dates. Each report row checks for a
 * purchased plan, then logs an analytics event and opens a screen or web page.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.activity.BusinessValueActivity;
import com.dallanex.activity.DebtorsReportActivity;
import com.dallanex.activity.ExpenseAnalysisActivity;
import com.dallanex.activity.InventoryReportActivity;
import com.dallanex.activity.ProfitAndLossReportActivity;
import com.dallanex.activity.ProfitDetailsActivity;
import com.dallanex.activity.ReportsActivity;
import com.dallanex.activity.SalesReportActivity;
import com.dallanex.activity.SalesTaxReportActivity;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.BusinessSummaryResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.UserPlanUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class DashboardSummaryFragment extends Fragment {
    /**
     * Also used as the fragment-manager tag whenever a report row shows the SubscriptionDialog.
     */
    public static final String TAG = "DashboardSummaryFragment";

    /**
     * The business-value and total-profit spinners each reload only their own section. They are
     * looked up in initView and must exist before setListeners attaches listeners to them.
     */
    private SameSelectionSpinner spinnerDashBoardHeaderSection, spinnerBusinessValueSection, spinnerTotalProfitSection;

    /**
     * Filled by setData. The business-value group is the amount, paid, owed, sale count, customers
     * and most-sold item. The profit group is expenses, sales, profit and inventory. tvUserName
     * and tvReportDescription change only on a full refresh.
     */
    private AvenirNextTextView tvCustomers, tvMostSoldItemValue, tvTotalPaidIncomeValue,
            tvTotalOwedIncomeValue, tvNumberOfSaleValue, tvTotalBusinessValue, tvSalesValue, tvExpensesValue,
            tvBusinessValueAmount, tvTotalNumberOfInventory, tvTotalProfitValueAmount, tvUserName, tvReportDescription;
    private SummaryMenuAdapter summaryMenuAdapter, summaryBusinessValueAdapter, summaryTotalProfitAdapter;

    /**
     * Holds the last response that parsed successfully. It stays null until the first success, is
     * replaced on each later success, and keeps its old value when a request fails or parsing
     * returns null.
     */
    private BusinessSummaryResponse dashBoardSummaryResponse;

    private AppPreferences appPreferences;

    /**
     * Each spinner gets its own list built from the same months array, so the two adapters never
     * share a backing list.
     */
    private ArrayList<String> dashboardBusinessValue, dashboardProfitValue;
    private ArrayList<String> dashboardSummaryMenu;

    private AvenirNextButton btnSalesReport, btnInventoryReport, btnCashFlowReport, btnExpenseAnalysisReport, btnBusinessValueViewMore, btnTotalProfitViewMore;
    private LinearLayout llAdvanceReports;
    private RelativeLayout rlSalesReport, rlInventoryReports, rlDebTorList, rlProfitAndLoss, rlBalanceSheet, rlAccountTransactions, rlTrialBalance,
            rlExpenseAnalysis, rlSalesTaxReport;
    private ProgressBar progressBar;
    private ScrollView svMain;
    private String currentClickedSpinner;
    /**
     * Prefix placed before every money value. It is read once in onCreateView, so a currency
     * change shows only after the view is recreated.
     */
    private String userCurrency;

    /**
     * Section keys are compared case-insensitively in setData and showCustomdateDialog.
     * SECTION_ALL refreshes both sections plus the user name and description.
     */
    private final String SECTION_ALL = "SECTION_ALL";
    private final String SECTION_TOP_HIGHLIGHTS = "SECTION_TOP_HIGHLIGHTS";
    private final String SECTION_BUSINESS_VALUE = "SECTION_BUSINESS_VALUE";
    private final String SECTION_TOTAL_PROFIT = "SECTION_TOTAL_PROFIT";
    private boolean isFirstTime = true;
    /**
     * Paid income plus owed income rounded to two decimals. setData recomputes it on every
     * response and then shows it as the business value amount.
     */
    private Double totalBusinessValue = 0D;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before tempHide and setListeners, because both use the view fields it
        // assigns.
        View view = inflater.inflate(R.layout.fragment_dashboard_summary, container, false);
        // getActivity() is attached at this point, so the currency lookup has a context.
        userCurrency = AppUtility.getUserCurrency(getActivity());
        initView(view);
        tempHide();
        setListeners();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters must be set before the first request. setSelection(3) fires onItemSelected
        // programmatically, but userSelect is still false then, so no extra request goes out.
        displayDropDownMenu();
        // The first load asks for every section at once with no custom dates. Its "thismonth"
        // keyword matches the spinners' preselected position 3.
        getBusinessDashBoardDetails("thismonth", SECTION_ALL, null, null);
    }

    private void tempHide() {
        llAdvanceReports.setVisibility(View.VISIBLE);
        btnBusinessValueViewMore.setVisibility(View.VISIBLE);
        btnTotalProfitViewMore.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        // These preferences supply the user id, business id and access token for each request, and
        // the stored user info for setUserName.
        appPreferences = new AppPreferences(getContext());

        tvCustomers = view.findViewById(R.id.tv_new_customer);
        tvMostSoldItemValue = view.findViewById(R.id.tv_most_sold_item_value);
        tvTotalPaidIncomeValue = view.findViewById(R.id.tv_total_paid_income_value);
        tvTotalOwedIncomeValue = view.findViewById(R.id.tv_total_owed_income_value);
        tvNumberOfSaleValue = view.findViewById(R.id.tv_number_of_sale_value);
        tvTotalNumberOfInventory = view.findViewById(R.id.tv_total_number_of_inventory_value);
        tvSalesValue = view.findViewById(R.id.tv_total_sales_value);
        tvExpensesValue = view.findViewById(R.id.tv_total_expenses_value);
        tvBusinessValueAmount = view.findViewById(R.id.tv_business_value_amount);
        tvTotalProfitValueAmount = view.findViewById(R.id.tv_total_profit_value_amount);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvReportDescription = view.findViewById(R.id.tvReportDescription);
        llAdvanceReports = view.findViewById(R.id.ll_advance_reports);
        btnBusinessValueViewMore = view.findViewById(R.id.btn_view_more_business_value);
        btnTotalProfitViewMore = view.findViewById(R.id.btn_view_more_total_profits);
        rlProfitAndLoss = view.findViewById(R.id.rl_ProfitAndLoss);
        rlDebTorList = view.findViewById(R.id.rl_DebtorsList);
        rlSalesTaxReport = view.findViewById(R.id.rl_SalesTaxReport);
        rlExpenseAnalysis = view.findViewById(R.id.rlExpenseAnalysis);
        rlAccountTransactions = view.findViewById(R.id.rlAccountTractions);
        rlTrialBalance = view.findViewById(R.id.rlTrialBalance);
        rlBalanceSheet = view.findViewById(R.id.rlBalanceSheet);
        rlSalesReport = view.findViewById(R.id.rl_SalesReport);
        rlInventoryReports = view.findViewById(R.id.rl_inventory_report);

        progressBar = view.findViewById(R.id.progress_bar);

        svMain = view.findViewById(R.id.scroll_view_main);

        spinnerBusinessValueSection = view.findViewById(R.id.spn_business_value_section);
        spinnerTotalProfitSection = view.findViewById(R.id.spn_total_profit_section);

    }

    /**
     * Each spinner registers the same listener object for touch and for item selection. This lets
     * the touch flag inside it decide whether a selection came from the user.
     */
    private void setListeners() {
        spinnerBusinessValueSection.setOnTouchListener(businessvalueListener);
        spinnerBusinessValueSection.setOnItemSelectedListener(businessvalueListener);
        spinnerTotalProfitSection.setOnTouchListener(totalprofitListener);
        spinnerTotalProfitSection.setOnItemSelectedListener(totalprofitListener);

        btnBusinessValueViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "View more" for business value opens its screen only after at least one summary
                // has loaded.
                if (dashBoardSummaryResponse != null) {
                    Intent intent = new Intent(getActivity(), BusinessValueActivity.class);
                    startActivity(intent);
                }
            }
        });

        btnTotalProfitViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ProfitDetailsActivity.class));

            }
        });

        rlInventoryReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every report row follows the same gate. Without a purchased plan it shows the
                // subscription dialog. Otherwise it logs an event named for that report and opens
                // the report.
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "INVENTORY_REPORT");
                    getActivity().startActivity(new Intent(getActivity(), InventoryReportActivity.class));
                }

            }
        });
        rlDebTorList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "DEBTORS_LIST_REPORT");
                    getActivity().startActivity(new Intent(getActivity(), DebtorsReportActivity.class));
                }

            }
        });
        rlExpenseAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "PERFORMANCE_REPORT");
                    getActivity().startActivity(new Intent(getActivity(), ExpenseAnalysisActivity.class));
                }

            }
        });
        rlSalesTaxReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "SALES_TAX_REPORT");
                    getActivity().startActivity(new Intent(getActivity(), SalesTaxReportActivity.class));
                }

            }
        });

        rlSalesReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "SALES_REPORT");
                    getActivity().startActivity(new Intent(getActivity(), SalesReportActivity.class));
                }

            }
        });
        rlProfitAndLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "PROFIT_LOSS_REPORT");
                    getActivity().startActivity(new Intent(getActivity(), ProfitAndLossReportActivity.class));
                }

            }
        });
        rlBalanceSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "BALANCE_SHEET_REPORT");
                    // Balance sheet, account transactions and trial balance open the same web page
                    // through AppUtility.openUrl instead of an in-app activity.
                    AppUtility.openUrl(getActivity(), "https://app.ledgerly.example/");
                }

            }
        });
        rlAccountTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "ACCOUNT_TRANSACTION_REPORT");
                    AppUtility.openUrl(getActivity(), "https://app.ledgerly.example/");

                }

            }
        });
        rlTrialBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserPlanUtility.isPlanPurchased(getActivity())) {
                    new SubscriptionDialog().show(getFragmentManager(), TAG);
                } else {
                    AppAnalytics.logEvent(getActivity(), "TRIAL_BALANCE_REPORT");
                    AppUtility.openUrl(getActivity(), "https://app.ledgerly.example/");
                }

            }
        });

    }

    /**
     * Loads the business summary for the given period and refreshes the given section.
     * A custom date range is appended only when both dates are set.
     */
    private void getBusinessDashBoardDetails(String sortBy, final String section, String fromdate, String toDate) {
        // The spinner is hidden again in both the success and error callbacks, so each request
        // path ends with it gone.
        progressBar.setVisibility(View.VISIBLE);
        // The query string is built by concatenation. For position 2 it ends "&sortby=thisweek"
        // after the stored user and business ids.
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_BUSINESS_SUMMARY + "?userid=" + appPreferences.getUserId() + "&businessid=" + appPreferences.getCurrentBusinessId()
                + "&sortby=" + sortBy;

        // The custom-range callbacks still pass "thismonth" as sortby, so a custom request carries
        // both sortby and the two dates.
        if (!TextUtils.isEmpty(fromdate) && !TextUtils.isEmpty(toDate)) {
            url = url + "&fromdate=" + fromdate + "&todate=" + toDate;
        }

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // If parsing returns null, the stored response and every view stay as they
                        // were.
                        BusinessSummaryResponse businessSummaryResponse = JSONParser.parseJsonToObject(response.toString(), BusinessSummaryResponse.class);
                        if (businessSummaryResponse != null) {
                            // Stored before setData because setData reads the field, not a
                            // parameter.
                            DashboardSummaryFragment.this.dashBoardSummaryResponse = businessSummaryResponse;
                            // section is captured per request, so each response redraws the
                            // section that asked for it. If requests overlap, each one updates its
                            // own section from its own response.
                            setData(section);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // This generic message is shown unless a 400 body supplies a non-empty server
                // message.
                String errorMessage = getString(R.string.something_went_wrong);

                // A 401 logs the user out and closes the host activity. The early return skips the
                // toast.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                }
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    // Only status 400 with a body is parsed for a server message; every other
                    // failure keeps the generic text.
                    if (error.networkResponse.statusCode == 400) {
                        try {
                            // new String(byte[]) decodes the body with the platform default
                            // charset.
                            String body = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse =
                                    JSONParser.parseJsonToObject(body, ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            // A body that can't be parsed leaves errorMessage as the generic text,
                            // so a toast is still shown.
                            e.printStackTrace();
                        }
                    }
                }
                AppUtility.showToast(getActivity(), errorMessage, false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley sends the request, so the token stored at that
                // time is used.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // This tag lets onDestroy cancel every pending summary request in one call.
        request.setTag("REQUEST_BUSINESS_SUMMARY");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Turns the stored response into display text, treating each missing number as zero and a
     * missing item name as "". It then writes only the views that belong to sectionType. It does
     * nothing while no response has loaded.
     */
    private void setData(String sectionType) {

        if (dashBoardSummaryResponse != null) {

            Double totalincomereceived = dashBoardSummaryResponse.getTotalincomereceived();
            if (totalincomereceived == null) {
                totalincomereceived = 0D;
            }
            Double totaloutstanding = dashBoardSummaryResponse.getTotaloutstanding();
            if (totaloutstanding == null) {
                totaloutstanding = 0D;
            }
            // Example: 1200.25 received plus 300.5 outstanding gives 1500.75, which already has
            // two decimals, so rounding leaves it unchanged.
            totalBusinessValue = totalincomereceived + totaloutstanding;
            totalBusinessValue = AppUtility.roundOff(totalBusinessValue, 2);
            Integer newCustomer = dashBoardSummaryResponse.getTotalcustomersold();
            if (newCustomer == null) {
                newCustomer = 0;
            }
            String mostSoldItem = dashBoardSummaryResponse.getMostsolditem();
            if (TextUtils.isEmpty(mostSoldItem)) {
                mostSoldItem = "";
            }
            Double totalIncomeReceived = dashBoardSummaryResponse.getTotalincomereceived();
            if (totalIncomeReceived == null) {
                totalIncomeReceived = 0D;
            }
            Double totalOutStanding = dashBoardSummaryResponse.getTotaloutstanding();
            if (totalOutStanding == null) {
                totalOutStanding = 0D;
            }

            Double totalNumberOfInventory = dashBoardSummaryResponse.getTotalinventory();
            if (totalNumberOfInventory == null) {
                totalNumberOfInventory = 0D;
            }
            Double noOfOrders = dashBoardSummaryResponse.getNoOfOrders();
            if (noOfOrders == null) {
                noOfOrders = 0D;
            }
            Double totalSales = dashBoardSummaryResponse.getTotalSales();
            if (totalSales == null) {
                totalSales = 0D;
            }
            Double expenses = dashBoardSummaryResponse.getTotalexpenses();
            if (expenses == null) {
                expenses = 0D;
            }
            //Calculating current profit
            Double profit = totalSales - expenses;

            String formattedNewCustomerValue = AppUtility.formatNumber(totalBusinessValue);
            String formattedNewCustomerCount = AppUtility.formatNumber(newCustomer);
            String formattedTotalIncomeValue = AppUtility.formatNumber(totalIncomeReceived);

            String formattedNewTotalNumberOfInventoryValue = AppUtility.formatNumber(totalNumberOfInventory);
            // The order count arrives as a Double and is truncated to a whole number, so 12.0
            // shows as 12.
            Integer noOfSales = noOfOrders.intValue();
            String formattedNewNoofSaleValue = AppUtility.formatNumber(noOfSales);

            String formattedNewExpenseValue = AppUtility.formatNumber(expenses);
            String formattedNewSalesValue = AppUtility.formatNumber(totalSales);

            String formattedNewProfitValue = AppUtility.formatNumber(profit);

            String formattedTotalOwedIncomeValue = AppUtility.formatNumber(totalOutStanding);


            // The business-value section includes the sale count, new customers and most-sold
            // item, not just the amount.
            if (sectionType.equalsIgnoreCase(SECTION_BUSINESS_VALUE) || sectionType.equalsIgnoreCase(SECTION_ALL)) {
                tvBusinessValueAmount.setText(userCurrency + formattedNewCustomerValue);
                tvTotalPaidIncomeValue.setText(userCurrency + formattedTotalIncomeValue);
                tvTotalOwedIncomeValue.setText(userCurrency + formattedTotalOwedIncomeValue);
                tvNumberOfSaleValue.setText("" + formattedNewNoofSaleValue);
                tvCustomers.setText(formattedNewCustomerCount);
                tvMostSoldItemValue.setText(mostSoldItem);
            }

            // The inventory total is shown in the profit section, with the currency prefix.
            if (sectionType.equalsIgnoreCase(SECTION_TOTAL_PROFIT) || sectionType.equalsIgnoreCase(SECTION_ALL)) {
                tvExpensesValue.setText(userCurrency + formattedNewExpenseValue);
                tvSalesValue.setText(userCurrency + formattedNewSalesValue);
                tvTotalProfitValueAmount.setText(userCurrency + formattedNewProfitValue);
                tvTotalNumberOfInventory.setText(userCurrency + formattedNewTotalNumberOfInventoryValue);
            }

            // The greeting and sentence summary are rebuilt only on a full refresh; section
            // reloads from the spinners leave them as they were.
            if (sectionType.equalsIgnoreCase(SECTION_ALL)) {
                setUserName();
                Double totoalSales = noOfOrders;
                if (totoalSales == null) {
                    totoalSales = 0D;
                }

                String desc_sales = userCurrency + AppUtility.formatNumber(totalSales);
                String desc_orders = "" + totoalSales.intValue();
                String desc_new_customer = "" + newCustomer;
                String desc_expenses = userCurrency + formattedNewExpenseValue;
                // The default description appears only when sales, order count, new customers and
                // expenses are all zero. Any one non-zero value produces the built sentence
                // instead.
                if (totalSales == 0 && totoalSales == 0 && newCustomer == 0.0 && expenses == 0) {
                    setDefaultReportDescription();
                } else {
                    setReportDescription(desc_sales, desc_orders, desc_new_customer, desc_expenses);
                }
            }
        }

    }

    /**
     * All three lists come from R.array.months, and their positions must line up with
     * getSortByValue: 0 yesterday, 1 today, 2 thisweek, 3 thismonth, 4 thisyear, 5 custom.
     */
    private void displayDropDownMenu() {
        dashboardSummaryMenu = new ArrayList<>();
        String[] sortByArray = getResources().getStringArray(R.array.months);
        Collections.addAll(dashboardSummaryMenu, sortByArray);
        summaryMenuAdapter = new SummaryMenuAdapter(getActivity(), dashboardSummaryMenu);

        dashboardBusinessValue = new ArrayList<>();
        String[] sortBusinessValue = getResources().getStringArray(R.array.months);
        Collections.addAll(dashboardBusinessValue, sortBusinessValue);
        summaryBusinessValueAdapter = new SummaryMenuAdapter(getActivity(), dashboardBusinessValue);
        spinnerBusinessValueSection.setAdapter(summaryBusinessValueAdapter);
        //this_month position
        spinnerBusinessValueSection.setSelection(3);


        dashboardProfitValue = new ArrayList<>();
        String[] sortProfitValue = getResources().getStringArray(R.array.months);
        Collections.addAll(dashboardProfitValue, sortProfitValue);
        summaryTotalProfitAdapter = new SummaryMenuAdapter(getActivity(), dashboardProfitValue);
        spinnerTotalProfitSection.setAdapter(summaryTotalProfitAdapter);
        //this_month position
        spinnerTotalProfitSection.setSelection(3);
    }


    /**
     * This method will open
     * reports activity
     */
    private void launchReport(String title, String url) {
        Intent intent = new Intent(getActivity(), ReportsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * This method will
     * Cancel the request for getting business summary
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering pending responses that would otherwise
        // touch this fragment's views after it is destroyed.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_BUSINESS_SUMMARY");
    }

    /**
     * Shows the stored first name in bold. If there is no stored user info or the first name is
     * empty, the text is cleared.
     */
    private void setUserName() {
        UserInfoResponse userInfoResponse = appPreferences.getUserInfoResponse();

        if (userInfoResponse != null && !TextUtils.isEmpty(userInfoResponse.getFirstname())) {
            String firstname = userInfoResponse.getFirstname();
            String text = firstname;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString str1 = new SpannableString(text);
            str1.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(str1);
            tvUserName.setText(str1);
        } else {
            tvUserName.setText("");
        }


    }

    private void setDefaultReportDescription() {
        String defaultSalesDescription = getString(R.string.report_description_default);
        // The Html.fromHtml overload that takes flags exists only from API 24 (N), so older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvReportDescription.setText(Html.fromHtml(defaultSalesDescription, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvReportDescription.setText(Html.fromHtml(defaultSalesDescription));
        }
        // The typeface is set after the text, so both the default and built descriptions use the
        // same font.
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.inter_regular);
        tvReportDescription.setTypeface(typeface);
    }

    /**
     * Builds one sentence in which the fixed phrases are white and the four values are green. The
     * arguments to concat set the reading order. With values S, O, C and E it reads "…You made S
     * in sales. Had O orders, and sold to C clients. You recorded E expenses. Keep scrolling…".
     */
    private void setReportDescription(String desc_sales, String desc_orders, String desc_new_customer, String desc_expenses) {
        int colorCode = getActivity().getResources().getColor(R.color.colorGreen);

        int whiteColorCode = getActivity().getResources().getColor(R.color.colorWhite);

        SpannableString sentenceStart = new SpannableString("Here is how your business performed so far this month .You made ");
        sentenceStart.setSpan(new ForegroundColorSpan(whiteColorCode), 0, sentenceStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sentenceSales = new SpannableString(" in sales. Had ");
        sentenceSales.setSpan(new ForegroundColorSpan(whiteColorCode), 0, sentenceSales.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sentenceOrders = new SpannableString(" orders, and sold to ");
        sentenceOrders.setSpan(new ForegroundColorSpan(whiteColorCode), 0, sentenceOrders.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sentenceCustomer = new SpannableString(" clients. You recorded ");
        sentenceCustomer.setSpan(new ForegroundColorSpan(whiteColorCode), 0, sentenceCustomer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sentenceEnd = new SpannableString(" expenses. Keep scrolling below to get more details of your business finance.");
        sentenceEnd.setSpan(new ForegroundColorSpan(whiteColorCode), 0, sentenceEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString salesString = new SpannableString(desc_sales);
        salesString.setSpan(new ForegroundColorSpan(colorCode), 0, salesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ordersString = new SpannableString(desc_orders);
        ordersString.setSpan(new ForegroundColorSpan(colorCode), 0, ordersString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString customerString = new SpannableString(desc_new_customer);
        customerString.setSpan(new ForegroundColorSpan(colorCode), 0, customerString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString expenseString = new SpannableString(desc_expenses);
        expenseString.setSpan(new ForegroundColorSpan(colorCode), 0, expenseString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // TextUtils.concat keeps the spans of its Spanned parts, and the result is Spanned here
        // because every part is a SpannableString.
        Spanned dynamicPartsText = (Spanned) TextUtils.concat(sentenceStart, salesString, sentenceSales, ordersString, sentenceOrders, customerString, sentenceCustomer, expenseString, sentenceEnd);
        tvReportDescription.setText(dynamicPartsText);
        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.inter_regular);
        tvReportDescription.setTypeface(typeface);
    }


    /**
     * Chooses which reload callback the date dialog uses. It is only called with the total-profit
     * or business-value section, and each callback reloads just that section.
     */
    private void showCustomdateDialog(String sectionType) {

        SelectDateActionDialog dialog = new SelectDateActionDialog(getActivity());
        if (sectionType.equalsIgnoreCase(SECTION_TOTAL_PROFIT)) {
            dialog.setSelectDateListener(profitSelectDateListener);
        } else if (sectionType.equalsIgnoreCase(SECTION_BUSINESS_VALUE)) {
            dialog.setSelectDateListener(salesSelectDateListener);
        }
        dialog.show();

    }

    private SpinnerInteractionListener tophighlightListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
            super.onItemSelected(parent, view, i, id);
            if (userSelect) {
                String sortBy = getSortByValue(i);
                getBusinessDashBoardDetails(sortBy, SECTION_TOP_HIGHLIGHTS, null, null);
            }
        }
    };

    /**
     * userSelect becomes true on the first touch and stays true. After that, every selection on
     * this spinner reloads the profit section, or opens the date dialog for position 5.
     */
    private SpinnerInteractionListener totalprofitListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
            super.onItemSelected(parent, view, i, id);
            if (userSelect) {
                String sortBy = getSortByValue(i);
                // "CUSTOM" sends no request here; the request is made later by the dialog callback
                // once a range is chosen.
                if (!sortBy.equalsIgnoreCase("CUSTOM")) {
                    getBusinessDashBoardDetails(sortBy, SECTION_TOTAL_PROFIT, null, null);
                } else {
                    showCustomdateDialog(SECTION_TOTAL_PROFIT);

                }
            }
        }
    };

    /**
     * Mirrors the profit listener for the business-value section, using the same touch flag and
     * the same custom-date branch.
     */
    private SpinnerInteractionListener businessvalueListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
            super.onItemSelected(parent, view, i, id);
            if (userSelect) {
                String sortBy = getSortByValue(i);
                if (!sortBy.equalsIgnoreCase("CUSTOM")) {
                    getBusinessDashBoardDetails(sortBy, SECTION_BUSINESS_VALUE, null, null);
                } else {
                    showCustomdateDialog(SECTION_BUSINESS_VALUE);

                }
            }
        }
    };

    /**
     * Maps a spinner position to the server's sortby keyword. Any position outside 0–5 falls back
     * to "thismonth"; for example, 4 gives "thisyear" and 5 gives the "CUSTOM" marker the
     * listeners check for.
     */
    private String getSortByValue(int position) {
        String sortBy = "thismonth";
        if (position == 0) {
            sortBy = "yesterday";
        } else if (position == 1) {
            sortBy = "today";
        } else if (position == 2) {
            sortBy = "thisweek";
        } else if (position == 3) {
            sortBy = "thismonth";
        } else if (position == 4) {
            sortBy = "thisyear";
        } else if (position == 5) {
            sortBy = "CUSTOM";
        }
        return sortBy;
    }

    /**
     * Passes the dialog's start and end strings unchanged into the request URL. Together with
     * "thismonth" as sortby, this reloads only the total-profit section.
     */
    private SelectDateListener profitSelectDateListener = new SelectDateListener() {
        @Override
        public void onDateRangeSelected(String strStartDate, String strEndDate) {
            getBusinessDashBoardDetails("thismonth", SECTION_TOTAL_PROFIT, strStartDate, strEndDate);
        }
    };

    /**
     * Same as the profit callback, but it reloads the business-value section with the chosen
     * range.
     */
    private SelectDateListener salesSelectDateListener = new SelectDateListener() {
        @Override
        public void onDateRangeSelected(String strStartDate, String strEndDate) {
            getBusinessDashBoardDetails("thismonth", SECTION_BUSINESS_VALUE, strStartDate, strEndDate);
        }
    };
}
