/*
 * Supplies a list with a fixed count of two rows. Each row is inflated from the invoice currency
 * layout and shares one view type. Binding sets no data, so every row shows the layout as it was
 * inflated.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;

public class InvoiceCurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private Context context;

    public InvoiceCurrencyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invoice_currency, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to TYPE_ITEM, so all rows share one pool of recycled holders.
        return TYPE_ITEM;

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvBusinessCurrency, tvCountryCurrencyName,tvCurrencyNumber;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data and is always 2.
        return 2;
    }


}
