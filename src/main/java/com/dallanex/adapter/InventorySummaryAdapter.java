/*
 * Shows inventory products in one of two row styles, with or without an image. The style is chosen
 * for the whole list by a flag set through showItemWithImage. Both styles show name, description,
 * currency-prefixed unit price and, for tracked items, the remaining quantity, colored red at or
 * below zero. Taps report the row's live adapter position to the click listener. removeItem and
 * restoreItem change the product list and animate the single row affected.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class InventorySummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants. getItemViewType here returns only these two values.
     */
    private static final int TYPE_WITH_INVENTORY_IMAGE = 0;
    private static final int TYPE_WITHOUT_INVENTORY_IMAGE = 1;

    private Context context;
    private ArrayList<Product> allProducts;
    private OnRecyclerViewItemClickedListener itemClickedListener;
    /**
     * Read once when the adapter is built, so a currency changed later shows only in a new
     * adapter.
     */
    private String currencySymbol;
    /**
     * One flag for all rows, not one per product. It is false by default, so rows start without
     * images.
     */
    private boolean itemWithImage = false;

    public InventorySummaryAdapter(Context context) {
        this.context = context;
        currencySymbol = AppUtility.getUserCurrency(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TYPE_WITH_INVENTORY_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_inventory_summary, parent, false);
            return new ItemWithImageViewHolder(view);
        }else if(viewType == TYPE_WITHOUT_INVENTORY_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_2, parent, false);
            return  new ItemWithoutImageViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
         final Product product = allProducts.get(position);
        if (holder instanceof ItemWithImageViewHolder) {
            final ItemWithImageViewHolder viewHolder = (ItemWithImageViewHolder) holder;

            // The click reports the holder's current adapter position, so rows that moved after
            // removeItem or restoreItem still report the right index.
            viewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives NO_POSITION while a row has no current position in
                    // the adapter, and such taps are dropped.
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (itemClickedListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        itemClickedListener.onRecycleViewItemClicked(currentPosition);
                    }
                }
            });
            displayData(viewHolder, product);
        } else if (holder instanceof ItemWithoutImageViewHolder) {
            final ItemWithoutImageViewHolder viewHolder = (ItemWithoutImageViewHolder) holder;
            viewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (itemClickedListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        itemClickedListener.onRecycleViewItemClicked(currentPosition);
                    }
                }
            });
            displayData(viewHolder, product);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored. Every row gets the same type, so switching the flag changes all
        // rows at once.
        if (itemWithImage) {
            return TYPE_WITH_INVENTORY_IMAGE;
        } else {
            return TYPE_WITHOUT_INVENTORY_IMAGE;
        }
    }

    @Override
    public int getItemCount() {
        if (allProducts != null) {
            return allProducts.size();
        }
        return 0;
    }

    public void removeItem(int position) {
        // Does nothing while the list is unset. notifyItemRemoved shifts the later rows up and
        // keeps their adapter positions in step with the list, which the click handlers rely on.
        if (allProducts != null) {
            allProducts.remove(position);
            notifyItemRemoved(position);
        }
    }

    public class ItemWithImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivInventory;
        AvenirNextTextView tvItemName, tvItemDescription, tvUnitPrice, tvQtyRemaining;
        public RelativeLayout rlMain;
        public RelativeLayout rlBackGround;

        public ItemWithImageViewHolder(View itemView) {
            super(itemView);
            ivInventory = itemView.findViewById(R.id.iv_inventory);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvQtyRemaining = itemView.findViewById(R.id.tv_qty_remaining);
            tvItemDescription = itemView.findViewById(R.id.tv_item_description);
            tvUnitPrice = (AvenirNextTextView) itemView.findViewById(R.id.tv_unit_price);
            rlMain =  itemView.findViewById(R.id.rl_main);
            rlBackGround = itemView.findViewById(R.id.view_background);
        }
    }

    public class ItemWithoutImageViewHolder extends RecyclerView.ViewHolder {
        AvenirNextTextView tvItemName, tvDescription, tvUnitPrice, tvQtyRemaining;
        public RelativeLayout rlMain;
        public RelativeLayout rlBackGround;

        public ItemWithoutImageViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvUnitPrice = itemView.findViewById(R.id.tv_unit_price);
            rlMain =  itemView.findViewById(R.id.rl_main);
            rlBackGround = itemView.findViewById(R.id.view_background);
            tvQtyRemaining = itemView.findViewById(R.id.tv_qty_remaining);
        }
    }

    /**
     * Fills an image row. Name and description go in as given. The price is the currency symbol
     * followed by AppUtility.formatNumber of the unit price. The quantity line is hidden for
     * products that are not tracked.
     */
    private void displayData(ItemWithImageViewHolder imageViewHolder, Product product) {

        String productname = product.getProductname();
        imageViewHolder.tvItemName.setText(productname);

        String description = product.getDescription();
        imageViewHolder.tvItemDescription.setText(description);

        String formattedAmount = AppUtility.formatNumber(product.getUnitprice());
        formattedAmount = currencySymbol + formattedAmount;
        imageViewHolder.tvUnitPrice.setText(formattedAmount);

        if(product.getTrackInventory() == false){
            imageViewHolder.tvQtyRemaining.setVisibility(View.GONE);
        }else {

            imageViewHolder.tvQtyRemaining.setVisibility(View.VISIBLE);
            Double quantityRemains = product.getQuantityRemains();
            // A missing quantity counts as 0 for coloring. Above 0 gets the muted color, and 0 or
            // below gets red: 2.0 is muted, while 0.0 or -1.0 is red.
            if(quantityRemains == null){
                quantityRemains = 0d;
            }
            if(quantityRemains > 0){
                imageViewHolder.tvQtyRemaining.setTextColor(ContextCompat.getColor(context,R.color.black_transparent_50));
            }else {
                imageViewHolder.tvQtyRemaining.setTextColor(ContextCompat.getColor(context,R.color.colorRed));
            }
            String qty = product.getQuantityRemains()+" "+context.getString(R.string.item_left);
            imageViewHolder.tvQtyRemaining.setText(qty);
        }

        try {
            // Clears the old bitmap first, so a recycled row does not keep the previous product's
            // picture while Glide loads the new one.
            imageViewHolder.ivInventory.setImageBitmap(null);
            imageViewHolder.ivInventory.setVisibility(View.VISIBLE);
            Uri imageUri = Uri.parse(product.getItemImage());
            Glide.with(context)
                    .load(imageUri)
                    .into(imageViewHolder.ivInventory);
        } catch (Exception e) {
            // If parsing or loading throws, the image is hidden but keeps its space, because
            // INVISIBLE, unlike GONE, still takes up layout room.
            e.printStackTrace();
            imageViewHolder.ivInventory.setImageBitmap(null);
            imageViewHolder.ivInventory.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does the same as the image row's displayData but skips the image step. The description goes
     * to this layout's own description view.
     */
    private void displayData(ItemWithoutImageViewHolder imageViewHolder, Product product) {

        String productname = product.getProductname();
        imageViewHolder.tvItemName.setText(productname);

        String description = product.getDescription();
        imageViewHolder.tvDescription.setText(description);

        String formattedAmount = AppUtility.formatNumber(product.getUnitprice());
        formattedAmount = currencySymbol + formattedAmount;
        imageViewHolder.tvUnitPrice.setText(formattedAmount);

        if(product.getTrackInventory() == false){
            imageViewHolder.tvQtyRemaining.setVisibility(View.GONE);
        }else {

            imageViewHolder.tvQtyRemaining.setVisibility(View.VISIBLE);
            Double quantityRemains = product.getQuantityRemains();
            if(quantityRemains == null){
                quantityRemains = 0d;
            }
            if(quantityRemains > 0){
                imageViewHolder.tvQtyRemaining.setTextColor(ContextCompat.getColor(context,R.color.black_transparent_50));
            }else {
                imageViewHolder.tvQtyRemaining.setTextColor(ContextCompat.getColor(context,R.color.colorRed));
            }
            String qty = product.getQuantityRemains()+" "+context.getString(R.string.item_left);
            imageViewHolder.tvQtyRemaining.setText(qty);
        }
    }

    /**
     * Puts the product back at the given index and animates its insertion. The list must be set,
     * and the position must be from 0 to the list size.
     */
    public void restoreItem(Product product, int position) {
        allProducts.add(position, product);
        notifyItemInserted(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it bypass the adapter's
     * notifications.
     */
    public ArrayList<Product> getAllProducts() {
        return allProducts;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh the RecyclerView for the new
     * data to show.
     */
    public void setAllProducts(ArrayList<Product> allProducts) {
        this.allProducts = allProducts;
    }

    public boolean isItemWithImage() {
        return itemWithImage;
    }

    public void showItemWithImage(boolean itemWithImage) {
        // Rebinds every row, so each row gets the view type that matches the new flag.
        this.itemWithImage = itemWithImage;
        notifyDataSetChanged();
    }

    public OnRecyclerViewItemClickedListener getItemClickedListener() {
        return itemClickedListener;
    }

    public void setItemClickedListener(OnRecyclerViewItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * Returns null only when no list has been set. An index outside the list throws.
     */
    public Product getItem(int adapterPosition) {
        if(allProducts != null){
            return allProducts.get(adapterPosition);
        }
        return null;
    }
}
