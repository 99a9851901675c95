/*
 * Shows the products of an invoice as RecyclerView rows, one for each InvoiceProduct in the list
 * passed to the constructor. onCreateViewHolder inflates the product row and ItemViewHolder caches
 * its views. onBindViewHolder then fills in the name, the description, the line total and a
 * quantity-at-unit-price line, with amounts prefixed by the user's currency from AppUtility. The
 * adapter keeps the caller's list by reference, so removeItem and restoreItem change that same
 * list and send the matching RecyclerView notification.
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
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.InvoiceProduct;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InvoiceDetailProductAdapter";
    private Context context;
    private List<InvoiceProduct> productList;

    public InvoiceDetailProductAdapter(Context context, List<InvoiceProduct> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only rebinds a holder to the
        // position it was created for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(context).inflate(R.layout.item_invoices_product, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder pHolder = (ItemViewHolder) holder;

        final InvoiceProduct product = productList.get(position);

        // For a null entry nothing is set, so the holder's views keep their inflated or last bound
        // text.
        if (product != null) {

            // Null or empty names and descriptions become empty strings, so setText always gets a
            // real string.
            String itemName = TextUtils.isEmpty(product.getItemName()) ? "" : product.getItemName();
            String Description = TextUtils.isEmpty(product.getDescription()) ? "" : product.getDescription();

            // A missing price or quantity counts as zero.
            Double price = (product.getPrice() == null) ? 0.0 : product.getPrice();
            Double qnt = (product.getQuantity() == null) ? 0.0 : product.getQuantity();

            pHolder.tvProductName.setText(itemName);
            pHolder.tvDescription.setText(Description);
            // Example: a price of 12.5 and a quantity of 3 give 37.5, which is rounded to two
            // places and formatted before the currency prefix is added.
            Double lineTotalAmount = price * qnt;
            String formattedTotalAmount = AppUtility.formatNumber(AppUtility.roundOff(lineTotalAmount, 2));
            pHolder.tvItemPrice.setText((AppUtility.getUserCurrency(context) + "" + formattedTotalAmount));

            String formattedUnitPrice = AppUtility.formatNumber(AppUtility.roundOff(price, 2));
            // Double.toString keeps the decimal, so a quantity of 3 reads "3.0(Qty) at", followed
            // by the currency, the formatted unit price and "a unit."
            pHolder.tvQuantity.setText(qnt.toString() + "(Qty) at " + AppUtility.getUserCurrency(context) + formattedUnitPrice + " a unit.");
            pHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * The position must be inside the list or List.remove throws. The notification lets
     * RecyclerView animate only that row away.
     */
    public void removeItem(int position) {
        productList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at the given index, where an index equal to the size appends, and then notifies so
     * only the new row is bound.
     */
    public void restoreItem(InvoiceProduct item, int position) {
        productList.add(position, item);
        notifyItemInserted(position);
    }

    public List<InvoiceProduct> getProductList() {
        return productList;
    }

    /**
     * Only swaps the reference and sends no notification, so the rows on screen change only after
     * a later notify call.
     */
    public void setProductList(ArrayList<InvoiceProduct> productList) {
        this.productList = productList;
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
