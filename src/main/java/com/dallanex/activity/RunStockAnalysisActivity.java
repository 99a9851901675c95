/*
 * Runs a stock analysis screen: the user picks a stock criterion and a sort order, the activity
 * sends a GET query to the server, and the rows it gets back are listed and can be narrowed by a
 * search box. The last server result is kept in allStocks so that search filtering can rebuild the
 * adapter's list without another request. A tapped row opens a dialog, and its quantity is posted
 * to the server; on success that row's local quantity is changed in place. Both requests share the
 * same error handling: a 401 logs the user out and closes the screen, a 400 shows the server's
 * message, and any other failure shows a generic message.
 */
package com.dallanex.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.AddProductRunStockAnalysisAdapter;
import com.dallanex.adapter.RunStockAnalysisAdapter;
import com.dallanex.adapter.SummaryMenuAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Stock;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.PermissionUtility;
import com.dallanex.utility.UserPlanUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RunStockAnalysisActivity extends AppCompatActivity implements OnRecyclerViewItemClickedListener {
    private AppPreferences appPreferences;
    private ProgressBar progressBar;
    private ImageButton ibBack;
    private AvenirNextButton btnBack;
    private RecyclerView recyclerViewRunStock;
    /**
     * Last list parsed from the stock query response, or null before any response. filterStocks
     * reads it as the unfiltered source, while the adapter may be holding a filtered copy of it.
     */
    private ArrayList<Stock> allStocks;
    private RunStockAnalysisAdapter runStockAnalysisAdapter;
    private RecyclerView.LayoutManager linearLayoutManager;
    private AvenirNextButton btnRunQuery;
    private AvenirNextTextView tvTitile;
    private ArrayList<String> sortedBy;

    private int permissionLevel;

    private Spinner spnStockCriteria;
    private Spinner spnSortBy;
    private SummaryMenuAdapter sortedByAdapter;
    private ArrayList<String> addProductList;
    private AddProductRunStockAnalysisAdapter adapter;
    private LinearLayout llFilterOptions;
    private AvenirNextTextView tvFilterOptionValue;

    private RelativeLayout rlBuySusbcription;
    private AvenirNextButton btnBuySubscription;
    private AvenirNextEditText edtSearchInventory;

    /**
     * Dialog builders and the inflater use this field; it is the activity itself, so dialogs are
     * tied to this screen's window.
     */
    private final Context context = this;

    private String selectedSortOrder = "descending";
    private String filterOption = "pullallstock";
    private String stockCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_stock_analysis);
//        Send Analytics
        AppAnalytics.logEvent(this, "GET_STOCK_COUNT");
//      Set Permission Level
        appPreferences = new AppPreferences(this);
        // The level is read once per creation, so a permission change takes effect only when the
        // activity is created again.
        permissionLevel = appPreferences.getUserPermissionLevel();

        // Views must be bound before listeners are attached. Adapters are set last, so the
        // spinners' first automatic selection comes after every listener is in place.
        init();
        setListeners();
        displayDefaultData();
//        Mixpanel Analytics
        MixpanelAnalytics.recordRunStockAnalysisEvent(this);
    }

    /**
     * Permission level for this page
     */
    private void applyPermissionLevel() {
        // Only the run button depends on the level. The sort spinner and the criteria filter stay
        // usable even when the button is gone.
        if(PermissionUtility.isRunStockOptionVisible(permissionLevel)) {
            btnRunQuery.setVisibility(View.VISIBLE);
        }
        else {
            btnRunQuery.setVisibility(View.GONE);
        }
    }

    private void init() {
        edtSearchInventory = (AvenirNextEditText) findViewById(R.id.edt_search_inventory);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        llFilterOptions = (LinearLayout) findViewById(R.id.ll_filter_option);
        ibBack = (ImageButton) findViewById(R.id.iv_back);
        btnBack = (AvenirNextButton) findViewById(R.id.btn_back);
        recyclerViewRunStock = (RecyclerView) findViewById(R.id.recycler_view_run_stock_analysis);
        btnRunQuery = (AvenirNextButton) findViewById(R.id.btn_main);
        tvTitile = (AvenirNextTextView) findViewById(R.id.tv_title);
        spnStockCriteria = (Spinner) findViewById(R.id.spinner_choose_add_product);
        spnSortBy = (Spinner) findViewById(R.id.spinner_sorted_by);
        tvFilterOptionValue = (AvenirNextTextView) findViewById(R.id.tv_filter_option_value);
        rlBuySusbcription = (RelativeLayout) findViewById(R.id.rl_buy_susbcription);
        btnBuySubscription = (AvenirNextButton) findViewById(R.id.btn_buy_subscription);

        // Called from init because it needs btnRunQuery to be bound already.
        applyPermissionLevel();
    }

    private void setListeners() {
        // The same listener object takes both touch and selection events; its touch flag is what
        // separates a user's choice from a programmatic selection.
        spnSortBy.setOnTouchListener(sortedByListener);
        spnSortBy.setOnItemSelectedListener(sortedByListener);
        /*Intent to SubscriptionFeatureActivity*/
        btnBuySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RunStockAnalysisActivity.this, SubscriptionFeatureActivity.class);
                startActivity(intent);
            }
        });
        llFilterOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 (all stocks) opens nothing, and the row is hidden in that case
                // anyway. Position 1 asks for a number and position 2 asks for a date.
                int position = spnStockCriteria.getSelectedItemPosition();
                if(position == 1) {
                    showStockValueDialog();
                }
                else if(position == 2) {
                    dialogDatePicker();
                }
            }
        });
//        Spinner Item Select
        spnStockCriteria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
//                Reset the option
                tvFilterOptionValue.setText("");
                // The prompt written into tvFilterOptionValue below is the same text the run
                // button later checks. Until the user enters a quantity or picks a date, the check
                // reads the prompt string.
                if(position == 0){
                    filterOption = "pullallstock";
                    llFilterOptions.setVisibility(View.GONE);
                }else if(position == 1) {
                    filterOption = "stocklessthan";
                    llFilterOptions.setVisibility(View.VISIBLE);
                    // Text is read from resources on each selection, so the prompt follows the
                    // current locale.
                    String qtyText = getResources().getString(R.string.enter_quantity);
                    tvFilterOptionValue.setText(qtyText);
                }else if(position == 2) {
                    filterOption = "stockexpiring";
                    llFilterOptions.setVisibility(View.VISIBLE);
                    String qtyText = getResources().getString(R.string.select_expiry_date);
                    tvFilterOptionValue.setText(qtyText);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnRunQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sort order comes straight from the spinner position here. A position other than
                // 0 or 1 leaves sortOrder empty, and it is still sent as an empty parameter.
                int sortPosition = spnSortBy.getSelectedItemPosition();
                String sortOrder = "";
                boolean isValid = true;
                String errorMessage = "";

                if(sortPosition == 0) {
//                    Descending
                    sortOrder = "descending";
                }else if(sortPosition == 1) {
//                   Ascending
                    sortOrder = "ascending";
                }

                int position = spnStockCriteria.getSelectedItemPosition();
                String quantity = "";
                String expiringDate = "";
                String sortBy = "";

                // The criterion maps to the server's sortby value. Only the quantity and expiry
                // cases carry an extra value, and each must pass its own check before any request
                // goes out.
                if(position == 0){
//                    All Stocks
                    sortBy = "pullallstock";
                }else if(position == 1) {
//                    Stock less than Quantity
                    sortBy = "stocklessthan";
                    // For example, after the quantity dialog accepts "12" the view holds "12" and
                    // the check passes. If the user never opened the dialog, the prompt text is
                    // validated instead.
                    quantity = tvFilterOptionValue.getText().toString();
                    if(!AppUtility.isNumeric(quantity)) {
                        isValid = false;
                        errorMessage = getResources().getString(R.string.error_enter_quantity);
                    }
                }else if(position == 2) {
//                    Stock Expiring
                    sortBy = "stockexpiring";
                    expiringDate = tvFilterOptionValue.getText().toString();
                    // The date is checked against DATE_FORMAT_2, which is the same format the
                    // update request uses for today's date.
                    if(!DateUtils.isDateValid(expiringDate, DateUtils.DATE_FORMAT_2)) {
                        isValid = false;
                        errorMessage = getResources().getString(R.string.error_select_stock_expiry_date);
                    }
                }
                // A failed check shows a toast, sends nothing, and leaves the current list as it
                // is.
                if(isValid) {
                    getStockDataFromServer(sortBy, quantity, expiringDate, sortOrder);
                }else{
                    AppUtility.showToast(RunStockAnalysisActivity.this, errorMessage, false);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edtSearchInventory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every keystroke and only against the data already loaded; it
                // makes no network call.
                filterStocks(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void displayDefaultData() {
        String title = getString(R.string.stock_analysis);
        tvTitile.setText(title);

        String runQuery = getString(R.string.run_query);
        btnRunQuery.setText(runQuery);

        // The adapter starts with a null list, and the screen shows no rows until the first query
        // responds.
        runStockAnalysisAdapter = new RunStockAnalysisAdapter(this, null);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewRunStock.setLayoutManager(linearLayoutManager);
        recyclerViewRunStock.setAdapter(runStockAnalysisAdapter);
        runStockAnalysisAdapter.setOnItemClickedListener(this);

        // Spinner entries come from string arrays. Their order has to match the position checks in
        // setListeners: for sorting, 0 is descending and 1 is ascending; for criteria, 0 is all, 1
        // is less than, and 2 is expiring.
        String[] typeArray = getResources().getStringArray(R.array.inventory_sorted_by);
        sortedBy = new ArrayList<>();
        Collections.addAll(sortedBy, typeArray);
        sortedByAdapter = new SummaryMenuAdapter(this, sortedBy);
        spnSortBy.setAdapter(sortedByAdapter);

//        Select Add Products
        String[] itemArray = getResources().getStringArray(R.array.add_product_item);
        addProductList = new ArrayList<>();
        Collections.addAll(addProductList, itemArray);
        adapter = new AddProductRunStockAnalysisAdapter(this, addProductList);
        spnStockCriteria.setAdapter(adapter);

    }

    private void showStockValueDialog() {
        // A null parent is passed because AlertDialog supplies the container once setView is
        // called.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_product, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);
//        Dialog texts
        String add = getString(R.string.add);
        String cancel = getString(R.string.cancel);
        String title = getString(R.string.add_quantity);
//        Binding Edit Text
        final AvenirNextEditText edtStockCount = (AvenirNextEditText) view.findViewById(R.id.edt_add_number);
//        Setting Alert Dialog Title
        alertDialogBuilder.setTitle(title);
        // Not cancelable, so the dialog can close only through its two buttons. The standard
        // AlertDialog buttons dismiss it after their listener runs.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
//                         Use the entered quantity as filter value.
                        String qty = edtStockCount.getText().toString();
                        // isDigitsOnly accepts plain whole numbers only. "12" is accepted, but
                        // "1.5" or "-3" is silently ignored and the dialog closes with the
                        // previous value still showing.
                        if (!TextUtils.isEmpty(qty) && TextUtils.isDigitsOnly(qty)) {
                            tvFilterOptionValue.setText(qty);
                            stockCount = qty;
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

//        Show Alert Dialog
        alertDialog.show();
    }

    private void getStockDataFromServer(final String sortBy, final String qty, final String expiringDate, final String sortMethod) {
        progressBar.setVisibility(View.VISIBLE);
        // For example, with sortBy "stocklessthan", qty "5" and sortMethod "ascending", the URL
        // ends in ?businessid=B&userid=U&sortby=stocklessthan&sortorder=ascending&qtyFilter=5. For
        // "pullallstock" neither qtyFilter nor expiringdate is added.
        String url = AppUrl.SERVER_URL_NEW_RUN_STOCK_ANALYSIS + "?businessid=" + appPreferences.getCurrentBusinessId() +
                "&userid="+ appPreferences.getUserId() ;
        StringBuilder stringBuilder = new StringBuilder(url);

//        Sortby
        stringBuilder.append("&sortby="+sortBy);

//        SortOrder
        stringBuilder.append("&sortorder="+sortMethod);

//        If sortby is STOCK EXPIRING
        if(sortBy.equals("stockexpiring")) {
            stringBuilder.append("&expiringdate="+expiringDate);
        }

//        If sortby is STOCK LESSTHAN
        else if(sortBy.equals("stocklessthan")) {
            stringBuilder.append("&qtyFilter="+qty);
        }

        Log.i("URL",stringBuilder.toString());

        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        // Each callback hides the progress bar first, so it never stays visible after a reply.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, stringBuilder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // A new result replaces both allStocks and the adapter's list. Any text in
                        // the search box is not reapplied to it until the user types again.
                        allStocks = (ArrayList<Stock>) JSONParser.parseJsonToArrayObject(response, JSONParser.RUN_STOCK_ANALYSIS_RESPONSE);
                        runStockAnalysisAdapter.setAllStocks(allStocks);
                        runStockAnalysisAdapter.notifyDataSetChanged();

                        // A null result (for example, if the parse fails) and an empty list are
                        // both treated as no products found.
                        if (allStocks == null || (allStocks != null && allStocks.size() == 0)) {
                            String errorMessage = getString(R.string.no_product_found);
                            AppUtility.showToast(RunStockAnalysisActivity.this, errorMessage, true);
                        }

                        Log.i("RunStockAnalysis", response);

//                        If user plan not purchased then display buy subscription
                        if( !UserPlanUtility.isPlanPurchased(RunStockAnalysisActivity.this)) {
                            // The banner is only made visible here, and only after a successful
                            // query.
                            rlBuySusbcription.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String message = getString(R.string.something_went_wrong);
                // A 401 ends the session: the user is logged out and the activity finishes without
                // showing a toast. The return keeps the generic toast below from showing as well.
                if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(RunStockAnalysisActivity.this);
                    finish();
                    return;
                }else if(error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    // For a 400 with a body, the body is parsed for a server error message. If
                    // parsing throws or gives no message, the generic message set above is kept.
                    try {
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if(errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            message = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

//                Showing Toast Here.
                AppUtility.showToast(RunStockAnalysisActivity.this, message, false);
            }
        }){

            // The auth header is built from the stored access token each time Volley asks for
            // headers, so a token saved before the request runs is the one used.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
//                        Calling getAuthHeader method.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                // Declared as JSON even though this GET sends no body.
                return "application/json";
            }
        };

//        Adding string request into queue.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onRecycleViewItemClicked(int position) {
        // The position refers to the adapter's current list, which may be a filtered subset rather
        // than allStocks.
        Stock stock = runStockAnalysisAdapter.getItem(position);
        showUpdateQuantityDialog(position, stock.getProductId());
    }

    private SpinnerInteractionListener sortedByListener = new SpinnerInteractionListener() {
        // This flag stays false for the selection the spinner makes when its adapter is first set.
        // That keeps the screen from running a query on its own at startup.
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the spinner handle the touch as usual and open its dropdown.
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            super.onItemSelected(parent, view, position, id);
            // Child 0 is the view shown in the closed spinner. The cast expects the adapter's item
            // layout to have a RelativeLayout root holding tv_name, so changing that layout would
            // break this line.
            AvenirNextTextView tvName = (AvenirNextTextView) ((RelativeLayout) parent.getChildAt(0)).findViewById(R.id.tv_name);
            tvName.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Only a selection that follows a touch counts. The flag is cleared so the next
            // programmatic selection is ignored again.
            if (userSelect) {
                if (position == 0) {
//                    Descending
                    selectedSortOrder = "descending";
                } else if (position == 1) {
//                   Ascending
                    selectedSortOrder = "ascending";
                }
                userSelect = false;

                // Reuses the run button's validation and request, so a new sort order re-queries
                // with the current criterion and filter value.
                btnRunQuery.performClick();
            }
        }
    };

    /**
     * The field starts empty on each open. Update sends the typed value on to updateStockQuantity
     * only when it is non-empty and numeric; otherwise an error toast is shown.
     */
    private void showUpdateQuantityDialog(final Integer position, final String productId) {
        final View view = LayoutInflater.from(this).inflate(R.layout.update_quantitydialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        //  Title of Dialog
        final String title = getString(R.string.update_qtantity);
//        Binding Edit Text
        final AvenirNextEditText edtUpdateQty = (AvenirNextEditText) view.findViewById(R.id.edt_update_qty);
        edtUpdateQty.setText("");
//        Setting Alert Dialog Title
        alertDialogBuilder.setTitle(title);
        // Because the button dismisses the dialog anyway, an invalid entry closes it and then
        // shows the error toast. The user has to tap the row again to retry.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
//                         Send the entered quantity to the server.
                        String qty = edtUpdateQty.getText().toString();
                        if (TextUtils.isEmpty(qty) || !AppUtility.isNumeric(qty)) {
                            AppUtility.showToast(RunStockAnalysisActivity.this, getString(R.string.error_enter_quantity), false);
                            return;
                        }
                        updateStockQuantity(position, qty, productId);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

//        Show Alert Dialog
        alertDialog.show();
    }

    public void updateStockQuantity(final int position, final String updatedQty, final String productId) {
        // The same five values are sent both as query parameters and in the JSON body. For
        // example, product "42" with quantity "7" gives
        // ...&ProductID=42&QtyinStock=7&DateUpdated=<today in DATE_FORMAT_2>.
        String baseUrl = AppUrl.SERVER_URL_UPDATE_PRODUCT_QUANTITY + "?BusinessId="+ appPreferences.getCurrentBusinessId();
        String baseUrl1 = baseUrl + "&UserId=" + appPreferences.getUserId();
        String baseUrl2 = baseUrl1 + "&ProductID=" + productId;
        String baseUrl3 = baseUrl2 + "&QtyinStock=" + updatedQty;
        String url = baseUrl3 + "&DateUpdated=" + DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
        // The row is captured before the request is sent. If the user types in the search box or
        // runs a new query while the request is pending, the reply still updates this same Stock
        // object and not whatever row then sits at position.
        final Stock selectedStock = runStockAnalysisAdapter.getItem(position);
        progressBar.setVisibility(View.VISIBLE);

//         Creating request params.
        Map<String, Object> map = new HashMap<>();
        // Business and user ids go into the body exactly as the preferences return them, and
        // JSONObject serialises each by its own type.
        map.put("BusinessId", appPreferences.getCurrentBusinessId());
        map.put("UserId", appPreferences.getUserId());
        // productId must parse as an int and updatedQty as a double; the dialog passes on only a
        // numeric quantity.
        map.put("ProductID", Integer.parseInt(productId));
        map.put("QtyinStock", Double.parseDouble(updatedQty));
        map.put("DateUpdated", DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2));

//        JSON Object of params
        JSONObject jsonParam = new JSONObject(map);

        // The body is a JSONObject, and a successful reply must also parse as a JSON object for
        // this listener to run. Otherwise Volley calls the error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonParam, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        // The row was taken from the adapter's current list when the update was
                        // sent, so the same object is shared with the full list.
                        //        Set the Updated value in list(product).
                        if (!TextUtils.isEmpty(updatedQty) && AppUtility.isNumeric(updatedQty)) {
                            // Only the local quantity is changed; the list is not reloaded from
                            // the server. Because allStocks holds the same object, the new value
                            // survives later search filtering.
                            selectedStock.setQtyAvailable(Double.parseDouble(updatedQty));//         set Updated value in list.
                            runStockAnalysisAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String message = getString(R.string.something_went_wrong);
                        // Same handling as the stock query: a 401 logs the user out and finishes,
                        // a 400 shows the server message, and anything else shows the generic
                        // text.
                        if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(RunStockAnalysisActivity.this);
                            finish();
                            return;
                        }else if(error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                            try {
                                ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                                if(errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                    message = errorMessageResponse.getErrorMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

//                Showing Toast Here.
                        AppUtility.showToast(RunStockAnalysisActivity.this, message, false);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
//                        Calling getAuthHeader method.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
//        Adding request into queue.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    private void filterStocks(String query) {
        ArrayList<Stock> filteredList = new ArrayList<>();
        // The match is a case-insensitive substring check on the item name. For example, "MIL"
        // matches "Almond milk". Null rows are skipped.
        if(!TextUtils.isEmpty(query) && allStocks != null) {
//            Filter the list
            for(Stock stock : allStocks){
                if(stock != null && stock.getItemName().toLowerCase().contains(query.toLowerCase())){
                    filteredList.add(stock);
                }
            }
        }else{
            // An empty query restores every loaded row. Before the first response allStocks is
            // null, so the adapter gets an empty list.
            if(allStocks != null)
                filteredList.addAll(allStocks);
        }
        // A new list is handed over each time, so allStocks itself is never shortened by
        // filtering.
        runStockAnalysisAdapter.setAllStocks(filteredList);
        runStockAnalysisAdapter.notifyDataSetChanged();
    }

    private void dialogDatePicker() {
        // The picker opens on today's date in the device's default calendar and time zone.
        Calendar mcurrentDate = Calendar.getInstance();
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);

        DatePickerDialog mDatePicker;

        mDatePicker = new DatePickerDialog(RunStockAnalysisActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        // DatePicker months are zero-based, so 1 is added. For example,
                        // selectedMonth 2 becomes 3.
                        int monthValue = selectedMonth + 1;

                        String strMonth = monthValue + "";
                        String strDay = selectedDay + "";

                        // Day and month are padded to two digits. For example, day 5 of month
                        // index 2 becomes "05/03/" followed by the four-digit year.
                        strMonth = (monthValue < 10) ? "0" + monthValue : strMonth;
                        strDay = (selectedDay < 10) ? "0" + selectedDay : strDay;

                        // The chosen date is written into the same view the run button validates,
                        // which replaces the expiry prompt.
                        tvFilterOptionValue.setText(strDay + "/" + strMonth
                                + "/" + selectedYear);
                    }
                }, mYear, mMonth, mDay);
        mDatePicker.show();
    }
}
