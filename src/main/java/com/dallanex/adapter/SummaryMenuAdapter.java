/*
 * Feeds a list of summary menu labels into an ArrayAdapter, one text row per label. Items are not
 * handed to the superclass, so getCount and getItem read the constructor's list. getView builds or
 * reuses each row through rowview.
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

public class SummaryMenuAdapter extends ArrayAdapter {

    private ArrayList<String> summaryMenuOptions;
    private LayoutInflater inflater;

    public SummaryMenuAdapter(Activity context, ArrayList<String> summaryMenu) {
        super(context, R.layout.item_summary_menu, R.id.tv_name);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Stored by reference; the caller's list is read on every count and bind.
        this.summaryMenuOptions = summaryMenu;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return summaryMenuOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return summaryMenuOptions.get(position);
    }

    private View rowview(View convertView, int position) {
        String item = summaryMenuOptions.get(position);
        ViewHolder holder;
        // New rows are inflated without a parent and have their text view cached in the tag, so
        // recycled rows skip the lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_summary_menu, null, false);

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
