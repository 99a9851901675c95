/*
 * Lists clients with name, company, email and outstanding amount, and opens ClientPreviewActivity
 * for the tapped client. The list is held by reference. setAllClients swaps it silently,
 * filterClients swaps it and redraws everything, and removeItem and restoreItem edit it in place
 * with per-item notifications. Those edits act on whichever list was set last, so after filtering,
 * removals change the filtered list.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dallanex.R;
import com.dallanex.activity.ClientPreviewActivity;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Client;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class ClientSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Client> allClients;
    private Context context;
    /**
     * Read once in the constructor and prefixed to every outstanding amount.
     */
    private String currencySymbol;

    public ClientSummaryAdapter(Context context) {
        this.context = context;
        currencySymbol = AppUtility.getUserCurrency(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_client_summary, viewGroup, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound when the list is null or empty; getItemCount reports 0 in those cases
        // anyway.
        if (allClients != null && allClients.size() > 0) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Empty defaults mean a missing field is written as "" rather than left holding a
            // recycled row's text.
            String firstName = "", lastName = "", comapnyName = "", companyEmail = "", totalRevenue = "";
            final Client client = allClients.get(position);
            if (client != null) {
                // The name view's visibility depends only on the first name, so a client with only
                // a last name keeps the name view hidden.
                if (!TextUtils.isEmpty(client.getFirstname())) {
                    itemHolder.tvClientName.setVisibility(View.VISIBLE);
                    firstName = client.getFirstname();
                } else itemHolder.tvClientName.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(client.getLastname())) {
                    lastName = client.getLastname();
                }
                if (!TextUtils.isEmpty(client.getCompanyname())) {
                    itemHolder.tvCompanyName.setVisibility(View.VISIBLE);
                    comapnyName = client.getCompanyname();
                } else itemHolder.tvCompanyName.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(client.getCompanyemail())) {
                    itemHolder.tvClientEmail.setVisibility(View.VISIBLE);
                    companyEmail = client.getCompanyemail();
                } else itemHolder.tvClientEmail.setVisibility(View.GONE);

                // Holds the raw outstanding value, which is passed to formatNumber below whatever
                // it contains.
                totalRevenue = client.getClientOutstanding();
                if (!TextUtils.isEmpty(totalRevenue) && AppUtility.isNumeric(totalRevenue)) {
                    itemHolder.tvTotalOutStandingRevenue.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvTotalOutStandingRevenue.setVisibility(View.VISIBLE);
                }
            }

            // The listener is attached even when client is null; the extra then carries null.
            itemHolder.rlItemClientSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClientPreviewActivity.class);
                    // putExtra accepts a Client only because it is Serializable or Parcelable; the
                    // preview screen reads it under the key "client".
                    intent.putExtra("client", client);
                    context.startActivity(intent);
                }
            });

            // For example, "Ann" and "Lee" give "Ann Lee"; with no last name the text keeps a
            // trailing space.
            String name = firstName + " " + lastName;
            itemHolder.tvClientName.setText(name);
            itemHolder.tvCompanyName.setText(comapnyName);
            itemHolder.tvClientEmail.setText(companyEmail);
            String newNumberFormat = AppUtility.formatNumber(totalRevenue);
            // The symbol goes directly before the formatted amount, with no space between them.
            itemHolder.tvTotalOutStandingRevenue.setText(currencySymbol + newNumberFormat);
        }
    }

    @Override
    public int getItemCount() {
        return allClients != null ? allClients.size() : 0;
    }

    public Client getItem(int position) {
        return allClients != null ? allClients.get(position) : null;
    }

    /**
     * Removes the entry and posts a single-item removal so only that row animates out; an
     * out-of-range position throws.
     */
    public void removeItem(int position) {
        allClients.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Reinserts at the given index. Called with the client and position from a removeItem, it
     * restores the list to its earlier order.
     */
    public void restoreItem(Client client, int position) {
        allClients.add(position, client);
        notifyItemInserted(position);
    }

    /**
     * No notify call; the caller must refresh the view after setting the list.
     */
    public void setAllClients(ArrayList<Client> allClients) {
        this.allClients = allClients;
    }

    public ArrayList<Client> getAllClients() {
        return allClients;
    }

    /**
     * The passed list becomes the adapter's own, and a full refresh redraws every row.
     */
    public void filterClients(ArrayList<Client> filterdNames) {
        this.allClients = filterdNames;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipelayout;
        public RelativeLayout rlBackGround;
        private AvenirNextTextView tvClientName, tvCompanyName, tvClientEmail, tvTotalOutStandingRevenue;
        public RelativeLayout rlItemClientSummary;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvClientName = itemView.findViewById(R.id.tv_client_name);
            tvCompanyName = itemView.findViewById(R.id.tv_client_company);
            tvClientEmail = itemView.findViewById(R.id.tv_client_email);
            tvTotalOutStandingRevenue = itemView.findViewById(R.id.tv_outstanding_money);
            rlItemClientSummary = itemView.findViewById(R.id.rl_item_client_summary);
            rlBackGround = itemView.findViewById(R.id.view_background);
        }
    }
}
