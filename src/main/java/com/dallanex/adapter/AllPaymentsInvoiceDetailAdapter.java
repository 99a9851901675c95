/*
 * Lists the payments made against an invoice, one item_for_all_payment_invoice_detail row each. A
 * row shows the paid date, the amount with the user's currency symbol and the payment method. The
 * list is held by reference, so resetData empties the caller's list as well before the rows are
 * redrawn.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.InvoicePayment;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.List;

public class AllPaymentsInvoiceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InvoicePayment> invoicePayments;
    private String currencySymbol;

    public AllPaymentsInvoiceDetailAdapter(Context context, List<InvoicePayment> invoicePayments) {
        this.context = context;
        this.invoicePayments = invoicePayments;
        // Read once here, so every row uses the same symbol for the adapter's whole lifetime.
        currencySymbol = AppUtility.getUserCurrency(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.item_for_all_payment_invoice_detail, parent, false);
        return new AllPaymentsInvoiceDetailAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AllPaymentsInvoiceDetailAdapter.ItemViewHolder itemHolder = (AllPaymentsInvoiceDetailAdapter.ItemViewHolder) holder;
        InvoicePayment invoicePayment = invoicePayments.get(position);
        if (invoicePayment != null && itemHolder != null) {

            // The paid date is parsed with DATE_FORMAT_3 and shown in DATE_FORMAT_2, both taken
            // from DateUtils.
            String convertedDate = DateUtils.convertDate(invoicePayment.getDatePaid(), DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            itemHolder.tvPaymentDate.setText(convertedDate);

            String amountPaid = AppUtility.formatNumber(invoicePayment.getAmount());
            itemHolder.tvAmountPaid.setText(currencySymbol + amountPaid);

            String paidWith = invoicePayment.getPaidwith();
            itemHolder.tvPaidWith.setText(paidWith);
        }
    }

    @Override
    public int getItemCount() {
        return invoicePayments != null ? invoicePayments.size() : 0;
    }

    public void resetData() {
        // Needs a non-null list, since clear is called without a check even though getItemCount
        // allows null.
        invoicePayments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for that same
        // position.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvPaymentDate, tvPaidWith, tvAmountPaid;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvPaymentDate = itemView.findViewById(R.id.tv_payment_date);
            tvPaidWith = itemView.findViewById(R.id.tv_paid_with);
            tvAmountPaid = itemView.findViewById(R.id.tv_amount_paid);
        }
    }
}
