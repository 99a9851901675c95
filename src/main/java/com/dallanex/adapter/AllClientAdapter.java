/*
 * Shows client records in a RecyclerView using item_all_clients rows, hiding each text field that
 * has no value so those parts of a row collapse. onBindViewHolder fills the name, company, email
 * and phone from the Client at that position. It also reports taps on the row to the listener set
 * with setItemClickListener. Callers use getItem to get the Client behind a reported position; it
 * returns null when the position is past the end.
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
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.Client;

import java.util.ArrayList;

public class AllClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Client> allClients;
    private AllClientResponse allClientResponse;
    private OnRecyclerViewItemClickedListener itemClickListener;

    public OnRecyclerViewItemClickedListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnRecyclerViewItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AllClientAdapter(Context context, ArrayList<Client> allClients) {
        this.context = context;
        this.allClients = allClients;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.item_all_clients, parent, false);
        return new AllClientAdapter.ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final AllClientAdapter.ItemViewHolder itemHolder = (AllClientAdapter.ItemViewHolder) holder;
        final Client client = allClients.get(position);

        // A null entry in the list is skipped, and nothing is bound for it.
        if (client != null) {

            // The name is the first name, a space, then the last name, with empty parts taken as
            // "". For example, firstname "Ann" with no lastname gives "Ann ", trailing space kept
            // in the text. When both are empty the result is " ", which trims to empty and hides
            // the view.
            String fullName = (!TextUtils.isEmpty(client.getFirstname())) ? client.getFirstname() : "";
            fullName += " ";
            fullName += (!TextUtils.isEmpty(client.getLastname())) ? client.getLastname() : "";

            if (TextUtils.isEmpty(fullName.trim())) {
                itemHolder.tvClientName.setVisibility(View.GONE);
            } else {
                itemHolder.tvClientName.setVisibility(View.VISIBLE);
                itemHolder.tvClientName.setText(fullName);
            }

            if (!TextUtils.isEmpty(client.getCompanyname())) {
                itemHolder.tvClientCompanyName.setText(client.getCompanyname());
                itemHolder.tvClientCompanyName.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvClientCompanyName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(client.getCompanyemail())) {
                itemHolder.tvClientEmailId.setText(client.getCompanyemail());
                itemHolder.tvClientEmailId.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvClientEmailId.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(client.getPhonenumber())) {
                itemHolder.tvClientNumber.setText(client.getPhonenumber());
                itemHolder.tvClientNumber.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvClientNumber.setVisibility(View.GONE);
            }

            // Reports the position captured when this row was bound, not the holder's current
            // adapter position.
            itemHolder.llClientDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onRecycleViewItemClicked(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return allClients != null ? allClients.size() : 0;
    }

    public Client getItem(int position) {

        // Positions at or beyond the size return null instead of throwing.
        return (allClients != null && allClients.size() > position) ? allClients.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for that same position.
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AvenirNextTextView tvClientName, tvClientCompanyName, tvClientNumber, tvClientEmailId;
        private LinearLayout llClientDetails;

        public ItemViewHolder(View itemView) {
            super(itemView);
            llClientDetails = itemView.findViewById(R.id.ll_client_details);
            tvClientName = itemView.findViewById(R.id.tv_client_name);
            tvClientCompanyName = itemView.findViewById(R.id.tv_client_company_name);
            tvClientNumber = itemView.findViewById(R.id.tv_client_number);
            tvClientEmailId = itemView.findViewById(R.id.tv_client_email);
        }
    }

    public void setAllClients(ArrayList<Client> allClients) {
        // Replaces the reference without notifying; the caller refreshes the RecyclerView
        // afterwards.
        this.allClients = allClients;
    }

    public ArrayList<Client> getAllClients() {
        return allClients;
    }
}
