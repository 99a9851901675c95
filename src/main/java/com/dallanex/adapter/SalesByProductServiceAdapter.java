/*
 * Shows sales totals per product or service, one row each with the product name, total income and
 * paid income in the user's currency. Data is loaded only through setData, which copies into an
 * internal list and refreshes all rows. Binding reads that list by position.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.SalesProduct;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class SalesByProductServiceAdapter extends RecyclerView.Adapter<SalesByProductServiceAdapter.ViewHolder> {

    /**
     * Never null and owned by the adapter; callers change it only through setData.
     */
    private ArrayList<SalesProduct> allSalesProduct = new ArrayList<>();
    private Context context;
    private String currency;

    public SalesByProductServiceAdapter(Context context) {
        this.context = context;
        // The currency string is fixed at construction and prefixed to both amounts.
        currency = AppUtility.getUserCurrency(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_sales_by_product_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalesByProductServiceAdapter.ViewHolder holder, int position) {
        SalesProduct product = allSalesProduct.get(position);
        String itemName = TextUtils.isEmpty(product.getProductName()) ? "" : product.getProductName();
        holder.tvItemName.setText(itemName);
        // Null income values fall back to 0 before formatting.
        Double totalSales = (product.getAllIncome() == null ? 0 : product.getAllIncome());
        String totalSalesStr = currency + AppUtility.formatNumber(totalSales);
        holder.tvTotalSales.setText(totalSalesStr);
        Double paidIncome = (product.getPaidIncome() == null ? 0: product.getPaidIncome());
        String paidIncomeStr = currency + AppUtility.formatNumber(paidIncome);
        holder.tvTotalPaidIncome.setText(paidIncomeStr);
    }

    @Override
    public int getItemCount() {
        return allSalesProduct.size();
    }

    public void setData(ArrayList<SalesProduct> allSalesProduct) {
        // Clear, then copy, so a null argument empties the list and the caller's list is never
        // shared.
        this.allSalesProduct.clear();
        if (allSalesProduct != null) {
            this.allSalesProduct.addAll(allSalesProduct);
        }
        // Refreshes every row, since the new contents may differ entirely from the old.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvItemName;
        private AvenirNextTextView tvTotalSales;
        private AvenirNextTextView tvTotalPaidIncome;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
            tvTotalSales = itemView.findViewById(R.id.tv_total_sales);
            tvTotalPaidIncome = itemView.findViewById(R.id.tv_paid_income);
        }
    }
}
