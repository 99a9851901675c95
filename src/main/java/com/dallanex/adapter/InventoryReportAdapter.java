/*
 * Lists products with their name and remaining quantity for an inventory report. setData copies
 * the given products into the adapter's own list and refreshes every row. Each bind reads one
 * product and fills two text views.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Product;

import java.util.ArrayList;

public class InventoryReportAdapter extends RecyclerView.Adapter<InventoryReportAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so the adapter can be used before setData is called. It is only refilled in
     * place and is never replaced.
     */
    private ArrayList<Product> allProducts = new ArrayList<>();

    public InventoryReportAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_inventory_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Product product = allProducts.get(position);

        String productName = "";

        String productname = product.getProductname();
        // A null or empty name is shown as an empty string.
        if(!TextUtils.isEmpty(productname)){
            productName = productname;
        }
        holder.tvProductName.setText(productName);
        Double quantity = 0D;
        Double quantityRemains = product.getQuantityRemains();
        if(quantityRemains != null){
            quantity = quantityRemains;
        }
        // A missing quantity shows as 0.0. The Double is turned into text as it is, so 5 shows as
        // "5.0".
        holder.tvQty.setText(quantity +"");
    }

    @Override
    public int getItemCount() {
        return allProducts.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvProductName;
        private AvenirNextTextView tvQty;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvQty = itemView.findViewById(R.id.tv_qty);
        }
    }

    public void setData(ArrayList<Product> products) {
        // Clears first, so a null argument leaves an empty list. The passed list is copied, so
        // later changes to it do not reach the adapter until setData runs again.
        allProducts.clear();
        if(products != null){
            allProducts.addAll(products);
        }
        notifyDataSetChanged();
    }
}
