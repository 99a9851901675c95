/*
 * Shows Play Billing subscription products as selectable plan cards in a RecyclerView and reports
 * the chosen product to a TransferObjectListener. Callers supply the products with
 * setSkuDetailList. onBindViewHolder hands each product to displayDetails, which fills the
 * duration, full price and per-month price from the product ID and the first pricing phase, and
 * draws the card as selected when its position equals selectedPosition. Tapping a card stores its
 * position and rebinds all rows, and binding the selected row calls updateSelectedSubscription, so
 * the listener receives that product each time the row is bound. Per-month prices come from
 * stripping the formatted price to digits, commas and dots and dividing by the plan length.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSubscriptionPlanAdapter extends RecyclerView.Adapter<NewSubscriptionPlanAdapter.NewSubscriptionPlanViewHolder> {

    /**
     * Plan codes; currentPlan starts at FREE_PLAN.
     */
    public static final int FREE_PLAN = 101;
    public static final int TWELVE_MONTH_PLAN = 104;
    public static final int TRIAL_PLAN = 100;
    public static final int THREE_MONTH_PLAN = 103;
    public static final int ONE_MONTH_PLAN = 102;
    private static final int ITEM_FREE_PLAN = 0;
    private static final int ITEM_STARTER_PRO_PLAN = 1;
    private static final int ITEM_UPGRADE_PLAN = 2;
    private Context context;
    private boolean starterProSelected;
    private String userCurrency;
    /**
     * Position of the highlighted card; it starts at 1, so the second product is selected before
     * any tap.
     */
    private int selectedPosition = 1;
    private TransferObjectListener transferObjectListener;
    private int currentPlan = FREE_PLAN;
    /**
     * Starts empty, so getItemCount is 0 until setSkuDetailList supplies products.
     */
    private List<ProductDetails> productDetails;

    public NewSubscriptionPlanAdapter(Context context) {
        productDetails = new ArrayList<>();
        this.context = context;
        userCurrency = AppUtility.getUserCurrency(context);
    }

    public boolean isStarterProSelected() {
        return starterProSelected;
    }

    public void setStarterProSelected(boolean starterProSelected) {
        this.starterProSelected = starterProSelected;
    }

    @Override
    public NewSubscriptionPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_new_subscription_2, parent, false);
        return new NewSubscriptionPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewSubscriptionPlanViewHolder holder,int position) {

        // The click captures the position passed to this bind and marks it selected;
        // notifyDataSetChanged rebinds every card so the previous selection is redrawn as
        // unselected.
        holder.llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        ProductDetails details = productDetails.get(position);
        displayDetails(holder,details,position);
    }

    /**
     * Serializes the product to JSON with Gson, follows a fixed chain of keys to the first element
     * of a nested array, logs three strings read there and returns the third. A missing key or a
     * parse error is caught and gives an empty string.
     */
    public String getCurenncy(ProductDetails details) {
        String currencyCode = "";
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(gson.toJson(details));
            JSONArray jsonArray = object.getJSONArray("zzl").getJSONObject(0)
                    .getJSONObject("zzd").getJSONArray("zza");
            String amount = jsonArray.getJSONObject(0).getString("zza");
            String period = jsonArray.getJSONObject(0).getString("zzb");
            currencyCode = jsonArray.getJSONObject(0).getString("zzc");
            Log.d("InApp>>>>>>---",""+amount);
            Log.d("InApp>>>>>>---",""+period);
            Log.d("InApp>>>>>>---",""+currencyCode);
            return currencyCode;
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Follows the same JSON path as getCurenncy but returns the first of the three strings read;
     * failures also give an empty string.
     */
    public String getAmount(ProductDetails details) {
        String currencyCode = "";
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(gson.toJson(details));
            JSONArray jsonArray = object.getJSONArray("zzl").getJSONObject(0)
                    .getJSONObject("zzd").getJSONArray("zza");
            String amount = jsonArray.getJSONObject(0).getString("zza");
            String period = jsonArray.getJSONObject(0).getString("zzb");
            currencyCode = jsonArray.getJSONObject(0).getString("zzc");
            Log.d("InApp>>>>>>---",""+amount);
            Log.d("InApp>>>>>>---",""+period);
            Log.d("InApp>>>>>>---",""+currencyCode);
            return amount;
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return productDetails != null ? productDetails.size() : 0;
    }

    private void displayDetails(NewSubscriptionPlanViewHolder holder, ProductDetails details, int position) {
        Log.d("Token",""+details.getSubscriptionOfferDetails().get(  0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
        Log.d("Token",""+details.getSubscriptionOfferDetails().get(  0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        // The currency code of the first pricing phase of the first offer is prefixed to both
        // prices with no space, so USD and 9.99 give USD9.99 followed by " / " and the month
        // string.
        String currency = details.getSubscriptionOfferDetails().get(  0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
        String planDuration;
        String planPriceDetails;
        String planMonthlyPrice = currency+getMonthlyAmount(details,position) + " / " + context.getString(R.string.month);
        String planAmount = currency+getDefaultAmount(details);
        // Product IDs are matched case-insensitively. Each starter and growth pair shares one
        // duration label and billing text, and only the 3-month pair shows the most-popular badge.
        // Other IDs leave these text views unchanged.
        String sku = details.getProductId();
        if (sku.equalsIgnoreCase("subscription_starter_1m")
                || sku.equalsIgnoreCase("subscription_growth_1month")) {
            planDuration = context.getString(R.string.monthly);
            planPriceDetails = planAmount + " " + context.getString(R.string.billed_monthly);
            holder.tvPlanDuration.setText(planDuration);
            holder.tvPlanPrice.setText(planPriceDetails);
            holder.tvPlanMonthlyPrice.setText(planMonthlyPrice);
            holder.tvPlanMostPopular.setVisibility(View.GONE);
        } else if (sku.equalsIgnoreCase("subscription_starter_3m")
                || sku.equalsIgnoreCase("subscription_growth_3m")) {
            planDuration = context.getString(R.string.quarterly);
            planPriceDetails = planAmount + " " + context.getString(R.string.billed_quarterly);
            holder.tvPlanDuration.setText(planDuration);
            holder.tvPlanPrice.setText(planPriceDetails);
            holder.tvPlanMonthlyPrice.setText(planMonthlyPrice);
            holder.tvPlanMostPopular.setVisibility(View.VISIBLE);
        } else if (sku.equalsIgnoreCase("subscription_starter_12m")
        || sku.equalsIgnoreCase("subscription_growth_12m")) {
            planDuration = context.getString(R.string.yearly);
            planPriceDetails = planAmount + " " + context.getString(R.string.billed_yearly);
            holder.tvPlanDuration.setText(planDuration);
            holder.tvPlanPrice.setText(planPriceDetails);
            holder.tvPlanMonthlyPrice.setText(planMonthlyPrice);
            holder.tvPlanMostPopular.setVisibility(View.GONE);
        }

        // Only the selected card notifies the listener, so after a full rebind the listener's
        // product matches selectedPosition.
        if (position == selectedPosition) {
            updateSelectedSubscription(details);
            holder.tvPlanDuration.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
            holder.tvPlanDuration.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            holder.llPlan.setBackgroundResource(R.drawable.starter_pro_border_layout);
        } else {
            holder.tvPlanDuration.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_5));
            holder.tvPlanDuration.setTextColor(ContextCompat.getColor(context, R.color.black_light));
            holder.llPlan.setBackgroundResource(R.drawable.layout_border);
        }
    }

    public TransferObjectListener getTransferObjectListener() {
        return transferObjectListener;
    }

    public void setTransferObjectListener(TransferObjectListener transferObjectListener) {
        this.transferObjectListener = transferObjectListener;
    }

    /**
     * Fills the template's placeholders: # becomes the month count, @ becomes 11.99, and * becomes
     * 20 for six months or 50 otherwise; months 12 gives 12, 11.99 and 50.
     */
    private String getPlanDescription(int months) {
        String description = context.getString(R.string.plan_description);
        return months == 6 ?
            description.replace("#", "" + months).replace("@", "11.99").replace("*", "20") :
            description.replace("#", "" + months).replace("@", "11.99").replace("*", "50");
    }

    /**
     * Builds the price in bold, then " / ", then the period in normal weight: 1 uses the month
     * string, 6 gives "6 " plus the months string, and 12 uses the year string.
     */
    private SpannableStringBuilder getSubscriptionButtonText(int months, String price) {
        SpannableStringBuilder spannableAmount = new SpannableStringBuilder();
        SpannableString spannableButtonTextPrice = new SpannableString(price);
        spannableButtonTextPrice.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableAmount.append(spannableButtonTextPrice);
        spannableAmount.append(new SpannableString(" / "));
        String duration = "";
        SpannableString monthString = null;
        if (months == 1) {
            duration = context.getString(R.string.month);
            monthString = new SpannableString(duration);
        } else if (months == 6) {
            duration = months + " " + context.getString(R.string.months);
            monthString = new SpannableString(duration);
        } else if (months == 12) {
            duration = context.getString(R.string.year);
            monthString = new SpannableString(duration);
        }
        monthString.setSpan(new StyleSpan(Typeface.NORMAL), 0, duration.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableAmount.append(monthString);
        return spannableAmount;
    }

    public List<ProductDetails> getSkuDetailList() {
        return productDetails;
    }

    /**
     * Stores the given list reference without notifying; rows reflect it after the next data-set
     * change.
     */
    public void setSkuDetailList(List<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }

    /**
     * Keeps only digits, commas and dots from the first phase's formatted price, so $1,299.00
     * becomes 1,299.00; a null product yields an empty string.
     */
    private String getDefaultAmount(ProductDetails skuDetail) {
        return
                skuDetail != null ? skuDetail.getSubscriptionOfferDetails().get(  0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice().replaceAll("[^0-9,.]", "") : "";
    }

    /**
     * Works on the stripped price after AppUtility.removeComma: an amount without a dot is parsed
     * as an int, otherwise as a double. The amount is then divided by the plan length taken from
     * the product ID, so 119.88 on a 12-month plan gives 9.99 and 29.97 on a 3-month plan also
     * gives 9.99. Unmatched IDs give 0.0. The result goes through AppUtility.roundOff with 2.
     */
    private String getMonthlyAmount(ProductDetails skuDetail, int position) {
        String amount = AppUtility.removeComma(getDefaultAmount(skuDetail));
        Double amountValueDouble = Double.valueOf(0.0);
        if (!amount.contains(".")) {
            Integer amountValueInteger = Integer.parseInt(amount);
            amountValueDouble = new Double(amountValueInteger);
        } else {
            amountValueDouble = Double.parseDouble(amount);
        }
        String sku = skuDetail.getProductId();
        double monthlyAmount = 0.0;
        if (sku.equalsIgnoreCase("subscription_starter_1m")
                || sku.equalsIgnoreCase(
                "subscription_growth_1month")) {
            monthlyAmount = amountValueDouble;
        } else if (sku.equalsIgnoreCase("subscription_starter_3m")
                || sku.equalsIgnoreCase(
                "subscription_growth_3m")) {
            monthlyAmount = amountValueDouble / 3;
        } else if (sku.equalsIgnoreCase("subscription_starter_12m")
                || sku.equalsIgnoreCase(
                "subscription_growth_12m")) {
            monthlyAmount = amountValueDouble / 12;
        }
        return "" + AppUtility.roundOff(monthlyAmount, 2);
    }

    /**
     * Passes the product on only when a listener has been set.
     */
    private void updateSelectedSubscription(ProductDetails details) {
        if (transferObjectListener != null) {
            transferObjectListener.onItemUpdated(details);
        }
    }

    /**
     * Caches the card's badge, duration, price and per-month text views and its clickable
     * container.
     */
    public class NewSubscriptionPlanViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvPlanMostPopular;
        private AvenirNextTextView tvPlanDuration;
        private AvenirNextTextView tvPlanPrice;
        private AvenirNextTextView tvPlanMonthlyPrice;
        private LinearLayout llPlan;

        public NewSubscriptionPlanViewHolder(@NonNull View view) {
            super(view);
            tvPlanMostPopular = view.findViewById(R.id.tv_plan_most_popular);
            tvPlanDuration = view.findViewById(R.id.tv_plan_duration);
            tvPlanPrice = view.findViewById(R.id.tv_plan_price);
            tvPlanMonthlyPrice = view.findViewById(R.id.tv_plan_monthly_price);
            llPlan = view.findViewById(R.id.ll_plan);
        }
    }
}
