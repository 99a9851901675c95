/*
 * Lists monthly income figures in a RecyclerView, one row for each PaidIncomeResponse, showing the
 * month name and the total sales prefixed by the user's currency. onCreateViewHolder inflates the
 * month row, and ItemViewHolder keeps its two text views. onBindViewHolder fills them from the
 * list passed to the constructor.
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
import com.dallanex.model.pojo.PaidIncomeResponse;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class MonthlyAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PaidIncomeResponse> monthlyPaidIncomes;

    public MonthlyAmountAdapter(Context context, ArrayList<PaidIncomeResponse> monthlyPaidIncomes) {
        this.context = context;
        this.monthlyPaidIncomes = monthlyPaidIncomes;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only rebound to the row it was
        // created for.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_amount, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        PaidIncomeResponse paidIncomeResponse = monthlyPaidIncomes.get(position);
        // Both fields are set in each branch and cleared to an empty string when data is missing,
        // so no earlier text stays on the row.
        if (!TextUtils.isEmpty(paidIncomeResponse.getMonthname())) {
            viewHolder.tvMonth.setText(paidIncomeResponse.getMonthname());
        } else {
            viewHolder.tvMonth.setText("");
        }
        if (paidIncomeResponse.getTotalSales() != null) {
            // The total is formatted as it is, with no two-place rounding first.
            String formatedNumber = AppUtility.formatNumber(paidIncomeResponse.getTotalSales());
            String amount = AppUtility.getUserCurrency(context) + formatedNumber;
            viewHolder.tvAmount.setText(amount);
        } else {
            viewHolder.tvAmount.setText("");
        }
    }

    /**
     * Returns null when no list is set. A position outside the list throws.
     */
    public PaidIncomeResponse getItem(int position) {
        if (monthlyPaidIncomes != null) {
            return monthlyPaidIncomes.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (monthlyPaidIncomes == null) {
            return 0;
        } else {
            return monthlyPaidIncomes.size();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvAmount, tvMonth;

        public ItemViewHolder(View view) {
            super(view);
            tvAmount = view.findViewById(R.id.tv_amount);
            tvMonth = view.findViewById(R.id.tv_month);

        }
    }
}
