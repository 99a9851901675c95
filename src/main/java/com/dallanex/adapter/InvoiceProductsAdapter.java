/*
 * Lists the products being added to an invoice as RecyclerView rows. Each row shows the name, the
 * description, the line total and the quantity at unit price, in the user's currency. Rows are
 * inflated in onCreateViewHolder and filled in onBindViewHolder, and a tap on a row reports its
 * current adapter position to the listener set through setItemClickListener. The first bind that
 * runs while the list holds exactly one product also records an add-item analytics event, once per
 * adapter instance. removeItem and restoreItem edit the shared list in place and notify
 * RecyclerView.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class InvoiceProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ConfirmItemQuantityDialog";
    private Context context;
    private ArrayList<Product> productList;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private OnRecyclerViewItemClickedListener itemClickListener;
    /**
     * Set once the analytics event fires, so later binds, including rebinds of the same row, do
     * not record it again.
     */
    private boolean mixPanelStatus = false;

    public InvoiceProductsAdapter(Context context, ArrayList<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.item_invoices_product, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        Double qnt = 0.0;
        final ItemViewHolder pHolder = (ItemViewHolder) holder;

        Double price = 0.0;

        final Product product = productList.get(position);

        // Record the analytics event once, when the first item is added
        if (!mixPanelStatus && product != null) {
            // Fires only when the list size is exactly 1 at bind time. If the first bind sees two
            // or more products, the event waits until a later bind finds a single product.
            if (getItemCount() == 1) {
                MixpanelAnalytics.recordAddItemInvoiceEvent(context);
                mixPanelStatus = true;
            }
        }

        if (product != null) {

            String itemName = TextUtils.isEmpty(product.getProductname()) ? "" : product.getProductname();
            String Description = TextUtils.isEmpty(product.getDescription()) ? "" : product.getDescription();

            // A missing unit price counts as zero.
            price = (product.getUnitprice() == null) ? 0.0 : product.getUnitprice();
            qnt = product.getSelectedQuantity();

            pHolder.tvProductName.setText(itemName);
            pHolder.tvDescription.setText(Description);
            // Example: a unit price of 4.25 and a selected quantity of 2 give a line total of 8.5,
            // which is shown rounded to two places after the currency.
            Double lineTotalAmount = price * qnt;
            String formattedTotalAmount = AppUtility.formatNumber(AppUtility.roundOff(lineTotalAmount, 2));
            pHolder.tvItemPrice.setText((AppUtility.getUserCurrency(context) + "" + formattedTotalAmount));

            String formattedUnitPrice = AppUtility.formatNumber(AppUtility.roundOff(price, 2));
            // The text reads "2.0(Qty) at", then the currency and the unit price, then "a unit.",
            // because Double.toString keeps the decimal.
            pHolder.tvQuantity.setText(qnt.toString() + "(Qty) at " + AppUtility.getUserCurrency(context) + formattedUnitPrice + " a unit.");
            pHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = pHolder.getAdapterPosition();
                    if (itemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        // The position is read at click time, so it stays correct after a removal
                        // or insert without a rebind.
                        itemClickListener.onRecycleViewItemClicked(currentPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (productList == null)
            return 0;
        else
            return productList.size();
    }

    /**
     * Returns the removed product, so the caller can pass it back to restoreItem with the same
     * position to put the row back.
     */
    public Product removeItem(int position) {
        Product item = productList.get(position);
        productList.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void restoreItem(Product item, int position) {
        productList.add(position, item);
        notifyItemInserted(position);
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    /**
     * Swaps the list without notifying RecyclerView. The analytics flag is not reset, so it keeps
     * its state across lists.
     */
    public void setProductList(ArrayList<Product> productList) {
        this.productList = productList;
    }

    public OnRecyclerViewItemClickedListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnRecyclerViewItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null when no list is set. An index outside the list still throws.
     */
    public Product getItem(int position) {
        if (productList != null) {
            return productList.get(position);
        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvProductName, tvDescription, tvQuantity, tvItemPrice;
        public LinearLayout llItemMain;

        public ItemViewHolder(View view) {
            super(view);

            tvProductName = view.findViewById(R.id.tv_product_name);
            tvDescription = view.findViewById(R.id.tv_description);
            tvQuantity = view.findViewById(R.id.tv_quantity);
            tvItemPrice = view.findViewById(R.id.tv_item_price);
            llItemMain = view.findViewById(R.id.ll_item_main);
        }
    }
}
