/*
 * Shows team member invites as RecyclerView rows, each with a name, initials, email, role text, a
 * permission label, and edit and delete buttons. onBindViewHolder fills a row from the list entry
 * at its position and wires both buttons. Edit reports straight to the ItemActionListener. Delete
 * first opens a confirmation dialog and reports only when the user confirms. The adapter keeps the
 * caller's list by reference, and setAllTeamMembers swaps that reference without notifying, so
 * callers refresh the view themselves.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.ItemActionListener;
import com.dallanex.model.pojo.AllTeamMemberInvite;
import com.dallanex.model.pojo.AllTeamMemberResponse;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;

public class AllTeamMembersAdapter extends RecyclerView.Adapter<AllTeamMembersAdapter.ViewHolder>{
   /**
    * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked to read
    * from it.
    */
   private ArrayList<AllTeamMemberInvite> allTeamMemberInvitesList;
   private AllTeamMemberResponse allTeamResponse;
   Context context;
   /**
    * Optional. Each callback checks it for null, so with no listener set, edit does nothing and
    * delete only shows and closes the dialog.
    */
   private ItemActionListener itemActionListener;

    public ItemActionListener getItemActionListener() {
        return itemActionListener;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public AllTeamMembersAdapter(Context context, ArrayList<AllTeamMemberInvite> allTeamMemberInvitesList) {
        this.context = context;
        this.allTeamMemberInvitesList = allTeamMemberInvitesList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_all_team_members,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AllTeamMemberInvite allTeamMembers;
        // Empty defaults keep a missing name part out of the joined text. For example, first name
        // "Ann" with a null last name gives "Ann " and initials computed from "Ann" and "".
        String firstName = "";
        String lastName = "";
        allTeamMembers = allTeamMemberInvitesList.get(position);
        if (allTeamMembers != null) {
            if (!TextUtils.isEmpty(allTeamMembers.getFirstName())) {
                firstName = allTeamMembers.getFirstName();
            }
            if (!TextUtils.isEmpty(allTeamMembers.getLastName())) {
                lastName = allTeamMembers.getLastName();
            }
            String fullName = firstName + " " + lastName;
            if (TextUtils.isEmpty(fullName)){
                holder.tvUserName.setText("");
            }
            else {
                holder.tvUserName.setText(fullName);
            }
            String initials = AppUtility.getNameInitials(firstName, lastName);
            holder.tvInitials.setText(initials);

            // Email, role and permission text are set when present; otherwise they are cleared so
            // a recycled row does not keep the previous member's values.
            if (!TextUtils.isEmpty(allTeamMembers.getMemberEmail())) {
                String memberEmail = allTeamMembers.getMemberEmail();
                holder.tvUserEmail.setText(memberEmail);
            } else {
                holder.tvUserEmail.setText("");
            }
            if (!TextUtils.isEmpty(allTeamMembers.getRoles())) {
                String roles = allTeamMembers.getRoles();
                holder.tvUserRole.setText(roles);
            } else {
                holder.tvUserRole.setText("");
            }
            // The level may be null. PermissionUtility turns it into a label using the context,
            // and an empty result clears the view so a recycled row shows no stale label.
            Integer permissiionLevel = allTeamMembers.getPermissionLevel();
            String roleName = PermissionUtility.getRoleName(context,permissiionLevel);
            if (!TextUtils.isEmpty(roleName)) {
                holder.tvUserPermissionLevel.setText(roleName);
            } else {
                holder.tvUserPermissionLevel.setText("");
            }

            // The position is captured when the row is bound, so the list must be followed by a
            // notify call whenever it changes, or the index a button reports may not match the
            // row's member.
            holder.btnEditAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemActionListener != null) {
                        // No payload is passed for edit; the receiver looks the member up by
                        // position, for example through getItem.
                        itemActionListener.onItemActionPerformed(position, ItemActionListener.ACTION_EDIT, null);
                    }
                }
            });

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteItemDialog(position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return allTeamMemberInvitesList==null?0: allTeamMemberInvitesList.size();
    }

    public AllTeamMemberInvite getItem(int position) {
        return allTeamMemberInvitesList.get(position);
    }

    /**
     * No notify call happens here, so after swapping the list the caller must call
     * notifyDataSetChanged (or similar) before new rows appear.
     */
    public void setAllTeamMembers(ArrayList<AllTeamMemberInvite> allTeamMemberInvitesList) {
        this.allTeamMemberInvitesList = allTeamMemberInvitesList;
    }

    /**
     * Caches each row's view lookups once per inflated layout, so repeated binds do no
     * findViewById work.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvUserName,tvUserEmail,tvUserRole,
                tvUserPermissionLevel,tvInitials;
        private AvenirNextButton btnEditAccess,btnDelete;
        private RelativeLayout rlAction;
        public ViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_userName);
            tvUserEmail = itemView.findViewById(R.id.tv_userEmail);
            tvUserRole  = itemView.findViewById(R.id.tv_UserAdministrator);
            tvUserPermissionLevel  = itemView.findViewById(R.id.tv_UserPermissionRoles);
            btnEditAccess  = itemView.findViewById(R.id.btn_edit_access);
            btnDelete  = itemView.findViewById(R.id.btn_delete);
            tvInitials  = itemView.findViewById(R.id.tv_user_initial_name);
            rlAction = itemView.findViewById(R.id.rl_action);

        }
    }
    /**
     * A new dialog is built on every tap. Its listener receives an action string, and only
     * "clickec_yes" (case ignored) reports ACTION_DELETE for the row. The dialog is dismissed
     * whatever the action was.
     */
    private void showDeleteItemDialog(int position) {
        final CancelActionDialog deleteItemDialog = new CancelActionDialog(context);
        // A final copy is taken for use inside the anonymous listener below.
        final int pos = position;
        deleteItemDialog.setListener(new CancelActionListener() {
            @Override
            public void onCancelActionClicked(String action) {
                if (action.equalsIgnoreCase("clickec_yes")) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemActionPerformed(pos, ItemActionListener.ACTION_DELETE, null);
                    }
                }
                deleteItemDialog.dismiss();
            }
        });
        // The title and listener are set before show(), so the dialog appears fully configured.
        deleteItemDialog.setTitle(context.getString(R.string.alert_delete_item));
        deleteItemDialog.show();
    }

}
