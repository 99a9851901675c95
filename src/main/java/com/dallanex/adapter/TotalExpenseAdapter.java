/*
 * Lists expense categories, each row showing a coloured marker, a "category percent%" label and
 * the currency-prefixed total, using the item_owed_income row layout. The list and currency are
 * fixed at construction, and getItemCount treats a null list as empty. A null entry at a position
 * shows a short toast instead of filling the row.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.TotalExpensesItem;
import com.dallanex.utility.AppUtility;

import java.util.List;

public class TotalExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private PieChart pieChart;
    private List<TotalExpensesItem> expenseItem;
    private String userCurrency;
    private Double totalExpense = 0.0;

    public TotalExpenseAdapter(Context context, List<TotalExpensesItem> expenseItem, Double totalExpense) {
        this.context = context;
        this.expenseItem = expenseItem;
        this.userCurrency = AppUtility.getUserCurrency(context);
        this.totalExpense = totalExpense;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_owed_income, parent, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ItemView itemView = (ItemView) holder;

        // Example: category "Rent" with total 1200.0 gives the label "Rent " followed by the
        // percentage and "%", and the value text is the currency, a space and
        // formatNumber(1200.0).
        TotalExpensesItem totalExpensesItem = expenseItem.get(position);
        if (totalExpensesItem != null && expenseItem.size() > 0) {
            // The entry's colour tints the marker icon through SRC_IN, so the icon keeps its shape
            // but takes only that colour.
            itemView.ivOverDue.setColorFilter(totalExpensesItem.getColor(), PorterDuff.Mode.SRC_IN);

            // A null category becomes an empty string so the label never shows "null".
            String category = totalExpensesItem.getCategory() == null ? "" : totalExpensesItem.getCategory() ;
            itemView.tvOverDue.setText(category + " " + totalExpensesItem.getPercentage() + "%");

            // A null total is shown as zero.
            Double total = totalExpensesItem.getTotal() == null ? 0.0 : totalExpensesItem.getTotal();
            String formattedTotal = AppUtility.formatNumber(total);
            itemView.tvOverDueValue.setText(userCurrency + " " + formattedTotal);
        }
        else {
            // Reached when the entry at this position is null; the row's views are not touched and
            // keep their previous contents.
            Toast.makeText(context, " list is Empty",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        if (expenseItem == null)
            return 0;
        return expenseItem.size();
    }

    /**
     * Looks up only the marker icon, label and value views of the row.
     */
    public class ItemView extends RecyclerView.ViewHolder {
        private ImageView ivDue;
        private AvenirNextTextView tvdue, tvDueValue;
        private ImageView ivOverDue;
        private AvenirNextTextView tvOverDue;
        private AvenirNextTextView tvOverDueValue;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            ivOverDue = itemView.findViewById(R.id.iv_over_due);
            tvOverDue = itemView.findViewById(R.id.tv_over_due);
            tvOverDueValue = itemView.findViewById(R.id.tv_over_due_value);
        }
    }
}
