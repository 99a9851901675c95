/*
 * Lists income items, each row showing a coloured marker, an "item percent%" label and the
 * currency-prefixed total, using the item_owed_income row layout. The currency is read once in the
 * constructor, and a null list counts as empty. Binding first tints the marker orange, then
 * replaces the tint and fills the texts from a non-null entry. A null entry shows a short toast
 * and leaves the row with only the orange tint applied.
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

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.IncomeItemList;
import com.dallanex.utility.AppUtility;

import java.util.List;

public class TotalSalesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<IncomeItemList> list;
    private String userCurrency;
    private Double totalExpense = 0.0;

    public TotalSalesAdapter(Context context, List<IncomeItemList> list, Double totalExpense) {
        this.context = context;
        this.list = list;
        this.totalExpense = totalExpense;
        this.userCurrency = AppUtility.getUserCurrency(context);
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
        // Orange is the default tint; a non-null entry overrides it with its own colour a few
        // steps later.
        itemView.ivOverDue.setColorFilter(context.getResources().getColor(R.color.colorOrange), PorterDuff.Mode.SRC_IN);

        IncomeItemList incomeItemList = list.get(position);
        if (incomeItemList != null && list.size() > 0) {
            // SRC_IN keeps the icon's shape and replaces its colour with the entry's colour.
            itemView.ivOverDue.setColorFilter(incomeItemList.getColor(), PorterDuff.Mode.SRC_IN);
            // A null item name becomes empty so no "null" text appears in the label.
            String item = incomeItemList.getItem() == null ? "" : incomeItemList.getItem() ;
            itemView.tvOverDue.setText(item + " " + incomeItemList.getPercentage() + "%");
            // A null total is shown as zero.
            Double total = incomeItemList.getTotal() == null ? 0.0 : incomeItemList.getTotal();
            String formattedTotal = AppUtility.formatNumber(total);
            itemView.tvOverDueValue.setText(userCurrency + " " + formattedTotal);

        }
        else {
            // The text views are not touched here, so a recycled row keeps its previous label and
            // value.
            Toast.makeText(context, " list is Empty",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Treats a missing list as empty rather than failing.
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Only the marker, label and value views are looked up.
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
