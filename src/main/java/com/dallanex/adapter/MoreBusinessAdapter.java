/*
 * Feeds a list or dropdown of the user's businesses, read from AppPreferences, placed behind one
 * fixed header row. The constructor and reloadPopup both load the current business ID and the
 * business list through getBusinessDetails. getCount, getItem and rowview then shift each list
 * index by one, so position 0 is the header. getView and getDropDownView share rowview, which
 * inflates or reuses a row and highlights the business whose ID matches the stored current one.
 * Call reloadPopup after the stored businesses or selection change so the rows are rebuilt from
 * fresh preference values.
 */
package com.dallanex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.utility.AppPreferences;

import java.util.ArrayList;

public class MoreBusinessAdapter extends ArrayAdapter {
    /**
     * Business list from preferences; the item at index i is shown at position i + 1.
     */
    private ArrayList<BusinessItem> businesses;
    /**
     * ID of the business drawn with the tick and the primary color.
     */
    private Integer currentBusinessId;
    private LayoutInflater inflater;
    private Activity activity;

    public MoreBusinessAdapter(Activity context) {
        super(context, R.layout.item_more_business);
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        getBusinessDetails(context);
    }

    /**
     * Replaces both fields from a new AppPreferences read, so the adapter shows a snapshot taken
     * at construction or at the last reloadPopup.
     */
    private void getBusinessDetails(Activity context) {
        AppPreferences preferences = new AppPreferences(context);
        currentBusinessId = preferences.getCurrentBusinessId();
        businesses = preferences.getAllBusinesses();
    }

    public void reloadPopup() {
        getBusinessDetails(activity);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        // One extra row for the header: three businesses give a count of 4, and a null list still
        // gives the header alone.
        if (businesses != null) {
            return businesses.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // The header row has no data item; other positions map back one index, so position 3
        // returns businesses.get(2).
        if(position==0){
            return null;
        }else {
            return businesses.get(position-1);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a ViewHolder tag; a reused row
        // takes its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_more_business, null, false);
            viewHolder.tvBusinessName = (AvenirNextTextView) convertView.findViewById(R.id.tv_business_name);
            viewHolder.ivBusiness = (ImageView) convertView.findViewById(R.id.iv_business);
            viewHolder.ivTick = (ImageView) convertView.findViewById(R.id.iv_tick);
            viewHolder.ivAddNewAccount = (ImageView) convertView.findViewById(R.id.iv_add_business);
            viewHolder.llSelectYOuBusiness = (LinearLayout) convertView.findViewById(R.id.ll_select_your_business);
            viewHolder.rlBusiness = (RelativeLayout) convertView.findViewById(R.id.rl_business);
            viewHolder.rlAddNewAccount = (RelativeLayout) convertView.findViewById(R.id.rl_add_new_business);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility of all three sections because a reused row may last
        // have shown the other kind of row; the add-new-account section stays hidden in both.
        if (position == 0) {
            viewHolder.rlAddNewAccount.setVisibility(View.GONE);
            viewHolder.rlBusiness.setVisibility(View.GONE);
            viewHolder.llSelectYOuBusiness.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llSelectYOuBusiness.setVisibility(View.GONE);
            viewHolder.rlAddNewAccount.setVisibility(View.GONE);
            viewHolder.rlBusiness.setVisibility(View.VISIBLE);
            BusinessItem businessItem = businesses.get(position-1);
            String businessName = businessItem.getBusinessName();
            viewHolder.tvBusinessName.setText(businessName);
            Integer businessId = businessItem.getBusinessid();
            // Compares int values rather than Integer references, since == on two Integer objects
            // checks identity and can be false for equal IDs outside the cached range.
            if (currentBusinessId.intValue() == businessId.intValue()) {
                viewHolder.tvBusinessName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                viewHolder.ivTick.setVisibility(View.VISIBLE);
                viewHolder.ivBusiness.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvBusinessName.setTextColor(activity.getResources().getColor(R.color.gray_4));
                viewHolder.ivTick.setVisibility(View.INVISIBLE);
                viewHolder.ivBusiness.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one inflated row so that reuse skips findViewById.
     */
    private class ViewHolder {
        AvenirNextTextView tvBusinessName;
        LinearLayout llSelectYOuBusiness;
        ImageView ivBusiness;
        ImageView ivTick;
        ImageView ivAddNewAccount;
        RelativeLayout rlBusiness;
        RelativeLayout rlAddNewAccount;
    }

}
