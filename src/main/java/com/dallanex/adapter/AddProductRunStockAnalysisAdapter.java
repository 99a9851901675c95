/*
 * Feeds a list of strings into a dropdown-style ArrayAdapter, one item_add_on_boarding_dropdown
 * row per string, with the text placed in tv_name. The base adapter is given no items, so getCount
 * and getItem are overridden to read addProductList. getView builds rows through rowView, which
 * keeps a ViewHolder in each row's tag.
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

public class AddProductRunStockAnalysisAdapter extends ArrayAdapter {

    LayoutInflater layoutInflater;
    private ArrayList<String> addProductList;

    public AddProductRunStockAnalysisAdapter(Activity context, ArrayList<String> addProductList) {

        // No objects are passed to the superclass, so its own item store stays empty and every
        // count and item comes from addProductList.
        super(context, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        this.addProductList = addProductList;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, position);
    }

    @Override
    public int getCount() {
        return addProductList.size(); // total number of elements in the list
    }

    @Override
    public Object getItem(int i) {

        return addProductList.get(i);
    }

    private View rowView(final View convertView, final int position) {

        ViewHolder holder;
        String rowItem = addProductList.get(position);
        View rowview;
        // A fresh row gets a holder stored as its tag, and a recycled convertView reuses that tag,
        // so the text view is looked up once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            rowview = layoutInflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            holder.tvTitle = rowview.findViewById(R.id.tv_name);
            rowview.setTag(holder);
        } else {
            rowview = convertView;
            holder = (ViewHolder) rowview.getTag();
        }

        holder.tvTitle.setText(rowItem);

        return rowview;
    }

    private class ViewHolder {

        AvenirNextTextView tvTitle;
    }

}
