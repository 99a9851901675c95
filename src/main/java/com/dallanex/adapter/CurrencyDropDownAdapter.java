/*
 * Lists Currency objects in a dropdown, showing each one's currency text. The stored list, held by
 * reference, drives the count, the items and the rows. getView and getDropDownView both build rows
 * through one method. That method inflates the layout once and reuses its cached title view on
 * recycled rows.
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
import com.dallanex.model.pojo.Currency;

import java.util.ArrayList;

public class CurrencyDropDownAdapter extends ArrayAdapter {


    private ArrayList<Currency> currencies;
    private LayoutInflater inflater;

    public CurrencyDropDownAdapter(Activity context, ArrayList<Currency> currencies) {
        // No items reach the base adapter, so its own list stays empty and only the overrides
        // below give it data.
        super(context, R.layout.item_add_on_boarding_dropdown);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currencies = currencies;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return currencies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Currency object itself rather than its displayed text.
        return currencies.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        Currency modelItem = currencies.get(position);

        ViewHolder holder;

        // A fresh row is inflated only when nothing is recycled; a recycled row must carry the
        // holder set in its tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            // inflate with false.
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(modelItem.getCurrency());

        return convertView;

    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }

}
