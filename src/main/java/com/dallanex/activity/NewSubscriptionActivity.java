/*
 * Shows the subscription plans for one tier (starter or growth), runs a Play Billing purchase or
 * subscription replacement for the chosen plan, and reports a new purchase to the account server.
 * onCreate reads the tier from the intent, connects the BillingClient, builds the views and asks
 * the server for the user's subscriptions. When billing setup succeeds, the tier's product details
 * fill the plan list and open purchases are checked. Picking a plan sets mProductDetails and the
 * button state, and the button branches on getSubscriptionApiCalled and
 * currentSubscribedSubscription. A purchase reaches addNewSubscription through
 * acknowledgePurchase, and its success calls getSubscription(true), which ends the screen with
 * RESULT_OK.
 */
package com.dallanex.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.adapter.ImageAdapter;
import com.dallanex.adapter.NewSubscriptionPlanAdapter;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.PurchaseReceipt;
import com.dallanex.model.pojo.SubscribedSubscriptionDetail;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.UserPlanUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The billing client built in onCreate is given its own lambda for purchase updates, and that
 * lambda branches on the same result codes as onPurchasesUpdated below.
 */
public class NewSubscriptionActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private AppPreferences appPreferences;
    private ImageView ivBack;
    private RelativeLayout rlCurrentSubscription;
    private ProgressBar progressBar;
    private AvenirNextTextView tvHeaderTitle;
    private RecyclerView rvPlans;
    private AvenirNextTextView tvSliderTitle;
    private LinearLayout sliderDotPanel;
    private ViewPager mViewPager;
    /**
     * Page count of the image slider, set in displayUI; dots has exactly this length and
     * onPageSelected indexes it by page position.
     */
    private int dotcount;
    private ImageView[] dots;
    Handler handler;
    private Button btnUpgradeAndContinue;
    private AvenirNextTextView tvCurrentSubscription;
    private BillingClient billingClient;
    /**
     * Becomes true only when the subscriptions GET succeeds. Until then a click on the upgrade
     * button launches no billing flow, because both purchase branches require it.
     */
    private boolean getSubscriptionApiCalled = false;
    /**
     * Set by the replacement-flow launcher. Once true, acknowledgePurchase no longer calls
     * addNewSubscription for any purchase while this activity lives.
     */
    private boolean upgradePlanCase = false;
    /**
     * Either "plan_type_starter" or "plan_type_growth" in practice. It picks the header text, the
     * product IDs queried in getSku and the slot mapping in arrangePlansAscending; any other value
     * leaves the header empty and queries no products.
     */
    private String selectedPlanType = "";
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the ordered result of arrangePlansAscending, so it can contain null slots for products
     * the store did not return.
     */
    List<ProductDetails> productDetailsList;
    /**
     * The active subscription found by getSubscription(false); null means no active entry was
     * found or the request has not returned yet.
     */
    private SubscribedSubscriptionDetail currentSubscribedSubscription;

    /**
     * The plan the user last picked in the adapter; it is the product handed to the billing flow.
     */
    private ProductDetails mProductDetails;
    private NewSubscriptionPlanAdapter subscriptionPlanAdapter;

    /**
     * The adapter reports the picked item here. Items that are null or have an empty product ID
     * are ignored, so the previous selection and button state stay.
     */
    private TransferObjectListener transferObjectListener = new TransferObjectListener() {
        @Override
        public void onItemUpdated(Object itemObj) {
            // The cast assumes the adapter only passes ProductDetails objects; anything else
            // throws ClassCastException.
            ProductDetails productDetails = (ProductDetails) itemObj;
            if (productDetails != null && !TextUtils.isEmpty(productDetails.getProductId())) {
                mProductDetails = productDetails;
                setEnablePurchaseButton(mProductDetails);
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscription);

        handler = new Handler();
        // Must run before startConnection and displayUI, because the billing setup callback (via
        // getSku) and the header both read selectedPlanType.
        getSelectedPlanType();
        appPreferences = new AppPreferences(this);
        // establish connection to billingClient
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    // Results of launchBillingFlow arrive here. Only an OK code with a non-null
                    // list forwards purchases to acknowledgePurchase; every other code just shows
                    // a short toast.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchases != null) {
                        for (Purchase purchase : purchases) {
                            acknowledgePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        Toast.makeText(this, "" + "Item already owned", Toast.LENGTH_SHORT).show();
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // Handle an error caused by a user cancelling the purchase flow.
                        Toast.makeText(this, "" + "User cancelled", Toast.LENGTH_SHORT).show();
                    } else {
                        // Handle any other error codes.
                        Toast.makeText(this, "" + "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }).build();
        // Connecting is asynchronous, so product and purchase queries happen later in
        // billingClientStateListener, not during onCreate.
        billingClient.startConnection(billingClientStateListener);
        // initView must come first: the calls after it read the view fields it assigns, and a null
        // field would throw.
        initView();
        displayCurrentSubscriptionDetails();
        setListener();
        displayUI();
        // false means the response only fills currentSubscribedSubscription and stays on this
        // screen instead of finishing.
        getSubscription(false);
    }

    /**
     * Once payment is done then update new subscription
     *
     * @param purchase
     */
    private void acknowledgePurchase(Purchase purchase) {
        // Already-acknowledged purchases are skipped entirely. No acknowledge call is made to the
        // billing client here; the purchase is only mapped and posted to the server.
        if (!purchase.isAcknowledged()) {
            Log.d("Test: In ---->>>>>", "Value" + purchase.getPurchaseToken());


            // UserPlanUtility maps the purchase to the server's plan ID and a duration. If either
            // equals its invalid constant, nothing is sent and the user sees a toast.
            int newSubscribedPlanId = UserPlanUtility.getServerPlanId(purchase);
            int planDuration = UserPlanUtility.getPlanDuration(purchase);
            if (newSubscribedPlanId == AppConstants.INVALID_PLAN_ID || planDuration == AppConstants.INVALID_PLAN_DURATION) {
                Toast.makeText(this, "Unable to update purchase to server.", Toast.LENGTH_SHORT).show();
            } else {
                // Purchases made after a replacement flow was launched are not posted, because
                // upgradePlanCase stays true.
                if (!upgradePlanCase) {
                    addNewSubscription(purchase, newSubscribedPlanId, planDuration);
                }
            }
        }
    }

    /**
     * Starts a plain (non-replacement) purchase using the first subscription offer of the product.
     * A null product or a missing or empty offer list throws inside the try, and the exception
     * message is shown as a toast.
     */
    private void launchBillingPaymentScreen(ProductDetails productDetails) {
        Log.d("launch", "" + new Gson().toJson(productDetails));

        try {
            // Always takes offer index 0, so the order in which the store lists offers decides
            // which offer token is bought.
            ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
            String offerToken = offerDetails.getOfferToken();
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                    );


            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (Exception e) {
            AppUtility.showToast(this, e.getMessage(), true);
        }

    }


    /**
     * Starts a replacement of an existing store subscription identified by oldPurchaseToken. It
     * also uses the first offer, and it sets upgradePlanCase before launching so later purchase
     * callbacks skip the server post.
     */
    private void launchBillingPaymentScreen(ProductDetails productDetails, String oldSkuId, String oldPurchaseToken) {
        Log.d("launch", "" + new Gson().toJson(productDetails));
        upgradePlanCase = true;

        ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
        String offerToken = offerDetails.getOfferToken();

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(oldPurchaseToken)
                                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                .build())
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }


    /**
     * Reads the tier from the intent extra "selected_plan_type" and falls back to the starter tier
     * when the extra is missing or empty.
     */
    private void getSelectedPlanType() {
        selectedPlanType = getIntent().getStringExtra("selected_plan_type");
        if (TextUtils.isEmpty(selectedPlanType)) {
            selectedPlanType = "plan_type_starter";
        }
    }

    /**
     * The button is enabled unless both a picked product and a current subscription exist and
     * getOldSkuDetails for the current plan ID matches the picked product ID, ignoring case. For
     * example, a current plan mapping to "subscription_growth_3m" with that same product picked
     * shows the already-purchased title in the transparent accent colour and disables the button.
     */
    private void setEnablePurchaseButton(ProductDetails productDetails) {
        boolean enable = true;
        if (productDetails != null && currentSubscribedSubscription != null) {
            String skuId = productDetails.getProductId();
            String currentOldSubscribedPlanId = UserPlanUtility.getOldSkuDetails(currentSubscribedSubscription.getPlanid());
            if (!TextUtils.isEmpty(currentOldSubscribedPlanId) &&
                    currentOldSubscribedPlanId.equalsIgnoreCase(skuId)) {
                enable = false;
            }
        }

        if (enable) {
            btnUpgradeAndContinue.setEnabled(true);
            String upgradeBtnTitle = getString(R.string.upgrade);
            btnUpgradeAndContinue.setText(upgradeBtnTitle);
            btnUpgradeAndContinue.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            String alreadyPurchasedBtnTitle = getString(R.string.already_purchased);
            btnUpgradeAndContinue.setText(alreadyPurchasedBtnTitle);
            btnUpgradeAndContinue.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccentTrans));
            btnUpgradeAndContinue.setEnabled(false);
        }

    }

    /**
     * Runs after startConnection finishes. Only an OK result loads product details and queries
     * open subscription purchases; the purchase history query below runs whatever the result code.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // The BillingClient is ready. You can query purchases here.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                getSku();

                // Open subscription purchases found here take the same path as new purchases, so
                // one bought earlier but never posted gets sent to the server once the screen
                // opens.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.SkuType.SUBS)
                                .build(),
                        new PurchasesResponseListener() {
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                for (Purchase purchase : purchases) {
                                    Log.i("Value_purchase", purchase.toString());
                                    Log.i("Value_purchase1", purchase.getOriginalJson());

                                    // acknowledgePurchase checks isAcknowledged again, so this
                                    // check only saves a call.
                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                    }
                                }
                            }
                        }
                );
            }

            // Finds the most recent subscription record by purchase time and only logs its JSON;
            // nothing else reads the result.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                    new PurchaseHistoryResponseListener() {
                        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {

                            PurchaseHistoryRecord result = null;
                            if (purchaseHistoryRecords != null) {
                                if (purchaseHistoryRecords.size() > 0) {
                                    // Seeding with the first record means the comparison below
                                    // never sees a null result when the list has entries. An empty
                                    // list leaves result null and the loop does not run.
                                    result = purchaseHistoryRecords.get(0);
                                }
                                for (int i = 0; i < purchaseHistoryRecords.size(); i++) {
                                    PurchaseHistoryRecord purchaseHistoryRecord = purchaseHistoryRecords.get(i);
                                    if (purchaseHistoryRecord.getPurchaseTime() > result.getPurchaseTime()) {
                                        result = purchaseHistoryRecord;
                                    }
                                }

                                Log.i("latest_purchase", result != null ? result.getOriginalJson() : "");
                            }
                        }
                    });
        }

        // No reconnect is attempted, so after a disconnect later billing calls run on a
        // disconnected client.
        @Override
        public void onBillingServiceDisconnected() {

        }
    };

    /**
     * Builds the current-plan banner from the plan stored locally through UserPlanUtility, not
     * from the server call, and shows it only when a plan is marked purchased.
     */
    private void displayCurrentSubscriptionDetails() {
        boolean isPurchased = UserPlanUtility.isPlanPurchased(this);
        if (isPurchased) {
            rlCurrentSubscription.setVisibility(View.VISIBLE);
            String planName = UserPlanUtility.getCurrentPlanName(this);

            // expiry date
            String planDate = UserPlanUtility.getUserPlan(this).getDateExpire();

            // The expiry date is reformatted from DATE_FORMAT_3 to DATE_FORMAT_2 only when it is
            // present; otherwise the raw value goes into the message.
            if (planDate != null && !TextUtils.isEmpty(planDate)) {
                planDate = DateUtils.convertDate(planDate, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            }
            // The resource string contains $plan_name and $plan_date placeholders, which are
            // replaced with plain text before the string is parsed as HTML.
            String subscriptionText = getString(R.string.your_current_plan_message)
                    .replace("$plan_name", "" + planName)
                    .replace("$plan_date", "" + planDate);

            tvCurrentSubscription = findViewById(R.id.tv_current_subcription);
            // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the deprecated
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvCurrentSubscription.setText(Html.fromHtml(subscriptionText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvCurrentSubscription.setText(Html.fromHtml(subscriptionText));
            }
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        rlCurrentSubscription = findViewById(R.id.layout_current_subscription);
        tvHeaderTitle = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progress_bar);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tvSliderTitle = findViewById(R.id.tv_slider_title);
        rvPlans = findViewById(R.id.rv_plans);
        sliderDotPanel = (LinearLayout) findViewById(R.id.slider_dot);
        btnUpgradeAndContinue = findViewById(R.id.btn_upgrade_continue);
        tvCurrentSubscription = findViewById(R.id.tv_current_subcription);
        NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);
        // Fill-viewport stretches the scroll content to the screen height when it is shorter than
        // the screen.
        nestedScrollView.setFillViewport(true);
    }

    /**
     * Wires the back arrow, the slider page indicator and the upgrade button.
     */
    private void setListener() {
        ivBack.setOnClickListener(v -> {
            finish();
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 3 each have their own caption; any other position keeps the
                // unlimited-invoices default.
                String sliderTitle = getString(R.string.unlimited_invoices);
                if (position == 0) {
                    sliderTitle = getString(R.string.unlimited_invoices);
                } else if (position == 1) {
                    sliderTitle = getString(R.string.full_accounting_report);
                } else if (position == 2) {
                    sliderTitle = getString(R.string.full_inventory_management);
                } else if (position == 3) {
                    sliderTitle = getString(R.string.export_history);
                }
                tvSliderTitle.setText(sliderTitle);
                dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

                // All dots are reset to inactive and then the selected page's dot is set active.
                // position must be below dotcount or the dots array throws.
                for (int i = 0; i < dotcount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnUpgradeAndContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When plans have loaded but none is picked, the click is ignored.
                if (mProductDetails == null && productDetailsList != null && productDetailsList.size() > 0) {
                    return;
                }


                // If the server reports no active subscription, the picked plan is bought as a new
                // subscription. If one exists, trial or free plans are bought the same way, and
                // paid plans go through the store-specific checks below.
                if (getSubscriptionApiCalled && currentSubscribedSubscription == null) {
                    launchBillingPaymentScreen(mProductDetails);
                } else if (getSubscriptionApiCalled && currentSubscribedSubscription != null) {

                    // if current subcription is trial/basic plan
                    if (UserPlanUtility.isTrialOrFreePlan(currentSubscribedSubscription)) {
                        // then simply purchase and enjoy with new plans
                        launchBillingPaymentScreen(mProductDetails);
                    } else {
                        // Only a subscription with a store subscription ID can be replaced in
                        // place; that ID is passed as the old purchase token. Subscriptions that
                        // only have an Apple or web subscription ID get a message, built from the
                        // cancel-subscription string with $device_type replaced, telling the user
                        // to cancel on that platform. If none of the three IDs is set, the click
                        // does nothing.
                        if (!TextUtils.isEmpty(currentSubscribedSubscription.getGoogleSubscriptionId())) {
                            String oldPlanSkuId = UserPlanUtility.getOldSkuDetails(currentSubscribedSubscription.getPlanid());
                            launchBillingPaymentScreen(mProductDetails, oldPlanSkuId, currentSubscribedSubscription.getGoogleSubscriptionId());
                        } else if (!TextUtils.isEmpty(currentSubscribedSubscription.getAppleSubscriptionId())) {
                            String subscriptionText = getString(R.string.cancel_subscription_message)
                                    .replace("$device_type", "iOS app");
                            AppUtility.showToast(NewSubscriptionActivity.this, subscriptionText, true);
                        } else if (!TextUtils.isEmpty(currentSubscribedSubscription.getSubscriptionid())) {
                            String subscriptionText = getString(R.string.cancel_subscription_message)
                                    .replace("$device_type", "web app");
                            AppUtility.showToast(NewSubscriptionActivity.this, subscriptionText, true);
                        }
                    }

                }
            }
        });
    }

    /**
     * Sets the header for the tier, attaches the plan adapter with the selection listener, and
     * builds one indicator dot per slider page with the first one active.
     */
    private void displayUI() {
        String title = "";
        if (selectedPlanType.equalsIgnoreCase("plan_type_growth")) {
            title = getString(R.string.growth_plan_heading);
        } else if (selectedPlanType.equalsIgnoreCase("plan_type_starter")) {
            title = getString(R.string.starter_plan_heading);
        }
        tvHeaderTitle.setText(title);

        subscriptionPlanAdapter = new NewSubscriptionPlanAdapter(this);
        subscriptionPlanAdapter.setTransferObjectListener(transferObjectListener);

        subscriptionPlanAdapter.setStarterProSelected(false);
        rvPlans.setAdapter(subscriptionPlanAdapter);

        linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        rvPlans.setLayoutManager(linearLayoutManager);


        ImageAdapter imageAdapter = new ImageAdapter(this);
        mViewPager.setAdapter(imageAdapter);
        dotcount = imageAdapter.getCount();
        dots = new ImageView[dotcount];
        for (int i = 0; i < dotcount; i++) {
            dots[i] = new ImageView(this);
            if (i == 0) {
                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            } else {
                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 8-pixel gap between dots looks smaller on dense
            // screens.
            params.setMargins(8, 0, 8, 0);
            sliderDotPanel.addView(dots[i], params);
        }
    }

    /**
     * Same branching as the lambda in onCreate, but the messages go through AppUtility.
     * Already-owned shows the billing debug message, and unknown failures show the numeric
     * response code.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                acknowledgePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            AppUtility.showToast(this, billingResult.getDebugMessage(), false);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            AppUtility.showToast(this, "User_cancelled", true);
        } else {
            // Handle any other error codes.
            AppUtility.showToast(this, billingResult.getResponseCode() + "", true);
        }
    }

    /**
     * Asks the store for the 1-, 3- and 12-month products of the selected tier. Any other tier
     * value sends no query, so the plan list stays empty.
     */
    private void getSku() {
        if (selectedPlanType.equalsIgnoreCase("plan_type_starter")) {
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("subscription_starter_1m")
                            .setProductType(BillingClient.SkuType.SUBS)
                            .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("subscription_starter_3m")
                            .setProductType(BillingClient.SkuType.SUBS)

                            .build(), QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("subscription_starter_12m")
                            .setProductType(BillingClient.SkuType.SUBS)
                            .build());
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            // The list update is posted to rvPlans so the adapter is changed on
                            // the view's UI thread rather than on the billing callback's thread.
                            rvPlans.post(() -> {
                                NewSubscriptionActivity.this.productDetailsList = arrangePlansAscending(productDetailsList);
                                subscriptionPlanAdapter.setSkuDetailList(NewSubscriptionActivity.this.productDetailsList);
                                subscriptionPlanAdapter.notifyDataSetChanged();
                            });
                        }
                    }
            );
        } else if (selectedPlanType.equalsIgnoreCase("plan_type_growth")) {
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("subscription_growth_1month")
                            .setProductType(BillingClient.SkuType.SUBS)
                            .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("subscription_growth_3m")
                            .setProductType(BillingClient.SkuType.SUBS)

                            .build(), QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("subscription_growth_12m")
                            .setProductType(BillingClient.SkuType.SUBS)
                            .build());
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            rvPlans.post(new Runnable() {
                                @Override
                                public void run() {
                                    NewSubscriptionActivity.this.productDetailsList = arrangePlansAscending(productDetailsList);

                                    subscriptionPlanAdapter.setSkuDetailList(NewSubscriptionActivity.this.productDetailsList);
                                    subscriptionPlanAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * Posts the new purchase to the account server as JSON, with the receipt serialized by Gson as
     * PaymentToken, the purchase time in milliseconds, the server plan ID and the duration.
     */
    private void addNewSubscription(final Purchase purchase, int newSubscribedPlanId, int planDuration) {
        progressBar.setVisibility(View.VISIBLE);

        // Update Paymnet Details
        PurchaseReceipt purchaseReceipt = getPurchaseReceipt(purchase);
        String paymentToken = new Gson().toJson(purchaseReceipt);
        long paymentTime = purchase.getPurchaseTime();
        int periodInMonths = planDuration;
        // Date_expired is always sent empty.
        String dateExpired = "";

        // call api
        HashMap<String, Object> paramMap = new HashMap<>();
        String apiUrl = AppUrl.SERVER_URL_ACCOUNT_ADD_SUBSCRIPTION;
        paramMap.put("DeviceType", "Android");
        paramMap.put("PaymentToken", paymentToken);
        paramMap.put("PaymentDateTime", paymentTime);
        paramMap.put("OptedSubscriptionPlanId", newSubscribedPlanId);
        paramMap.put("Date_expired", dateExpired);
        paramMap.put("Peroid", periodInMonths);
        paramMap.put("Userid", appPreferences.getUserId());
        paramMap.put("BusinessId", appPreferences.getCurrentBusinessId());

        JSONObject jsonObject = new JSONObject(paramMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiUrl,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // true makes getSubscription store the refreshed plan and close this screen with
                // RESULT_OK once it returns.
                getSubscription(true);
                Toast.makeText(NewSubscriptionActivity.this, getString(R.string.subscription_purchased), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                // A 401 logs the user out and closes the screen without a toast. A 400 with a body
                // replaces the generic message with the server's error message if it parses and is
                // not empty; parse failures keep the generic text.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(NewSubscriptionActivity.this);
                    finish();
                    return;
                } else if (error != null && error.networkResponse != null &&
                        error.networkResponse.data != null && error.networkResponse.statusCode == 400) {

                    try {
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppUtility.showToast(NewSubscriptionActivity.this, errorMessage, false);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = NetworkRequestUtils
                        .getAuthHeader(appPreferences.getUserAccessToken());
                // Adds devicetype to the auth headers; the other requests in this class send only
                // the auth headers.
                headers.put("devicetype", "Android");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // Adding request to request queue
        NetworkRequestUtils.getInstance(NewSubscriptionActivity.this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Reorders the store result into 1-month, 3-month, 12-month order by fixed slots 0, 1 and 2.
     * For example, products returned as [12m, 1m, 3m] come back as [1m, 3m, 12m]. An unrecognised
     * product ID leaves its slot null, and a null input returns three null entries.
     */
    private ArrayList<ProductDetails> arrangePlansAscending(List<ProductDetails> productDetailsList) {
        ProductDetails[] productDetailsArray = new ProductDetails[3];


        if (productDetailsList != null) {
            // The array is resized to the returned count, so the fixed slot indexes assume the
            // store returned all three products.
            productDetailsArray = new ProductDetails[productDetailsList.size()];
            for (int i = 0; i < productDetailsList.size(); i++) {
                ProductDetails productDetails = productDetailsList.get(i);

                if (selectedPlanType.equalsIgnoreCase("plan_type_starter")) {
                    if (productDetails.getProductId().equalsIgnoreCase("subscription_starter_1m")) {
                        productDetailsArray[0] = productDetails;
                    } else if (productDetails.getProductId().equalsIgnoreCase("subscription_starter_3m")) {
                        productDetailsArray[1] = productDetails;
                    } else if (productDetails.getProductId().equalsIgnoreCase("subscription_starter_12m")) {
                        productDetailsArray[2] = productDetails;
                    }
                } else if (selectedPlanType.equalsIgnoreCase("plan_type_growth")) {
                    if (productDetails.getProductId().equalsIgnoreCase("subscription_growth_1month")) {
                        productDetailsArray[0] = productDetails;
                    } else if (productDetails.getProductId().equalsIgnoreCase("subscription_growth_3m")) {
                        productDetailsArray[1] = productDetails;
                    } else if (productDetails.getProductId().equalsIgnoreCase("subscription_growth_12m")) {
                        productDetailsArray[2] = productDetails;
                    }
                }
            }
        }

        return new ArrayList<>(Arrays.asList(productDetailsArray));
    }

    /**
     * Fetches the user info and caches the raw response if it parses into UserInfoResponse. On
     * success the screen closes whether or not parsing worked; errors are handled as in
     * addNewSubscription.
     */
    private void calUserInfoApi() {
        progressBar.setVisibility(View.VISIBLE);
        String apiUrl = AppUrl.SERVER_URL_ACCOUNT_USER_INFO + "?userid=" + appPreferences.getUserId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        UserInfoResponse userInfoResponse = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);
                        if (userInfoResponse != null) {
                            appPreferences.saveUserInfoResponse(response.toString());
                        }

                        NewSubscriptionActivity.this.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(NewSubscriptionActivity.this);
                    finish();
                    return;
                } else if (error != null && error.networkResponse != null &&
                        error.networkResponse.data != null && error.networkResponse.statusCode == 400) {

                    try {
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppUtility.showToast(NewSubscriptionActivity.this, errorMessage, false);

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
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Copies the fields the server receipt needs from the purchase; a null purchase gives a
     * receipt with every field left unset.
     */
    private PurchaseReceipt getPurchaseReceipt(Purchase purchase) {
        PurchaseReceipt purchaseReceipt = new PurchaseReceipt();
        if (purchase != null) {
            purchaseReceipt.setOrderId(purchase.getOrderId());
            purchaseReceipt.setPackageName(purchase.getPackageName());
            purchaseReceipt.setPurchaseTime(purchase.getPurchaseTime());
            purchaseReceipt.setSku(purchase.getOrderId());
            purchaseReceipt.setPurchaseToken(purchase.getPurchaseToken());
        }

        return purchaseReceipt;
    }

    /**
     * Loads the user's subscriptions for the current business and always caches the raw response.
     * With newSubcribed false it picks the active subscription for the purchase logic; with true
     * it ends the screen with RESULT_OK.
     */
    private void getSubscription(boolean newSubcribed) {
        progressBar.setVisibility(View.VISIBLE);

        String apiUrl = AppUrl.SERVER_URL_ACCOUNT_USER_GET_SUBSCRIPTION_BY_USER_ID
                + "?businessid=" + appPreferences.getCurrentBusinessId()
                + "&UserId=" + appPreferences.getUserId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Set before parsing, so the upgrade button works even when no active
                        // subscription is found.
                        getSubscriptionApiCalled = true;
                        if (response != null) {
                            appPreferences.saveUserPlanResponse(response);
                            if (!newSubcribed) {
                                List<SubscribedSubscriptionDetail> subscribedSubscriptionDetailList = (List<SubscribedSubscriptionDetail>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.AlREADY_SUBSCRIBED_SUBSCRIPTION);
                                if (subscribedSubscriptionDetailList != null) {
                                    for (int i = 0; i < subscribedSubscriptionDetailList.size(); i++) {
                                        SubscribedSubscriptionDetail subscription = subscribedSubscriptionDetailList.get(i);
                                        // Every active entry overwrites the previous one, so the
                                        // last active subscription in the server's list order
                                        // wins. If none is active, currentSubscribedSubscription
                                        // keeps its earlier value.
                                        if (subscription != null && AppUtility.isSubscriptionDateActive(subscription.getDateExpire())) {
                                            currentSubscribedSubscription = subscription;
                                        }
                                    }
                                }
                            } else {
                                NewSubscriptionActivity.this.setResult(RESULT_OK);
                                NewSubscriptionActivity.this.finish();


                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                // A 401 logs the user out but, unlike the other two requests, does not call finish
                // here.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(NewSubscriptionActivity.this);
                    return;
                } else if (error != null && error.networkResponse != null &&
                        error.networkResponse.data != null && error.networkResponse.statusCode == 400) {

                    try {
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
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
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

}
