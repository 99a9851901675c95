/*
 * Binds one RecyclerView row showing a due and an overdue amount in the user's currency, plus each
 * amount's integer share of their sum. The amounts are fixed by the constructor, and the
 * percentages are recomputed from them on each bind.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.utility.AppUtility;

/**
 * Single-row summary of due and overdue amounts and the share of each as a percentage.
 */
public class OwedIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater layoutInflater;
    private String userCurrency;
    /**
     * Both amounts default to 40, but the constructor overwrites them.
     */
    private Integer due = 40;
    private Integer overDue = due;
    private Integer percentageDueValue;
    private Integer percentageOverDueValue;

    public OwedIncomeAdapter(Context context, Integer due, Integer overDue) {
        this.context = context;
        this.due = due;
        this.overDue = overDue;
        userCurrency = AppUtility.getUserCurrency(context);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_owed_income, viewGroup, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemView view = (ItemView) viewHolder;

        // SRC_IN tints the icon's shape with the color: orange for overdue, red_logout for due.
        view.ivOverDue.setColorFilter(context.getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_IN);
        view.tvOverDueValue.setText(userCurrency + " " + overDue);

        // Percentages use integer division and truncate: due 1 and overdue 2 give a total of 3, so
        // due is 33 and overdue is 66, which sum to 99. A total of zero or less sets both to 0 and
        // avoids division by zero.
        Integer totalValue = due + overDue;

        if (totalValue > 0)
            percentageDueValue = due * 100 / totalValue;
        else
            percentageDueValue = 0;
        if (totalValue > 0)
            percentageOverDueValue = overDue * 100 / totalValue;
        else
            percentageOverDueValue = 0;

        // The label shows the bare number, such as "OverDue - 66", with no percent sign.
        view.tvOverDue.setText("OverDue - " + percentageOverDueValue);
        view.ivDue.setColorFilter(context.getResources().getColor(R.color.red_logout), PorterDuff.Mode.SRC_IN);
        view.tvdueValue.setText(userCurrency + " " + due);
        view.tvdue.setText("Due - " + percentageDueValue);
    }


    @Override
    public int getItemCount() {
        // Always one summary row, whatever the amounts.
        return 1;
    }


    public class ItemView extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvdue;
        private AvenirNextTextView tvOverDue;
        private AvenirNextTextView tvdueValue;
        private AvenirNextTextView tvOverDueValue;
        private ImageView ivOverDue;
        private ImageView ivDue;

        /**
         * The overdue and due icons, labels and values are bound; the due line is shown here only.
         */
        public ItemView(View itemView) {
            super(itemView);
            ivOverDue = itemView.findViewById(R.id.iv_over_due);
            tvOverDue = itemView.findViewById(R.id.tv_over_due);
            tvOverDueValue = itemView.findViewById(R.id.tv_over_due_value);
            ivDue = itemView.findViewById(R.id.iv_due);
            tvdue = itemView.findViewById(R.id.tv_due);
            tvdueValue = itemView.findViewById(R.id.tv_due_value);
            itemView.findViewById(R.id.ll_due).setVisibility(View.VISIBLE);
        }
    }


}
