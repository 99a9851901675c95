/*
 * Shows a two-plan subscription screen, fetches live prices for both subscription products from
 * Google Play Billing and hands the chosen plan to a separate purchase screen. onCreate binds
 * views, wires clicks, selects the growth plan and draws it, then connects the billing client.
 * Once the connection succeeds, getSku queries both products, and displayPrice writes each price
 * into the matching plan's TextView. The selectedPlanType field is shared by the click handlers,
 * updatePlanUI and the upgrade intent. When the purchase screen reports success, this screen
 * passes RESULT_OK back to its own caller and closes.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.network.AppUrl;
import com.dallanex.utility.AppUtility;

import java.util.List;

import org.json.JSONObject;

public class UpgradePlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {

  /**
   * Key of the innermost string that getCurenncy reads from the serialized product details.
   */
  private final String ACCUAL_CODE = "zzc";

  private ImageView ivBack;
  private TextView tvGrowth, tvStarter;
  private AvenirNextButton btnUpgrade;
  private AvenirNextButton btnContactSupport;
  private LinearLayout llStarterPlan, llGrowthPlan;
  /**
   * Request code sent with the purchase screen and matched in onActivityResult, so results from
   * other requests are ignored.
   */
  private int REQUEST_UPGRADE_SUBSCRIPTION = 101;
  /**
   * Holds "plan_type_growth" or "plan_type_starter"; updatePlanUI styles the screen from it and
   * the upgrade button forwards it as an extra.
   */
  private String selectedPlanType;
  private BillingClient billingClient;
  private AvenirNextTextView tvGrowthPlanPrice, tvStarterPlanPrice, tvGrowthInvoiceCount,
      tvStarterInvoiceCount, tvGrowthProductCount, tvStarterProductCount, tvGrowthClientCount,
      tvStarterClientCount, tvGrowthAccountCount, tvStarterAccountCount, tvGrowthReportCount,
      tvStarterReportCount;

  /**
   * init must run before setListeners and updatePlanUI, because both use the view fields it fills.
   * selectedPlanType must be set before updatePlanUI, since that method calls equalsIgnoreCase on
   * it and would fail on null.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upgrade_plan);
    init();
    setListeners();
    selectedPlanType = "plan_type_growth";
    updatePlanUI();
    // The activity is registered as the purchases listener, so purchase updates arrive in
    // onPurchasesUpdated.
    billingClient =
        BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
    // startConnection is asynchronous; prices are only queried after setup reports OK, and on any
    // other code the price views keep their layout text.
    billingClient.startConnection(new BillingClientStateListener() {
      @Override public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          getSku();
        }
      }

      @Override public void onBillingServiceDisconnected() {
      }
    });
  }

  /**
   * Builds one query for both subscription product ids; the same ids are compared in displayPrice,
   * so renaming one means changing both places.
   */
  private void getSku() {
    ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("subscription_starter_1m")
            .setProductType(BillingClient.ProductType.SUBS).build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("subscription_growth_1month")
            .setProductType(BillingClient.ProductType.SUBS)
            .build());
    QueryProductDetailsParams queryProductDetailsParams =
        QueryProductDetailsParams.newBuilder().setProductList(productList).build();

    ProductDetailsResponseListener productDetailsResponseListener =
        new ProductDetailsResponseListener() {
          @Override public void onProductDetailsResponse(
              @NonNull BillingResult billingResult,
              @NonNull List<ProductDetails> productDetailsList) {
            // process returned productDetailsList
            displayPrice(productDetailsList);
          }
        };

    // The listener runs when the query completes and passes the whole returned list to
    // displayPrice.
    billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
  }

  /**
   * A null or empty list changes nothing. Each returned product is matched to its TextView by id,
   * ignoring case, and any other id is skipped, so a missing product leaves that plan's price
   * untouched.
   */
  private void displayPrice(List<ProductDetails> productDetailsList) {
    if (productDetailsList != null && productDetailsList.size() > 0) {
      for (int i = 0; i < productDetailsList.size(); i++) {
        ProductDetails productDetails = productDetailsList.get(i);
        String offerPrice = getDefaultAmount(productDetails);
        String productId = productDetails.getProductId();
        if (productId.equalsIgnoreCase("subscription_growth_1month")) {
          tvGrowthPlanPrice.setText(offerPrice);
        } else if (productId.equalsIgnoreCase("subscription_starter_1m")) {
          tvStarterPlanPrice.setText(offerPrice);
        }
      }
    }
  }

  /**
   * Uses the formatted price of the first pricing phase of the first subscription offer and
   * removes every character except digits, commas and periods. For example, a formatted price of
   * "US$4.99" becomes "4.99", and the currency from getCurenncy is then put in front of it. If
   * productDetails is null, the price stays empty and, because the currency lookup catches its
   * failure, the result is the empty string.
   */
  private String getDefaultAmount(ProductDetails productDetails) {
    String price = "";

    if (productDetails != null) {
      ProductDetails.PricingPhase pricingPhaseList =
          productDetails.getSubscriptionOfferDetails().get(0)
              .getPricingPhases()
              .getPricingPhaseList()
              .get(0);
      String formatted = pricingPhaseList.getFormattedPrice();
      price = formatted.replaceAll("[^0-9,.]", "");
    }
    String currency = getCurenncy(productDetails);
    return currency + price;
  }

  private void setListeners() {

    btnContactSupport.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        // The support link is AppUrl.WHATSAPP_URL followed by the help text from resources, opened
        // through AppUtility.openUrl.
        String url = AppUrl.WHATSAPP_URL + getResources().getString(R.string.need_help_subscription_plan);
        AppUtility.openUrl(UpgradePlanActivity.this, url);

      }
    });

    // Both plan cards only change the selection and restyle the screen; nothing is bought until
    // the upgrade button is pressed.
    llStarterPlan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectedPlanType = "plan_type_starter";
        updatePlanUI();
      }
    });

    llGrowthPlan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectedPlanType = "plan_type_growth";
        updatePlanUI();
      }
    });

    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    // Opens the purchase screen for a result, so that onActivityResult can close this screen once
    // the purchase succeeds.
    btnUpgrade.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(UpgradePlanActivity.this, NewSubscriptionActivity.class);
        intent.putExtra("selected_plan_type", selectedPlanType);
        startActivityForResult(intent, REQUEST_UPGRADE_SUBSCRIPTION);

      }
    });
  }

  private void init() {
    tvGrowthPlanPrice = findViewById(R.id.tv_growth_plan_price);
    tvStarterPlanPrice = findViewById(R.id.tv_starter_plan_price);
    tvGrowthInvoiceCount = findViewById(R.id.tv_growth_invoice_count);
    tvStarterInvoiceCount = findViewById(R.id.tv_starter_invoice_count);
    tvGrowthProductCount = findViewById(R.id.tv_growth_product_count);
    tvStarterProductCount = findViewById(R.id.tv_starter_product_count);
    tvGrowthClientCount = findViewById(R.id.tv_growth_client_count);
    tvStarterClientCount = findViewById(R.id.tv_starter_client_count);
    tvGrowthAccountCount = findViewById(R.id.tv_growth_account_seat_count);
    tvStarterAccountCount = findViewById(R.id.tv_starter_account_seat_count);
    tvGrowthReportCount = findViewById(R.id.tv_growth_report_count);
    tvStarterReportCount = findViewById(R.id.tv_starter_report_count);
    ivBack = findViewById(R.id.iv_back);
    tvStarter = findViewById(R.id.tv_starter_plan);
    tvGrowth = findViewById(R.id.tv_growth_plan);
    btnUpgrade = findViewById(R.id.btn_upgrade_plan);
    btnContactSupport = findViewById(R.id.btn_contact_support);
    llStarterPlan = findViewById(R.id.ll_starter_plan);
    llGrowthPlan = findViewById(R.id.ll_growth_plan);
  }

  /**
   * The selected plan gets white text on the primary color, the highlighted border and green
   * outlines on its five feature counts. The other plan gets a grey header, the plain border and
   * no outlines. Each branch sets both plans' views, so switching back and forth leaves no stale
   * styling. A value that matches neither plan type changes nothing.
   */
  private void updatePlanUI() {
    if (selectedPlanType.equalsIgnoreCase("plan_type_growth")) {
      tvGrowth.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
      tvGrowth.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
      llGrowthPlan.setBackgroundResource(R.drawable.starter_pro_border_layout);
      tvStarter.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_5));
      tvStarter.setTextColor(ContextCompat.getColor(this, R.color.black_light));
      llStarterPlan.setBackgroundResource(R.drawable.layout_border);

      tvGrowthInvoiceCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvGrowthProductCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvGrowthClientCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvGrowthAccountCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvGrowthReportCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvStarterInvoiceCount.setBackground(null);
      tvStarterProductCount.setBackground(null);
      tvStarterClientCount.setBackground(null);
      tvStarterAccountCount.setBackground(null);
      tvStarterReportCount.setBackground(null);
    } else if (selectedPlanType.equalsIgnoreCase("plan_type_starter")) {
      tvStarter.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
      tvStarter.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
      llStarterPlan.setBackgroundResource(R.drawable.starter_pro_border_layout);
      tvGrowth.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_5));
      tvGrowth.setTextColor(ContextCompat.getColor(this, R.color.black_light));
      llGrowthPlan.setBackgroundResource(R.drawable.layout_border);

      tvGrowthInvoiceCount.setBackground(null);
      tvGrowthProductCount.setBackground(null);
      tvGrowthClientCount.setBackground(null);
      tvGrowthAccountCount.setBackground(null);
      tvGrowthReportCount.setBackground(null);
      tvStarterInvoiceCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvStarterProductCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvStarterClientCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvStarterAccountCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
      tvStarterReportCount.setBackgroundResource(R.drawable.plan_feature_green_outline);
    }
  }

  /**
   * Closes this screen only when the purchase screen returns RESULT_OK for
   * REQUEST_UPGRADE_SUBSCRIPTION, and passes RESULT_OK on to this screen's caller. Cancelled or
   * other results leave the screen open.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == REQUEST_UPGRADE_SUBSCRIPTION) {
      setResult(RESULT_OK);
      finish();
    }
  }

  /**
   * Serializes productDetails to JSON with Gson, then follows a fixed path: the first element of
   * array "zzl", object "zzd", the first element of array "zza", and finally the string under
   * ACCUAL_CODE. Any exception along the way, such as a missing key, an empty array or null input,
   * gives an empty string, so getDefaultAmount then returns the price without a currency.
   */
  public String getCurenncy(ProductDetails productDetails) {
    String currency = "";
    try {
      JSONObject json = new JSONObject(new Gson().toJson(productDetails));
      currency = json.getJSONArray("zzl")
          .getJSONObject(0)
          .getJSONObject("zzd")
          .getJSONArray("zza")
          .getJSONObject(0)
          .getString(ACCUAL_CODE);
    } catch (Exception ex) {
      currency = "";
    }
    return currency;
  }

  /**
   * Follows the same serialized path as getCurenncy but reads key "zza" from the innermost object,
   * and returns an empty string on any exception.
   */
  public String getAmount(ProductDetails productDetails) {
    String amount = "";
    try {
      JSONObject json = new JSONObject(new Gson().toJson(productDetails));
      amount = json.getJSONArray("zzl")
          .getJSONObject(0)
          .getJSONObject("zzd")
          .getJSONArray("zza")
          .getJSONObject(0)
          .getString("zza");
    } catch (Exception ex) {
      amount = "";
    }
    return amount;
  }

  /**
   * Required by PurchasesUpdatedListener; the billing client built in onCreate delivers purchase
   * results here.
   */
  @Override public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
  }
}
