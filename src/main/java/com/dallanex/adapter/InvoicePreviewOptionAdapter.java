/*
 * Feeds a list of preview option strings to an ArrayAdapter-based list or spinner, and draws each
 * option as one line of text in the shared dropdown row layout.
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

public class InvoicePreviewOptionAdapter extends ArrayAdapter {

    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * activity here.
     */
    private LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private ArrayList<String> choosePreviewOption;

    public InvoicePreviewOptionAdapter(ArrayList<String> choosePreviewOption, Activity activity) {
        // The base adapter's own data stays empty, because getCount and getItem are overridden to
        // read choosePreviewOption. tv_name tells ArrayAdapter's default views which TextView to
        // fill.
        super(activity, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        this.choosePreviewOption = choosePreviewOption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, position);
    }

    @Override
    public int getCount() {
        return choosePreviewOption.size();
    }

    @Override
    public Object getItem(int position) {
        return choosePreviewOption.get(position);
    }

    private View rowView(View convertView, int pos) {

        String previewOptionTypes = choosePreviewOption.get(pos);

        ViewHolder holder;
        View rowview = convertView;

        // A recycled row already holds its ViewHolder in its tag, so inflation and findViewById
        // run only for new rows.
        if (rowview == null) {
            holder = new ViewHolder();
            rowview = layoutInflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            holder.tvTitle = rowview.findViewById(R.id.tv_name);
            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) rowview.getTag();
        }
        holder.tvTitle.setText(previewOptionTypes);

        return rowview;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
