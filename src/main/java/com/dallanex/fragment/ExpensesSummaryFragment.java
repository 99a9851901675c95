/*
 * Shows a business's expenses as a list with summary totals, loading the list from the server page
 * by page and the totals for a chosen period. A touch on either spinner marks the next selection
 * as made by the user; that selection posts a message to the handler, which maps it to a sort
 * order or a summary period and starts the matching request. Each parsed expense page is appended
 * to allExpenses and the next page is requested until the server's page total is reached, and page
 * 1 also triggers a summary fetch. The search box filters the loaded list by vendor, a permitted
 * left swipe asks before posting a delete, and request tags let pending calls be cancelled on a
 * fresh load or on destroy.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.activity.SelectDateActionDialog;
import com.dallanex.adapter.ExpensesSummaryAdapter;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.AllExpenseResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Expense;
import com.dallanex.model.pojo.ExpenseSummaryResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives swipe events from the item touch helper through onSwiped and turns them into a delete
 * confirmation.
 */
public class ExpensesSummaryFragment extends Fragment implements RecyclerExpensesSummaryItemTouchHelper.RecyclerExpensesSummaryItemTouchHelperListener {
    public static final String TAG = "ExpensesSummaryFragment";
    /**
     * Request code checked in onActivityResult; the returned intent is read for a "position" int
     * extra and an "expense" serializable extra.
     */
    public static final int REQUEST_UPDATE_EXPENSE = 100;

    private LinearLayout llExpenseSummaryHead;
    private NestedScrollView nsvMain;
    private RelativeLayout rlNoData;
    private RecyclerView recyclerView;
    private AvenirNextTextView tvTotalExpenses;
    private AvenirNextTextView tvHighestMonthlyExpenses;
    private AvenirNextTextView tvHighestExpenseCategory;
    private ProgressBar progressBar;
    private SameSelectionSpinner spinnerSummary;
    private Spinner spinnerSortedBy;
    private SummaryMenuAdapter summaryMenuAdapter;
    private SummaryMenuAdapter sortedByAdapter;
    private ExpensesSummaryAdapter expenseSummaryAdapter;
    private ArrayList<String> clientSummaryMenu;
    private ArrayList<String> sortedBy;
    private ArrayList<Expense> allExpenses;
    private CancelActionDialog deleteItemDialog;

    private AppPreferences appPreferences;
    private AvenirNextEditText edtSearchExpenses;

    /**
     * Read once in onCreateView before initView, because initView and displayDropDownMenus use it
     * to show the summary header and to attach swipe-to-delete.
     */
    private int permisionLevel;
    /**
     * Page of the expense request in progress; reset to 1 for every fresh load and increased by
     * the response listener while more pages remain.
     */
    private Integer currentPage = 1;
    /**
     * Page count reported by the last parsed expense response, compared with currentPage to decide
     * whether to chain another request.
     */
    private Integer totalPage = 1;

    /**
     * Sent as the sortorder parameter; the handler sets "desc" for newest first and "asc"
     * otherwise.
     */
    private String sortOrder = "desc";
    /**
     * Period key sent as sortby to the summary call, or "CUSTOM", which makes getExpenseSummary
     * send the stored date range instead.
     */
    private String expenseSummarySortOrder = "thismonth";
    /**
     * Set only by the date range dialog and reused whenever the summary is refetched after page 1
     * loads or after a delete.
     */
    private String summaryFromDate = "", summaryToDate = "";
    /**
     * Prefixed to the formatted total in the summary header; filled in onCreateView.
     */
    private String userCurrency = "";

    /**
     * Acts only on selections that follow a touch, so selections made in code, such as the one
     * after setting the adapter, post no message.
     */
    private SpinnerInteractionListener sortedByListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // drop-down.
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            super.onItemSelected(parent, view, position, id);
            // get access to selected view and it's children
            RelativeLayout vg = (RelativeLayout) parent.getChildAt(0);
            // change some properties of TextView in spinner
            AvenirNextTextView tvSpinner = (AvenirNextTextView) vg.findViewById(R.id.tv_name);
            tvSpinner.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

            if (userSelect) {
                // What 1 means a sort change; position 0 gives NEWEST_EXPENSES_FIRST, which the
                // handler turns into "desc". Any position past 1 leaves obj null, and the handler
                // then reloads with the current sort order and page.
                Message msg = new Message();
                msg.what = 1;
                if (position == 0) {
                    msg.obj = "NEWEST_EXPENSES_FIRST";
                } else if (position == 1) {
                    msg.obj = "OLDEST_EXPENSES_FIRST";
                }
                handler.sendMessage(msg);
                // Cleared so the following selection is ignored unless another touch comes first.
                userSelect = false;
            }
        }
    };

    /**
     * Same touch-gated pattern as the sort listener, posting what 2 with a period name. Position 3
     * maps to THIS_MONTH, matching the spinner's initial selection and the default period key;
     * positions above 5 also fall back to THIS_MONTH.
     */
    private SpinnerInteractionListener summaryListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            super.onItemSelected(parent, view, position, id);

            if (userSelect) {
                Message msg = new Message();
                msg.what = 2;
                if (position == 0) {
                    msg.obj = "YESTERDAY";
                } else if (position == 1) {
                    msg.obj = "TODAY";
                } else if (position == 2) {
                    msg.obj = "THIS_WEEK";
                } else if (position == 3) {
                    msg.obj = "THIS_MONTH";
                } else if (position == 4) {
                    msg.obj = "THIS_YEAR";
                } else if (position == 5) {
                    msg.obj = "CUSTOM";
                } else {
                    msg.obj = "THIS_MONTH";
                }

                handler.sendMessage(msg);
                userSelect = false;
            }
        }
    };

    private Response.Listener expensesResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());

            //fetch summary data
            if (currentPage == 1) {
                // Fetched only when page 1 arrives, so a chain of pages refreshes the totals once.
                getExpenseSummary(expenseSummarySortOrder, summaryFromDate, summaryToDate);
            }

            AllExpenseResponse allExpenseResponse = JSONParser.parseJsonToObject(response.toString(), AllExpenseResponse.class);
            if (allExpenseResponse != null) {
                ArrayList<Expense> expenses = (ArrayList<Expense>) allExpenseResponse.getExpenses();
                if (currentPage == 1) {
                    // Page 1 starts a new list and later pages append to it; with a page total of
                    // 3, pages 1, 2 and 3 arrive in turn and the list grows after each.
                    allExpenses = new ArrayList<>();
                }
                allExpenses.addAll(expenses);

                // The adapter gets the whole list, so a vendor filter typed earlier is not
                // reapplied to newly arrived pages.
                expenseSummaryAdapter.setAllExpenses(allExpenses);
                expenseSummaryAdapter.notifyDataSetChanged();

                totalPage = allExpenseResponse.getPagetotal();
                // Called before currentPage is increased, so showUI can test whether this was the
                // first page.
                showUI();

                //**********************************************************
                //fetch all expenses in chunk i.e. fetch next page i.e. page 2 if first page is fetched
                //when page 2 completes then fetch page 3 and so on...
                if (currentPage < totalPage) {
                    currentPage++;
                    getAllExpeneses(sortOrder, currentPage);
                }
                //**********************************************************

                Log.i(TAG, allExpenseResponse.toString());
            }
        }
    };

    /**
     * A 401 logs the user out and closes the host activity without a toast. A 400 with a body
     * shows the server's errorMessage when it parses to a non-empty value; every other failure,
     * including one without a network response, shows the generic message.
     */
    private Response.ErrorListener expensesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);

            String errorMsg = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    String errorString = new String(error.networkResponse.data);
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorString, ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMsg = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(getActivity(), errorMsg, false);
        }
    };

    /**
     * Fills the three summary views: a missing total shows as 0 with the currency prefix, and
     * missing text values are shown blank.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            ExpenseSummaryResponse invoiceSummary = JSONParser.parseJsonToObject(response.toString(), ExpenseSummaryResponse.class);
            if (invoiceSummary != null) {
                Integer totaunpaidinvoices = invoiceSummary.getTotalexpenses();
                totaunpaidinvoices = (totaunpaidinvoices == null) ? 0 : totaunpaidinvoices;
                String totaunpaidinvoicesFormatted = AppUtility.formatNumber(totaunpaidinvoices);
                tvTotalExpenses.setText(userCurrency + totaunpaidinvoicesFormatted);

                String invoicessentthismonth = invoiceSummary.getHighestMonthlyExpense();
                invoicessentthismonth = TextUtils.isEmpty(invoicessentthismonth) ? "" : invoicessentthismonth;
                tvHighestMonthlyExpenses.setText(invoicessentthismonth);

                String paidinvoicesthismonth = invoiceSummary.getHighestexpense();
                paidinvoicesthismonth = TextUtils.isEmpty(paidinvoicesthismonth) ? "" : paidinvoicesthismonth;
                tvHighestExpenseCategory.setText(paidinvoicesthismonth);
                Log.i(TAG, invoiceSummary.toString());
            }
        }
    };

    /**
     * Same status handling as the expense list error listener, applied to summary requests.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);

            String errorMsg = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    String errorString = new String(error.networkResponse.data);
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorString, ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMsg = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(getActivity(), errorMsg, false);
        }
    };
    /**
     * Stores the picked range so later summary refetches keep using it; the period key is already
     * "CUSTOM" when this dialog is shown, so the dates are sent.
     */
    private SelectDateListener selectDateListener = new SelectDateListener() {
        @Override
        public void onDateRangeSelected(String startDate, String endDate) {
            summaryFromDate = startDate;
            summaryToDate = endDate;
            getExpenseSummary(expenseSummarySortOrder, startDate, endDate);
        }
    };
    /**
     * Central dispatcher for spinner choices: what 1 changes the list sort and reloads, what 2
     * changes the summary period and refetches or opens the date dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isCustomDate = false;
            if (msg != null && msg.what == 1) {
                if (msg.obj != null) {
                    String value = (String) msg.obj;
                    if (value.equalsIgnoreCase("NEWEST_EXPENSES_FIRST")) {
                        sortOrder = "desc";
                    } else if (value.equalsIgnoreCase("OLDEST_EXPENSES_FIRST")) {
                        sortOrder = "asc";
                    } else {
                        sortOrder = "asc";
                    }

                    // Restarting at page 1 makes getAllExpeneses cancel any page chain still
                    // running and makes the first response replace the list.
                    currentPage = 1;
                }

                //empty searched filed
                edtSearchExpenses.setText("");

                getAllExpeneses(sortOrder, currentPage);
            } else if (msg != null && msg.what == 2) {

                if (msg.obj != null) {
                    String value = (String) msg.obj;
                    if (value.equalsIgnoreCase("YESTERDAY")) {
                        expenseSummarySortOrder = "yesterday";
                    } else if (value.equalsIgnoreCase("TODAY")) {
                        expenseSummarySortOrder = "today";
                    } else if (value.equalsIgnoreCase("THIS_WEEK")) {
                        expenseSummarySortOrder = "thisweek";
                    } else if (value.equalsIgnoreCase("THIS_MONTH")) {
                        expenseSummarySortOrder = "thismonth";
                    } else if (value.equalsIgnoreCase("THIS_YEAR")) {
                        expenseSummarySortOrder = "thisyear";
                    } else if (value.equalsIgnoreCase("CUSTOM")) {
                        expenseSummarySortOrder = "CUSTOM";
                        isCustomDate = true;
                    } else {
                        expenseSummarySortOrder = "thismonth";
                    }
                }

                // A custom period waits for the date dialog; the other periods send only sortby,
                // so the stored dates are passed as empty strings and ignored.
                if (isCustomDate) {
                    showCustomdateDialog();
                } else {
                    getExpenseSummary(expenseSummarySortOrder, "", "");
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expenses_summary, container, false);
        // Preferences and the permission level must be read before initView, which checks the
        // level.
        appPreferences = new AppPreferences(getContext());
        permisionLevel = appPreferences.getUserPermissionLevel();
        initView(view);
        setListeners();
        userCurrency = AppUtility.getUserCurrency(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters and the recycler are set up here, before onStart sends the first request whose
        // response uses expenseSummaryAdapter.
        displayDropDownMenus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from page 1, so coming back to this screen refreshes both the list
        // and, through the page 1 response, the summary.
        currentPage = 1;
        getAllExpeneses(sortOrder, currentPage);
    }

    private void initView(View view) {
        llExpenseSummaryHead = (LinearLayout) view.findViewById(R.id.ll_expense_summary_head);
        nsvMain = (NestedScrollView) view.findViewById(R.id.nsv_main);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_expenses_summary);
        tvTotalExpenses = (AvenirNextTextView) view.findViewById(R.id.tv_total_expense);
        tvHighestMonthlyExpenses = (AvenirNextTextView) view.findViewById(R.id.tv_highest_monthly_expense);
        tvHighestExpenseCategory = (AvenirNextTextView) view.findViewById(R.id.tv_highest_expense_category);
        spinnerSummary = (SameSelectionSpinner) view.findViewById(R.id.spinner_month);
        spinnerSortedBy = (Spinner) view.findViewById(R.id.spinner_sorted_by);
        edtSearchExpenses = (AvenirNextEditText) view.findViewById(R.id.edt_search_expenses);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        //expense summary visibility
        if (PermissionUtility.isExpenseSummaryVisible(permisionLevel)) {
            llExpenseSummaryHead.setVisibility(View.VISIBLE);
        } else {
            llExpenseSummaryHead.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        spinnerSummary.setOnTouchListener(summaryListener);
        spinnerSummary.setOnItemSelectedListener(summaryListener);

        spinnerSortedBy.setOnTouchListener(sortedByListener);
        spinnerSortedBy.setOnItemSelectedListener(sortedByListener);

        edtSearchExpenses.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Filters on every text change, including changes made in code.
                filterExpenses(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Builds both spinners from string arrays and wires the expense list; called from
     * onViewCreated.
     */
    public void displayDropDownMenus() {
        //**********************Spinnner Client summary**********************
        String[] summary = getResources().getStringArray(R.array.months);
        clientSummaryMenu = new ArrayList<>();
        Collections.addAll(clientSummaryMenu, summary);

        //**********************Spinnner Sorted by list**********************
        String[] listArray = getResources().getStringArray(R.array.expenses_sorted_by);
        sortedBy = new ArrayList<>();
        Collections.addAll(sortedBy, listArray);

        //**********************Spinnner expense summary**********************
        summaryMenuAdapter = new SummaryMenuAdapter(getActivity(), clientSummaryMenu);
        spinnerSummary.setAdapter(summaryMenuAdapter);
        // Selects the fourth entry in code; no touch came first, so the listener posts no message
        // and the default "thismonth" key stays.
        spinnerSummary.setSelection(3);

        //**********************Spinnner sorted by**********************
        sortedByAdapter = new SummaryMenuAdapter(getActivity(), sortedBy);
        spinnerSortedBy.setAdapter(sortedByAdapter);

        //**********************Expense Summary Adapter**********************
        expenseSummaryAdapter = new ExpensesSummaryAdapter(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(expenseSummaryAdapter);

        //**********************swipe listener**********************
        //remove swipe to delete option if permission level is less
        if (PermissionUtility.isDeleteExpenseOptionVisible(permisionLevel)) {
            RecyclerExpensesSummaryItemTouchHelper itemTouchHelperCallback = new RecyclerExpensesSummaryItemTouchHelper(0, ItemTouchHelper.LEFT, this);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Builds a GET for one page of 300 expenses with empty date filters; for page 2 and sort
     * "desc" the query ends with limit=300, page=2, sortorder=desc. A null page is sent as page 1.
     */
    private void getAllExpeneses(String sortBy, Integer page) {
        progressBar.setVisibility(View.VISIBLE);
        // A fresh load from page 1 drops any earlier page chain still in flight.
        if (page == null || page == 1) {
            NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_EXPENSE_ITEMS");
        }

        StringBuilder url = new StringBuilder(AppUrl.SERVER_URL_EXPENSES_GET_ALL_EXPENSES + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId() + "&sortby=date_created&fromdate=&todate=");

        //expenses are requested 300 per page
        url.append("&limit=" + 300);
        if (page != null) {
            url.append("&page=" + page);
        } else {
            url.append("&page=" + 1);
        }
        // An empty sort order sends an empty sortorder parameter.
        url.append("&sortorder=" + (TextUtils.isEmpty(sortBy) ? "" : sortBy));

        Log.i("URL", url.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(), expensesResponseListener, expensesErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built on each call, so the access token is read when Volley sends
                // the request.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The tag lets a fresh page 1 load and onDestroy cancel this request.
        stringRequest.setTag("REQUEST_EXPENSE_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the empty-state panel only when the first page comes back with no expenses; an empty
     * later page keeps the list visible.
     */
    private void showUI() {
        if (currentPage == 1 && allExpenses.size() == 0) {
            nsvMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            ImageView ivLogo = (ImageView) rlNoData.findViewById(R.id.iv_logo);
            AvenirNextTextView tvNoDataTitle = (AvenirNextTextView) rlNoData.findViewById(R.id.tv_no_data_title);
            AvenirNextTextView tvNoDataDescription = (AvenirNextTextView) rlNoData.findViewById(R.id.tv_no_data_description);
            AvenirNextButton btnRecordTitle = (AvenirNextButton) rlNoData.findViewById(R.id.btn_record_title);
            RelativeLayout rlHowto = (RelativeLayout) rlNoData.findViewById(R.id.rl_how_to);
            // The click listener is set again each time the empty state is shown.
            rlHowto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtility.openUrl(getActivity(), "https://www.bizmanager.example/how-to-record-an-expense/");
                }
            });

            ivLogo.setImageResource(R.mipmap.ic_no_expense);
            tvNoDataTitle.setText(getString(R.string.your_expense_shows_here));
            tvNoDataDescription.setText(getString(R.string.click_plus_to_create_expense));
            btnRecordTitle.setText(getString(R.string.how_to_record_expense));
        } else {
            nsvMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }
    }

    //API call to obtain summary
    public void getExpenseSummary(String sortby, String fromdate, String todate) {
        // A custom period sends fromdate and todate and no sortby; any other key sends only
        // sortby, for example "thisweek" gives sortby=thisweek.
        progressBar.setVisibility(View.VISIBLE);

        StringBuilder url = new StringBuilder(AppUrl.SERVER_URL_EXPENSES_GET_EXPENSE_SUMMARY_DATA + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId());
        if (sortby.equals("CUSTOM")) {
            url.append("&fromdate=" + fromdate + "&todate=" + todate);
        } else {
            url.append("&sortby=" + sortby);
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(), responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Tagged separately from list requests, so a fresh list load does not cancel a pending
        // summary.
        stringRequest.setTag("REQUEST_EXPENSE_SUMMARY");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Case-insensitive substring match on the vendor over the loaded list; searching "off" keeps a
     * vendor named "Coffee Shop". An empty string restores the full list, and null entries are
     * skipped.
     */
    private void filterExpenses(String searchString) {
        ArrayList<Expense> matchedExpenses = new ArrayList<>();
        if (TextUtils.isEmpty(searchString)) {
            expenseSummaryAdapter.setAllExpenses(allExpenses);
        } else if (!TextUtils.isEmpty(searchString)) {
            for (Expense expense : allExpenses) {
                if (expense != null && expense.getVendor().toLowerCase().contains(searchString.toLowerCase())) {
                    matchedExpenses.add(expense);
                }
            }

            expenseSummaryAdapter.setAllExpenses(matchedExpenses);
        }

        expenseSummaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPDATE_EXPENSE && resultCode == Activity.RESULT_OK) {
            //get updated expense whether it has been changed and update it on adapter
            int position = data.getIntExtra("position", -1);
            Expense updatedExpense = (Expense) data.getSerializableExtra("expense");
            if (position >= 0 && updatedExpense != null) {
                // The returned position is used as an index into allExpenses, and the adapter is
                // redrawn afterwards.
                allExpenses.set(position, updatedExpense);
                expenseSummaryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only expense item rows lead to a confirmation; other view holders are ignored.
        if (viewHolder instanceof ExpensesSummaryAdapter.ItemViewHolder) {
            // showing delete confirm alert message
            showDeleteItemDialog(position);
        }
    }

    //display a dialog
    private void showDeleteItemDialog(final int position) {
        // A new dialog is built for each swipe. Declining redraws the swiped row back into place,
        // confirming looks up the item at the swiped position and deletes it, and either choice
        // closes the dialog.
        deleteItemDialog = new CancelActionDialog(getActivity());
        deleteItemDialog.setListener(new CancelActionListener() {
            @Override
            public void onCancelActionClicked(String action) {
                if (action.equalsIgnoreCase("clickec_yes")) {
                    // confirmed to delete the item
                    Expense expense = expenseSummaryAdapter.getItem(position);
                    deleteExpense(position, expense);
                } else if (action.equalsIgnoreCase("clickec_no")) {
                    expenseSummaryAdapter.notifyItemChanged(position);
                }
                deleteItemDialog.dismiss();
            }
        });

        String message = getString(R.string.alert_delete_item);
        String title = message;
        deleteItemDialog.setTitle(title);
        deleteItemDialog.show();
    }

    /**
     * Posts the expense, user and business ids as a JSON object of strings. On success the row is
     * removed from the adapter and the summary is refetched with the stored period and dates; on
     * failure the swiped row is redrawn.
     */
    private void deleteExpense(final int position, final Expense expense) {
        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("expenseid", "" + expense.getId());
        params.put("userid", "" + appPreferences.getUserId());
        params.put("businessid", "" + appPreferences.getCurrentBusinessId());

        JSONObject jsonRequest = new JSONObject(params);

        JsonObjectRequest deleteItemRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_EXPENSES_DELETE_EXPENSE, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                expenseSummaryAdapter.removeItem(position);

                String successMsg = getString(R.string.expense_deleted_successfully);
                AppUtility.showToast(getActivity(), successMsg, true);

                //fetch summary data
                getExpenseSummary(expenseSummarySortOrder, summaryFromDate, summaryToDate);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // The row is restored before the status checks, so it reappears even when a 401
                // then logs the user out.
                expenseSummaryAdapter.notifyItemChanged(position);
                String errorMsg = getString(R.string.something_went_wrong);

                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                }

                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorString = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorString, ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMsg = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppUtility.showToast(getActivity(), errorMsg, false);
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
        deleteItemRequest.setTag("REQUEST_EXPENSE_DELETE_ITEM");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(deleteItemRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all three request tags used here, so no response listener runs after destruction
        // for requests still queued.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_EXPENSE_DELETE_ITEM");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_EXPENSE_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_EXPENSE_SUMMARY");
    }

    //display a dialog
    private void showCustomdateDialog() {
        // Opened only for the custom period; the chosen range comes back through
        // selectDateListener.
        SelectDateActionDialog selectDateActionDialog = new SelectDateActionDialog(getActivity());
        selectDateActionDialog.setSelectDateListener(selectDateListener);
        selectDateActionDialog.show();
    }
}
