/*
 * Spinner adapter for ExpenseCategory objects that shows each category's getExpense text. The base
 * ArrayAdapter is built with no items, so getCount and getItem are overridden to read the supplied
 * list instead. The selected view and the dropdown rows both come from rowview, so they look the
 * same.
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
import com.dallanex.model.pojo.ExpenseCategory;

import java.util.ArrayList;

public class CategoryOptionDropDownAdapter extends ArrayAdapter {
    private ArrayList<ExpenseCategory> categories;
    private LayoutInflater inflater;

    public CategoryOptionDropDownAdapter(Activity context, ArrayList<ExpenseCategory> list) {
        super(context, R.layout.item_add_on_boarding_dropdown);
        // The inflater is looked up once and reused for every new row.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        // Reads the supplied list rather than ArrayAdapter's empty internal one; a null list here
        // would throw.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    /**
     * Reuses convertView when one is given and reads its holder from the tag. Otherwise it
     * inflates a fresh row and stores the holder in the tag, so later reuse skips the view lookup.
     */
    private View rowview(View convertView, int position) {
        ExpenseCategory category = categories.get(position);
        ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            viewHolder.tvTitle = view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvTitle.setText(category.getExpense());
        return view;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;

    }
}
