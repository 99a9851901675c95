/*
 * Shows sales totals per customer, one row each with the customer name, total income and paid
 * income, both prefixed with the user's currency. setData copies the given list into the adapter's
 * own list and refreshes every row. Later changes to the caller's list therefore do not show until
 * setData runs again.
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
import com.dallanex.model.pojo.SalesCustomer;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class SalesByCustomerAdapter extends RecyclerView.Adapter<SalesByCustomerAdapter.ViewHolder> {

    /**
     * Starts empty so that getItemCount works before setData is called.
     */
    private ArrayList<SalesCustomer> allSalesCustomer = new ArrayList<>();
    private Context context;
    private String currency;

    public SalesByCustomerAdapter(Context context) {
        this.context = context;
        // The currency is read once here, so a later currency change needs a new adapter.
        currency = AppUtility.getUserCurrency(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the sales-by-product layout, whose ids match the three fields bound below.
        View view = LayoutInflater.from(context).inflate(R.layout.child_sales_by_product_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SalesByCustomerAdapter.ViewHolder holder, int position) {
        SalesCustomer customer = allSalesCustomer.get(position);
        String itemName = TextUtils.isEmpty(customer.getCustomerName()) ? "" : customer.getCustomerName();
        holder.tvItemName.setText(itemName);
        // Missing totals show as zero instead of failing on unboxing.
        Double totalSales = (customer.getAllIncome() == null ? 0 : customer.getAllIncome());
        String totalSalesStr = currency + AppUtility.formatNumber(totalSales);
        holder.tvTotalSales.setText(totalSalesStr);
        Double paidIncome = (customer.getPaidIncome() == null ? 0 : customer.getPaidIncome());
        String paidIncomeStr = currency + AppUtility.formatNumber(paidIncome);
        holder.tvTotalPaidIncome.setText(paidIncomeStr);
    }

    @Override
    public int getItemCount() {
        return allSalesCustomer.size();
    }

    public void setData(ArrayList<SalesCustomer> allSalesCustomer) {
        // Clearing first means a null argument leaves an empty list rather than the old rows.
        this.allSalesCustomer.clear();
        if (allSalesCustomer != null) {
            this.allSalesCustomer.addAll(allSalesCustomer);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it bypass any notification.
     */
    public ArrayList<SalesCustomer> getData(){
        return allSalesCustomer;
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
