/*
 * Feeds a list of Country objects to a dropdown, displaying each country's name. ArrayAdapter is
 * given a layout and a text id but no items. Count, item and both row views are overridden to read
 * the stored list. getView and getDropDownView reuse one row builder that caches the title view in
 * a tagged holder.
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
import com.dallanex.model.pojo.Country;

import java.util.ArrayList;

public class CountryDropDownAdapter extends ArrayAdapter {
    private ArrayList<Country> countries;
    private LayoutInflater inflater;


    public CountryDropDownAdapter(Activity context, ArrayList<Country> countries) {
        super(context, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept by reference and must be non-null, since getCount and getItem read it directly.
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
        // Returns the country string, the same text shown in the row, so a selected value can be
        // compared directly with names.
        return countries.get(position).getCountry();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        Country countryItem = countries.get(position);

        ViewHolder holder;

        // Inflates only when no recycled row is offered; otherwise it reuses the holder saved in
        // the tag, which any passed-in view must have.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            // inflate with false.
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(countryItem.getCountry());

        return convertView;

    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
