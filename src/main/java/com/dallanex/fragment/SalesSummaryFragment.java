/*
 * Shows a paged, searchable list of sales invoices and receipts in one RecyclerView, with a
 * period-summary header, sort and status options, swipe-to-delete and detail screens. Every list
 * change goes through getAllInvoices, which builds a GET query from the shared fields currentPage,
 * currentSearchedText, invoiceSortOrder and filterStatus and cancels the previous list request. On
 * success the body is parsed on a worker thread, then displayResponseData updates the adapter on
 * the UI thread, using seperateInvoices to split each page into the invoice and receipt lists the
 * two tabs show. Spinner choices reach a Handler as Message objects, which maps them to query
 * values. A local broadcast or a detail-screen result sets isInvoiceCreated so that onStart does
 * not reload over the change. initView must run before displayDropDownMenus and setListeners,
 * because both use the bound views and the adapter.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.dallanex.activity.InvoiceDetailActivity;
import com.dallanex.activity.ReceiptsDetailActivity;
import com.dallanex.activity.SelectDateActionDialog;
import com.dallanex.adapter.SalesSummaryAdapter;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Invoice;
import com.dallanex.model.pojo.InvoiceSummaryResponse;
import com.dallanex.model.pojo.SalesAllInvoicesResponse;
import com.dallanex.model.pojo.SalesInvoice;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Receives swipe callbacks from SalesSummaryItemTouchHelper and row clicks from the adapter.
 * onSwiped subtracts one from the swiped position before using it, while row clicks pass their
 * position to the adapter unchanged.
 */
public class SalesSummaryFragment extends Fragment implements
        SalesSummaryItemTouchHelper.SalesSummaryItemTouchHelperListener,
        OnRecyclerViewItemClickedListener {
    public static final String TAG = "SalesSummaryFragment";
    /**
     * Tab identifiers held as boxed Integers and compared with == in changeButtonLook and
     * displayResponseData. That comparison holds because currentSelectedTab is only ever assigned
     * one of these two constants, and small Integer values are cached by Integer.valueOf.
     */
    public static final Integer INVOICE = 1;
    public static final Integer RECEIPTS = 0;
    private AvenirNextEditText edtSearchInvoices;
    private AvenirNextTextView btnInvoices, btnReceipts;
    private RecyclerView rvInvoices;
    private SameSelectionSpinner spnSaleSummary;
    private Spinner spnSortBy;
    /**
     * Every kept row (non-blank, non-deleted status) of all pages loaded since the last first-page
     * reload, of either type; showUI reads its size to choose between the list and the empty
     * state.
     */
    private ArrayList<SalesInvoice> allSalesItem;
    private SalesSummaryAdapter adapter;
    /**
     * Either "descending" or "ascending", sent as sortorder on every list request, receipts
     * included; only the handler's what-1 branch changes it.
     */
    private String invoiceSortOrder = "descending";
    /**
     * summarySortBy is written only by the handler's CUSTOM branch and read later by
     * selectDateListener, once the date dialog answers.
     */
    private String summarySortBy, summarySortOrder;
    /**
     * The last list request built; getAllInvoices compares its tag with currentInvoicesRequestId
     * to decide whether to cancel it.
     */
    private StringRequest request;
    private ArrayList<String> sortByInvoices, sortByReceipts, salesSummaryMenu;
    private Integer currentSelectedTab = INVOICE;
    private ProgressBar progressBar;
    /**
     * currentPage is 1-based and sent as page; totalPage comes from the response's pagetotal and
     * bounds the scroll listener's paging.
     */
    private Integer currentPage = 1;
    private Integer totalPage = 1;
    private AppPreferences appPreferences;
    /**
     * Invoices and receipts accumulated over all loaded pages; replaced with new lists when page 1
     * returns rows, appended to by seperateInvoices.
     */
    private ArrayList<SalesInvoice> allInvoices = new ArrayList<>(), allReceipts = new ArrayList<>();
    /**
     * Only the rows of the most recently parsed page, rebuilt on every seperateInvoices call;
     * displayResponseData passes these to the adapter.
     */
    private ArrayList<SalesInvoice> currentInvoices = new ArrayList<>(), currentReceipts = new ArrayList<>();
    private SummaryMenuAdapter invoiceSortedByAdapter, receiptSortedByAdapter, salesSummaryMenuAdapter;
    private AvenirNextTextView tvInDraft, tvTotalPaid, tvTotalOutstanding, tvStatus;
    /**
     * Application context captured in onAttach; showUI reads its strings through it.
     */
    private Context context;
    /**
     * Kept as a field so the dialog's own listener can dismiss it after any action.
     */
    private CancelActionDialog deleteItemDialog;
    private LinearLayout llSalesSummaryHeader, llMain;
    private RelativeLayout rlNoData;
    /**
     * Read once in onCreateView; applyPermissions uses it to show the header and to decide whether
     * swipe-to-delete is attached.
     */
    private int permissionLevel;
    private String currencySymbol, receiptSortOrder;
    /**
     * When true, onStart skips its reload. The broadcast receiver and a successful invoice detail
     * result set it; changeButtonLook clears it on every tab change.
     */
    private Boolean isInvoiceCreated = false;
    /**
     * An empty string means no status filter or no search. Both are sent with every list request,
     * and displayResponseData uses them to choose between showUI and forcing the list visible.
     */
    private String filterStatus = "", currentSearchedText = "";
    /**
     * Each holds a random id while its request is in flight and is set to "" by the response or
     * error handler; onDestroy cancels only the ones still non-empty.
     */
    private String currentInvoiceSummaryRequest, currentInvoicesRequestId, currentInvoiceDeleteRequestId;

    /**
     * Turns spinner choices into request values: what 1 comes from sortedByListener (sort order)
     * and what 2 from summaryListener (summary period). Each branch also tells the adapter which
     * header position is now selected, so the header spinner shows the same choice after it is
     * redrawn.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // sortedByListener leaves obj null for positions other than 0 and 1; that case skips
            // the mapping and the page reset and refetches with the current order at header
            // position 0.
            if (msg != null && msg.what == 1) {
                Integer currentPosition = 0;
                if (msg.obj != null) {
                    String item = (String) msg.obj;
                    if (item.equalsIgnoreCase("NEWEST_INVOICES_FIRST")) {
                        invoiceSortOrder = "descending";
                        currentPosition = 0;
                    } else if (item.equalsIgnoreCase("OLDEST_INVOICES_FIRST")) {
                        invoiceSortOrder = "ascending";
                        currentPosition = 1;
                    } else {
                        invoiceSortOrder = "descending";
                        currentPosition = 0;
                    }
                    // A new order must start from the first page, because displayResponseData
                    // treats page 1 as a fresh list and later pages as appended rows.
                    currentPage = 1;
                }
                adapter.setCurrentSelectedSortByPosition(currentPosition);
                getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
            } else if (msg != null && msg.what == 2) {
                String summarySortByNew = null;
                Integer currentPosition = 0;
                boolean showDatePicker = false;
                if (msg.obj != null) {
                    String item = (String) msg.obj;
                    if (item.equalsIgnoreCase("YESTERDAY")) {
                        summarySortByNew = "yesterday";
                        currentPosition = 0;
                    } else if (item.equalsIgnoreCase("TODAY")) {
                        summarySortByNew = "today";
                        currentPosition = 1;
                    } else if (item.equalsIgnoreCase("THIS_WEEK")) {
                        summarySortByNew = "thisweek";
                        currentPosition = 2;
                    } else if (item.equalsIgnoreCase("THIS_MONTH")) {
                        summarySortByNew = "thismonth";
                        currentPosition = 3;
                    } else if (item.equalsIgnoreCase("THIS_YEAR")) {
                        summarySortByNew = "thisyear";
                        currentPosition = 4;
                    } else if (item.equalsIgnoreCase("CUSTOM")) {
                        // Stored in the field as well, because the dates arrive later through
                        // selectDateListener, which reads summarySortBy to build the request.
                        summarySortBy = "CUSTOM";
                        summarySortByNew = "CUSTOM";
                        currentPosition = 5;
                        showDatePicker = true;
                    } else {
                        summarySortByNew = "thismonth";
                        currentPosition = 3;
                    }
                }
                // A custom range waits for the date dialog; every named period is requested at
                // once with empty dates, which getInvoiceSummary then ignores.
                if (showDatePicker) {
                    showCustomdateDialog();
                } else {
                    getInvoiceSummary(summarySortByNew, "", "");
                }

                // The header position is updated even for CUSTOM, before any dates have been
                // chosen.
                adapter.setCurrentSelectedSalesSummaryPosition(currentPosition);
            }

            if (msg.what != 1) {

            }
        }
    };


    /**
     * Passes the dialog's range together with summarySortBy, which the handler set to "CUSTOM", so
     * getInvoiceSummary sends fromdate and todate instead of sortby.
     */
    private SelectDateListener selectDateListener = new SelectDateListener() {
        @Override
        public void onDateRangeSelected(String fromDate, String toDate) {
            getInvoiceSummary(summarySortBy, fromDate, toDate);
        }
    };

    /**
     * Handles the "createInvoice" local broadcast. If either the invoice_created or
     * receipt_created extra is non-empty, it marks the list as changed and reloads from page 1
     * with the current search, order and filter.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("createInvoice")) {
                String isInvoiceCreated = intent.getStringExtra("invoice_created");
                String isReceiptCreated = intent.getStringExtra("receipt_created");
                if (isInvoiceCreated != null && !isInvoiceCreated.isEmpty()) {
                    // Setting the outer field keeps the next onStart from reloading a second time
                    // and resetting filterStatus.
                    SalesSummaryFragment.this.isInvoiceCreated = true;
                    currentPage = 1;
                    getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                } else if (isReceiptCreated != null && !isReceiptCreated.isEmpty()) {
                    SalesSummaryFragment.this.isInvoiceCreated = true;
                    currentPage = 1;
                    getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                }

                // Unregisters after any "createInvoice" action, even one with neither extra, so at
                // most one such broadcast is handled per onStart registration.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sales_summary, container, false);
        // Preferences and the permission level are read before the view is returned, because
        // onViewCreated calls applyPermissions right after.
        appPreferences = new AppPreferences(getActivity());
        permissionLevel = appPreferences.getUserPermissionLevel();
        currencySymbol = AppUtility.getUserCurrency(getActivity());
        // The order matters: initView binds the views, displayDropDownMenus creates the adapter
        // and attaches it, and setListeners and changeButtonLook both call methods on that
        // adapter.
        initView(v);
        displayDropDownMenus();
        setListeners();
        // With filterStatus still empty at this point, this only hands the empty allInvoices list
        // to the adapter and selects the invoice tab.
        changeButtonLook(INVOICE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyPermissions();
    }

    /**
     * The touch helper is attached only when the permission allows deletion, so without it a swipe
     * never reaches onSwiped or the delete dialog.
     */
    private void applyPermissions() {
        if (PermissionUtility.isSalesSummaryVisible(permissionLevel)) {
            llSalesSummaryHeader.setVisibility(View.VISIBLE);
        } else {
            llSalesSummaryHeader.setVisibility(View.GONE);
        }

        if (PermissionUtility.isDeleteInvoiceOptionVisible(permissionLevel)) {
            SalesSummaryItemTouchHelper itemTouchHelperCallback = new SalesSummaryItemTouchHelper(0, ItemTouchHelper.LEFT, this);
            new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rvInvoices);
        }
    }

    /**
     * Registers the receiver on every start, since the receiver unregisters itself after one
     * broadcast. Unless a creation was just reported, it clears the status filter and reloads
     * using the current search text and whatever currentPage holds.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("createInvoice");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        if (!isInvoiceCreated) {
            filterStatus = "";
            getAllInvoices(currentSearchedText, invoiceSortOrder, "");
        }
    }

    /**
     * Builds the summary-period adapter and the two sort adapters from string arrays, then creates
     * the list adapter over allInvoices. The adapter is given those adapters, the spinner
     * listeners, the filter and tab click listeners and the search watcher, so its header row can
     * drive the same logic as the fragment's own views.
     */
    public void displayDropDownMenus() {
        String[] months = getResources().getStringArray(R.array.months);
        salesSummaryMenu = new ArrayList<>();
        Collections.addAll(salesSummaryMenu, months);
        salesSummaryMenuAdapter = new SummaryMenuAdapter(getActivity(), salesSummaryMenu);
        spnSaleSummary.setAdapter(salesSummaryMenuAdapter);

        String[] invoiceByNames = getResources().getStringArray(R.array.invoices_sorted_by);
        sortByInvoices = new ArrayList<>();
        Collections.addAll(sortByInvoices, invoiceByNames);

        String[] receiptsByNames = getResources().getStringArray(R.array.receipts_sorted_by);
        sortByReceipts = new ArrayList<>();
        Collections.addAll(sortByReceipts, receiptsByNames);

        invoiceSortedByAdapter = new SummaryMenuAdapter(getActivity(), sortByInvoices);
        receiptSortedByAdapter = new SummaryMenuAdapter(getActivity(), sortByReceipts);


        // Starts empty so showUI sees a size of zero until a response adds rows.
        allSalesItem = new ArrayList<>();
        adapter = new SalesSummaryAdapter(getActivity(), allInvoices);
        adapter.setBtnInvoiceClickListener(btnInvoiceClickListener);
        adapter.setBtnReceiptClickListener(btnReceiptClickListener);
        adapter.setBtnFilterClickListener(btnFilterClickListener);
        adapter.setReceiptSortByAdapter(receiptSortedByAdapter);
        adapter.setInvoiceSortByAdapter(invoiceSortedByAdapter);
        adapter.setSalesSummaryFilterAdapter(salesSummaryMenuAdapter);
        adapter.setSalesSummaryInteractionListener(summaryListener);
        adapter.setInvoicesInteractionListener(sortedByListener);
        adapter.setSearchInvoiceTextWatcher(searchInvoiceTextWatcher);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvInvoices.setLayoutManager(layoutManager);
        rvInvoices.setItemAnimator(new DefaultItemAnimator());
        rvInvoices.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvInvoices.setAdapter(adapter);
    }

    private void initView(View view) {
        llSalesSummaryHeader = view.findViewById(R.id.ll_sales_summary_header);
        edtSearchInvoices = view.findViewById(R.id.edt_search_invoices);
        btnInvoices = view.findViewById(R.id.btn_invoices);
        btnReceipts = view.findViewById(R.id.btn_receipts);
        rvInvoices = view.findViewById(R.id.rv_sales_summary);
        spnSaleSummary = view.findViewById(R.id.spn_sales_summary);
        spnSortBy = view.findViewById(R.id.spn_sorted_by);
        progressBar = view.findViewById(R.id.progress_bar);
        tvInDraft = view.findViewById(R.id.tv_in_draft);
        tvTotalPaid = view.findViewById(R.id.tv_total_paid);
        tvTotalOutstanding = view.findViewById(R.id.tv_total_outstanding);
        rlNoData = view.findViewById(R.id.rl_no_data);
        tvStatus = view.findViewById(R.id.tv_status);
        llMain = view.findViewById(R.id.ll_main);
    }

    /**
     * Each spinner gets one object as both touch and selection listener; the touch sets a flag, so
     * only selections that follow a user touch send a handler message.
     */
    private void setListeners() {
        spnSaleSummary.setOnTouchListener(summaryListener);
        spnSaleSummary.setOnItemSelectedListener(summaryListener);
        // userSelect is still false here, so this default selection of "this month" sends no
        // message and makes no request.
        spnSaleSummary.setSelection(3); //Default This Month

        spnSortBy.setOnTouchListener(sortedByListener);
        spnSortBy.setOnItemSelectedListener(sortedByListener);
        btnInvoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeButtonLook(INVOICE);
            }
        });

        btnReceipts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeButtonLook(RECEIPTS);
            }
        });

        // Needs the adapter created in displayDropDownMenus, so setListeners must run after it.
        adapter.setItemClickedListener(this);

        // Infinite scroll: on each scroll-state change, when the last row is visible and no list
        // request is in flight, the next page is requested. Example: currentPage 1 and totalPage 3
        // give a request for page 2. requestActive stops a second page from being requested while
        // the first is still loading.
        rvInvoices.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLastVisible() && !requestActive) {
                    Log.d(TAG, "totalPage  " + totalPage + "  currentPage " + currentPage);
                    if (currentPage <= totalPage) {
                        progressBar.setVisibility(View.VISIBLE);
                        currentPage = currentPage + 1;
                        getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                    }
                }
                if (!recyclerView.canScrollVertically(1)) {
                    if (requestActive) {
                    }
                }
            }
        });
    }

    /**
     * The adapter's header copies of the tab buttons; they act exactly like btnInvoices and
     * btnReceipts.
     */
    View.OnClickListener btnInvoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeButtonLook(INVOICE);
        }
    };

    View.OnClickListener btnReceiptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeButtonLook(RECEIPTS);
        }
    };

    /**
     * Opens a status popup whose chosen title becomes filterStatus: "All Invoice" becomes "" (no
     * filter), "Overdue" becomes "Over due", and any other title is sent as it stands. Every
     * choice resets to page 1 and reloads, whichever branch runs.
     */
    View.OnClickListener btnFilterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.filter_sales_invoice_receipts_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (filterStatus != null && !filterStatus.isEmpty()) {
                        filterStatus = (String) item.getTitle();
                        if (filterStatus.equals("All Invoice")) {
                            filterStatus = "";
                            currentPage = 1;
                            getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                        } else if (filterStatus.equals("Overdue")) {
                            filterStatus = "Over due";
                            currentPage = 1;
                            getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                        } else {
                            currentPage = 1;
                            getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                        }
                    } else {
                        filterStatus = (String) item.getTitle();
                        if (filterStatus.equals("All Invoice")) {
                            filterStatus = "";
                            currentPage = 1;
                            getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                        } else if (filterStatus.equals("Overdue")) {
                            filterStatus = "Over due";
                            currentPage = 1;
                            getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                        } else {
                            currentPage = 1;
                            getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
                        }
                    }

                    return true;
                }
            });

            popup.show();
        }
    };

    /**
     * Reloads page 1 on each change unless the text ends in whitespace. Example: typing "Ann "
     * does not reload at the space, then "Ann B" does. Clearing the box to "" reloads the
     * unsearched list. Each reload cancels the previous list request inside getAllInvoices.
     */
    private TextWatcher searchInvoiceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentSearchedText = s.toString();
            boolean finishedTyping;
            if (currentSearchedText.length() > 0) {
                finishedTyping = !Character.isWhitespace(currentSearchedText.charAt(currentSearchedText.length() - 1));
            } else {
                finishedTyping = true;
            }
            if (finishedTyping) {
                currentPage = 1;
                getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    };

    /**
     * Switches tabs. An active status filter is cleared and page 1 is reloaded from the server;
     * with no filter, the already accumulated list for that tab is shown without a request. The
     * header is refreshed and the whole list redrawn in both cases.
     */
    private void changeButtonLook(Integer btnTabName) {
        this.currentSelectedTab = btnTabName;

        if (btnTabName == INVOICE) {
            // Clears the search box on every tab change; currentSearchedText changes only if that
            // clear reaches searchInvoiceTextWatcher.
            edtSearchInvoices.setText("");
            if (filterStatus != null && !filterStatus.isEmpty()) {
                currentPage = 1;
                filterStatus = "";
                getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
            } else {
                adapter.setAllInvoices(allInvoices);
            }
            adapter.setCurrentSelectedTab(this.currentSelectedTab);
            isInvoiceCreated = false;
        } else if (btnTabName == RECEIPTS) {
            edtSearchInvoices.setText("");
            isInvoiceCreated = false;
            if (filterStatus != null && !filterStatus.isEmpty()) {
                currentPage = 1;
                filterStatus = "";
                // A receipt-tab reload still sends invoiceSortOrder, because receipts and invoices
                // come from one request that seperateInvoices splits.
                getAllInvoices(currentSearchedText, invoiceSortOrder, filterStatus);
            } else {
                adapter.setAllInvoices(allReceipts);
            }
            adapter.setCurrentSelectedTab(this.currentSelectedTab);
        }

        adapter.refreshHeader();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only invoice rows open the delete dialog; the position is reduced by one before it is used
     * to look up and remove the item.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder != null && viewHolder instanceof SalesSummaryAdapter.InvoiceViewHolder) {
            showDeleteItemDialog((position - 1));
        }
    }

    /**
     * On the confirm action text, the item at position is fetched from the adapter and sent for
     * deletion. On the decline text, the whole list is redrawn so the swiped row returns to place.
     * The dialog is dismissed after any action.
     */
    private void showDeleteItemDialog(final int position) {
        deleteItemDialog = new CancelActionDialog(getActivity());
        deleteItemDialog.setListener(new CancelActionListener() {
            @Override
            public void onCancelActionClicked(String actionText) {
                if (actionText.equalsIgnoreCase("clickec_yes")) {
                    SalesInvoice invoice = adapter.getItem(position);
                    deleteInvoice(position, invoice);
                } else if (actionText.equalsIgnoreCase("clickec_no")) {
                    adapter.notifyDataSetChanged();
                }
                deleteItemDialog.dismiss();
            }
        });
        String title = getString(R.string.alert_delete_item);
        deleteItemDialog.setTitle(title);
        deleteItemDialog.show();
    }


    /**
     * Maps the summary spinner's position to a period name for the handler: 0–5 map to yesterday,
     * today, this week, this month, this year and custom, and anything else to this month. onTouch
     * returns false so the spinner still handles the touch itself.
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
                // Resetting the flag means one touch authorises exactly one message; later
                // programmatic selections are ignored.
                userSelect = false;
            }


        }
    };

    /**
     * Sends what-1 messages for the sort spinner. Unlike the summary listener, it recolours the
     * selected label on every selection, including programmatic ones, before checking userSelect.
     */
    private SpinnerInteractionListener sortedByListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            super.onItemSelected(parent, view, position, id);
            // Requires the spinner's row layout to have a RelativeLayout root containing tv_name;
            // otherwise the cast or the text lookup fails.
            RelativeLayout spinnerChild = (RelativeLayout) parent.getChildAt(0);
            AvenirNextTextView tvSpinnerChildName = spinnerChild.findViewById(R.id.tv_name);
            tvSpinnerChildName.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            if (userSelect) {
                Message msg = new Message();
                msg.what = 1;
                if (position == 0) {
                    msg.obj = "NEWEST_INVOICES_FIRST";
                } else if (position == 1) {
                    msg.obj = "OLDEST_INVOICES_FIRST";
                }
                handler.sendMessage(msg);
                userSelect = false;
            }
        }
    };
    int req = 0;
    /**
     * True from the start of a list request until its parsed result is shown or it fails; the
     * scroll listener pages only while it is false.
     */
    boolean requestActive = false;

    /**
     * Requests the totals for a period. Example: "thisweek" appends "&sortby=thisweek", while
     * "CUSTOM" appends the dialog's fromdate and todate instead. A parsed summary goes to the
     * adapter; an unparseable body (null) is ignored. On error, 401 logs out, 400 shows the
     * server's message when one is present, and anything else shows a generic message.
     */
    private void getInvoiceSummary(String summarySortBy, String fromDate, String toDate) {
        // The random id serves only as an in-flight flag for onDestroy; cancelling uses the fixed
        // tag set below.
        currentInvoiceSummaryRequest = UUID.randomUUID().toString();
        String url = AppUrl.SERVER_URL_INVOICE_GET_INVOICE_SUMMARY + "?businessid=" + appPreferences.getCurrentBusinessId()
                + "&userid=" + appPreferences.getUserId();
        if (summarySortBy.equals("CUSTOM")) {
            url = url + "&fromdate=" + fromDate + "&todate=" + toDate;
        } else {
            url = url + "&sortby=" + summarySortBy;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                currentInvoiceSummaryRequest = "";
                InvoiceSummaryResponse invoiceSummaryResponse = JSONParser.parseJsonToObject(response.toString(),
                        InvoiceSummaryResponse.class);
                if (invoiceSummaryResponse != null) {
                    adapter.setInvoiceSummaryResponse(invoiceSummaryResponse);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                currentInvoiceSummaryRequest = "";
                String errorMessage = getString(R.string.something_went_wrong);
                // A 401 logs the user out and closes the host activity with no toast; the return
                // skips the message below.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorBody = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody,
                                ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                AppUtility.showToast(getActivity().getApplicationContext(), errorMessage, false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The access token is read from preferences each time Volley asks for headers, so
                // a token saved later is picked up.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        stringRequest.setTag("REQUEST_INVOICE_SUMMARY");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    /**
     * Starts a list load for currentPage. It shows the progress bar, marks a request as active,
     * and cancels the previous request if it is still pending. The response is applied by
     * displayResponseData.
     */
    private void getAllInvoices(String searchText, String sortByOrder, String invoiceFilterStatus) {
            progressBar.setVisibility(View.VISIBLE);
            requestActive = true;

            // == compares String references: it matches only while currentInvoicesRequestId still
            // holds the same String object that was set as the last request's tag, that is until
            // that request's response or error sets the id to "".
            if (request != null && request.getTag() != null && request.getTag() == currentInvoicesRequestId) {
                NetworkRequestUtils.getInstance(getActivity()).cancelRequest(currentInvoicesRequestId);
            }


            // Ten rows are asked for per page; the search text and status are encoded for the query.
            String url = AppUrl.SERVER_URL_INVOICE_GET_ALL_INVOICES + "?businessid=" + appPreferences.getCurrentBusinessId()
                    + "&limit=10&page=" + currentPage + "&sortby=date_created&sortorder=" + sortByOrder + "&searchquery=" + Uri.encode(searchText) + "&fromdate=&todate=&status=" + Uri.encode(invoiceFilterStatus) + "&invoicetype=";

            // Example of the query built above: page 2, "descending", search "Ann Lee" and status
            // "Over due" give
            // "...&limit=10&page=2&sortby=date_created&sortorder=descending&searchquery=Ann%20Lee&fromdate=&todate=&status=Over%20due&invoicetype=".
            request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // Cleared first so a later getAllInvoices or onDestroy does not try to cancel
                    // a request that has already finished.
                    currentInvoicesRequestId = "";
                    progressBar.setVisibility(View.GONE);

                    Log.i(TAG, "getallinvoice...status respose...." + response.toString());

                    // Parsing runs on a new thread to keep the UI thread free. The result is
                    // posted back only while the fragment is still attached to an activity;
                    // otherwise it is dropped.
                    new Thread(new Runnable() {
                        public void run() {
                            final SalesAllInvoicesResponse salesAllInvoicesResponse = JSONParser.parseJsonToObject(response.toString(),
                                    SalesAllInvoicesResponse.class);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Update your UI
                                        displayResponseData(salesAllInvoicesResponse);
                                        // Cleared only after the rows are handed to the adapter,
                                        // so the scroll listener cannot request another page while
                                        // this one is being applied.
                                        requestActive = false;
                                    }
                                });

                            }

                        }
                    }).start();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    currentInvoicesRequestId = "";
                    // On failure the page number goes back and requestActive is cleared at once, so
                    // scrolling to the end can try the same page again.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                    }
                    requestActive = false;
                    String errorMessage = getString(R.string.something_went_wrong);
                    // Same 401 and 400 handling as the summary request, after the page rollback
                    // above.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppUtility.performLogout(getActivity());
                        getActivity().finish();
                        return;
                    } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                        try {
                            String errorBody = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody,
                                    ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    AppUtility.showToast(getActivity().getApplicationContext(), errorMessage, false);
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
            // A fresh id for each request becomes its tag, so the next getAllInvoices call or
            // onDestroy can cancel this request.
            currentInvoicesRequestId = UUID.randomUUID().toString();
            request.setTag(currentInvoicesRequestId);
            NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);

    }

    /**
     * Applies one page. When rows arrive, page 1 resets the accumulated lists, resets the summary
     * header to this month and, when no search is active, refetches this month's totals. The rows
     * are then split, the current tab's share goes to the adapter (with true on page 1), and
     * totalPage is updated. An empty first page clears the list. Finally, an unsearched,
     * unfiltered view goes through showUI for the empty state, and any other view always shows the
     * list.
     */
    private void displayResponseData(SalesAllInvoicesResponse salesAllInvoicesResponse) {
        Log.d(TAG, "displayResponseData invoices " + salesAllInvoicesResponse);
        if (salesAllInvoicesResponse != null && salesAllInvoicesResponse.getInvoices() != null) {
            List<SalesInvoice> invoices = salesAllInvoicesResponse.getInvoices();
            Log.d(TAG, "displayResponseData invoices " + invoices.size());
            if (invoices != null && invoices.size() > 0) {
                if (currentPage == 1) {
                    allInvoices = new ArrayList<>();
                    allReceipts = new ArrayList<>();
                    allSalesItem = new ArrayList<>();
                    adapter.setCurrentSelectedSalesSummaryPosition(3); //Reset Sales Summary to default this month
                    if (currentSearchedText.isEmpty()) {
                        getInvoiceSummary("thismonth", "", "");
                    }
                }

                // Example: a page of 10 rows with 7 invoices, 3 receipts and none deleted, viewed
                // on the invoice tab, adds 7 rows to the adapter; the 3 receipts wait in
                // allReceipts for the receipt tab.
                seperateInvoices(invoices);
                if (currentSelectedTab == INVOICE) {
                    ArrayList<SalesInvoice> currentInvoices = this.currentInvoices;
                    if (currentPage == 1) {
                        adapter.addCurrentInvoices(currentInvoices, true);
                    } else {
                        adapter.addCurrentInvoices(currentInvoices);
                    }
                } else {
                    ArrayList<SalesInvoice> currentReceipts = this.currentReceipts;
                    if (currentPage == 1) {
                        adapter.addCurrentInvoices(currentReceipts, true);
                    } else {
                        adapter.addCurrentInvoices(currentReceipts);
                    }
                }
                totalPage = salesAllInvoicesResponse.getPagetotal();
            } else {
                Log.d(TAG, "displayResponseData allSalesItem currentPage -- " + currentPage);
                // An empty later page changes nothing, so rows already shown stay in place.
                if (currentPage == 1) {
                    // Without a search, the accumulated tab lists are kept, while allSalesItem is
                    // cleared so showUI shows the empty state.
                    if (!currentSearchedText.isEmpty()) {
                        allInvoices = new ArrayList<>();
                        allReceipts = new ArrayList<>();
                    }
                    allSalesItem = new ArrayList<>();
                    adapter.setAllInvoices(allSalesItem);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (currentSearchedText.isEmpty() && filterStatus.isEmpty()) {
            showUI();
        } else {
            rvInvoices.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with 11 adapter rows and index 10 as the last visible, 10 >= 10 gives true. With an
     * empty adapter, findLastVisibleItemPosition returns NO_POSITION (-1), and -1 >= -1 is also
     * true.
     */
    boolean isLastVisible() {
        LinearLayoutManager layoutManager =
                ((LinearLayoutManager) rvInvoices.getLayoutManager());
        int pos = layoutManager.findLastVisibleItemPosition();
        int numItems = rvInvoices.getAdapter().getItemCount();
        return (pos >= numItems - 1);
    }

    private void showUI() {
        // The empty state is chosen when allSalesItem is empty, or null on page 1; its texts are
        // filled from the context captured in onAttach, and the how-to row opens a web page
        // through AppUtility.openUrl.
        if ((currentPage == 1 && allSalesItem == null) || (allSalesItem != null && allSalesItem.size() == 0)) {
            rvInvoices.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            ImageView logo = rlNoData.findViewById(R.id.iv_logo);
            AvenirNextTextView title = rlNoData.findViewById(R.id.tv_no_data_title);
            AvenirNextTextView description = rlNoData.findViewById(R.id.tv_no_data_description);
            AvenirNextTextView description_2 = rlNoData.findViewById(R.id.tv_no_data_description_2);
            AvenirNextButton btnTitle = rlNoData.findViewById(R.id.btn_record_title);
            RelativeLayout rlHowTo = rlNoData.findViewById(R.id.rl_how_to);
            rlHowTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtility.openUrl(context, "https://www.invoicing-app.example/how-to-create-an-invoice/");
                }
            });
            logo.setImageResource(R.mipmap.ic_no_sales);
            title.setText(context.getString(R.string.your_sale_shows_here));
            description.setText(context.getString(R.string.click_plus_to_create_invoice));
            description_2.setText(context.getString(R.string.click_plus_to_create_invoice_2));
            btnTitle.setText(context.getString(R.string.how_to_create_invoice));
        } else {
            rvInvoices.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the application context rather than the activity, and only on the first attach;
        // later attaches keep the first one.
        if (this.context == null) this.context = context.getApplicationContext();
    }


    /**
     * Rebuilds the per-page lists and appends to the accumulated ones, creating those first if
     * null. Rows with a blank or "deleted" status are skipped entirely. Each kept row must have a
     * non-null invoicetype; a type other than invoice or receipt counts only in allSalesItem.
     * Example: [invoice, receipt, deleted invoice] adds 2 to allSalesItem, 1 to allInvoices and 1
     * to allReceipts.
     */
    private void seperateInvoices(List<SalesInvoice> invoices) {
        currentInvoices = new ArrayList<>();
        currentReceipts = new ArrayList<>();
        if (allInvoices == null) {
            allInvoices = new ArrayList<>();
        }
        if (allReceipts == null) {
            allReceipts = new ArrayList<>();
        }
        for (int i = 0; i < invoices.size(); i++) {
            SalesInvoice invoice = invoices.get(i);
            String status = invoice.getInvoicestatus();
            if (TextUtils.isEmpty(status) || status.equalsIgnoreCase("deleted")) {
                continue;// Skip if status is deleted or blank
            }
            allSalesItem.add(invoice);
            String invoiceType = invoice.getInvoicetype();
            if (invoiceType.equalsIgnoreCase("invoice")) {
                allInvoices.add(invoice);
                currentInvoices.add(invoice);
            } else if (invoiceType.equalsIgnoreCase("receipt")) {
                allReceipts.add(invoice);
                currentReceipts.add(invoice);
            }
        }
    }

    /**
     * Posts a JSON delete for the invoice's id with itemid 0. On success the adapter removes the
     * row by position and id and a toast confirms it. On failure the row at position is redrawn so
     * the swiped row returns, then the same 401 and 400 handling as the other requests applies.
     * The fixed tag lets onDestroy cancel it.
     */
    private void deleteInvoice(final int position, SalesInvoice invoice) {
        progressBar.setVisibility(View.VISIBLE);
        currentInvoiceDeleteRequestId = UUID.randomUUID().toString();
        Map<String, Object> postParam = new HashMap<>();
        Integer id = invoice.getId();
        postParam.put("itemid", 0);
        postParam.put("invoiceid", id);
        // userid is concatenated with "" so it goes out as a JSON string, while businessid keeps
        // the type the preferences return.
        postParam.put("userid", appPreferences.getUserId() + "");
        postParam.put("businessid", appPreferences.getCurrentBusinessId());
        JSONObject invoiceJson = new JSONObject(postParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_INVOICE_DELETE_INVOICE, invoiceJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                currentInvoiceDeleteRequestId = "";
                progressBar.setVisibility(View.GONE);
                adapter.removeItem(position, id);
                String msg = getString(R.string.invoice_deleted_successfully);
                AppUtility.showToast(getActivity(), msg, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                currentInvoiceDeleteRequestId = "";
                progressBar.setVisibility(View.GONE);
                adapter.notifyItemChanged(position);
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorBody = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody,
                                ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                AppUtility.showToast(getActivity(), errorMessage, false);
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
        jsonObjectRequest.setTag("REQUEST_DELETE_INVOICE_ITEM");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. RESULT_OK with data marks the list as changed, so onStart does not
     * reload over it, and updates that invoice in the adapter. The DELETE result code removes the
     * Invoice passed as "invoice_delete". The two checks are independent.
     */
    private ActivityResultLauncher<Intent> invoiceDetailResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            isInvoiceCreated = true;
                            SalesInvoice invoice = (SalesInvoice) intent.getExtras().get("invoice");
                            adapter.updateInvoice(invoice);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (result.getResultCode() == AppConstants.DELETE) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            Invoice deleteInvoice = (Invoice) intent.getExtras().get("invoice_delete");
                            adapter.deleteInvoice(deleteInvoice);
                        }
                    }
                }
            });
    /**
     * The receipt screen's result is used only for the DELETE code, with the Invoice passed under
     * "receipt_delete"; any other result leaves the list as it is.
     */
    private ActivityResultLauncher<Intent> receiptsDetailResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == AppConstants.DELETE) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            Invoice deleteInvoice = (Invoice) intent.getExtras().get("receipt_delete");
                            adapter.deleteInvoice(deleteInvoice);
                        }
                    }
                }
            });

    /**
     * The row's invoicetype picks the detail screen and the matching launcher; a row of any other
     * type opens nothing. The row is passed under "invoice" for both screens.
     */
    @Override
    public void onRecycleViewItemClicked(final int position) {
        SalesInvoice item = adapter.getItem(position);
        if (item.getInvoicetype().equalsIgnoreCase("invoice")) {
            Intent invoiceDetail = new Intent(getActivity(), InvoiceDetailActivity.class);
            invoiceDetail.putExtra("invoice", item);
            invoiceDetailResultLauncher.launch(invoiceDetail);
        } else if (item.getInvoicetype().equalsIgnoreCase("receipt")) {
            Intent receiptDetail = new Intent(getActivity(), ReceiptsDetailActivity.class);
            receiptDetail.putExtra("invoice", item);
            receiptsDetailResultLauncher.launch(receiptDetail);
        }
    }


    /**
     * Filters the current tab's accumulated rows locally by client name. The name is firstname and
     * lastname joined without a space, so "Ann" and "Lee" become "AnnLee": the query "nl" matches
     * it, while "ann lee" does not. Names made only of digits are never matched, and an empty
     * query shows every row of the tab. The adapter is left untouched while the RecyclerView is
     * computing a layout.
     */
    private void filterInvoices(String text) {
        ArrayList<SalesInvoice> searchedSalesItems = new ArrayList<>();
        ArrayList<SalesInvoice> filteredItems = new ArrayList<>();
        if (currentSelectedTab == INVOICE) {
            filteredItems = allInvoices;
        } else {
            filteredItems = allReceipts;
        }
        if (!TextUtils.isEmpty(text)) {
            for (SalesInvoice invoice : filteredItems) {
                if (invoice != null) {
                    Client client = invoice.getClient();
                    if (client != null) {
                        String name = client.getFirstname() + client.getLastname();
                        if (!TextUtils.isDigitsOnly(name)) {
                            if (name.toLowerCase().contains(text.toLowerCase())) {
                                searchedSalesItems.add(invoice);
                            }
                        }
                    }
                }
            }
        } else {
            if (filteredItems != null) {
                searchedSalesItems.addAll(filteredItems);
            }
        }
        if (!rvInvoices.isComputingLayout()) {
            adapter.setAllInvoices(searchedSalesItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same name matching as the single-argument overload, but it returns the result instead of
     * updating the adapter; a null list gives an empty result, and an empty query returns a copy
     * of every row.
     */
    private ArrayList<SalesInvoice> filterInvoices(String text, ArrayList<SalesInvoice> invoices) {
        ArrayList<SalesInvoice> searchedSalesItems = new ArrayList<>();
        if (!TextUtils.isEmpty(text) && invoices != null) {
            for (SalesInvoice invoice : invoices) {
                if (invoice != null) {
                    Client client = invoice.getClient();
                    if (client != null) {
                        String name = client.getFirstname() + client.getLastname();
                        if (!TextUtils.isDigitsOnly(name)) {
                            if (name.toLowerCase().contains(text.toLowerCase())) {
                                searchedSalesItems.add(invoice);
                            }
                        }
                    }
                }
            }
        } else {
            if (invoices != null) {
                searchedSalesItems.addAll(invoices);
            }
        }
        return searchedSalesItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request that is still marked as in flight is cancelled: list, summary and delete.
        if (!TextUtils.isEmpty(currentInvoicesRequestId)) {
            NetworkRequestUtils.getInstance(getActivity()).cancelRequest(currentInvoicesRequestId);
        }
        if (!TextUtils.isEmpty(currentInvoiceSummaryRequest)) {
            NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INVOICE_SUMMARY");
        }
        if (!TextUtils.isEmpty(currentInvoiceDeleteRequestId)) {
            NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_DELETE_INVOICE_ITEM");
        }
        // Also unregisters here, which covers the case where no createInvoice broadcast arrived
        // after the last onStart registration.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }


    /**
     * The chosen range comes back asynchronously through selectDateListener; the header position
     * has already been set to custom by the handler.
     */
    private void showCustomdateDialog() {
        SelectDateActionDialog selectDateActionDialog = new SelectDateActionDialog(getActivity());
        selectDateActionDialog.setSelectDateListener(selectDateListener);
        selectDateActionDialog.show();
    }
}
