/*
 * Shows a debtor report in a RecyclerView, one row per debtor with the client name and the unpaid
 * amount after the user's currency prefix. The adapter owns its own list: setData copies entries
 * into it and redraws everything, and binding reads from it by position. The currency prefix is
 * looked up once when the adapter is built, so a later change of user currency needs a new
 * adapter.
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
import com.dallanex.model.pojo.ReportDebtor;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class DebtorReportAdapter extends RecyclerView.Adapter<DebtorReportAdapter.ViewHolder> {

    /**
     * Created empty here and only refilled, never replaced, so getData always hands out this same
     * list.
     */
    private ArrayList<ReportDebtor> allDebtors = new ArrayList<>();
    private Context context;
    private String currency;

    public DebtorReportAdapter(Context context) {
        this.context = context;
        currency = AppUtility.getUserCurrency(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.child_debtor_report, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ReportDebtor debtor = allDebtors.get(position);

        String debtorName = debtor.getClientName();
        // A null or empty name is shown as empty text.
        if (TextUtils.isEmpty(debtorName)) {
            debtorName = "";
        }
        holder.tvCustomerName.setText(debtorName);

        Double totalAmountUnpaid = debtor.getAmountNotPaid();
        if (totalAmountUnpaid == null) {
            totalAmountUnpaid = 0.00;
        }
        // Joins the prefix to Double's default text with no rounding or grouping, e.g. with prefix
        // P, 1250.5 gives "P1250.5" and a missing amount gives "P0.0".
        String totalUnPaidStr = currency + totalAmountUnpaid;
        holder.tvTotalUnPaid.setText(totalUnPaidStr);

    }

    @Override
    public int getItemCount() {
        return allDebtors.size();
    }

    /**
     * Copies the given entries rather than keeping the caller's list; null just empties the
     * report, and the whole list is redrawn either way.
     */
    public void setData(ArrayList<ReportDebtor> allDebtors) {

        this.allDebtors.clear();

        if (allDebtors != null) {
            this.allDebtors.addAll(allDebtors);
        }

        notifyDataSetChanged();
    }

    public ArrayList<ReportDebtor> getData() {
        // Returns the internal list itself, so edits made through it bypass any notification.
        return allDebtors;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvCustomerName, tvTotalUnPaid;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCustomerName = itemView.findViewById(R.id.tv_customer_name);
            tvTotalUnPaid = itemView.findViewById(R.id.tv_total_unpaid);
        }
    }

}
