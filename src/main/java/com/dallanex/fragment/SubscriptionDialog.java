/*
 * Presents a dialog promoting one subscription plan, chosen from the user's current plan, with its
 * store price and feature lines. onCreateView builds a Play Billing client, starts connecting and
 * binds the views. Once setup reports back, getSku queries the subscription details, and the
 * response fills the price through getDefaultAmount and the feature texts through
 * displayPlanDetails. The choose-plan button opens SubscriptionFeatureActivity and dismisses the
 * dialog, while onResume sizes the window each time the dialog comes to the front.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dallanex.R;
import com.dallanex.activity.SubscriptionFeatureActivity;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.FeaturesUsageLimitUtility;
import com.dallanex.utility.UserPlanUtility;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDialog extends DialogFragment implements PurchasesUpdatedListener {
    public static final String TAG = SubscriptionDialog.class.getSimpleName();
    private AvenirNextButton btnChoosePlan;
    private AvenirNextTextView tvFive;
    private AvenirNextTextView tvFour;
    private AvenirNextTextView tvThree;
    private AvenirNextTextView tvTwo;
    private AvenirNextTextView tvOne;
    private AvenirNextTextView tvAllPlan;
    private AvenirNextTextView tvPlanDuration;
    private AvenirNextTextView tvPlanPrice;
    private AvenirNextTextView tvTitle;
    private AvenirNextTextView tvPlanName;
    private FeaturesUsageLimitUtility featuresUsageLimitUtility;
    /**
     * Built in onCreateView with pending purchases enabled, which the Billing library requires
     * before build succeeds.
     */
    private BillingClient billingClient;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscription_dialog, container, false);
        featuresUsageLimitUtility = new FeaturesUsageLimitUtility(getActivity());
        billingClient = BillingClient.newBuilder(getActivity()).enablePendingPurchases().setListener(this).build();
        // Connecting is asynchronous, so the SKU query is issued from the setup callback instead
        // of right after this call.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                getSku();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        initView(view);
        setListeners();
        return view;
    }

    private void initView(View view) {
        btnChoosePlan = view.findViewById(R.id.btn_choose_plan);
        tvAllPlan = view.findViewById(R.id.tv_view_all_plan);

        tvPlanPrice = view.findViewById(R.id.tv_plan_price);
        tvPlanDuration = view.findViewById(R.id.tv_plan_duration);
        tvOne = view.findViewById(R.id.tv_one);
        tvTwo = view.findViewById(R.id.tv_two);
        tvThree = view.findViewById(R.id.tv_three);
        tvFour = view.findViewById(R.id.tv_four);
        tvFive = view.findViewById(R.id.tv_five);
        tvTitle=view.findViewById(R.id.txt_popular);
        tvPlanName=view.findViewById(R.id.tv_plan_name);
    }

    private void setListeners() {
        btnChoosePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubscriptionFeatureActivity.class);
                startActivity(intent);
                // Dismissing after launching means the dialog is gone when the user returns from
                // the feature activity.
                dismiss();
            }
        });

        tvAllPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "https://pricing.example/pricing/";
                // Opens the pricing web page through AppUtility; the dialog itself stays open.
                AppUtility.openUrl(getActivity(), link);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, after the dialog is showing, so the window fills the screen
        // width, wraps its content height and stays centred each time it returns to the front.
        configureDialog();
    }

    private void configureDialog() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowManager = getDialog().getWindow().getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        getDialog().getWindow().setAttributes(windowManager);
    }

    /**
     * Picks one subscription SKU from the user's plan: trial or free users are offered the starter
     * monthly SKU, users with a purchased plan the growth monthly SKU, and in the remaining case
     * the dialog is dismissed.
     */
    private void getSku() {
        List<String> skuList = new ArrayList<>();
        if (UserPlanUtility.isTrialOrFreePlan(UserPlanUtility.getUserPlan(getActivity()))) {
            skuList.add("subscription_starter_1m");
        } else if (UserPlanUtility.isPlanPurchased(getActivity())) {
            skuList.add("subscription_growth_1month");
        } else {
            dismiss();
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // The SUBS type is needed because both SKU ids are subscriptions; the query only returns
        // products of the requested type.
        builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Only the first result is used, matching the single SKU requested; a null or
                // empty list leaves the price and feature views as laid out.
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    SkuDetails skuDetails = skuDetailsList.get(0);
                    String planAmount = getDefaultAmount(skuDetails);
                    tvPlanPrice.setText(planAmount);
                    String skuTitle = skuDetails.getSku();
                    // The SKU id, not a display title, selects which feature set
                    // displayPlanDetails shows.
                    displayPlanDetails(skuTitle);
                }
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }

    /**
     * Fills the plan name, heading and five feature lines for the two known SKU ids; any other id
     * leaves the views untouched. Only the starter branch inserts numbers, putting the starter
     * invoice and product limits from FeaturesUsageLimitUtility into the $invoice_count and
     * $inventory_count placeholders.
     */
    private void displayPlanDetails(String skuTitle) {
        if ("subscription_starter_1m".equals(skuTitle)) {
            String onlyInvoice = getString(R.string.free_features);
            String invoiceCount = getString(R.string.subscription_invoice_count_msg).replace("$invoice_count", "" + FeaturesUsageLimitUtility.PLAN_STARTER_INVOICE_LIMIT);
            String inventoryCount = getString(R.string.subscription_product_count_msg).replace("$inventory_count", "" + FeaturesUsageLimitUtility.PLAN_STARTER_PRODUCT_LIMIT);
            String comprehensiveDashboard = getString(R.string.comprehensive_dashboard);
            String storeUnlimitedClients = getString(R.string.store_unlimited_clients);
            String unlokiwMoreFea = getString(R.string.unlock_more_features);
            String planNAME = getString(R.string.starter_plan);
            tvPlanName.setText(planNAME);
            tvTitle.setText(unlokiwMoreFea);
            tvOne.setText(onlyInvoice);
            tvTwo.setText(invoiceCount);
            tvThree.setText(inventoryCount);
            tvFour.setText(comprehensiveDashboard);
            tvFive.setText(storeUnlimitedClients);

        } else if ("subscription_growth_1month".equals(skuTitle)) {
            String onlyInvoice = getString(R.string.free_features);
            String invoiceCount = getString(R.string.unlimited_invoices_and_receipts);
            String inventoryCount = getString(R.string.full_inventory);
            String comprehensiveDashboard = getString(R.string.accouting_report_business_coaching);
            String storeUnlimitedClients = getString(R.string.store_unlimited_clients);
            String unlokiwMoreFea = getString(R.string.unlock_everything);
            String planNAME = getString(R.string.growth_plan);
            tvPlanName.setText(planNAME);
            tvTitle.setText(unlokiwMoreFea);
            tvOne.setText(onlyInvoice);
            tvTwo.setText(invoiceCount);
            tvThree.setText(inventoryCount);
            tvFour.setText(comprehensiveDashboard);
            tvFive.setText(storeUnlimitedClients);
        }
    }

    /**
     * Strips the store-formatted price down to digits, commas and periods, then prefixes the ISO
     * currency code with no space, so a price of "$4.99" with code USD becomes "USD4.99".
     */
    private String getDefaultAmount(SkuDetails skuDetails) {
        String amount = "";
        if (skuDetails != null) {
            amount = skuDetails.getPrice().replaceAll("[^0-9,.]", "");
        }
        return skuDetails.getPriceCurrencyCode() + amount;
    }

}
