/*
 * Lays out one subscription plan as a vertical list: a header row with the plan's name, price and
 * description, one row per feature string, and a footer row with the choose-plan button. Position
 * decides the row kind: 0 is the header, the last position is the footer, and everything between
 * maps to features[position - 1]. getItemViewType and onBindViewHolder apply the same position
 * rule, which keeps the casts in the bind step matching the holders built in onCreateViewHolder.
 * currentPlanType picks the header and footer styling.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;    // IF the view under inflation and population is header or Item
    /**
     * Used only for the last position.
     */
    private static final int FOOTER = 2;
    private Context context;
    private String[] features;
    /**
     * Compared against fixed keys in displayHeader and displayFooter; a switch on a null String
     * throws NullPointerException, so this must be set.
     */
    private String currentPlanType;

    public SubscriptionAdapter(Context context, String[] features, String currentPlanType) {
        this.context = context;
        this.features = features;
        this.currentPlanType = currentPlanType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so each branch builds the holder that the
        // matching bind step will cast to.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_feature_subscription, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_header_subscription, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_footer_subscription, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Example with three features: the count is 5, position 0 is the header, 4 is the footer,
        // and positions 1 to 3 read features[0] to features[2].
        if (position == 0) {
            displayHeader(holder);
        } else if (position == getItemCount() - 1) {
            displayFooter(holder);
        } else {
            // Logs the feature index against the array length for each item row.
            Log.i("position", (position - 1) + "/" + features.length);
            String feature = features[position - 1];
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tvFeature.setText(feature);
        }


    }

    /**
     * Only "free" and "growth" are styled here; any other plan type leaves the header as the
     * layout inflates it.
     */
    private void displayHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        switch (currentPlanType) {
            // Both styled cases set the same background and colours and hide the popular badge;
            // they differ only in name, price and description text.
            case "free":
                headerViewHolder.rlCustomHeader.setBackgroundResource(R.drawable.bg_btn_blue_border);
                headerViewHolder.tvPlanName.setText("FREE");
                headerViewHolder.tvPlanName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                headerViewHolder.tvPopular.setVisibility(View.GONE);
                headerViewHolder.tvPrice.setText("$0");
                headerViewHolder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                headerViewHolder.tvPricePerMonth.setTextColor(ContextCompat.getColor(context, R.color.black_light_30));
                headerViewHolder.tvPlanDescription.setText("For user starting a new business/side \n hustle");
                headerViewHolder.tvPlanDescription.setTextColor(ContextCompat.getColor(context, R.color.black_light_30));
                break;

            case "growth":
                headerViewHolder.rlCustomHeader.setBackgroundResource(R.drawable.bg_btn_blue_border);
                headerViewHolder.tvPlanName.setText("GROWTH");
                headerViewHolder.tvPlanName.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                headerViewHolder.tvPopular.setVisibility(View.GONE);
                headerViewHolder.tvPrice.setText("$25");
                headerViewHolder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                headerViewHolder.tvPricePerMonth.setTextColor(ContextCompat.getColor(context, R.color.black_light_30));
                headerViewHolder.tvPlanDescription.setText("Best for business that want to grow \nfaster");
                headerViewHolder.tvPlanDescription.setTextColor(ContextCompat.getColor(context, R.color.black_light_30));
                break;
        }
    }

    /**
     * Each listed plan type hides the show-less text; only "starter_pro" also restyles the button
     * as a filled "CHOOSE PLAN" with white text. Any other plan type leaves the footer as
     * inflated.
     */
    private void displayFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        switch (currentPlanType) {
            case "free":
                viewHolder.tvShowLess.setVisibility(View.GONE);
                viewHolder.btnChoosePlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
                break;
            case "starter_pro":
                viewHolder.tvShowLess.setVisibility(View.GONE);
                viewHolder.btnChoosePlan.setBackgroundResource(R.drawable.bg_btn_blue_filled);
                viewHolder.btnChoosePlan.setText("CHOOSE PLAN");
                viewHolder.btnChoosePlan.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                viewHolder.btnChoosePlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
                break;

            case "growth":
                viewHolder.tvShowLess.setVisibility(View.GONE);
                viewHolder.btnChoosePlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
                break;
        }
    }

    /**
     * Must stay in step with onBindViewHolder, which uses the same position tests to choose its
     * cast.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return FOOTER;
        } else
            return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Two extra positions hold the header and footer, so an empty features array still yields
        // a header at 0 and a footer at 1.
        return features.length + 2;
    }


    /**
     * Holds the header views, looked up once when the row is created.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvPopular, tvPrice, tvPricePerMonth, tvPlanDescription, tvPlanName;
        private RelativeLayout rlCustomHeader;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPopular = itemView.findViewById(R.id.tv_popular);
            tvPrice = itemView.findViewById(R.id.tv_plan_price);
            tvPricePerMonth = itemView.findViewById(R.id.tv_price_per_month);
            tvPlanDescription = itemView.findViewById(R.id.tv_plan_description);
            rlCustomHeader = itemView.findViewById(R.id.relative_layout);
            tvPlanName = itemView.findViewById(R.id.tv_plan_name);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        AvenirNextTextView tvFeature;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFeature = itemView.findViewById(R.id.tv_feature);
        }
    }

    /**
     * Holds the footer's button and show-less text, looked up once when the row is created.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextButton btnChoosePlan;
        private AvenirNextTextView tvShowLess;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            btnChoosePlan = itemView.findViewById(R.id.btn_choose_plan_custom_footer);
            tvShowLess = itemView.findViewById(R.id.txt_show_less);
        }
    }
}
