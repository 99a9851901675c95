/*
 * Shows one row per sales-tax report entry: taxable sales, tax collected and tax rate. Amounts are
 * prefixed with the user's currency, which is read once when the adapter is built. Callers hand
 * rows in through setData, which replaces the whole list and redraws. The RecyclerView then calls
 * getItemCount and onBindViewHolder against that same list. Null amounts and a missing or
 * non-positive rate are shown as zero rather than failing.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.ReportSaleTax;
import com.dallanex.model.pojo.Tax;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class SalesTaxReportAdapter extends RecyclerView.Adapter<SalesTaxReportAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setData.
     */
    private ArrayList<ReportSaleTax> allSalesTax = new ArrayList<>();
        private Context context;
        /**
         * Captured in the constructor, so a later currency change is not seen until a new adapter
         * is built.
         */
        private String currency;
        public SalesTaxReportAdapter(Context context) {
            this.context = context;
            currency = AppUtility.getUserCurrency(context) ;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.child_sales_tax_report, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ReportSaleTax  reportSaleTax = allSalesTax.get(position);
            // A null taxable amount is shown as zero, that is the currency followed by
            // formatNumber(0.0).
            Double totalAmt = reportSaleTax.getSaleSubjectToTax() != null ? reportSaleTax.getSaleSubjectToTax() : 0.0 ;
            holder.tvTotalSales.setText(currency + AppUtility.formatNumber(totalAmt));
            Double totalTaxOnSales = reportSaleTax.getTaxAmountOnSales() != null ? reportSaleTax.getTaxAmountOnSales() : 0.0;
            holder.tvTotalTaxOnSales.setText(currency + AppUtility.formatNumber(totalTaxOnSales));
            Tax tax = reportSaleTax.getTax();
            // Stays 0.0 when the entry has no tax or its rate is zero or negative; printed with
            // Double's own text, so 0.0 shows as "0.0%" and 8.25 as "8.25%".
            Double taxPercent = 0.0;
            if (tax != null) {
               if ( tax.getTax() > 0 )
                   taxPercent = tax.getTax();
            }
            holder.tvTaxPercent.setText(taxPercent + "%");
        }
        @Override
        public int getItemCount() {
            return allSalesTax.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private AvenirNextTextView tvTaxPercent;
            private AvenirNextTextView tvTotalSales;
            private AvenirNextTextView tvTotalTaxOnSales;
            public ViewHolder(View itemView) {
                super(itemView);
                tvTaxPercent = itemView.findViewById(R.id.tv_tax_percent);
                tvTotalSales = itemView.findViewById(R.id.tv_total_sales);
                tvTotalTaxOnSales = itemView.findViewById(R.id.tv_total_amount_on_sales);
            }
        }
        public void setData(ArrayList<ReportSaleTax> saleTax) {
            // The copy is taken before clearing because a caller may pass back the list from
            // getData; clearing first would empty that same list and nothing would be added back.
            // A null argument leaves the adapter empty.
            ArrayList<ReportSaleTax> copy = saleTax != null ? new ArrayList<>(saleTax) : null;
            allSalesTax.clear();
            if (copy != null)
                allSalesTax.addAll(copy);
            notifyDataSetChanged();
        }

    /**
     * Returns the adapter's live list, not a copy; changes made through it appear only after the
     * caller notifies the adapter.
     */
    public ArrayList<ReportSaleTax> getData() {
        return allSalesTax;
    }
}
