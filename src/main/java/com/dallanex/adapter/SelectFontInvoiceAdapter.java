/*
 * Feeds a list of font names into an ArrayAdapter-based picker, one text row per name. The
 * superclass is given no items, so getCount and getItem are overridden to read the list passed to
 * the constructor. getView builds or reuses each row through rowView.
 */
package com.dallanex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;

import java.util.ArrayList;

public class SelectFontInvoiceAdapter extends ArrayAdapter {

    private ArrayList<String> selectFontList;
    private LayoutInflater inflater;

    public SelectFontInvoiceAdapter(Activity context, ArrayList<String> selectFontList) {
        // Only the layout and text view id are passed up; the backing data lives in
        // selectFontList.
        super(context, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stored by reference, so later changes to the caller's list show up at the next redraw.
        this.selectFontList = selectFontList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowView(convertView, position);
    }

    @Override
    public int getCount() {
        return selectFontList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectFontList.get(position);
    }

    private View rowView(View convertView, int position) {
        String item = selectFontList.get(position);
        ViewHolder holder;
        // A new row is inflated and its text view cached in the tag; a recycled row reuses that
        // cached holder instead of searching the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);

            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(item);
        return convertView;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
