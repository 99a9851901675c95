/*
 * Lists a client's history entries (invoice date, invoice number, outstanding amount) in a
 * RecyclerView. Data arrives through ClientOutsandingSummary, which stores the summary and takes
 * its history list, or through setClientHistoryData, which replaces only the list. Neither method
 * notifies, so callers refresh afterwards. Each row hides a field whose value is missing instead
 * of showing it blank.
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
import com.dallanex.model.pojo.ClientHistoryData;
import com.dallanex.model.pojo.ClientOutsandingSummary;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.ArrayList;

public class ClientPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ClientOutsandingSummary clientOutsandingSummary;
    private ArrayList<ClientHistoryData> clientHistoryData;
    private Context context;
    /**
     * Read once in the constructor, so a later change to the user's currency shows only in a newly
     * created adapter.
     */
    private String currencySymbol;

    public ClientPreviewAdapter(Context context) {
        this.context = context;
        currencySymbol = AppUtility.getUserCurrency(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_client_preview, viewGroup, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The index comes from getItemCount, which uses the same list. A null entry skips the
        // block below and leaves the row's views as they were.
        ClientHistoryData clientHistoryData = this.clientHistoryData.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (clientHistoryData != null) {
            String invoiceDate = "";
            if (!TextUtils.isEmpty(clientHistoryData.getDate())) {
                // The stored date is parsed with DATE_FORMAT_3 and rewritten in DATE_FORMAT_2 for
                // display.
                invoiceDate = DateUtils.convertDate(clientHistoryData.getDate(), DateUtils.DATE_FORMAT_3,
                        DateUtils.DATE_FORMAT_2);
                itemHolder.tvInvoiceDate.setText(invoiceDate);
                // Visibility is set in both branches, so a recycled row that was hidden for an
                // earlier entry becomes visible again.
                itemHolder.tvInvoiceDate.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvInvoiceDate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(clientHistoryData.getInvoicenumber())) {
                // Concatenating with "" turns the value into a String for setText.
                itemHolder.tvInvoiceNumber.setText("" + clientHistoryData.getInvoicenumber());
                itemHolder.tvInvoiceNumber.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvInvoiceNumber.setVisibility(View.GONE);
            }

            if (clientHistoryData.getTotalOutstanding() != null) {
                String clientOutStanding = AppUtility.formatNumber(clientHistoryData.getTotalOutstanding());
                // The currency symbol is placed directly before the formatted number, with no
                // space.
                itemHolder.tvClientOutStanding.setText(currencySymbol+clientOutStanding);
                itemHolder.tvClientOutStanding.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvClientOutStanding.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Null until data is supplied, which gives zero rows.
        if (clientHistoryData != null) {
            return clientHistoryData.size();
        }
        return 0;
    }

    public ClientOutsandingSummary getClientSummaryResponse() {
        return clientOutsandingSummary;
    }

    /**
     * The argument is dereferenced at once, so it must not be null. The summary and the row list
     * are replaced together, so they stay in step.
     */
    public void ClientOutsandingSummary(ClientOutsandingSummary clientResponseData) {
        this.clientOutsandingSummary = clientResponseData;
        this.clientHistoryData = clientResponseData.getClientHistoryDataList();
    }

    public ArrayList<ClientHistoryData> getClientHistoryData() {
        return clientHistoryData;
    }

    /**
     * Replaces only the rows; the summary returned by getClientSummaryResponse keeps its earlier
     * value.
     */
    public void setClientHistoryData(ArrayList<ClientHistoryData> clientHistoryData) {
        this.clientHistoryData = clientHistoryData;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvInvoiceNumber, tvInvoiceDate, tvClientOutStanding;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvInvoiceNumber = itemView.findViewById(R.id.tv_invoice_number);
            tvInvoiceDate = itemView.findViewById(R.id.tv_invoice_date);
            tvClientOutStanding = itemView.findViewById(R.id.tv_client_outstanding_amount);
        }
    }

}
