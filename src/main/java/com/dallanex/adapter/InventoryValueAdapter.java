/*
 * Shows one inventory value row per product: name, currency-prefixed unit price, stock number,
 * creation date reformatted for display, and stock quantity. The name view hides when the name is
 * null or empty, and the price view hides when the price is null. Binding reads the product at the
 * row's position from the list handed in through setAllProducts.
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
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.ArrayList;

public class InventoryValueAdapter extends RecyclerView.Adapter<InventoryValueAdapter.MyViewHolder> {

    Context context;
    private ArrayList<Product> allProducts;
    private OnRecyclerViewItemClickedListener itemClickedListener;
    /**
     * Read once at construction, so rows use the currency in force when the adapter was made.
     */
    private String currencySymbol;

    public InventoryValueAdapter(Context context) {
        this.context = context;
        currencySymbol = AppUtility.getUserCurrency(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_inventory_value, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // With no list or an empty one, nothing is bound. getItemCount is already 0 in those
        // cases, so this check only guards the lookup.
        if (allProducts != null && allProducts.size() > 0) {

            Product product = allProducts.get(position);

            // A null product is skipped, and the row's views stay as they were.
            if(product != null){
                if(!TextUtils.isEmpty(product.getProductname())){
                    holder.tvItemName.setVisibility(View.VISIBLE);
                    String productName= product.getProductname();
                    holder.tvItemName.setText(productName);
                }else {
                    holder.tvItemName.setVisibility(View.GONE);
                }


                // The price is shown only when it is set.
                if(product.getUnitprice() != null){
                    holder.tvPrice.setVisibility(View.VISIBLE);
                    String formattedAmount = AppUtility.formatNumber(product.getUnitprice());
                    // The symbol goes directly before the formatted amount, with no space between
                    // them.
                    holder.tvPrice.setText(currencySymbol+formattedAmount);
                }else {
                    holder.tvPrice.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(String.valueOf(product.getStocknumber()))){
                    holder.tvStockName.setVisibility(View.VISIBLE);
                    String stockNumber = product.getStocknumber();
                    holder.tvStockName.setText(stockNumber);
                }else {
                    holder.tvStockName.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(String.valueOf(product.getDateCreated()))){
                    holder.tvShowDate.setVisibility(View.VISIBLE);
                    String  dateCreated = product.getDateCreated();
                    String convertedDate = dateCreated;
                    // Only a non-empty date is converted from DATE_FORMAT_3 to DATE_FORMAT_2.
                    // Otherwise the raw value is shown as it is.
                    if(!TextUtils.isEmpty(dateCreated)){
                        convertedDate = DateUtils.convertDate(dateCreated, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
                    }
                    holder.tvShowDate.setText(convertedDate);
                }else {
                    holder.tvShowDate.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(String.valueOf(product.getQtyinStock()))){
                    holder.tvQuantity.setVisibility(View.VISIBLE);
                    Double qtyinStock = product.getQtyinStock();
                    if(qtyinStock != null){
                         // The quantity goes through AppUtility.formatNumber, the same formatter
                         // used for the price.
                         String formattedNumber=  AppUtility.formatNumber(qtyinStock);
                        holder.tvQuantity.setText(""+formattedNumber);
                    }
                }else {
                    holder.tvQuantity.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if(allProducts != null){
            return allProducts.size();
        }
        return 0;
    }

    /**
     * Holds the five text views of one value row, looked up once when the row is made.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView  tvStockName, tvShowDate, tvItemName, tvPrice, tvQuantity;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvStockName =  itemView.findViewById(R.id.tv_stock_no);
            tvShowDate = itemView.findViewById(R.id.tv_date);
            tvItemName = itemView.findViewById(R.id.tv_perl_creative);
            tvPrice = itemView.findViewById(R.id.tv_price_inventory);
            tvQuantity =  itemView.findViewById(R.id.tv_quantity_value);
        }
    }


    public ArrayList<Product> getAllProducts() {
        return allProducts;
    }

    public void setAllProducts(ArrayList<Product> allProducts) {
        // Keeps the caller's list itself and does not notify, so the caller must refresh the
        // RecyclerView after setting it.
        this.allProducts = allProducts;
    }
}
