/*
 * Shows the products of an invoice preview in a RecyclerView, one read-only row per Product with
 * its name, description, quantity line and line total. The adapter uses the caller's list
 * directly. removeItem and restoreItem change that list and tell the RecyclerView which row
 * changed. setProductList swaps the list without any notification.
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
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class PreviewInvoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ConfirmItemQuantityDialog";
    private ArrayList<Product> productList;
    private Context context;

    public PreviewInvoiceAdapter(Context context, ArrayList<Product> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invoices_product, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Double amount = 0.0, actualPrice = 0.0;
        final Product product = productList.get(position);
        if (product != null) {
            String productName = "", desc = "";
            productName = TextUtils.isEmpty(product.getProductname()) ? "" : product.getProductname();
            desc = TextUtils.isEmpty(product.getDescription()) ? "" : product.getDescription();
            // A missing unit price is taken as 0.
            Double unitPrice = product.getUnitprice() == null ? 0.0 : product.getUnitprice();
            Double selectedQuanUnitPrice = product.getSelectedQuantity();
            itemViewHolder.tvProductName.setText(productName);
            itemViewHolder.tvDescription.setText(desc);
            // The line total is quantity times unit price, rounded to two places before
            // formatting; for example 3.0 units at 12.5 gives 37.5, shown after the user's
            // currency string.
            amount = selectedQuanUnitPrice * unitPrice;
            actualPrice = AppUtility.roundOff(amount, 2);
            String selectedPrice = AppUtility.formatNumber(actualPrice);
            itemViewHolder.tvItemPrice.setText(AppUtility.getUserCurrency(context) + selectedPrice);
            // Builds text such as "3.0(Qty) at " followed by the currency, the rounded unit price
            // and " a unit."; the quantity uses Double.toString, so whole numbers keep their ".0".
            itemViewHolder.tvQuantity.setText(selectedQuanUnitPrice.toString() + "(Qty) at "
                    + AppUtility.getUserCurrency(context) +
                    AppUtility.formatNumber(AppUtility.roundOff(unitPrice, 2))
                    + " a unit.");

            itemViewHolder.llItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding needs no further
     * findViewById calls.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvProductName;
        private AvenirNextTextView tvDescription;
        private AvenirNextTextView tvQuantity;
        private AvenirNextTextView tvItemPrice;
        public LinearLayout llItemMain;

        public ItemViewHolder(View view) {
            super(view);
            tvProductName = (AvenirNextTextView) view.findViewById(R.id.tv_product_name);
            tvDescription = (AvenirNextTextView) view.findViewById(R.id.tv_description);
            tvQuantity = (AvenirNextTextView) view.findViewById(R.id.tv_quantity);
            tvItemPrice = (AvenirNextTextView) view.findViewById(R.id.tv_item_price);
            llItemMain = (LinearLayout) view.findViewById(R.id.ll_item_main);
        }
    }


    /**
     * Takes the row out of the backing list and animates only that row; the index must be inside
     * the list.
     */
    public void removeItem(int position) {
        productList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts the item back at the given index, which may equal the current size to append at the
     * end.
     */
    public void restoreItem(Product item, int position) {
        productList.add(position, item);
        notifyItemInserted(position);
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh it after replacing the list.
     */
    public void setProductList(ArrayList<Product> productList) {
        this.productList = productList;
    }
}
