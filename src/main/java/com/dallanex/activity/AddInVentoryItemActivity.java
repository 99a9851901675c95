/*
 * Lets the user create a new inventory item or edit an existing one, with a product form and a
 * service form held in two separate containers. onCreate reads the barcode and an optional Product
 * from the launching Intent. Users without unlimited item eligibility first have their existing
 * products fetched up to the plan limit, which sets subscriptionRequired and may show a
 * buy-subscription banner; only then does configUI pick which form to show. Each form fragment is
 * created once and kept in a field, and toggling only swaps container visibility. Back presses are
 * routed to the visible fragment's close dialog, and fragments call closeInventoryScreen to hand
 * the saved Product back to the caller.
 */
package com.dallanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.AddProductItemFragment;
import com.dallanex.fragment.AddServiceFragment;
import com.dallanex.fragment.FragmentUtility;
import com.dallanex.fragment.SubscriptionDialog;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.CloseInventoryActivityListener;
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.FeaturesUsageLimitUtility;

import java.util.ArrayList;
import java.util.Map;

public class AddInVentoryItemActivity extends AppCompatActivity implements View.OnClickListener,CloseInventoryActivityListener {
    /**
     * True when the Intent carried a "product" extra; configUI then hides the product/service
     * toggle and shows the form that matches the item.
     */
    private boolean updateProduct;
    private LinearLayout llOptions;
    private FrameLayout flService,flProduct;
    private Fragment currentFragment;
    private Fragment productFragment,serviceFragment;
    private String currentFragmentName;
    private int permissionLevel;
    private AppPreferences appPreferences;
    /**
     * These two flags make each form fragment be created and attached only once, so switching tabs
     * keeps what the user typed.
     */
    boolean productFragmentVisible;
    boolean serviceFragmentVisible;
    private Product product;
    private ImageView ivBackButton;
    private AvenirNextTextView tvTitle;
    private AvenirNextTextView btnProduct,btnServices;
    private SelectImageBottomSheet selectImageBottomSheet;
    private FeaturesUsageLimitUtility featuresUsageLimitUtility;
    private String barcodeNumber = "";
    /**
     * Set by the product-count response before configUI runs, and passed to each fragment when it
     * is created.
     */
    private boolean subscriptionRequired = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory_item);
        // getBarcodeData runs before getProductToUpdate, which reads BARCODE_VALUE again and
        // overwrites the value set here.
        getBarcodeData();
        AppAnalytics.logEvent(this,"ADD_ITEM_BUTTON");
        appPreferences = new AppPreferences(AddInVentoryItemActivity.this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        featuresUsageLimitUtility = new FeaturesUsageLimitUtility(this);
        getProductToUpdate();
        initView();
        setListener();
        // configUI runs either at once or from the response callback of getAllProduct, so in the
        // limited case no form appears until the product count is known.
        if(!featuresUsageLimitUtility.isUnlimitedProductServiceEligible()) {
            getAllProduct();
        } else {
            configUI();
        }
        if(!updateProduct) {
            MixpanelAnalytics.recordOpenCreateItemEvent(this);
        }
    }

    /**
     * In edit mode, an item with inventory tracking opens the product form and any other item
     * opens the service form with the services title. In add mode the product form is the default.
     */
    private void configUI() {
        if(updateProduct) {
            llOptions.setVisibility(View.GONE);
            String title = getString(R.string.update_item);
            if(product.getTrackInventory()) {
                showProductItemFragment();
            } else {
                title = getString(R.string.update_services);
                showServiceFragment();
            }
            tvTitle.setText(title);
        } else {
            String title = getString(R.string.add_new_item);
            tvTitle.setText(title);
            showProductItemFragment();
        }
    }

    private void getProductToUpdate() {
        Intent intent = getIntent();
        // The cast assumes the extra, when present, is a Product; a missing extra gives null and
        // selects add mode.
        product = (Product)intent.getSerializableExtra("product");
        barcodeNumber = intent.getStringExtra("BARCODE_VALUE");
        if(product != null) {
            updateProduct = true;
        } else {
            updateProduct = false;
        }
    }

    private void getBarcodeData() {
        Intent intent = getIntent();
        barcodeNumber = intent.getStringExtra("BARCODE_VALUE");
        if(TextUtils.isEmpty(barcodeNumber)) {
            barcodeNumber = "";
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        btnProduct = findViewById(R.id.btn_product);
        btnServices = findViewById(R.id.btn_services);
        ivBackButton = findViewById(R.id.iv_back);
        llOptions = findViewById(R.id.ll_for_option);
        flService = findViewById(R.id.frame_service_container);
        flProduct = findViewById(R.id.frame_product_container);
    }

    private void setListener() {
        btnProduct.setOnClickListener(this);
        btnServices.setOnClickListener(this);
        ivBackButton.setOnClickListener(this);
    }

    /**
     * Any earlier sheet with the same tag is removed in the same transaction so only one image
     * picker is shown, and the sheet is added to the back stack so Back dismisses it.
     */
    private void openSelectImageSheet() {
        selectImageBottomSheet = new SelectImageBottomSheet();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        selectImageBottomSheet.show(ft, "SelectImageBottomSheet");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_product:
                showProductItemFragment();
                break;

            case R.id.btn_services:
                showServiceFragment();
                break;

            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the product container, highlights the product tab and greys the services tab. On the
     * first call it builds the fragment from the current product, subscription flag, barcode and
     * close listener; later calls just point currentFragment back at the stored instance.
     */
    public void showProductItemFragment() {
        flService.setVisibility(View.GONE);
        flProduct.setVisibility(View.VISIBLE);
        btnProduct.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        btnProduct.setTextColor(getResources().getColor(R.color.colorAccent));
        btnServices.setBackgroundColor(getResources().getColor(R.color.blue_10));
        btnServices.setTextColor(getResources().getColor(R.color.black_light_30));
        // onBackPressed uses this name to decide which fragment type to cast currentFragment to,
        // so it must match the fragment created below.
        currentFragmentName = "AddProductItemFragment";
        if(!productFragmentVisible) {
            productFragmentVisible = true;
            currentFragment = AddProductItemFragment.newInstance(product);
            ((AddProductItemFragment)currentFragment).setSubscriptionRequired(subscriptionRequired);
            ((AddProductItemFragment)currentFragment).setBarcodeNumber(barcodeNumber);
            ((AddProductItemFragment)currentFragment).setCloseInventoryActivityListener(this);
            productFragment = currentFragment;
            FragmentUtility.showFragment(this,currentFragment,R.id.frame_product_container);
        } else {
            currentFragment = productFragment;
        }
    }

    /**
     * Mirrors showProductItemFragment for the service container, but the service fragment is not
     * given the barcode.
     */
    public void showServiceFragment() {
        flProduct.setVisibility(View.GONE);
        flService.setVisibility(View.VISIBLE);
        btnServices.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        btnServices.setTextColor(getResources().getColor(R.color.colorAccent));
        btnProduct.setBackgroundColor(getResources().getColor(R.color.blue_10));
        btnProduct.setTextColor(getResources().getColor(R.color.black_light_30));
        currentFragmentName = "AddServiceFragment";
        if(!serviceFragmentVisible) {
            serviceFragmentVisible = true;
            currentFragment = AddServiceFragment.newInstance(product);
            ((AddServiceFragment)currentFragment).setSubscriptionRequired(subscriptionRequired);
            ((AddServiceFragment)currentFragment).setCloseInventoryActivityListener(this);
            serviceFragment = currentFragment;
            FragmentUtility.showFragment(this,currentFragment,R.id.frame_service_container);
        } else {
            currentFragment = serviceFragment;
        }
    }

    /**
     * While a form is shown, Back opens that form's close confirmation dialog instead of finishing
     * the activity. The default behaviour applies only before any form is shown, for example while
     * the product count request is still pending.
     */
    @Override
    public void onBackPressed() {
        if(!TextUtils.isEmpty(currentFragmentName)) {
            if(currentFragmentName.equalsIgnoreCase("AddServiceFragment")) {
                ((AddServiceFragment)currentFragment).showCloseScreenDialog();
            } else {
                ((AddProductItemFragment)currentFragment).showCloseScreenDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the first page of the business's products, oldest first, with the page size set to
     * the plan's create limit. The number returned therefore shows whether the limit has been
     * reached.
     */
    private void getAllProduct() {
        final Integer createProductServiceLimit = featuresUsageLimitUtility.getCreateProductServiceLimit();
        String url = AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT + "?businessid=" + appPreferences.getCurrentBusinessId() + "&" +
                "sortby=date_created" + "&" +
                "limit=" + createProductServiceLimit + "&" +
                "page=" + "1" + "&" +
                "sortorder=asc" + "&" +
                "searchquery=" + "&" +
                "fromdate=" + "&" +
                "todate=";

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        // If parsing yields null, count stays 0 and subscriptionRequired stays
                        // false, so the banner shows a remaining count of 0.
                        AllProductResponse response = JSONParser.parseJsonToObject(responseString.toString(), AllProductResponse.class);
                        int count = 0;
                        if (response != null) {
                            ArrayList<Product>productList = (ArrayList<Product>) response.getProducts();
                            Integer createProductServiceLimit = featuresUsageLimitUtility.getCreateProductServiceLimit();
                            // Example: with a limit of 10, receiving 10 products sets
                            // subscriptionRequired and leaves count at 0. Receiving 7 gives a
                            // count of 3.
                            if (productList != null && productList.size() >= createProductServiceLimit) {
                                subscriptionRequired = true;
                            }
                            if (productList != null) {
                                count = createProductServiceLimit - productList.size();
                            }
                        }
                        // Clamps the count in case the server returns more products than the
                        // limit, so the banner never shows a negative number.
                        if (count < 0) {
                            count = 0;
                        }
                        // The banner appears only when few free items remain. With count 3, it
                        // shows if DISPLAY_PRODUCT_HEADER_LIMIT is 3 or more.
                        if(count <= FeaturesUsageLimitUtility.DISPLAY_PRODUCT_HEADER_LIMIT) {
                            showBuySubscriptionView(count);
                        }
                        configUI();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A 401 logs the user out and closes the screen without a toast. A 400
                        // with a body tries to use the server's error message. Every other failure
                        // shows the generic message.
                        String errorMessage = getString(R.string.something_went_wrong);
                        if (error != null && error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                AppUtility.performLogout(AddInVentoryItemActivity.this);
                                finish();
                                return;
                            } else if (error.networkResponse != null && error.networkResponse.data != null) {
                                if (error.networkResponse.statusCode == 400) {
                                    try {
                                        String response = new String(error.networkResponse.data);
                                        ErrorMessageResponse errorObject = JSONParser.parseJsonToObject(response, ErrorMessageResponse.class);
                                        if (errorObject != null && !TextUtils.isEmpty(errorObject.getErrorMessage())) {
                                            errorMessage = errorObject.getErrorMessage();
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                        Toast.makeText(AddInVentoryItemActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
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
        NetworkRequestUtils.getInstance(this).addToRequestQueue(postRequest);
    }

    private void showSubscriptionDialog() {
        SubscriptionDialog dialog = new SubscriptionDialog();
        dialog.show(getSupportFragmentManager(), "SubscriptionDialog");
    }

    /**
     * Makes the banner visible, makes a tap on it open SubscriptionFeatureActivity, and fills the
     * $X placeholder in the message with the remaining count. The message is parsed as HTML, using
     * the mode flag on API 24 and above and the single-argument call on older versions.
     */
    private void showBuySubscriptionView(int count) {
        RelativeLayout rlBuySubscription = (RelativeLayout) findViewById(R.id.layout_buy_subscription);
        rlBuySubscription.setVisibility(View.VISIBLE);
        rlBuySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent subscriptionIntent = new Intent(AddInVentoryItemActivity.this, SubscriptionFeatureActivity.class);
                startActivity(subscriptionIntent);
            }
        });
        String buySubscriptionText = getString(R.string.free_plan_product_message).replace("$X", count + "");
        AvenirNextTextView tvBuySubscription = (AvenirNextTextView) findViewById(R.id.tv_buy_subcription);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvBuySubscription.setText(Html.fromHtml(buySubscriptionText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvBuySubscription.setText(Html.fromHtml(buySubscriptionText));
        }
    }

    @Override
    public void closeInventoryScreen(Product product) {
        // A result is set only when the activity was started for a result and a product was
        // actually added or edited. In every case the screen finishes.
        boolean setResultNeeded = getCallingActivity() != null;
        boolean productAddedOrEdited = product != null;
        if (setResultNeeded & productAddedOrEdited) {
            // Reuses the launching Intent, so its original extras such as BARCODE_VALUE go back
            // with the returned product.
            Intent intent = getIntent();
            intent.putExtra("product", product);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
