/*
 * Shows the current business's products in a scrolling list that a search box can filter. It can
 * add a new item, scan a barcode, or return a chosen product to whichever activity launched it.
 * getAllProduct asks the server for one page of products at a time, and the Volley listener adds
 * each page to productList and then asks for the next one. The fields currentPage, totalPages and
 * allProductRequestStatus are shared by that listener, the scroll listener, the search watcher and
 * the error handler, and they decide whether another page is fetched. Tapping a row opens a
 * quantity dialog; when that dialog reports an update, the product goes back to the caller with
 * RESULT_OK.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.AllItemsAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.ConfirmItemQuantityDialog;
import com.dallanex.fragment.bottomsheets.CreateNewItemBottomSheet;
import com.dallanex.listeners.CreateNewItem;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens for row taps from the adapter and for the updated product from the quantity dialog.
 */
public class AllItemsActivity extends AppCompatActivity implements OnRecyclerViewItemClickedListener, TransferObjectListener{

    public static final String TAG = "AllItemsActivity";
    /**
     * Request code for the add-item screen; onActivityResult uses it to tell that screen's result
     * apart from the scanner's.
     */
    private final int REQUEST_ADD_NEW_INVENTORY = 100;
    private RecyclerView rvAllItems;
    private AllItemsAdapter allItemsAdapter;
    /**
     * Holds every product loaded so far. Its reference is replaced when page 1 arrives, so the
     * adapter is given the list again after each response.
     */
    ArrayList<Product> productList;
    private ImageButton ivBack;
    private AvenirNextButton btnAddNewItem;
    private AppPreferences appPreferences;
    private AvenirNextTextView tvTitle;
    /**
     * currentPage is the next or last page asked for; totalPages is taken only from the page 1
     * response.
     */
    private int currentPage = 1, totalPages = 1;
    private AvenirNextEditText edtSearchProductItem;
    /**
     * True while a product request is in flight. Every trigger that asks for more pages checks it,
     * so two page requests never run at once.
     */
    private Boolean allProductRequestStatus = false;
    /**
     * Page size sent to the server as the limit parameter.
     */
    private final Integer LIMIT = 50;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_items);
        // The views must be bound before any of the calls below, because the response listener and
        // setListener use them.
        initView();
        // Loads page 1, since currentPage starts at 1.
        getAllProduct();
        searchItem();
        setListener();
    }

    /**
     * Binds the views and attaches the adapter to the same productList instance that the response
     * listener later fills.
     */
    private void initView() {
        progressBar = findViewById(R.id.progress_bar);
        btnAddNewItem = findViewById(R.id.btn_right);
        rvAllItems = findViewById(R.id.rv_all_items);
        tvTitle = findViewById(R.id.tv_title);
        edtSearchProductItem =  findViewById(R.id.edt_search_product_item);
        ivBack = findViewById(R.id.iv_back);
        productList = new ArrayList<>();
        allItemsAdapter = new AllItemsAdapter(this, productList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAllItems.setLayoutManager(linearLayoutManager);
        allItemsAdapter.setIemClickedListenert(this);
        rvAllItems.setAdapter(allItemsAdapter);
        btnAddNewItem.setVisibility(View.VISIBLE);
        btnAddNewItem.setText(getString(R.string.new_item));
        tvTitle.setText(getString(R.string.items));
        tvTitle.setAllCaps(true);
        appPreferences = new AppPreferences(this);
        // imgBarcodeScan must be found here, because setListener sets its click listener.
        imgBarcodeScan = findViewById(R.id.img_barcode_scan);
    }

    /**
     * Wires paging on scroll, the back button, the new-item button and the barcode scanner button.
     */
    private void setListener() {
        rvAllItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom of the list, and checking for
                // idle fires once the fling has stopped.
                if(!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(!allProductRequestStatus){
                        // currentPage is raised even when no request follows. The error listener
                        // lowers it again if a request fails.
                        currentPage ++;
                        if(currentPage <= totalPages){
                            getAllProduct();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The new-item screen returns RESULT_OK with data when an item is created, and
        // onActivityResult then reloads the list.
        btnAddNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addInVentory =  new Intent(AllItemsActivity.this, AddInVentoryItemActivity.class);
                startActivityForResult(addInVentory, REQUEST_ADD_NEW_INVENTORY);
            }
        });

        // The scanned value comes back under REQUEST_CODE_101 and is handled by setBarcodeData.
        imgBarcodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent barcodeScannerIntent = new Intent(AllItemsActivity.this, BarcodeScanActivity.class);
                startActivityForResult(barcodeScannerIntent, AppConstants.REQUEST_CODE_101);
                MixpanelAnalytics.recordClickBarcodeScannerSearchEvent(AllItemsActivity.this);
            }
        });
    }

    /**
     * Dispatches the results of the new-item screen and the barcode scanner; any other code or
     * result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_ADD_NEW_INVENTORY && resultCode ==  RESULT_OK){
            if(data != null){
                // Clearing the search box fires the TextWatcher, which runs filterProduct with an
                // empty query and shows the full list again.
                edtSearchProductItem.setText("");
                // Resets paging so the reload starts from page 1 and totalPages is read again from
                // the server.
                currentPage = 1;
                totalPages = 1;
                getAllProduct();
            }
        }else if(requestCode == AppConstants.REQUEST_CODE_101 && resultCode == RESULT_OK){
            if(data != null){
                setBarcodeData(data);
            }
        }
    }


    /**
     * Sends an authenticated GET for page currentPage, newest first by date_created, LIMIT items
     * per page. The result is handled asynchronously by listener or errorListener.
     */
    private void getAllProduct(){
        // The busy flag is set before sending, and both response and error clear it.
        allProductRequestStatus = true;
        progressBar.setVisibility(View.VISIBLE);
        StringBuilder request = new StringBuilder();
        request.append(AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT);
        request.append("?");
        request.append("businessid").append("=").append(appPreferences.getCurrentBusinessId());
        request.append("&").append("sortby").append("=").append("date_created");
        request.append("&").append("limit").append("=").append(LIMIT);
        request.append("&").append("page").append("=").append(currentPage);
        request.append("&").append("sortorder").append("=").append("desc");
        // searchquery and todate are sent empty, so the server is never asked to filter. Searching
        // happens locally in filterProduct.
        request.append("&").append("searchquery").append("=");
        request.append("&").append("todate").append("=");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                request.toString(),
                listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds the auth header built from the stored access token; a 401 reply is handled
                // in errorListener.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Queued on the shared Volley queue, which runs the callbacks on the main thread, so the
        // views can be touched directly.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Takes one page of products. Page 1 replaces the list and later pages are appended. It then
     * applies the current search filter again and requests the next page.
     */
    private Response.Listener listener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            allProductRequestStatus = false;
            AllProductResponse allProductResponse = JSONParser.parseJsonToObject(response.toString(), AllProductResponse.class);
            if(allProductResponse != null){
                // Takes the page number from the server, so the chained request below continues
                // from the page that actually came back.
                currentPage = allProductResponse.getCurrentpage();
                if(currentPage == 1){
                    // The page count is read only from page 1, so it stays fixed while the later
                    // pages load.
                    totalPages = allProductResponse.getPagetotal();
                }

                List<Product> products = allProductResponse.getProducts();
                if(products != null && products.size() > 0 ){
                    if(currentPage == 1){
                        // A first page with no products leaves productList as it was, because this
                        // branch runs only for a non-empty page.
                        productList = (ArrayList<Product>) products;
                    }else if(currentPage > 1){
                        productList.addAll(products);
                    }
                }
                // The adapter is given productList again because its reference may have changed
                // above.
                allItemsAdapter.setProductList(productList);
                allItemsAdapter.notifyDataSetChanged();
                // New rows would otherwise undo an active search, so the filter is applied again
                // to the enlarged list.
                String strSearch = edtSearchProductItem.getText().toString();
                if(!TextUtils.isEmpty(strSearch)){
                    filterProduct(strSearch);
                }
                // keep loading the following pages until all of them are fetched
                if(!allProductRequestStatus){
                    // Example with pagetotal 3: page 1 leads to a request for 2, page 2 leads to
                    // 3, and after page 3 currentPage becomes 4, which is more than 3, so loading
                    // stops.
                    currentPage ++;
                    if(currentPage <= totalPages){
                        getAllProduct();
                    }
                }
            }
        }
    };

    /**
     * Rolls back the page counter, then logs out on 401, shows the server's message on 400, and
     * otherwise shows a generic message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            allProductRequestStatus = false;
            // Rolls back the increment so the next trigger asks for the same page again; if the
            // first load fails, currentPage goes to 0 and the next trigger raises it to 1.
            currentPage --;
            progressBar.setVisibility(View.GONE);
            String strMessage = getString(R.string.something_went_wrong);
            // 401 means the access token was rejected, so the session ends and this screen closes
            // without a toast.
            if(error != null && error.networkResponse != null &&  error.networkResponse.statusCode == 401){
                AppUtility.performLogout(AllItemsActivity.this);
                finish();
                return;
            }
            // Only a 400 response whose body parses to a non-empty error message replaces the
            // generic text.
            if(error != null && error.networkResponse != null){
                if ((error.networkResponse.data != null)
                        && ((error.networkResponse.statusCode) == 400)) {
                    String data_response = null;
                    try {
                        data_response = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse= JSONParser.parseJsonToObject(data_response, ErrorMessageResponse.class);
                        if(errorMessageResponse != null  && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())){
                            strMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppUtility.showToast(AllItemsActivity.this,""+strMessage, false);
        }
    };

    private CreateNewItemBottomSheet cmb;
    private ImageView imgBarcodeScan;
    /**
     * Set when the search text comes from a scan; filterProduct reads it so that an unmatched
     * barcode offers to create the item.
     */
    private Boolean backFromBarCodeScanner = false;

    /**
     * Filling the search box fires the TextWatcher, so the scanned value filters the list
     * immediately.
     */
    private void setBarcodeData(Intent data) {
        if(data != null){
            backFromBarCodeScanner = true;
            String strBarcodeValue = data.getStringExtra("BARCODE_VALUE");
            edtSearchProductItem.setText(strBarcodeValue);
            // Places the cursor after the scanned text so the user can keep typing.
            edtSearchProductItem.setSelection(edtSearchProductItem.getText().length());
        }
    }

    /**
     * Shows the create-item sheet, which offers to create an item, cancel, or scan again.
     */
    private void addingBottomSheet() {
        cmb = new CreateNewItemBottomSheet();
        cmb.setItemLisenter(itemListener);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Any fragment already added under this tag is removed in the same transaction before the
        // new sheet is shown.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("CreateNewItemBottomSheetFragment");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        // Adding the transaction to the back stack lets the back key close the sheet before it
        // closes this activity.
        fragmentTransaction.addToBackStack(null);
        cmb.show(fragmentTransaction, TAG);
    }

    /**
     * Handles the sheet's buttons; their results come back to onActivityResult through the same
     * request codes as the header buttons.
     */
    private CreateNewItem itemListener = new CreateNewItem() {
        @Override
        public void onCreateItemClicked() {
            Intent addInVentory =  new Intent(AllItemsActivity.this, AddInVentoryItemActivity.class);
            startActivityForResult(addInVentory, REQUEST_ADD_NEW_INVENTORY);
        }

        // Cancelling needs no action; the list and search box stay as they are.
        @Override
        public void onCancleItem() {

        }

        // Unlike the header scan button, this path records no analytics event.
        @Override
        public void onBarcodeScan() {
            Intent barcodeScannerIntent = new Intent(AllItemsActivity.this, BarcodeScanActivity.class);
            startActivityForResult(barcodeScannerIntent, AppConstants.REQUEST_CODE_101);
        }
    };

    /**
     * Every edit filters the loaded rows at once and may also ask for another page.
     */
    private void searchItem() {
        edtSearchProductItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filterProduct(charSequence.toString());
                // Uses the same guard and increment as the scroll listener, so typing can also
                // load the next page when no request is in flight.
                if(!allProductRequestStatus){
                    currentPage ++;
                    if(currentPage <= totalPages){
                        getAllProduct();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Matches the query case-insensitively as a substring of the product name or barcode; for
     * example, "COLA" matches "Diet Cola". An empty query shows every loaded product.
     */
    public void filterProduct(String query) {
       if (TextUtils.isEmpty(query)) {
            allItemsAdapter.setProductList(productList);
        } else {
            ArrayList<Product> filteredList = new ArrayList<>();
            for (Product item : productList) {
                if (item.getProductname().toLowerCase().contains(query.toLowerCase()) ||
                        item.getBarCodeNumber().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(item);
                }
            }

            // An empty result after a scan opens the create-item sheet. The scan flag is cleared
            // only when a result comes back empty.
            if(filteredList.isEmpty()){
                if(backFromBarCodeScanner){
                    addingBottomSheet();
                }
                backFromBarCodeScanner = false;
            }
            // The adapter now holds the filtered list, so row positions refer to filtered rows.
            allItemsAdapter.setProductList(filteredList);
        }
        allItemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecycleViewItemClicked(int clickedPosition) {
        // Reads the product from the adapter, so the tapped position matches the filtered list
        // shown on screen.
        Product product = allItemsAdapter.getItem(clickedPosition);
        FragmentManager fm = getSupportFragmentManager();
        ConfirmItemQuantityDialog itemQuantityDialog = ConfirmItemQuantityDialog.newInstance(product);
        itemQuantityDialog.setTransferObjectListener(this);
        itemQuantityDialog.show(fm, TAG);
    }

    /**
     * Leaving with the back key tells the caller that no product was chosen.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Called by the quantity dialog. The updated product is put under "product" in the launching
     * intent and returned with RESULT_OK.
     */
    @Override
    public void onItemUpdated(Object obj) {
        Intent intent = getIntent();
        intent.putExtra("product", (Product) obj);
        setResult(RESULT_OK, intent);
        finish();
    }
}
