/*
 * Lists bank accounts in a RecyclerView, one item_bank_detail row each, showing bank name, account
 * number and account name joined by " - ". The hideEdit flag chosen at construction decides
 * whether rows offer an edit button. That button opens AddBankAccountActivity for a result with
 * the Bank attached. A tap on the row body is passed as an adapter position to the listener set
 * through setOnItemClicked. removeItem and restoreItem edit the held list in place and notify the
 * RecyclerView, so the list passed to the constructor changes too.
 */
package com.dallanex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.activity.AddBankAccountActivity;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.Bank;
import com.dallanex.utility.AppConstants;

import java.util.List;

public class AllBankDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Bank> bankDetailList;
    private OnRecyclerViewItemClickedListener onItemClickedListener;
    private boolean hideEdit;

    public OnRecyclerViewItemClickedListener getOnItemClicked() {
        return onItemClickedListener;
    }

    public void setOnItemClicked(OnRecyclerViewItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public AllBankDetailsAdapter(Context context, List<Bank> bankDetailList, boolean hideEdit) {
        this.context = context;
        this.bankDetailList = bankDetailList;
        this.hideEdit = hideEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_detail, parent, false);
        return new AllBankDetailsAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AllBankDetailsAdapter.ItemViewHolder itemHolder = (AllBankDetailsAdapter.ItemViewHolder) holder;
        final Bank bankDetail = bankDetailList.get(position);
        // Each part is added only when non-empty, with " - " before the second and third parts.
        // For example, bankname "B", accountnumber "123" and accountname "N" give "B - 123 - N",
        // while an empty bank name gives " - 123 - N".
        StringBuilder strBankDetails = new StringBuilder();

        if (!TextUtils.isEmpty(bankDetail.getBankname())) {
            strBankDetails.append(bankDetail.getBankname());
        }

        if (!TextUtils.isEmpty(bankDetail.getAccountnumber())) {
            strBankDetails.append(" - ");
            strBankDetails.append(bankDetail.getAccountnumber());
        }

        if (!TextUtils.isEmpty(bankDetail.getAccountname())) {
            strBankDetails.append(" - ");
            strBankDetails.append(bankDetail.getAccountname());
        }

        itemHolder.tvBankDetails.setText(strBankDetails.toString());

        // Visibility is set in both branches because a holder can be bound again after a notify
        // call.
        if (hideEdit) {
            itemHolder.btnEdit.setVisibility(View.GONE);
        } else {
            itemHolder.btnEdit.setVisibility(View.VISIBLE);
            itemHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity, because it is cast to one here to start for
                    // a result. The result arrives with REQUEST_Add_UPDATE_BANK as its request
                    // code.
                    Intent intent = new Intent(context, AddBankAccountActivity.class);
                    intent.putExtra("bank_detail", bankDetail);
                    ((Activity) context).startActivityForResult(intent, AppConstants.REQUEST_Add_UPDATE_BANK);
                }
            });
        }

        itemHolder.rlBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current adapter position is reported, so it stays correct
                // after removeItem or restoreItem.
                int adapterPosition = itemHolder.getAdapterPosition();
                if (onItemClickedListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickedListener.onRecycleViewItemClicked(adapterPosition);
                }
            }
        });

    }

    public Bank getItem(int position) {

        // Returns null only when no list is held; an out-of-range position on a held list still
        // throws.
        return bankDetailList != null ? bankDetailList.get(position) : null;
    }

    @Override
    public int getItemCount() {

        return bankDetailList == null ? 0 : bankDetailList.size();
    }

    public void removeItem(int position) {

        // The position must lie within the list. Calling restoreItem with the removed Bank and the
        // same index puts it back where it was.
        bankDetailList.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(Bank bankDetail, int position) {

        // Accepts positions from 0 through the current size; the RecyclerView is told of exactly
        // one inserted row.
        bankDetailList.add(position, bankDetail);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for that same
        // position. onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvBankDetails;
        private AvenirNextButton btnEdit;
        public RelativeLayout rlBankDetails;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvBankDetails = itemView.findViewById(R.id.tv_bank_details);
            btnEdit = itemView.findViewById(R.id.btn_edit);
            rlBankDetails = itemView.findViewById(R.id.rl_bank_detail);
        }
    }

    public List<Bank> getBankDetailList() {
        return bankDetailList;
    }

    /**
     * Only the reference is replaced and nothing is notified here, so the caller has to refresh
     * the RecyclerView for the new list to show.
     */
    public void setBankDetailList(List<Bank> bankDetailList) {
        this.bankDetailList = bankDetailList;
    }
}
