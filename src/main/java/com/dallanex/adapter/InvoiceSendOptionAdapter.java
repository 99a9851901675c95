/*
 * Turns a list of send option strings into rows for an ArrayAdapter-driven view. Each row is the
 * shared dropdown layout with the option text in tv_name.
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

public class InvoiceSendOptionAdapter extends ArrayAdapter {

    /**
     * Set during field initialization, which follows the super call, so the activity's context is
     * already available.
     */
    private LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private ArrayList<String> chooseSendOption;

    public InvoiceSendOptionAdapter(Activity activity, ArrayList<String> chooseSendOption) {
        // The list is kept by reference. getCount and getItem read it directly and bypass
        // ArrayAdapter's empty internal list.
        super(activity, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        this.chooseSendOption = chooseSendOption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, position);
    }

    @Override
    public int getCount() {
        return chooseSendOption.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseSendOption.get(position);
    }

    private View rowView(View convertView, int pos) {

        String sendOptionTypes = chooseSendOption.get(pos);

        ViewHolder holder;
        View rowview = convertView;

        if (rowview == null) {
            holder = new ViewHolder();
            rowview = layoutInflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            holder.tvTitle = rowview.findViewById(R.id.tv_name);
            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) rowview.getTag();
        }
        // The text is set on every call, so a recycled row always shows the option for its new
        // position.
        holder.tvTitle.setText(sendOptionTypes);

        return rowview;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
