/*
 * Shows products in a RecyclerView with item_all_items rows of name, description, stock number,
 * price and, for tracked products, quantity left. The currency symbol is read once in the
 * constructor through AppUtility.getUserCurrency and put before every formatted unit price. A
 * currency change therefore shows only in a new adapter. Empty fields hide their views. Taps on a
 * row go to the listener set with setIemClickedListenert, carrying the position captured at bind
 * time.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class AllItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Product> productList;
    private OnRecyclerViewItemClickedListener itemClickedListenert;
    private String currencySymbol;

    public OnRecyclerViewItemClickedListener getIemClickedListenert() {
        return itemClickedListenert;
    }

    public void setIemClickedListenert(OnRecyclerViewItemClickedListener itemClickedListenert) {
        this.itemClickedListenert = itemClickedListenert;
    }

    public AllItemsAdapter(Context context, ArrayList<Product> productList) {
        this.context = context;
        this.productList = productList;
        this.currencySymbol = AppUtility.getUserCurrency(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.item_all_items, parent, false);
        return new AllItemsAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AllItemsAdapter.ItemViewHolder itemHolder = (AllItemsAdapter.ItemViewHolder) holder;
        final Product product = productList.get(position);

        if (product != null) {

            // Quantity is shown only for products that track inventory; for others the view is
            // hidden, so a rebound holder does not keep an old count.
            if (!product.getTrackInventory()) {
                itemHolder.tvQuantityRemaining.setVisibility(View.GONE);
            } else {
                itemHolder.tvQuantityRemaining.setVisibility(View.VISIBLE);
                Double qtyRemaining = product.getQuantityRemains();
                // A null quantity counts as 0 here and is painted colorRed. Any amount above 0
                // gets black_transparent_50; for example 2.5 uses that color, while 0 or -1 is
                // red.
                qtyRemaining = qtyRemaining == null ? 0D : qtyRemaining;

                if (qtyRemaining > 0) {
                    itemHolder.tvQuantityRemaining.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_50));
                } else {
                    itemHolder.tvQuantityRemaining.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                }

                // The raw Double is concatenated, so a quantity of 3 shows as "3.0", a space, then
                // the item_left string.
                String strQtyRemaining = product.getQuantityRemains() + " " + context.getString(R.string.item_left);
                itemHolder.tvQuantityRemaining.setText(strQtyRemaining);
            }


            if (!TextUtils.isEmpty(product.getProductname())) {
                itemHolder.tvItemName.setText(product.getProductname());
                itemHolder.tvItemName.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvItemName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.getDescription())) {
                itemHolder.tvItemDescription.setText(product.getDescription());
                itemHolder.tvItemDescription.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvItemDescription.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.getStocknumber())) {
                itemHolder.tvItemNumber.setText(product.getStocknumber());
                itemHolder.tvItemNumber.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvItemNumber.setVisibility(View.GONE);
            }

            // The price is shown only when it is set.
            if (product.getUnitprice() != null) {
                // formatNumber builds the digits, and the symbol is placed in front with no space
                // between them.
                String formattedString = AppUtility.formatNumber(product.getUnitprice());
                formattedString = currencySymbol + formattedString;
                itemHolder.tvUnitPrice.setText(formattedString);
                itemHolder.tvUnitPrice.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvUnitPrice.setVisibility(View.GONE);
            }

            itemHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickedListenert != null)
                        itemClickedListenert.onRecycleViewItemClicked(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // A null list and an empty list both give 0 rows.
        return productList != null && productList.size() > 0 ? productList.size() : 0;
    }

    public Product getItem(int position) {

        // Returns null only when no list is held; an out-of-range position on a held list throws.
        return productList != null ? productList.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for that same position,
        // while onCreateViewHolder always inflates the same layout.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        AvenirNextTextView tvItemName, tvItemDescription, tvItemNumber, tvUnitPrice, tvQuantityRemaining;
        LinearLayout llItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvItemDescription = itemView.findViewById(R.id.tv_item_description);
            tvItemNumber = itemView.findViewById(R.id.tv_item_number);
            tvUnitPrice = itemView.findViewById(R.id.tv_unit_price);
            tvQuantityRemaining = itemView.findViewById(R.id.tv_qty_remaining);
        }
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<Product> productList) {
        // Only the reference changes and nothing is notified here, so the caller refreshes the
        // RecyclerView.
        this.productList = productList;
    }
}
