/*
 * Drives an inventory screen with a summary header, a horizontal category strip and a product list
 * loaded from the server through Volley. Three spinners post coded messages to a Handler, which
 * turns each choice into a sort order, a product date range or a summary period and then re-runs
 * the matching request. The shared fields currentPage, sortOrder, startDate, endDate,
 * currentSelectedCategory and inventorySummarySortBy carry the current query between requests, and
 * getAllProduct keeps requesting further pages into allProducts. Typing or a barcode scan filters
 * that list locally, a left swipe asks to delete a row, and a scan with no match opens a
 * create-item bottom sheet. onCreateView wires views and listeners and onViewCreated builds the
 * adapters, both before onStart issues the first fetch.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.dallanex.activity.AddInVentoryItemActivity;
import com.dallanex.activity.BarcodeScanActivity;
import com.dallanex.activity.RunStockAnalysisActivity;
import com.dallanex.activity.SelectDateActionDialog;
import com.dallanex.adapter.InventoryCategoryAdapter;
import com.dallanex.adapter.InventorySummaryAdapter;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.bottomsheets.CreateNewItemBottomSheet;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.CreateNewItem;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.SelectDateListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.InventorySummaryResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppConstants;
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
 * Serves as the product list's click listener, which opens a product, and as the swipe callback,
 * which starts a delete.
 */
public class InventorySummaryFragment extends Fragment implements
        OnRecyclerViewItemClickedListener, InventorySummaryItemTouchHelper.InventorySummaryItemTouchHelperListener {
    /**
     * Also used as the tag when the create-item bottom sheet is shown.
     */
    public static final String TAG = "InventorySummaryFrag";
    private SameSelectionSpinner spnItemSummary;
    private ImageButton ibChangeInventoryView;
    private Spinner spnFilter, spnSortBy;
    private ImageView ivFilter,imgBarcodeScanner;
    private AvenirNextTextView tvHeaderRight;
    private AvenirNextTextView tvInventoryCount;
    private AvenirNextTextView tvMostProfitableItem;
    private AvenirNextTextView tvMostSoldItem;
    private AvenirNextTextView tvLowestItemInStock;
    private LinearLayout llInventorySummaryHeader;

    private AvenirNextButton btnRunStock;
    private RecyclerView rvAllInventory;
    private RelativeLayout rlNoData;
    private NestedScrollView nsvMain;
    private InventorySummaryAdapter inventoryItemAdapter;
    private RecyclerView rvInventoryCategory;
    private AvenirNextEditText edtSearchInventory;

    private String endDate;

    private AppPreferences appPreferences;
    /**
     * Read once in onCreateView, before applyPermissions decides which controls and gestures
     * exist.
     */
    private int permissionLevel;
    /**
     * currentPage is the paging cursor for getAllProduct: set back to 1 before every fresh load
     * and advanced in the success callback while more pages remain; totalPage holds the server's
     * page count.
     */
    private Integer currentPage = 1, totalPage = 1;
    /**
     * startDate and endDate form the product date range that the filter spinner sets; empty
     * strings send the range as blank.
     */
    private String startDate;
    /**
     * Holds the custom summary range picked in the date dialog, so onStart and category clicks can
     * repeat the same summary query.
     */
    private String summaryFromDate = "", summaryToDate = "";
    /**
     * Filled from string-array resources in displayDropDownMenus, one list per spinner.
     */
    private ArrayList<String> inventorySummaryMenu, filterBy, sortedBy;
    private SummaryMenuAdapter summaryMenuAdapter, filterAdapter, sortedByAdapter;
    /**
     * Either "desc" or "asc", sent as sortorder; the sort spinner changes it through handler
     * message 1.
     */
    private String sortOrder = "desc";
    /**
     * Period key sent as sortby by getInventorySummary, or "CUSTOM", which sends fromdate and
     * todate instead.
     */
    private String inventorySummarySortBy = "thismonth";  //thismonth is in summary spinner position 3
    /**
     * Unfiltered products gathered across all loaded pages; filterProducts reads it, and it stays
     * null until the first successful product response.
     */
    private ArrayList<Product> allProducts;
    private ProgressBar progressBar;
    /**
     * Set just before the scanner opens. onStart skips one reload and clears it, and
     * filterProducts opens the create-item sheet when a search finds nothing while it is set.
     */
    private boolean backFromBarCodeScanner = false;
    /**
     * Request code passed when the bottom sheet launches the add-item screen.
     */
    private final int REQUEST_ADD_NEW_INVENTORY = 100;

    /**
     * Null until addCategoriesAdapter runs; the category response callback writes its data into
     * it.
     */
    private InventoryCategoryAdapter inventoryCategoryAdapter = null;
    /**
     * Empty string means no category filter, the "All" entry; otherwise it is sent URI-encoded as
     * categoryname.
     */
    private String currentSelectedCategory = "";
    private CreateNewItemBottomSheet createNewItemBottomSheet;
    private CancelActionDialog deleteItemDialog;

    /**
     * Category strip clicks: index 0 is the "All" entry that getInventoryCategory puts at the
     * front, so it clears the filter, and any other index takes that row's name.
     */
    OnRecyclerViewItemClickedListener onCategoryClickedListener = new OnRecyclerViewItemClickedListener() {
        @Override
        public void onRecycleViewItemClicked(int position) {
            if (position == 0) {
                currentSelectedCategory = "";
            } else {
                currentSelectedCategory = inventoryCategoryAdapter.getCategoryName(position);
            }

            // Clearing the search box fires the text watcher, which refilters the old list, before
            // the fresh fetches below replace it.
            edtSearchInventory.setText("");
            // Paging restarts because the category changes the result set; the summary is fetched
            // again too, with the stored custom dates.
            currentPage = 1;
            getInventorySummary(inventorySummarySortBy, summaryFromDate, summaryToDate);
            getAllProduct(sortOrder, startDate, endDate, currentPage, currentSelectedCategory);
        }
    };

    // HANDLER FOR HANDLING EVENTS FROM SPINNERS
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1: "OLDEST_INVENTORY_FIRST" selects ascending order, and any other string falls
            // back to descending.
            if (msg != null && msg.what == 1) {
                if (msg.obj != null) {
                    String statusType = (String) msg.obj;
                    if (statusType.equalsIgnoreCase("NEWEST_INVENTORY_FIRST")) {
                        sortOrder = "desc";
                    } else if (statusType.equalsIgnoreCase("OLDEST_INVENTORY_FIRST")) {
                        sortOrder = "asc";
                    } else {
                        sortOrder = "desc";
                    }
                    // A new order restarts paging, so page 1 rebuilds allProducts from scratch.
                    currentPage = 1;
                    getAllProduct(sortOrder, startDate, endDate, currentPage, currentSelectedCategory);
                }

            } else if (msg != null && msg.what == 2) {

                if (msg.obj != null) {
                    String statusType = (String) msg.obj;
                    // Code 2: each period string maps to the lowercase key the summary request
                    // sends; an unknown string falls back to "thismonth".
                    boolean customdate = false;
                    if (statusType.equalsIgnoreCase("YESTERDAY")) {
                        inventorySummarySortBy = "yesterday";
                    } else if (statusType.equalsIgnoreCase("TODAY")) {
                        inventorySummarySortBy = "today";
                    } else if (statusType.equalsIgnoreCase("THIS_WEEK")) {
                        inventorySummarySortBy = "thisweek";
                    } else if (statusType.equalsIgnoreCase("THIS_MONTH")) {
                        inventorySummarySortBy = "thismonth";
                    } else if (statusType.equalsIgnoreCase("THIS_YEAR")) {
                        inventorySummarySortBy = "thisyear";
                    } else if (statusType.equalsIgnoreCase("CUSTOM")) {
                        inventorySummarySortBy = "CUSTOM";
                        customdate = true;
                    } else {
                        inventorySummarySortBy = "thismonth";
                    }
                    // A custom period sends no request yet: the date dialog's callback fetches
                    // once a range is chosen, while preset periods fetch at once with blank dates
                    // because only sortby is sent.
                    if (customdate) {
                        showCustomdateDialog();
                    } else {
                        getInventorySummary(inventorySummarySortBy, "", "");
                    }

                }
            } else if (msg != null && msg.what == 0) {
                // Code 0: "TODAY" uses today for both ends, "THIS_MONTH" runs from the month's
                // first day to today, and "ALL" or anything else blanks both dates.
                if (msg.obj != null) {
                    String statusType = (String) msg.obj;

                    if (statusType.equalsIgnoreCase("ALL")) {
                        startDate = "";
                        startDate = "";
                        endDate = "";

                    } else if (statusType.equalsIgnoreCase("TODAY")) {
                        startDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
                        endDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);

                    } else if (statusType.equalsIgnoreCase("THIS_MONTH")) {
                        endDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
                        startDate = DateUtils.getCurrentMonthFirstDate(DateUtils.DATE_FORMAT_2);
                    } else {
                        startDate = "";
                        endDate = "";
                    }
                    // The new range restarts paging from page 1.
                    currentPage = 1;
                    getAllProduct(sortOrder, startDate, endDate, currentPage, currentSelectedCategory);
                }
            }
            // The search box is cleared only for filter and sort changes, which reload the product
            // list; a summary period change leaves the list and its search alone.
            if (msg.what == 1 || msg.what == 0) {
                edtSearchInventory.setText("");
            }
        }
    };

    /**
     * Callbacks from the create-item bottom sheet that opens after a scan finds nothing.
     */
    private CreateNewItem itemLisenter = new CreateNewItem() {
        @Override
        public void onCreateItemClicked() {
            Intent addInventoryItem = new Intent(getActivity(), AddInVentoryItemActivity.class);
            startActivityForResult(addInventoryItem, REQUEST_ADD_NEW_INVENTORY);
        }

        @Override
        public void onBarcodeScan() {
            Intent barcodeIntent = new Intent(getActivity(), BarcodeScanActivity.class);
            // The flag is set so the next onStart keeps the current list and search text instead
            // of reloading.
            startActivityForResult(barcodeIntent, AppConstants.REQUEST_CODE_101);
            backFromBarCodeScanner = true;
            // Records an analytics event that the scanner was opened from this screen.
            MixpanelAnalytics.recordClickBarcodeScannerSearchEvent(getActivity().getApplicationContext());
        }

        @Override
        public void onCancleItem() {

        }
    };

// LISTENER FOR YEAR,MONTH,YESTERDAY,TODAY

    private SpinnerInteractionListener summaryListener = new SpinnerInteractionListener() {
        boolean userSelect = false;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {

            super.onItemSelected(adapterView, view, position, id);
            if (userSelect) {
                Message message = new Message();
                message.what = 2;

                // Positions 0 to 5 must follow the order of the months string array: yesterday,
                // today, this week, this month, this year, custom. Any other index is treated as
                // this month.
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
                // Cleared after each message, so only the next touch re-arms it.
                userSelect = false;
            }
        }
    };

    // LISTENER FOR FILTERING PRODUCTS BY DATE: ALL, TODAY, THIS MONTH
    private SpinnerInteractionListener filterListener = new SpinnerInteractionListener() {
        boolean userSelect = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            super.onItemSelected(adapterView, view, position, id);
            if (userSelect) {
                Message message = new Message();
                message.what = 0;
                // Only positions 0 to 2 get a value; a higher index leaves obj null, and the
                // handler drops that message.
                if (position == 0) {
                    message.obj = "ALL";
                } else if (position == 1) {
                    message.obj = "TODAY";
                } else if (position == 2) {
                    message.obj = "THIS_MONTH";
                }
                handler.sendMessage(message);
            }
        }
    };

// LISTENER FOR SORTING PRODUCTS BY NEWEST OR OLDEST

    private SpinnerInteractionListener sortedByListener = new SpinnerInteractionListener() {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {

            super.onItemSelected(adapterView, view, position, id);
            // Child 0 of the spinner is its displayed selection view; its label is recoloured on
            // every selection, and no message goes out while that view is missing.
            RelativeLayout rlViews = (RelativeLayout) adapterView.getChildAt(0);

            if (rlViews != null) {
                AvenirNextTextView tvName = (AvenirNextTextView) rlViews.findViewById(R.id.tv_name);
                tvName.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                if (userSelect) {
                    Message message = new Message();
                    message.what = 1;
                    if (position == 0) {
                        message.obj = "NEWEST_INVENTORY_FIRST";
                    } else if (position == 1) {
                        message.obj = "OLDEST_INVENTORY_FIRST";
                    }
                    handler.sendMessage(message);
                    userSelect = false;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences are read first because permissionLevel drives applyPermissions. initView
        // must run before setListeners and applyPermissions, since both use the views it looks up.
        appPreferences = new AppPreferences(getActivity());
        permissionLevel = appPreferences.getUserPermissionLevel();
        View view = inflater.inflate(R.layout.fragment_inventory_summary, container, false);
        initView(view);
        setListeners();
        applyPermissions();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled, and only with RESULT_OK and a non-null
        // intent.
        if (requestCode == AppConstants.REQUEST_CODE_101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    setBarcodeData(data);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The category request is queued before the adapter exists. Volley delivers its response
        // on the main thread later, by which time addCategoriesAdapter has already run.
        getInventoryCategory();

        addCategoriesAdapter();
        // This creates inventoryItemAdapter, which onStart's product fetch and the search watcher
        // both depend on.
        displayDropDownMenus();
    }

    /**
     * Category chips scroll horizontally, and clicks go to onCategoryClickedListener.
     */
    public void addCategoriesAdapter() {
        inventoryCategoryAdapter = new InventoryCategoryAdapter(getActivity());
        inventoryCategoryAdapter.setCategoryClickLIstener(onCategoryClickedListener);
        rvInventoryCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvInventoryCategory.setAdapter(inventoryCategoryAdapter);
    }

    private void applyPermissions() {
        // Swipe-to-delete is attached only when the permission level allows deleting. Only left
        // swipes are enabled, and they arrive in onSwiped.
        if (PermissionUtility.isDeleteProductOptionVisible(permissionLevel)) {
            InventorySummaryItemTouchHelper itemTouchHelper = new InventorySummaryItemTouchHelper(0, ItemTouchHelper.LEFT, InventorySummaryFragment.this);
            new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(rvAllInventory);
        }
        // The run-stock button and the summary header are shown or removed according to the same
        // permission level.
        if (PermissionUtility.isRunStockOptionVisible(permissionLevel)) {
            btnRunStock.setVisibility(View.VISIBLE);
        } else {
            btnRunStock.setVisibility(View.GONE);
        }
        if (PermissionUtility.isProductSummaryVisible(permissionLevel)) {
            llInventorySummaryHeader.setVisibility(View.VISIBLE);
        } else {
            llInventorySummaryHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads the summary and the first product page, except the start that
        // follows a scanner launch, which keeps the scanned search and only resets the flag.
        if (!backFromBarCodeScanner) {
            edtSearchInventory.setText("");
            currentPage = 1;
            getInventorySummary(inventorySummarySortBy, summaryFromDate, summaryToDate);
            getAllProduct(sortOrder, startDate, endDate, currentPage, currentSelectedCategory);
        } else {
            backFromBarCodeScanner = false;
        }
    }

    //INITIALIZATION
    private void initView(View view) {
        nsvMain = (NestedScrollView) view.findViewById(R.id.nsv_main);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        rvAllInventory = (RecyclerView) view.findViewById(R.id.rv_all_inventory);
        tvInventoryCount = (AvenirNextTextView) view.findViewById(R.id.tv_inventory_count);
        tvLowestItemInStock = (AvenirNextTextView) view.findViewById(R.id.tv_lowest_item_stock);
        tvMostProfitableItem = (AvenirNextTextView) view.findViewById(R.id.tv_most_profitable_item);
        tvMostSoldItem = (AvenirNextTextView) view.findViewById(R.id.tv_most_sold_item);
        tvHeaderRight = (AvenirNextTextView) view.findViewById(R.id.tv_header_right);
        ivFilter = (ImageView) view.findViewById(R.id.iv_filter_icon);
        btnRunStock = (AvenirNextButton) view.findViewById(R.id.btn_run_stock_analysis);
        ibChangeInventoryView = (ImageButton) view.findViewById(R.id.ib_change_inventory_view);
        llInventorySummaryHeader = (LinearLayout) view.findViewById(R.id.ll_inventory_summary_header);
        rvInventoryCategory = (RecyclerView) view.findViewById(R.id.rv_inventory_category);
        edtSearchInventory = (AvenirNextEditText) view.findViewById(R.id.edt_search_inventory);
        spnFilter = (Spinner) view.findViewById(R.id.spinner_filter);
        spnSortBy = (Spinner) view.findViewById(R.id.spinner_sorted_by);
        spnItemSummary = (SameSelectionSpinner) view.findViewById(R.id.spinner_item_summary);
        imgBarcodeScanner = (ImageView) view.findViewById(R.id.img_barcode_scan);

        // The header starts in list mode, which matches the toggle below starting with images
        // hidden.
        String itemPrice = getString(R.string.unit_price);
        tvHeaderRight.setText(itemPrice);
    }

    private void setListeners() {
        spnItemSummary.setOnTouchListener(summaryListener);
        spnItemSummary.setOnItemSelectedListener(summaryListener);

        spnSortBy.setOnTouchListener(sortedByListener);
        spnSortBy.setOnItemSelectedListener(sortedByListener);

        spnFilter.setOnTouchListener(filterListener);
        spnFilter.setOnItemSelectedListener(filterListener);

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter icon opens the filter spinner's dropdown as if the spinner itself
                // were tapped.
                spnFilter.performClick();
            }
        });

        // TOGGLE BETWEEN ITEM_WITHOUT_IMAGE TO ITEM_WITH_IMAGE
        ibChangeInventoryView.setOnClickListener(new View.OnClickListener() {
            // Per-listener toggle state. Each click flips it, swaps the icon and header text, and
            // tells the adapter which row layout to show.
            boolean imageVisible = false;

            @Override
            public void onClick(View v) {
                if (imageVisible) {
                    imageVisible = false;
                    ibChangeInventoryView.setImageResource(R.drawable.ic_inventory_grid);
                    String itemPrice = getString(R.string.unit_price);
                    tvHeaderRight.setText(itemPrice);
                } else {
                    imageVisible = true;
                    ibChangeInventoryView.setImageResource(R.drawable.ic_inventory_list);

                    String itemImage = getString(R.string.item_image);
                    tvHeaderRight.setText(itemImage);


                }
                inventoryItemAdapter.showItemWithImage(imageVisible);
            }
        });

        // TO OPEN RUN STOCK
        btnRunStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent runStockIntent = new Intent(getActivity(), RunStockAnalysisActivity.class);
                startActivity(runStockIntent);
            }
        });

        // Every keystroke refilters the loaded products locally; no request is sent.
        edtSearchInventory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence q, int i, int i1, int i2) {
                filterProducts(q.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Opens the scanner in the same way as the bottom sheet's scan option, but passes a
        // literal request code.
        imgBarcodeScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent barcodeIntent = new Intent(getActivity(), BarcodeScanActivity.class);
                startActivityForResult(barcodeIntent, 101);
                backFromBarCodeScanner = true;
                MixpanelAnalytics.recordClickBarcodeScannerSearchEvent(getActivity().getApplicationContext());
            }
        });

    }

    //GET STRING.XML ARRAY AND SET ADAPTER TO SPINNERS
    public void displayDropDownMenus() {

        // Each spinner's entries come from a string array, and the position checks in the
        // listeners depend on the order of those arrays.
        String[] menuTypeArr = getResources().getStringArray(R.array.months);
        inventorySummaryMenu = new ArrayList<>();
        Collections.addAll(inventorySummaryMenu, menuTypeArr);

        String[] sortedByTypeArr = getResources().getStringArray(R.array.inventory_sorted_by);
        sortedBy = new ArrayList<>();
        Collections.addAll(sortedBy, sortedByTypeArr);

        String[] filteringByTypeArr = getResources().getStringArray(R.array.filtering);
        filterBy = new ArrayList<>();
        Collections.addAll(filterBy, filteringByTypeArr);

        summaryMenuAdapter = new SummaryMenuAdapter(getActivity(), inventorySummaryMenu);
        spnItemSummary.setAdapter(summaryMenuAdapter);
        // Preselecting index 3 keeps the spinner in step with the "thismonth" default. No touch
        // has happened yet, so summaryListener sends nothing.
        spnItemSummary.setSelection(3);

        filterAdapter = new SummaryMenuAdapter(getActivity(), filterBy);
        spnFilter.setAdapter(filterAdapter);

        sortedByAdapter = new SummaryMenuAdapter(getActivity(), sortedBy);
        spnSortBy.setAdapter(sortedByAdapter);

        // The list adapter is created here but attached to the RecyclerView only when the first
        // product response arrives.
        inventoryItemAdapter = new InventorySummaryAdapter(getActivity());
        inventoryItemAdapter.setItemClickedListener(this);

        LinearLayoutManager recyclerLayout = new LinearLayoutManager(getContext());

        rvAllInventory.setLayoutManager(recyclerLayout);
        rvAllInventory.setItemAnimator(new DefaultItemAnimator());
        rvAllInventory.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
    }

    private void setBarcodeData(Intent data) {
        if (data != null) {
            // Setting the scanned value as text fires the search watcher, so the list filters by
            // that barcode; the cursor is then moved to the end.
            String barcodeValue = data.getStringExtra("BARCODE_VALUE");
            edtSearchInventory.setText(barcodeValue);
            edtSearchInventory.setSelection(edtSearchInventory.getText().length());
        }
    }

    //CREATE BOTTOMSHEET
    private void addingBottomSheet() {
        createNewItemBottomSheet = new CreateNewItemBottomSheet();
        createNewItemBottomSheet.setItemLisenter(itemLisenter);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment neededToBeRemoved = getChildFragmentManager()
                .findFragmentByTag("CreateNewItemBottomSheetFragment");
        if (neededToBeRemoved != null) {
            fragmentTransaction.remove(neededToBeRemoved);
        }
        fragmentTransaction.addToBackStack(null);
        createNewItemBottomSheet.show(fragmentTransaction, TAG);
    }
    //FILTER ALL PRODUCT BY SEARCHING OR BARCODE NUMBER
    private void filterProducts(String constraint) {
        ArrayList<Product> filteredList = new ArrayList<>();
        if (!TextUtils.isEmpty(constraint)) {
            if (allProducts != null) {
                for (Product product : allProducts) {
                    if (product != null) {
                        String productName = product.getProductname();

                        String barCodeNumber = product.getBarCodeNumber();
                        if (barCodeNumber == null) {
                            barCodeNumber = "";
                        }

                        if (productName.toLowerCase().contains(constraint.toLowerCase())
                                || barCodeNumber.toLowerCase().contains(constraint.toLowerCase())) {
                            filteredList.add(product);
                        }
                    }
                }
            }
        } else {
            if (allProducts != null) {
                filteredList.addAll(allProducts);
            }
        }
        // A scan that matches nothing offers to create a new item instead.
        if (filteredList.isEmpty() && filteredList.size() == 0 && backFromBarCodeScanner) {
            addingBottomSheet();
        }
        // The adapter now holds the filtered list, so the positions used by clicks and swipes
        // refer to filtered rows.
        inventoryItemAdapter.setAllProducts(filteredList);
        inventoryItemAdapter.notifyDataSetChanged();
    }

    //SWIPED ITEM ASKS FOR DELETE CONFIRMATION
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // The swiped row stays swiped until the dialog's answer deletes it or redraws it.
        showDeleteItemDialog(position);
    }

    //DELETE ITEM DIALOG
    private void showDeleteItemDialog(final int position) {
        deleteItemDialog = new CancelActionDialog(getActivity());
        deleteItemDialog.setListener(new CancelActionListener() {
            @Override
            public void onCancelActionClicked(String type) {
                // The listener compares against the literal type string "clickec_yes". Any other
                // answer redraws the row at its position, which undoes the swipe, and the dialog
                // closes in both cases.
                if (type.equalsIgnoreCase("clickec_yes")) {
                    Product selected = inventoryItemAdapter.getItem(position);
                    deleteProduct(position, selected);
                } else {
                    inventoryItemAdapter.notifyItemChanged(position);
                }
                deleteItemDialog.dismiss();
            }
        });
        String dialogTitle = getString(R.string.alert_delete_item);
        deleteItemDialog.setTitle(dialogTitle);
        deleteItemDialog.show();
    }

    //OPEN SELECTED PRODUCT IN ITEM SCREEN
    @Override
    public void onRecycleViewItemClicked(int position) {
        // The position indexes the adapter's current, possibly filtered, list.
        Product selectedProduct = inventoryItemAdapter.getItem(position);
        openInventoryScreen(selectedProduct);

    }

    //PASS PRODUCT TO ADD INVENTORY ITEM ACTIVITY
    private void openInventoryScreen(Product selectedProduct) {
        Intent inventoryInfoIntent = new Intent(getActivity(), AddInVentoryItemActivity.class);
        // The product goes to the add-item screen as an extra under "product", so that screen
        // opens for the existing item.
        inventoryInfoIntent.putExtra("product", selectedProduct);
        getActivity().startActivity(inventoryInfoIntent);
    }

    //DELETE PRODUCT BY PRODUCT ID
    private void deleteProduct(final int position, final Product product) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap();
        params.put("productid", "" + product.getId());
        params.put("userid", "" + appPreferences.getUserId());
        params.put("businessid", "" + appPreferences.getCurrentBusinessId());
        JSONObject jObj = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_PRODUCT_DELETE_PEODUCT, jObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        inventoryItemAdapter.removeItem(position);

                        String deletedItemSuccessMessage = getString(R.string.service_deleted_successfully);
                        if (product != null) {
                            if (product.getTrackInventory()) {
                                deletedItemSuccessMessage = getString(R.string.product_deleted_successfully);
                            }
                        }
                        AppUtility.showToast(getActivity(), deletedItemSuccessMessage, true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        // On failure the swiped row is redrawn first. A 401 logs out and finishes
                        // the activity with no toast, a 400 shows the server's error message when
                        // it parses and is non-empty, and any other failure shows the generic
                        // message.
                        inventoryItemAdapter.notifyItemChanged(position);
                        String message = getString(R.string.something_went_wrong);
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;
                        } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            switch (error.networkResponse.statusCode) {
                                case 400:
                                    try {
                                        String jsonString = new String(error.networkResponse.data);
                                        Object responseObj = JSONParser.parseJsonToObject(jsonString, ErrorMessageResponse.class);
                                        if (responseObj != null) {
                                            ErrorMessageResponse errorResponse = (ErrorMessageResponse) responseObj;
                                            if (!TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                                                message = errorResponse.getErrorMessage();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }

                        }

                        AppUtility.showToast(getActivity(), message, false);
                    }
                }) {
            // Every request here sends the stored access token through NetworkRequestUtils' auth
            // header and declares a JSON content type.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Tagged so onDestroy can cancel the request if it is still pending.
        request.setTag("REQUEST_DELETE_INVENTORY_ITEM");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
    }

    // FOR INVENTORY ITEMS
    private void getAllProduct(String sortOrder, String startDate, String endDate, final int currentPage, String currentSelectedCategory) {
        if (currentSelectedCategory == null) {
            currentSelectedCategory = "";
        }
        String endPoint = AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT + "?businessid="
                + appPreferences.getCurrentBusinessId() +
                "&sortby=date_created&limit=300&page=" + currentPage + "&sortorder=" + sortOrder + "&searchquery="
                + "&fromdate=" + startDate + "&todate=" + endDate + "&categoryname=" + Uri.encode(currentSelectedCategory);

        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, endPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());

                        Object responseObj = JSONParser.parseJsonToObject(response.toString(), AllProductResponse.class);
                        AllProductResponse productResponse = null;
                        if (responseObj != null) {
                            productResponse = (AllProductResponse) responseObj;
                            ArrayList<Product> products = (ArrayList<Product>) productResponse.getProducts();
                            if (products != null && products.size() > 0) {
                                // Page 1 starts a new list and re-attaches the adapter; later
                                // pages append. With pagetotal 3, page 1 builds the list, then
                                // pages 2 and 3 are requested in turn, and each is appended when
                                // it arrives.
                                if (currentPage == 1) {
                                    allProducts = new ArrayList<>();
                                    rvAllInventory.setAdapter(inventoryItemAdapter);
                                }
                                allProducts.addAll(products);
                                inventoryItemAdapter.setAllProducts(allProducts);
                                inventoryItemAdapter.notifyDataSetChanged();
                                totalPage = productResponse.getPagetotal();
                                if (currentPage < totalPage) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // The field cursor is advanced too, so showUI and later code
                                    // can see that paging went past page 1. The next page uses the
                                    // fragment's current category field rather than this call's
                                    // argument.
                                    InventorySummaryFragment.this.currentPage = currentPage + 1;
                                    getAllProduct(sortOrder, startDate, endDate, currentPage + 1, InventorySummaryFragment.this.currentSelectedCategory);
                                }

                            } else {
                                // A response without products resets the list to empty and
                                // attaches the adapter, so that showUI can pick the empty state.
                                allProducts = new ArrayList<>();
                                inventoryItemAdapter.setAllProducts(allProducts);
                                rvAllInventory.setAdapter(inventoryItemAdapter);
                            }
                            showUI();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as the delete request, minus the row redraw: a 401
                        // logs out, a 400 uses the server message, anything else gets the generic
                        // toast.
                        progressBar.setVisibility(View.GONE);
                        String message = getString(R.string.something_went_wrong);
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;
                        } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            switch (error.networkResponse.statusCode) {
                                case 400:
                                    try {
                                        String jsonString = new String(error.networkResponse.data);
                                        Object responseObj = JSONParser.parseJsonToObject(jsonString, ErrorMessageResponse.class);
                                        if (responseObj != null) {
                                            ErrorMessageResponse errorResponse = (ErrorMessageResponse) responseObj;
                                            if (!TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                                                message = errorResponse.getErrorMessage();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                        AppUtility.showToast(getActivity(), message, false);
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
        request.setTag("REQUEST_INVENTORY_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Fetches the business's category names, treats a missing or unparsable list as empty, and
     * puts "All" at index 0, which onCategoryClickedListener maps to no filter.
     */
    private void getInventoryCategory() {
        String endPoint = AppUrl.SERVER_URL_PRODUCT_GET_ALL_INVENTORY_CATEGORY + "?businessid=" + appPreferences.getCurrentBusinessId() +
                "&userid=" + appPreferences.getUserId();
        progressBar.setVisibility(View.VISIBLE);

        StringRequest request = new StringRequest(Request.Method.GET, endPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "getInventoryCategory .." + response.toString());

                        Object responseObj = JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.INVENTORY_CATEGORY);
                        ArrayList<String> category = null;
                        if (responseObj != null) {
                            category = (ArrayList<String>) responseObj;
                        }
                        if (category == null) {
                            category = new ArrayList<>();
                        }
                        category.add(0, "All");
                        inventoryCategoryAdapter.setCategoryData(category);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String message = getString(R.string.something_went_wrong);
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;
                        } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            switch (error.networkResponse.statusCode) {
                                case 400:
                                    try {
                                        String jsonString = new String(error.networkResponse.data);
                                        Object responseObj = JSONParser.parseJsonToObject(jsonString, ErrorMessageResponse.class);
                                        if (responseObj != null) {
                                            ErrorMessageResponse errorResponse = (ErrorMessageResponse) responseObj;
                                            if (!TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                                                message = errorResponse.getErrorMessage();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                        AppUtility.showToast(getActivity(), message, false);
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
        // Shares its tag with the product request, so one cancel call in onDestroy stops both.
        request.setTag("REQUEST_INVENTORY_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
    }



    //GET INVENTORY SUMMARY FOR INVENTORY TEXTVIEW
    public void getInventorySummary(final String sortBy, String fromDate, String toDate) {

        progressBar.setVisibility(View.VISIBLE);
        String endPoint = AppUrl.SERVER_URL_PRODUCT_GET_PRODUCT_SUMMARY_DATA + "?businessid=" + appPreferences.getCurrentBusinessId() +
                "&userid=" + appPreferences.getUserId();

        if (sortBy.equals("CUSTOM")) {
            endPoint = endPoint + "&fromdate=" + fromDate + "&todate=" + toDate;
        } else {
            endPoint = endPoint + "&sortby=" + sortBy;
        }

        StringRequest request = new StringRequest(Request.Method.GET, endPoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.GONE);
                Log.i(TAG, response.toString());
                Object responseObj = JSONParser.parseJsonToObject(response.toString(), InventorySummaryResponse.class);

                InventorySummaryResponse inventorySummaryResponse = null;
                if (responseObj != null) {
                    inventorySummaryResponse = (InventorySummaryResponse) responseObj;
                    // A missing product count shows as 0 after formatting, and each missing or
                    // empty item name shows as "N/A".
                    Integer totalCount = inventorySummaryResponse.getTotalproducts();
                    if (totalCount == null) {
                        totalCount = 0;
                    }
                    String itemCount = AppUtility.formatNumber(totalCount);
                    tvInventoryCount.setText(itemCount+"");

                    String mostSoldItem = inventorySummaryResponse.getMostsolditem();
                    if (TextUtils.isEmpty(mostSoldItem)) {
                        mostSoldItem = "N/A";
                    }
                    tvMostSoldItem.setText(mostSoldItem+"");

                    String mostProfitableItem = inventorySummaryResponse.getProfitableItemName();
                    if (TextUtils.isEmpty(mostProfitableItem)) {
                        mostProfitableItem = "N/A";
                    }
                     tvMostProfitableItem.setText(mostProfitableItem+"");

                    String lowestItem = inventorySummaryResponse.getLowestItemName();
                    if (TextUtils.isEmpty(lowestItem)) {
                        lowestItem = "N/A";
                    }
                    tvLowestItemInStock.setText(lowestItem+"");
                    Log.i(TAG, inventorySummaryResponse.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches the other requests: a 401 logs out and finishes the
                // activity, a 400 shows the server message, and anything else gets the generic
                // toast.
                progressBar.setVisibility(View.GONE);
                String message = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    switch (error.networkResponse.statusCode) {
                        case 400:
                            try {
                                String jsonString = new String(error.networkResponse.data);
                                Object responseObj = JSONParser.parseJsonToObject(jsonString, ErrorMessageResponse.class);
                                if (responseObj != null) {
                                    ErrorMessageResponse errorResponse = (ErrorMessageResponse) responseObj;
                                    if (!TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                                        message = errorResponse.getErrorMessage();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                AppUtility.showToast(getActivity(), message, false);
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

        request.setTag("REQUEST_INVENTORY_SUMMARY");
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * The empty-state panel replaces the list only when page 1 came back with no products and no
     * category is selected; in every other case the scrolling list is shown.
     */
    private void showUI() {
        //SHOW UI FOR EMPTY STATE
        if (currentPage == 1 && allProducts.size() == 0 && TextUtils.isEmpty(currentSelectedCategory)) {
            nsvMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            ImageView ivNoDataLogo = (ImageView) rlNoData.findViewById(R.id.iv_logo);
            AvenirNextTextView tvNoDataTitle = (AvenirNextTextView) rlNoData.findViewById(R.id.tv_no_data_title);
            AvenirNextTextView tvNoDataDescription = (AvenirNextTextView) rlNoData.findViewById(R.id.tv_no_data_description);
            AvenirNextButton btnHowToItem = (AvenirNextButton) rlNoData.findViewById(R.id.btn_record_title);
            RelativeLayout rlHowToRootView = (RelativeLayout) rlNoData.findViewById(R.id.rl_how_to);

            // Tapping the how-to area opens a help page through AppUtility.openUrl.
            rlHowToRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtility.openUrl(getActivity(), "https://www.help.example/how-to-create-an-item/");
                }
            });
            ivNoDataLogo.setImageResource(R.mipmap.ic_no_items);
            tvNoDataTitle.setText(getString(R.string.your_item_shows_here));
            tvNoDataDescription.setText(getString(R.string.click_plus_to_add_product));
            btnHowToItem.setText(getString(R.string.how_to_create_new_item));
        } else {
            nsvMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels all three request tags, and so also the category request, which shares the items
        // tag.
        super.onDestroy();
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INVENTORY_SUMMARY");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INVENTORY_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_DELETE_INVENTORY_ITEM");

    }

    /**
     * The handler set inventorySummarySortBy to "CUSTOM" before opening the dialog, so this fetch
     * sends the picked dates, which are also kept for later reloads.
     */
    private SelectDateListener selectDateListener = new SelectDateListener() {
        @Override
        public void onDateRangeSelected(String startDate, String endDate) {
            summaryFromDate = startDate;
            summaryToDate = endDate;
            getInventorySummary(inventorySummarySortBy, startDate, endDate);
        }
    };

    private void showCustomdateDialog() {
        // Opened only from handler message 2 when the summary spinner picks the custom entry.
        SelectDateActionDialog datePicker = new SelectDateActionDialog(getActivity());
        datePicker.setSelectDateListener(selectDateListener);
        datePicker.show();
    }
}
