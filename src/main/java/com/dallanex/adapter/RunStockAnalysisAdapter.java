/*
 * Lists stock items for a stock analysis screen, showing each Stock's name, number and quantity
 * available in a single row type. Rows forward taps, with the row's position, to an optional
 * OnRecyclerViewItemClickedListener, and getItem lets the listener look the Stock up again. The
 * list is held by reference, and setAllStocks swaps it without notifying the RecyclerView.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Stock;

import java.util.ArrayList;

public class RunStockAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Integer TYPE_ITEM = 1;
    private ArrayList<Stock> allStocks;
    private Context context;
    private OnRecyclerViewItemClickedListener onItemClickedListener;

    public RunStockAnalysisAdapter(Context context, ArrayList<Stock> allStocks) {
        this.context = context;
        this.allStocks = allStocks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_run_stock_analysis, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Stock stock = allStocks.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String itemName = TextUtils.isEmpty(stock.getItemName()) ? "" : stock.getItemName();
        itemViewHolder.tvItemName.setText(itemName);
        String itemNumber = TextUtils.isEmpty(stock.getItemNumber()) ? "" : stock.getItemNumber();
        itemViewHolder.tvItemNumber.setText(itemNumber);
        // A missing quantity shows as 0.0; the value is appended to an empty string, so it keeps
        // Double's default text, such as 12.0.
        Double quantity = stock.getQtyAvailable() == null ? 0 : stock.getQtyAvailable();
        itemViewHolder.tvQuantityinStock.setText(quantity + "");
        // The listener field is read on each tap, not at bind time, so a listener set after
        // binding still gets clicks; the position passed is the one this row was bound with.
        itemViewHolder.llItemRunStockAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onRecycleViewItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (allStocks != null && allStocks.size() > 0 ? allStocks.size() : 0);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvItemName;
        private AvenirNextTextView tvItemNumber;
        private AvenirNextTextView tvQuantityinStock;
        private LinearLayout llItemRunStockAnalysis;

        public ItemViewHolder(View view) {
            super(view);
            llItemRunStockAnalysis = (LinearLayout) view.findViewById(R.id.ll_item_run_stock_analysis);
            tvItemName = (AvenirNextTextView) view.findViewById(R.id.tv_item_name);
            tvItemNumber = (AvenirNextTextView) view.findViewById(R.id.tv_item_number);
            tvQuantityinStock = (AvenirNextTextView) view.findViewById(R.id.tv_quantity_in_stock);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so holders are recycled across all positions.
        return TYPE_ITEM;
    }

    /*
        Getters
     */

    public ArrayList<Stock> getAllStocks() {
        return allStocks;
    }

    /*
        Setters
     */
    public void setAllStocks(ArrayList<Stock> allStocks) {
        // Does not notify; the caller must refresh the RecyclerView after replacing the list.
        this.allStocks = allStocks;
    }

    public Stock getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range.
        return (allStocks != null && allStocks.size() > 0 ? allStocks.get(position) : null);
    }

    public OnRecyclerViewItemClickedListener getOnItemClickedListener() {
        return onItemClickedListener;
    }

    public void setOnItemClickedListener(OnRecyclerViewItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }
}
