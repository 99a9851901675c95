/*
 * Shows a list of payment-method strings as single-text rows. The list passed to the constructor
 * backs getCount, getItem and getView, and each row reuses the dropdown item layout through a
 * tagged ViewHolder.
 */
package com.dallanex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;

import java.util.ArrayList;

public class PaidWithOptionSaleReceiptAdapter extends ArrayAdapter {
    private ArrayList<String> choosepaidWithList;
    private LayoutInflater layoutInflater;

    /**
     * The layout and text view ID go to ArrayAdapter, but rows here are built by rowView from
     * choosepaidWithList, not from ArrayAdapter's own storage.
     */
    public PaidWithOptionSaleReceiptAdapter(Activity context, ArrayList<String> choosepaidWithList) {
        super(context, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.choosepaidWithList = choosepaidWithList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, position);
    }

    @Override
    public int getCount() {
        return choosepaidWithList.size();
    }

    @Override
    public Object getItem(int position) {
        return choosepaidWithList.get(position);
    }

    private View rowView(View convertView, int position) {
        ViewHolder viewHolder;
        String paidWithOption = choosepaidWithList.get(position);
        // A new row is inflated and its text view cached in a tag; a reused row reads the cached
        // holder, and only its text changes.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            viewHolder.tvTitle = (AvenirNextTextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(paidWithOption);
        return convertView;
    }

    /**
     * Holds the single text view of a row.
     */
    private class ViewHolder {
        AvenirNextTextView tvTitle;

    }
}
