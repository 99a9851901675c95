/*
 * Shows a client summary screen: three customer counts from one endpoint and a paged client list
 * from another, with spinners for the summary period, list filter and sort order, a local name
 * search, and swipe-to-delete. Spinner picks become Messages posted to a Handler, which updates
 * the shared query fields (filter, sortOrder, clientSummarySortBy, currentPage) and sends Volley
 * requests. Each list response adds its page to allClients and requests the next page until
 * currentPage reaches totalPage. onAttach and onCreateView must set context and appPreferences,
 * and onViewCreated must build clientSummaryAdapter, before onStart sends the first requests.
 * Requests carry tags so that first-page loads and onDestroy can cancel them.
 */
package com.dallanex.fragment;

import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.dallanex.adapter.ClientSummaryAdapter;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ClientSummaryResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the swipe callback of RecyclerItemTouchHelper, so a left swipe on a row reaches
 * onSwiped here and opens the delete confirmation.
 */
public class ClientSummaryFragment extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    public static final String TAG = "ClientSummaryFragment";


    private Context context;
    private String name;
    private Spinner spinnerSortedBy, spinnerFilter;
    private RecyclerView rvAllClients;
    private SummaryMenuAdapter summaryMenuAdapter, filterAdapter, sortedByAdapter;
    private ArrayList<String> sortedBy, filterBy;
    /**
     * In this chained assignment currentPage = 1 is evaluated first and totalPage then takes that
     * value, so both start at 1. The search watcher's check (currentPage <= totalPage) therefore
     * stays false until a list response sets totalPage from the server.
     */
    private Integer currentPage, totalPage = currentPage = 1;
    /**
     * The three defaults below go out with the first requests from onStart: newest contacts first,
     * the current month for the summary, and an empty filter, which the handler also uses for
     * "ALL".
     */
    private String sortOrder = "desc";
    private String clientSummarySortBy = "thismonth";
    private String filter = "";
    /**
     * Holds every page received so far. A page-1 response replaces it with a new list and later
     * pages are appended, so it is the source for local search and for the empty-state check.
     */
    private ArrayList<Client> allClients = new ArrayList<>();
    private AppPreferences appPreferences;
    private AvenirNextEditText edtSearchClient;
    private ArrayList<Client> filteredClients;
    /**
     * True while a list page request is pending. getAllClients sets it before sending and both
     * list listeners clear it. The search watcher reads it so that keystrokes do not start a
     * second page request on top of a pending one.
     */
    private boolean allClientsRequestStatus = false;
    /**
     * Custom range picked in the date dialog. Both stay null until a range is chosen; onStart
     * still passes them, but getClientSummary only puts them in the URL when the period is
     * "CUSTOM".
     */
    private String startdate, endDate;
    private SameSelectionSpinner spinnerSummary;
    private ProgressBar progressBar;
    private CancelActionDialog deleteItemDialog;
    private ClientSummaryAdapter clientSummaryAdapter;
    private AvenirNextTextView tvTotalCustomer, tvRepeatCustomer, tvNewCustomer;
    private ArrayList<String> clientSummaryMenu;
    private NestedScrollView nsvMain;
    private RelativeLayout rlRecyclerViewLayout, rlNoData;
    /**
     * Read from preferences in onCreateView, which runs before onViewCreated, so it is set when
     * displayDropDownMenus decides whether to attach swipe-to-delete.
     */
    private int permissionLevel;

    /**
     * Message codes: what 0 is the list filter, 1 the sort order and 2 the summary period, and obj
     * carries the selection key posted by the matching spinner listener. The no-argument
     * constructor binds the handler to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Filter keys map to the server's filter values, and any unknown key means no filter.
            // The page resets to 1, so getAllClients cancels any older page chain and the response
            // replaces the list rather than adding to it.
            if (msg != null && msg.what == 0) {
                if (msg.obj != null) {
                    String selectedId = (String) msg.obj;
                    if (selectedId.equalsIgnoreCase("ALL")) {
                        filter = "";
                    } else if (selectedId.equalsIgnoreCase("TODAY")) {
                        filter = "today";
                    } else if (selectedId.equalsIgnoreCase("THIS_MONTH")) {
                        filter = "thismonth";
                    } else {
                        filter = "";
                    }
                    currentPage = 1;
                }
                // Runs even when obj is null, reloading with the current filter and page
                // unchanged.
                getAllClients(filter, sortOrder, currentPage);
            } else if (msg != null && msg.what == 1) {
                if (msg.obj != null) {
                    String selectedId = (String) msg.obj;
                    if (selectedId.equalsIgnoreCase("NEWEST_CONTACTS_FIRST")) {
                        sortOrder = "desc";
                    } else if (selectedId.equalsIgnoreCase("OLDEST_CONTACTS_FIRST")) {
                        sortOrder = "asc";
                    } else {
                        sortOrder = "asc";
                    }
                    currentPage = 1;
                }
                getAllClients(filter, sortOrder, currentPage);
            } else if (msg != null && msg.what == 2) {
                // Period keys map to the server's sortby values, and unknown keys fall back to the
                // month. "CUSTOM" sends no request here; the request comes later from
                // selectDateListener once the dialog returns a range.
                boolean isCustomDate = false;
                if (msg.obj != null) {
                    String selectedId = (String) msg.obj;
                    if (selectedId.equalsIgnoreCase("YESTERDAY")) {
                        clientSummarySortBy = "yesterday";
                    } else if (selectedId.equalsIgnoreCase("TODAY")) {
                        clientSummarySortBy = "today";
                    } else if (selectedId.equalsIgnoreCase("THIS_WEEK")) {
                        clientSummarySortBy = "thisweek";
                    } else if (selectedId.equalsIgnoreCase("THIS_MONTH")) {
                        clientSummarySortBy = "thismonth";
                    } else if (selectedId.equalsIgnoreCase("THIS_YEAR")) {
                        clientSummarySortBy = "thisyear";
                    } else if (selectedId.equalsIgnoreCase("CUSTOM")) {
                        // The period becomes "CUSTOM" in selectDateListener once dates are picked,
                        // so getClientSummary switches from sortby to an explicit from/to range.
                        isCustomDate = true;
                    } else {
                        clientSummarySortBy = "thismonth";
                    }
                }
                if (isCustomDate) {
                    showCustomdateDialog();
                } else {
                    getClientSummary(clientSummarySortBy, "", "");
                }
            }

            // Clearing the search box fires onTextChanged, which restores the full list in the
            // adapter. getAllClients has already set allClientsRequestStatus to true, so that
            // watcher does not also advance the page.
            if (msg.what == 1 || msg.what == 0) {
                edtSearchClient.setText("");
            }
        }
    };

    /**
     * Called by the date dialog. It stores the range so that a later onStart resends the same
     * custom summary, then requests the summary at once.
     */
    private SelectDateListener selectDateListener = new SelectDateListener() {
        @Override
        public void onDateRangeSelected(String startDate, String endDate) {
            // The period becomes "CUSTOM", so getClientSummary sends these dates instead of a sortby
            // value.
            clientSummarySortBy = "CUSTOM";
            startdate = startDate;
            ClientSummaryFragment.this.endDate = endDate;
            getClientSummary(clientSummarySortBy, startDate, endDate);
        }
    };

    /**
     * Handles the summary response by writing the total, new (this-month) and repeat counts into
     * the three labels. A missing count shows as 0. If parsing returns null, the labels keep their
     * previous values and only the progress bar is hidden.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            progressBar.setVisibility(View.GONE);


            Log.i(TAG, response.toString());

            ClientSummaryResponse clientSummaryData = JSONParser.parseJsonToObject(response.toString(), ClientSummaryResponse.class);
            if (clientSummaryData != null) {
                //Total customer
                Integer totalClientCount = clientSummaryData.getTotalclient();
                String totalClientCountText = AppUtility.formatNumber(totalClientCount == null ? 0 : totalClientCount);
                tvTotalCustomer.setText("" + totalClientCountText);

                //New customer
                Integer newClientCount = clientSummaryData.getThismonthclients();
                String newClientCountText = AppUtility.formatNumber(newClientCount == null ? 0 : newClientCount);
                tvNewCustomer.setText("" + newClientCountText);

                //Repeat customer
                Integer repeatClientCount = clientSummaryData.getRepeatclients();
                String repeatClientText = AppUtility.formatNumber(repeatClientCount == null ? 0 : repeatClientCount);
                tvRepeatCustomer.setText("" + repeatClientText);

                Log.i(TAG, clientSummaryData.toString());
            }

        }


    };

    /**
     * Shared error path for the summary request. A 401 logs the user out and finishes the host
     * activity with no toast. A 400 with a body replaces the generic message with the server's
     * error text when it parses and is non-empty. Every other failure shows the generic message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            progressBar.setVisibility(View.GONE);
            String errorMessage = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    // The body is decoded with the platform default charset before being parsed as
                    // JSON. A parse exception is only printed, and the generic message stays.
                    String errorResponse = new String(error.networkResponse.data);
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);

                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            AppUtility.showToast(context.getApplicationContext(), errorMessage, false);

        }
    };


    /**
     * Handles one page of the client list. Page 1 replaces allClients and later pages are
     * appended, then the adapter gets the whole list again. With pagetotal 3: page 1 arrives,
     * currentPage becomes 2 and page 2 is requested; after page 2 it becomes 3 and page 3 is
     * requested; after page 3 the check 3 < 3 fails and the chain stops.
     */
    private Response.Listener getResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            progressBar.setVisibility(View.GONE);
            // Cleared before any chained call, because getAllClients sets it again when it
            // requests the next page.
            allClientsRequestStatus = false;

            Log.i(TAG, response.toString());

            AllClientResponse allClientData = JSONParser.parseJsonToObject(response.toString(), AllClientResponse.class);
            if (allClientData != null) {
                ArrayList<Client> clients = (ArrayList<Client>) allClientData.getClients();
                if (currentPage == 1) {
                    allClients = new ArrayList<>();
                }
                allClients.addAll(clients);
                // The adapter is given the same list object that later pages are appended to, and
                // the data-changed call redraws all rows.
                clientSummaryAdapter.setAllClients(allClients);
                clientSummaryAdapter.notifyDataSetChanged();

                totalPage = allClientData.getPagetotal();
                if (currentPage < totalPage) {
                    currentPage++;
                    getAllClients(filter, sortOrder, currentPage);
                }

                Log.i(TAG, allClientData.toString());

            }

            // Called even when parsing failed, so the empty-state view still reflects the current
            // page and list size.
            showUI();

        }
    };

    private Response.ErrorListener getErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            allClientsRequestStatus = false;
            // Stepping back means the next search keystroke, which increments before requesting,
            // asks for the same page that failed. After a page-2 failure the counter returns to 1,
            // and the next keystroke requests page 2 again.
            currentPage--;
            progressBar.setVisibility(View.GONE);
            String errorMessage = getString(R.string.something_went_wrong);
            // Same error handling as the summary request. The in-flight flag is also cleared so
            // that search can trigger paging again, and the page counter steps back so that the
            // failed page is asked for again.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    String errorResponse = new String(error.networkResponse.data);
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);

                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            AppUtility.showToast(context.getApplicationContext(), errorMessage, false);
        }
    };


    /**
     * initView must run before setListener because the listeners attach to the views it finds.
     * appPreferences is created here, before onStart, because every request URL and auth header
     * reads from it. Passing a null root to inflate means the layout's root is not given
     * parameters from a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_summary, null, false);
        initView(view);
        setListener();

        //Mixpanel analytics
        appPreferences = new AppPreferences(getContext());
        permissionLevel = appPreferences.getUserPermissionLevel();
        MixpanelAnalytics.recordViewAllClientsEvent(getActivity().getApplicationContext());

        return view;
    }

    /**
     * Spinners and the client adapter are built here, after the view exists. The onStart requests
     * and their response listeners depend on clientSummaryAdapter being set by this call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayDropDownMenus();
    }

    /**
     * Runs each time the fragment becomes visible. It resets to page 1 and reloads both the
     * summary and the list, so returning to the screen rebuilds the list from scratch with the
     * current filter, sort and period.
     */
    @Override
    public void onStart() {
        super.onStart();
        currentPage = 1;
        getClientSummary(clientSummarySortBy, startdate, endDate);
        getAllClients(filter, sortOrder, currentPage);
    }

    private void initView(View view) {
        nsvMain = (NestedScrollView) view.findViewById(R.id.nsv_main);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        edtSearchClient = (AvenirNextEditText) view.findViewById(R.id.edt_search_clients);
        tvTotalCustomer = (AvenirNextTextView) view.findViewById(R.id.tv_total_customer);
        tvNewCustomer = (AvenirNextTextView) view.findViewById(R.id.tv_new_customer);
        tvRepeatCustomer = (AvenirNextTextView) view.findViewById(R.id.tv_repeat_customer);
        spinnerSummary = (SameSelectionSpinner) view.findViewById(R.id.spinner_month);
        spinnerSortedBy = (Spinner) view.findViewById(R.id.spinner_sorted_by);
        spinnerFilter = (Spinner) view.findViewById(R.id.spinner_filter);
        rvAllClients = (RecyclerView) view.findViewById(R.id.rv_all_clients);
        rlRecyclerViewLayout = (RelativeLayout) view.findViewById(R.id.rl_recycler_view_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    /**
     * Each spinner listener is registered for both touch and selection. The touch sets that
     * listener's userSelect flag, so only selections that follow a user touch post a message; the
     * initial selection and setSelection calls do not.
     */
    private void setListener() {
        spinnerSummary.setOnTouchListener(summaryListener);
        spinnerSummary.setOnItemSelectedListener(summaryListener);

        spinnerSortedBy.setOnTouchListener(sortedByListener);
        spinnerSortedBy.setOnItemSelectedListener(sortedByListener);

        spinnerFilter.setOnTouchListener(filterListener);
        spinnerFilter.setOnItemSelectedListener(filterListener);

        edtSearchClient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            // Each keystroke filters the already loaded clients. If no list request is pending, it
            // also advances the page and fetches it while currentPage <= totalPage. The counter is
            // incremented before the check, so once every page is loaded it keeps rising on later
            // keystrokes without a request, until onStart or a filter or sort change resets it to
            // 1.
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                //Filter local list of clients
                filterClients(s.toString());

                //Get all client
                if (!allClientsRequestStatus) {
                    currentPage++;
                    if (currentPage <= totalPage) {
                        getAllClients(filter, sortOrder, currentPage);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the request queue, toasts and the date dialog. It is set before onCreateView,
        // so it is available when onStart sends requests.
        this.context = context;
    }

    private void showCustomdateDialog() {
        // The dialog reports its result only through selectDateListener; nothing is requested if
        // it is dismissed without a range.
        SelectDateActionDialog selectDateActionDialog = new SelectDateActionDialog(context);
        selectDateActionDialog.setSelectDateListener(selectDateListener);
        selectDateActionDialog.show();
    }

    /**
     * Builds the three spinners from string arrays. The spinner listeners turn positions into keys
     * by index, so each array's order must match those if-chains; for example, months[5] must be
     * the custom-range entry. The local variable filter shadows the field of the same name inside
     * this method.
     */
    public void displayDropDownMenus() {
        //Summary menu
        String[] menu = getResources().getStringArray(R.array.months);
        clientSummaryMenu = new ArrayList<>();
        Collections.addAll(clientSummaryMenu, menu);

        //Sort by menu
        String[] sort = getResources().getStringArray(R.array.contact_sorted_by);
        sortedBy = new ArrayList<>();
        Collections.addAll(sortedBy, sort);


        //Filter by
        String[] filter = getResources().getStringArray(R.array.filtering);
        filterBy = new ArrayList<>();
        Collections.addAll(filterBy, filter);

        summaryMenuAdapter = new SummaryMenuAdapter(getActivity(), clientSummaryMenu);
        spinnerSummary.setAdapter(summaryMenuAdapter);
        // Index 3 maps to "THIS_MONTH" in summaryListener, which matches the default
        // clientSummarySortBy. Because no touch precedes this call, it sends no message.
        spinnerSummary.setSelection(3);

        filterAdapter = new SummaryMenuAdapter(getActivity(), filterBy);
        spinnerFilter.setAdapter(filterAdapter);

        sortedByAdapter = new SummaryMenuAdapter(getActivity(), sortedBy);
        spinnerSortedBy.setAdapter(sortedByAdapter);


        //Client adapter
        clientSummaryAdapter = new ClientSummaryAdapter(getActivity());
        // Starts the adapter on the same list object as allClients. On page 1, getResponseListener
        // swaps in a new list through setAllClients.
        clientSummaryAdapter.setAllClients(allClients);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvAllClients.setLayoutManager(mLayoutManager);
        rvAllClients.setItemAnimator(new DefaultItemAnimator());
        rvAllClients.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvAllClients.setAdapter(clientSummaryAdapter);

        //Swipe to delete
        if (PermissionUtility.isDeleteClientOptionVisible(permissionLevel)) {
            RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT,
                    this);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rvAllClients);
        }

    }

    /**
     * Each listener keeps its own one-shot userSelect flag. It is set by a touch and cleared after
     * one selection is posted, so a later programmatic selection on the same spinner is ignored.
     */
    private SpinnerInteractionListener summaryListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // dropdown.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            super.onItemSelected(parent, v, position, id);
            if (userSelect) {
                Message message = new Message();
                message.what = 2;

                // Positions 0 to 5 follow the months array. Any other position falls back to
                // "THIS_MONTH", the same default as the field.
                if (position == 0) {
                    message.obj = "YESTERDAY";
                } else if (position == 1) {
                    message.obj = "TODAY";
                } else if (position == 2) {
                    message.obj = "THIS_WEEK";
                } else if (position == 3) {
                    message.obj = "THIS_MONTH";
                } else if (position == 4) {
                    message.obj = "THIS_YEAR";
                } else if (position == 5) {
                    message.obj = "CUSTOM";
                } else {
                    message.obj = "THIS_MONTH";
                }

                handler.sendMessage(message);

                userSelect = false;
            }

        }
    };


    private SpinnerInteractionListener filterListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            super.onItemSelected(parent, v, position, id);

            // Highlight selected item text
            ((AvenirNextTextView) ((RelativeLayout) parent.getChildAt(0)).findViewById(R.id.tv_name)).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            if (userSelect) {
                Message message = new Message();
                message.what = 0;

                // A position above 2 leaves obj null. The handler then skips the key mapping and
                // reloads with the current filter and page.
                if (position == 0) {
                    message.obj = "ALL";
                } else if (position == 1) {
                    message.obj = "TODAY";
                } else if (position == 2) {
                    message.obj = "THIS_MONTH";
                }

                handler.sendMessage(message);

                userSelect = false;
            }

        }
    };

    private SpinnerInteractionListener sortedByListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            super.onItemSelected(parent, v, position, id);

            // Highlight selected item text
            ((AvenirNextTextView) ((RelativeLayout) parent.getChildAt(0)).findViewById(R.id.tv_name)).setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            if (userSelect) {
                Message message = new Message();
                message.what = 1;

                // A position above 1 leaves obj null, so the handler keeps the current sort order
                // and page and just reloads.
                if (position == 0) {
                    message.obj = "NEWEST_CONTACTS_FIRST";
                } else if (position == 1) {
                    message.obj = "OLDEST_CONTACTS_FIRST";
                }

                handler.sendMessage(message);

                userSelect = false;
            }

        }
    };

    //Get client summary
    public void getClientSummary(String period, String startdate, String enddate) {

        //Show progress bar
        progressBar.setVisibility(View.VISIBLE);

        String clientSummaryUrl;
        // Business and user ids come from preferences. A non-custom period adds sortby, so
        // "thisweek" gives "...&userid=<id>&sortby=thisweek". A "CUSTOM" period adds fromdate and
        // todate instead, using the values passed in.
        clientSummaryUrl = AppUrl.SERVER_URL_CLIENT_GET_CLIENT_SUMMARY_DATA + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId();

        // period must not be null, because equals is called on it; every caller passes a non-null
        // value.
        if (period.equals("CUSTOM")) {
            clientSummaryUrl += "&fromdate=" + startdate + "&todate=" + enddate;

        } else {
            clientSummaryUrl += "&sortby=" + period;
        }

        // A GET carrying the auth header built from the stored access token. The JSON content type
        // is declared although the request has no body.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, clientSummaryUrl, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // This tag lets onDestroy cancel a summary request that is still pending.
        stringRequest.setTag("REQUEST_CLIENT_SUMMARY");
        NetworkRequestUtils.getInstance(context).addToRequestQueue(stringRequest);

    }


    /**
     * @desc   Get all clients list
     */

    private void getAllClients(String filter, String sortOrder, Integer currentPage) {

        // The list's end date is two days after today, formatted with DATE_FORMAT_2, and is sent
        // as todate below together with a fixed start date.
        String currentDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 2);

        // A first-page load starts a new chain, so any pending page of an older chain is dropped.
        if (currentPage == null || currentPage == 1) {
            NetworkRequestUtils.getInstance(context).cancelRequest("REQUEST_CLIENT_ALL_ITEMS");
        }
        // Set before the request is queued, so callers that run right after this call, such as the
        // search-clear in the handler, already see a pending request.
        allClientsRequestStatus = true;
        //Show progress bar
        progressBar.setVisibility(View.VISIBLE);
        String apiUrl = AppUrl.SERVER_URL_CLIENT_GET_ALL_CLIENT + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId() + "&sortby=date_created";
        StringBuilder url = new StringBuilder(apiUrl);
        // Each page holds up to 300 clients, so totalPage from the server is counted in pages of
        // that size.
        url.append("&limit=" + 300);
        // A null page is sent as page 1, the same case in which the cancel above runs.
        url.append("&page=" + (currentPage == null ? 1 : currentPage));
        // An empty filter or sort order is still sent, as an empty parameter.
        url.append("&filter=" + (TextUtils.isEmpty(filter) ? "" : filter));
        url.append("&sortorder=" + (TextUtils.isEmpty(sortOrder) ? "" : sortOrder));

        //End date is two days from today
        url.append("&fromdate=01/01/2018&todate=" + currentDate);


        Log.i("URL", url.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(), getResponseListener, getErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Shared by every page of the chain, so one cancel with this tag drops any pending page,
        // whether it comes from a first-page load or from onDestroy.
        stringRequest.setTag("REQUEST_CLIENT_ALL_ITEMS");
        NetworkRequestUtils.getInstance(context).addToRequestQueue(stringRequest);

    }

    /**
     * @desc filter client recycler view list
     */
    private void filterClients(String value) {

        // Case-insensitive substring match on "first last", so "n l" matches "Ann Lee". String
        // concatenation turns a null name part into the text "null". An empty query passes every
        // loaded client through, and null entries are skipped.
        ArrayList<Client> filteredClients = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {

            for (Client client : allClients) {
                if (client != null) {

                    name = client.getFirstname() + " " + client.getLastname();
                    if (name.toLowerCase().contains(value.toLowerCase())) {
                        filteredClients.add(client);
                    }
                }
            }
        } else {
            filteredClients.addAll(allClients);
        }

        // Only the adapter's displayed list changes; allClients keeps every loaded page, so each
        // new query starts from the full set.
        clientSummaryAdapter.filterClients(filteredClients);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        // Only client item rows open the dialog; other view types are ignored.
        if (viewHolder instanceof ClientSummaryAdapter.ItemViewHolder) {
            showDeleteItemDialog(position);
        }
    }

    //Show delete item dialog
    private void showDeleteItemDialog(final int position) {
        // A new dialog is made for each swipe, and the field holds the latest one so the listener
        // can dismiss it.
        deleteItemDialog = new CancelActionDialog(getActivity());
        deleteItemDialog.setListener(new CancelActionListener() {
            @Override
            public void onCancelActionClicked(String value) {
                // The value is compared as written. A match deletes the row at the swiped
                // position; any other value redraws that row, which brings it back from its
                // swiped-out state.
                if (value.equalsIgnoreCase("clickec_yes")) {
                    // The client is looked up by position when the button is clicked, so it is
                    // whatever the adapter holds at that index at that moment.
                    Client client = clientSummaryAdapter.getItem(position);
                    deleteClient(position, client);
                } else {

                    //Restore item
                    clientSummaryAdapter.notifyItemChanged(position);
                }
                deleteItemDialog.dismiss();
            }
        });
        String title = getString(R.string.alert_delete_item);
        deleteItemDialog.setTitle(title);
        deleteItemDialog.show();
    }

    /*
    *  Delete client
    * */
    private void deleteClient(int position, Client client) {

        // Ids are sent as strings. The map becomes a JSON body with clientid, userid and
        // businessid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientid", ("" + client.getId()));
        params.put("userid", "" + appPreferences.getUserId());
        params.put("businessid", "" + appPreferences.getCurrentBusinessId());

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, AppUrl.SERVER_URL_CLIENT_DELETE_CLIENT, parameters, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        // The row leaves the adapter only after the server confirms the deletion;
                        // until then the swiped row stays on screen.
                        clientSummaryAdapter.removeItem(position);
                        String message = getString(R.string.client_deleted_successfully);
                        AppUtility.showToast(getActivity(), message, true);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);

                        //Restore item
                        clientSummaryAdapter.notifyItemChanged(position);

                        String errorMessage = getString(R.string.something_went_wrong);
                        String failureResponse = null;
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;
                        } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                            try {
                                failureResponse = new String(error.networkResponse.data);
                                ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(failureResponse, ErrorMessageResponse.class);

                                if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                    errorMessage = errorMessageResponse.getErrorMessage();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        AppUtility.showToast(context.getApplicationContext(), errorMessage, false);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // This tag lets onDestroy cancel a delete that is still pending.
        jsObjRequest.setTag("REQUEST_CLIENT_DELETE_ITEM");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(jsObjRequest);

    }

    /**
     * @desc Show UI
     */
    private void showUI() {
        // The empty state shows only when page 1 yields no clients. For example, a first response
        // with zero clients hides the scroll view and fills in the no-data texts, while a
        // non-empty list shows the scroll view again.
        if (currentPage == 1 && allClients.size() == 0) {
            nsvMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);

            ImageView ivLogo = rlNoData.findViewById(R.id.iv_logo);
            AvenirNextTextView tvTitle = rlNoData.findViewById(R.id.tv_no_data_title);
            AvenirNextTextView tvDescription = rlNoData.findViewById(R.id.tv_no_data_description);
            AvenirNextButton btnRecord = rlNoData.findViewById(R.id.btn_record_title);
            RelativeLayout rlHowTo = rlNoData.findViewById(R.id.rl_how_to);
            // The help link is opened through AppUtility.openUrl. The listener is attached again
            // each time the empty state is shown.
            rlHowTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtility.openUrl(getActivity(), "https://www.bizapp.example/how-to-add-a-client/");
                }
            });

            //Update UI
            ivLogo.setImageResource(R.mipmap.ic_no_clients);
            tvTitle.setText(getString(R.string.your_client_shows_here));
            tvDescription.setText(getString(R.string.click_plus_to_create_client));
            btnRecord.setText(getString(R.string.how_to_add_client));

        } else {
            nsvMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests under the delete, list and summary tags when the fragment
        // is destroyed.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_CLIENT_DELETE_ITEM");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_CLIENT_ALL_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_CLIENT_SUMMARY");
    }

}
