/*
 * Feeds a RecyclerView whose first row is a summary header and whose other rows are sales
 * invoices, so each invoice's adapter position is its list index plus one. The header shows paid,
 * outstanding and draft totals from an InvoiceSummaryResponse, plus tab buttons, two spinners and
 * a search box, all wired to listeners and spinner adapters that the caller hands in through
 * setters. Invoice rows show the client name, invoice number, converted date, an amount and a
 * coloured status label, and they report clicks as list indexes. Callers change the list through
 * the add, update, remove and delete methods, which turn list indexes into adapter positions when
 * they notify.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.SalesSummaryFragment;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.SpinnerInteractionListener;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.Invoice;
import com.dallanex.model.pojo.InvoiceSummaryResponse;
import com.dallanex.model.pojo.SalesInvoice;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_INVOICES = 1;
    /**
     * The adapter keeps the list object it is given rather than a copy, except in the two-argument
     * addCurrentInvoices, so the caller's later edits show on the next bind but raise no
     * notification.
     */
    private List<SalesInvoice> allInvoices;
    private Context context;
    private InvoiceSummaryResponse invoiceSummaryResponse;
    private boolean firstTimeSummary = true;
    private String currencySymbol;
    private View.OnClickListener btnInvoiceClickListener;
    private View.OnClickListener btnFilterClickListener;
    private View.OnClickListener btnReceiptClickListener;
    private OnRecyclerViewItemClickedListener itemClickedListener;
    /**
     * Read by changeButtonLook on each header bind to pick the tab styling, the search hint and
     * the sort-by adapter. It starts on the invoice tab.
     */
    private Integer currentSelectedTab = SalesSummaryFragment.INVOICE;
    /**
     * Spinner positions are reapplied on every header bind. The setters only store the value, so a
     * caller must rebind row 0, for example through refreshHeader, before a change shows.
     */
    private Integer currentSelectedSalesSummaryPosition = 3;
    private Integer currentSelectedSortByPosition = 0;
    /**
     * Spinner adapters come from the caller. The sort-by spinner gets either invoiceSortByAdapter
     * or receiptSortByAdapter depending on the tab.
     */
    private SummaryMenuAdapter salesSummaryFilterAdapter;
    private SummaryMenuAdapter receiptSortByAdapter;
    private SummaryMenuAdapter invoiceSortByAdapter;
    /**
     * Attached only in the header holder's constructor. It must be set before the header row is
     * first created, because setting it later does not reach a header that already exists.
     */
    private TextWatcher searchInvoiceTextWatcher;
    /**
     * Each of these serves as both the touch listener and the item-selected listener of its
     * spinner.
     */
    private SpinnerInteractionListener invoicesInteractionListener;
    private SpinnerInteractionListener salesSummaryInteractionListener;

    public SalesSummaryAdapter(Context context, List<SalesInvoice> allInvoices) {
        this.context = context;
        this.allInvoices = allInvoices;
        // The currency symbol is read once here and put in front of every amount this adapter
        // formats.
        this.currencySymbol = AppUtility.getUserCurrency(context);
    }

    public TextWatcher getSearchInvoiceTextWatcher() {
        return searchInvoiceTextWatcher;
    }

    public void setSearchInvoiceTextWatcher(TextWatcher searchInvoiceTextWatcher) {
        this.searchInvoiceTextWatcher = searchInvoiceTextWatcher;
    }

    public Integer getCurrentSelectedTab() {
        return currentSelectedTab;
    }

    public Integer getCurrentSelectedSalesSummaryPosition() {
        return currentSelectedSalesSummaryPosition;
    }

    public void setCurrentSelectedSalesSummaryPosition(Integer currentSelectedSalesSummaryPosition) {
        this.currentSelectedSalesSummaryPosition = currentSelectedSalesSummaryPosition;
    }

    public Integer getCurrentSelectedSortByPosition() {
        return currentSelectedSortByPosition;
    }

    public void setCurrentSelectedSortByPosition(Integer currentSelectedSortByPosition) {
        this.currentSelectedSortByPosition = currentSelectedSortByPosition;
    }

    /**
     * Only stores the tab; the header restyles on its next bind.
     */
    public void setCurrentSelectedTab(Integer currentSelectedTab) {
        this.currentSelectedTab = currentSelectedTab;
    }

    public SummaryMenuAdapter getSalesSummaryFilterAdapter() {
        return salesSummaryFilterAdapter;
    }

    public void setSalesSummaryFilterAdapter(SummaryMenuAdapter salesSummaryFilterAdapter) {
        this.salesSummaryFilterAdapter = salesSummaryFilterAdapter;
    }

    public SummaryMenuAdapter getReceiptSortByAdapter() {
        return receiptSortByAdapter;
    }

    public void setReceiptSortByAdapter(SummaryMenuAdapter receiptSortByAdapter) {
        this.receiptSortByAdapter = receiptSortByAdapter;
    }

    public SummaryMenuAdapter getInvoiceSortByAdapter() {
        return invoiceSortByAdapter;
    }

    public void setInvoiceSortByAdapter(SummaryMenuAdapter invoiceSortByAdapter) {
        this.invoiceSortByAdapter = invoiceSortByAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(R.layout.header_sales_receipt_summary, parent, false);
            return new SalesSumaryViewHolder(v);
        } else if (viewType == TYPE_INVOICES) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_sales_summary, parent, false);
            return new InvoiceViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header rows bind from adapter state alone. Invoice rows get position minus one, so
        // adapter position 1 reads list index 0.
        if (holder instanceof SalesSumaryViewHolder) {
            handleHeaderOnBindViewHolder(holder, position);
            firstTimeSummary = false;
        } else {
            handleInvoiceOnBindViewHolder(holder, position - 1);
        }
    }

    /**
     * getItemCount never returns less than one, so this always notifies row 0 and rebinds the
     * header with the current tab, spinner positions and totals.
     */
    public void refreshHeader() {
        if (getItemCount() > 0) {
            firstTimeSummary = true;
            notifyItemChanged(0);
        }
    }

    private void handleHeaderOnBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SalesSumaryViewHolder viewHolder = (SalesSumaryViewHolder) holder;
        // Must run before spnSortBy.setSelection, because it installs the tab's sort-by adapter
        // that the stored position indexes into.
        changeButtonLook(currentSelectedTab, viewHolder);
        viewHolder.spnSaleSummary.setAdapter(salesSummaryFilterAdapter);
        // Listeners are attached before the stored selection is restored, so any selection
        // callback caused by the restore reaches these same listeners.
        viewHolder.spnSaleSummary.setOnTouchListener(salesSummaryInteractionListener);
        viewHolder.spnSaleSummary.setOnItemSelectedListener(salesSummaryInteractionListener);
        viewHolder.spnSaleSummary.setSelection(currentSelectedSalesSummaryPosition);
        viewHolder.spnSortBy.setOnTouchListener(invoicesInteractionListener);
        viewHolder.spnSortBy.setOnItemSelectedListener(invoicesInteractionListener);
        viewHolder.spnSortBy.setSelection(currentSelectedSortByPosition);
        // A null click listener is skipped here, so a button only gets a handler once its setter
        // has run and the header has been bound again.
        if (btnInvoiceClickListener != null)
            viewHolder.btnInvoices.setOnClickListener(btnInvoiceClickListener);
        if (btnReceiptClickListener != null)
            viewHolder.btnReceipts.setOnClickListener(btnReceiptClickListener);
        if (btnFilterClickListener != null)
            viewHolder.ivFilter.setOnClickListener(btnFilterClickListener);
        // Totals and the no-data panel are written only once a summary response has arrived.
        // Before that the header keeps the texts from its layout or from its last bind.
        if (invoiceSummaryResponse != null && viewHolder != null) {
            Double totalPaid = invoiceSummaryResponse.getTotalpaid();
            // A missing total shows as zero: a null totalpaid becomes 0.0 before formatting, and
            // the text becomes the currency symbol followed by the formatted zero.
            totalPaid = totalPaid == null ? 0.0 : totalPaid;
            String number = AppUtility.formatNumber(totalPaid);
            viewHolder.tvTotalPaid.setText(currencySymbol + number);
            Double totalOutstanding = invoiceSummaryResponse.getTotaloutstanding();
            totalOutstanding = totalOutstanding == null ? 0.0 : totalOutstanding;
            number = AppUtility.formatNumber(totalOutstanding);
            viewHolder.tvTotalOutstanding.setText(currencySymbol + number);
            // This value comes from the draft total and fills the in-draft label.
            Double totalOverDue = invoiceSummaryResponse.getTotaldraft();
            totalOverDue = totalOverDue == null ? 0.0 : totalOverDue;
            number = AppUtility.formatNumber(totalOverDue);
            viewHolder.tvInDraft.setText(currencySymbol + number);
            if (allInvoices.size() > 0) {
                viewHolder.llNoDataFound.setVisibility(View.GONE);
            } else {
                viewHolder.llNoDataFound.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleInvoiceOnBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        InvoiceViewHolder viewHolder = (InvoiceViewHolder) holder;
        // position is already a list index here, because the header offset was taken off in
        // onBindViewHolder.
        SalesInvoice invoice = allInvoices.get(position);
        if (invoice != null && viewHolder != null) {
            Client client = invoice.getClient();
            if (client != null) {
                String name = client.getFirstname() + " " + client.getLastname();
                viewHolder.tvName.setText(name);
            } else {
                viewHolder.tvName.setText("");
            }
            String invoiceNumber = invoice.getInvoiceNumber();
            viewHolder.tvItemNumber.setText(invoiceNumber);
            String dateCreated = invoice.getDateCreated();
            if (!TextUtils.isEmpty(dateCreated)) {
                // Converts the stored text from DATE_FORMAT_3 to DATE_FORMAT_2. An empty or null
                // date leaves the field blank and skips the conversion.
                dateCreated = DateUtils.convertDate(dateCreated, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
                viewHolder.tvDateCreated.setText(dateCreated);
            } else {
                viewHolder.tvDateCreated.setText("");
            }
            Double due = invoice.getAmountdue();
            Double paid = invoice.getAmountpaid();
            due = due == null ? 0.0 : due;
            paid = paid == null ? 0.0 : paid;
            Double balance = 0.0;
            // Example: due 120.0 and paid 45.5 give 74.5. A null due counts as 0.0, so paid 30.0
            // with no due gives -30.0.
            balance = due - paid;
            // A settled invoice shows the paid amount instead of a zero balance
            if (balance.equals(0.0)) {
                balance = paid;
            }
            String formattedAmount = AppUtility.formatNumber(balance);
            viewHolder.tvAmount.setText(currencySymbol + formattedAmount);
            // The status label and its colours come from invoicestatus, with sendstyle consulted
            // for one case.
            setStatus(invoice, viewHolder.tvStatus);
            // The click listener reads the holder's current adapter position, less the header row,
            // so after a removal rows report their new list index.
            viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (itemClickedListener != null && currentPosition != RecyclerView.NO_POSITION) {
                        itemClickedListener.onRecycleViewItemClicked(currentPosition - 1);
                    }
                }
            });
            if (allInvoices.size() > 0) {
                viewHolder.llMain.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llMain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 invoices give 5 rows, the header plus 4. An empty or null list still gives 1
        // row, so the header is always shown.
        return (allInvoices != null && allInvoices.size() > 0) ? allInvoices.size() + 1 : 1;
    }

    /**
     * Finds the first invoice whose id equals id, removes it and notifies that row's adapter
     * position. Nothing is removed or notified when no id matches.
     */
    public void removeItem(int position, int id) {
        for (int i = 0; i < allInvoices.size(); i++) {
            if (allInvoices.get(i).getId().equals(id)) {
                allInvoices.remove(i);
                // Adapter positions are shifted by one for the header row
                i++;
                // Example: a match at list index 2 is removed and adapter position 3 is notified.
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public OnRecyclerViewItemClickedListener getItemClickedListener() {
        return itemClickedListener;
    }

    public void setItemClickedListener(OnRecyclerViewItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * Takes a list index, not an adapter position. A negative index or a null list returns null.
     */
    public SalesInvoice getItem(int position) {
        if (allInvoices != null && position >= 0) {
            return allInvoices.get(position);
        }
        return null;
    }

    public List<SalesInvoice> getAllInvoices() {
        return allInvoices;
    }

    /**
     * Swaps the backing list without notifying, so the caller must trigger a refresh itself.
     */
    public void setAllInvoices(List<SalesInvoice> allInvoices) {
        this.allInvoices = allInvoices;
    }

    /**
     * This appends to the current list, creating it if it is null, and then notifies the appended
     * rows as inserted after the rows already shown. A null argument throws in addAll.
     */
    public void addCurrentInvoices(List<SalesInvoice> invoices) {
        if (allInvoices == null) {
            allInvoices = new ArrayList<>();
        }
        allInvoices.addAll(invoices);
        if (allInvoices.size() > 0) {
            // The insert starts after the header and the old rows. Example: 5 existing rows plus 3
            // appended makes size 8, start 8 - 3 + 1 = 6 and count 3, which covers adapter
            // positions 6 to 8.
            notifyItemRangeInserted(allInvoices.size() - invoices.size() + 1, invoices.size());
        }
    }

    public void addCurrentInvoices(List<SalesInvoice> invoices, Boolean isSearch) {
        // Builds a new list from the given invoices, so later edits to the passed list don't reach
        // the adapter. notifyDataSetChanged then rebinds every row, the header included.
        allInvoices = new ArrayList<>();
        allInvoices.addAll(invoices);
        this.notifyDataSetChanged();
    }

    /**
     * Chooses a label and two colours by matching the status case-insensitively, and the first
     * matching branch wins.
     */
    private void setStatus(SalesInvoice invoice, AvenirNextTextView tvStatus) {
        String status = invoice.getInvoicestatus();
        String sendStyle = invoice.getSendstyle();
        String state = "";
        // Green is the default, so a status that matches no branch gets an empty label with the
        // green values.
        int bgColor = context.getResources().getColor(R.color.colorGreen);
        int txtColor = context.getResources().getColor(R.color.colorGreenTran);
        // Both the spaced and the unspaced spelling of fully paid are accepted.
        if (status.equalsIgnoreCase("fully paid") || status.equalsIgnoreCase("fullypaid")) {
            txtColor = context.getResources().getColor(R.color.colorGreenTran);
            bgColor = context.getResources().getColor(R.color.colorGreen);
            state = context.getString(R.string.fully_paid);
        } else if (status.equalsIgnoreCase("sent")) {
            txtColor = context.getResources().getColor(R.color.colorRedTran);
            bgColor = context.getResources().getColor(R.color.colorRed);
            state = context.getString(R.string.not_paid);
        } else if (status.equalsIgnoreCase("Cancelled")) {
            state = context.getString(R.string.cancelled);
            bgColor = context.getResources().getColor(R.color.colorRed);
            txtColor = context.getResources().getColor(R.color.colorRedTran);
        } else if (status.equalsIgnoreCase("over due")) {
            txtColor = context.getResources().getColor(R.color.colorRedTran);
            bgColor = context.getResources().getColor(R.color.colorRed);
            state = context.getString(R.string.over_due);
        } else if (status.equalsIgnoreCase("deposit paid")) {
            txtColor = context.getResources().getColor(R.color.colorOrangeTrans);
            bgColor = context.getResources().getColor(R.color.colorOrange);
            state = context.getString(R.string.deposit_paid);
        } else if (status.equalsIgnoreCase("draft")) {
            bgColor = context.getResources().getColor(R.color.blue_01);
            txtColor = context.getResources().getColor(R.color.blue_01_trans);
            state = context.getString(R.string.draft);
        } else if (status.equalsIgnoreCase("not paid") && sendStyle.equalsIgnoreCase("null")) {
            bgColor = context.getResources().getColor(R.color.blue_01);
            txtColor = context.getResources().getColor(R.color.blue_01_trans);
            state = context.getString(R.string.draft);
        } else if (status.equalsIgnoreCase("due")) {
            txtColor = context.getResources().getColor(R.color.colorRedTran);
            bgColor = context.getResources().getColor(R.color.colorRed);
            state = context.getString(R.string.not_paid);
        } else if (status.equalsIgnoreCase("not paid")) {
            state = context.getString(R.string.not_paid);
            bgColor = context.getResources().getColor(R.color.colorRed);
            txtColor = context.getResources().getColor(R.color.colorRedTran);
        }

        // The two colour values chosen above are applied as the label's background and text
        // colours.
        tvStatus.setText(state);
        tvStatus.setBackgroundColor(txtColor);
        tvStatus.setTextColor(bgColor);
    }

    public InvoiceSummaryResponse getInvoiceSummaryResponse() {
        return invoiceSummaryResponse;
    }

    /**
     * Storing new totals also notifies row 0, so the header rebinds and shows them together with
     * the current no-data state.
     */
    public void setInvoiceSummaryResponse(InvoiceSummaryResponse invoiceSummaryResponse) {
        this.invoiceSummaryResponse = invoiceSummaryResponse;
        firstTimeSummary = true;
        Log.d("SalesSummaryFragment", "adapter" + getItemCount());
        if (getItemCount() > 0)
            notifyItemChanged(0);
    }

    public View.OnClickListener getBtnInvoiceClickListener() {
        return btnInvoiceClickListener;
    }

    public void setBtnInvoiceClickListener(View.OnClickListener btnInvoiceClickListener) {
        this.btnInvoiceClickListener = btnInvoiceClickListener;
    }

    public void setBtnFilterClickListener(View.OnClickListener btnFilterClickListener) {
        this.btnFilterClickListener = btnFilterClickListener;
    }

    public View.OnClickListener getBtnReceiptClickListener() {
        return btnReceiptClickListener;
    }

    public void setBtnReceiptClickListener(View.OnClickListener btnReceiptClickListener) {
        this.btnReceiptClickListener = btnReceiptClickListener;
    }

    /**
     * Writes the tab field and restyles the header. A tab value that matches neither branch leaves
     * the previous styling and sort-by adapter in place.
     */
    private void changeButtonLook(Integer currentSelectedTab, SalesSumaryViewHolder viewHolder) {
        this.currentSelectedTab = currentSelectedTab;
        // On the invoice tab the filter icon is visible; on the receipts tab it is hidden.
        if (currentSelectedTab == SalesSummaryFragment.INVOICE) {
            viewHolder.ivFilter.setVisibility(View.VISIBLE);
            viewHolder.edtSearchInvoices.setHint(context.getString(R.string.search_invoices));
            viewHolder.btnInvoices.setBackgroundColor(context.getResources().getColor(R.color.blue_10));
            viewHolder.btnInvoices.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.btnReceipts.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.btnReceipts.setTextColor(context.getResources().getColor(R.color.black_light_30));
            viewHolder.spnSortBy.setAdapter(invoiceSortByAdapter);
        } else if (currentSelectedTab == SalesSummaryFragment.RECEIPTS) {
            viewHolder.ivFilter.setVisibility(View.GONE);
            viewHolder.edtSearchInvoices.setHint(context.getString(R.string.search_receipts));
            viewHolder.btnReceipts.setBackgroundColor(context.getResources().getColor(R.color.blue_10));
            viewHolder.btnReceipts.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.btnInvoices.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            viewHolder.btnInvoices.setTextColor(context.getResources().getColor(R.color.black_light_30));
            viewHolder.spnSortBy.setAdapter(receiptSortByAdapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 0 is the header; every later position is an invoice row.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_INVOICES;
    }

    /**
     * Looks up the header's views once per holder. Its constructor also attaches the search
     * watcher held at that moment.
     */
    public class SalesSumaryViewHolder extends RecyclerView.ViewHolder {
        AvenirNextTextView tvInDraft;
        AvenirNextTextView tvTotalOutstanding;
        AvenirNextTextView tvTotalPaid;
        AvenirNextTextView btnInvoices;
        AvenirNextTextView btnReceipts;
        SameSelectionSpinner spnSaleSummary;
        Spinner spnSortBy;
        AvenirNextEditText edtSearchInvoices;
        ImageView ivFilter;
        LinearLayout llNoDataFound;

        public SalesSumaryViewHolder(View view) {
            super(view);
            tvInDraft = (AvenirNextTextView) view.findViewById(R.id.tv_in_draft);
            tvTotalPaid = (AvenirNextTextView) view.findViewById(R.id.tv_total_paid);
            tvTotalOutstanding = (AvenirNextTextView) view.findViewById(R.id.tv_total_outstanding);
            btnInvoices = (AvenirNextTextView) view.findViewById(R.id.btn_invoices);
            btnReceipts = (AvenirNextTextView) view.findViewById(R.id.btn_receipts);
            spnSaleSummary = (SameSelectionSpinner) view.findViewById(R.id.spn_sales_summary);
            spnSortBy = (Spinner) view.findViewById(R.id.spn_sorted_by);
            edtSearchInvoices = (AvenirNextEditText) view.findViewById(R.id.edt_search_invoices);
            ivFilter = (ImageView) view.findViewById(R.id.iv_filter_icon);
            // Whatever watcher is stored when this header is inflated stays attached to the search
            // box for the life of this holder.
            edtSearchInvoices.addTextChangedListener(searchInvoiceTextWatcher);
            llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_nodata);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public void updateInvoice(SalesInvoice invoice) {
        if (invoice != null) {
            int i = 0;
            for (SalesInvoice invoice1 : allInvoices) {
                // There is no break, so every invoice with a matching id is replaced, each
                // followed by a notification at its list index plus one for the header.
                if (invoice1.getId().equals(invoice.getId())) {
                    allInvoices.set(i, invoice);
                    notifyItemChanged(i + 1);
                }
                i++;
            }
        }
    }

    /**
     * Matches by the id of an Invoice rather than a SalesInvoice. It removes only the first match
     * and notifies at the list index plus one.
     */
    public void deleteInvoice(Invoice invoice) {
        if (invoice != null) {
            for (int i = 0; i < allInvoices.size(); i++) {
                if (allInvoices.get(i).getId().equals(invoice.getId())) {
                    allInvoices.remove(i);
                    i++;
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    public SpinnerInteractionListener getSalesSummaryInteractionListener() {
        return salesSummaryInteractionListener;
    }

    public void setSalesSummaryInteractionListener(SpinnerInteractionListener salesSummaryInteractionListener) {
        this.salesSummaryInteractionListener = salesSummaryInteractionListener;
    }

    public SpinnerInteractionListener getInvoicesInteractionListener() {
        return invoicesInteractionListener;
    }

    public void setInvoicesInteractionListener(SpinnerInteractionListener invoicesInteractionListener) {
        this.invoicesInteractionListener = invoicesInteractionListener;
    }

    /**
     * Holds one invoice row. llMain is both the click target and the view whose visibility the
     * bind toggles.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        AvenirNextTextView tvName;
        AvenirNextTextView tvDateCreated;
        AvenirNextTextView tvItemNumber;
        AvenirNextTextView tvAmount;
        AvenirNextTextView tvStatus;
        public LinearLayout llMain;
        public RelativeLayout rlMain;
        public RelativeLayout rlBackGround;

        public InvoiceViewHolder(View view) {
            super(view);
            tvName = (AvenirNextTextView) view.findViewById(R.id.tv_name);
            tvDateCreated = (AvenirNextTextView) view.findViewById(R.id.tv_created_date);
            tvItemNumber = (AvenirNextTextView) view.findViewById(R.id.tv_item_number);
            tvAmount = (AvenirNextTextView) view.findViewById(R.id.tv_amount);
            tvStatus = (AvenirNextTextView) view.findViewById(R.id.tv_status);
            llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }
}
