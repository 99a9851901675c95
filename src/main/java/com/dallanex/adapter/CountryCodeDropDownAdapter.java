/*
 * Supplies country-code rows to a dropdown, each showing a flag text plus the country name and its
 * dial code. The closed Spinner view and the open list both go through one row builder. That
 * builder inflates the row layout once and recycles it through a holder stored in the view's tag.
 * The list passed in, held by reference, is the only data source.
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
import com.dallanex.model.pojo.CountryCodeData;

import java.util.ArrayList;

public class CountryCodeDropDownAdapter extends ArrayAdapter {
    private ArrayList<CountryCodeData> countries;
    private LayoutInflater inflater;


    public CountryCodeDropDownAdapter(Activity context, ArrayList<CountryCodeData> countries) {
        super(context, R.layout.item_country_code_dropdown, R.id.tv_name);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.countries = countries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the name, so the selected item's value lacks the dial code and flag shown
        // in the row.
        return countries.get(position).getName();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        CountryCodeData modelItem = countries.get(position);

        ViewHolder holder;

        // Inflates only when no recycled row is offered; otherwise it reuses both cached text
        // views from the tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_country_code_dropdown, null, false);
            // inflate with false.
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            holder.tvFlag = convertView.findViewById(R.id.tv_country_flag);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The flag is set as text, so getFlag must yield a string the text view can display.
        holder.tvFlag.setText(modelItem.getFlag());
        // Name and dial code are joined by one space, e.g. name "Kenya" and dial code "+254" give
        // "Kenya +254".
        holder.tvTitle.setText(modelItem.getName() + " " + modelItem.getDialCode());

        return convertView;

    }

    private class ViewHolder {
        AvenirNextTextView tvTitle, tvFlag;
    }
}
