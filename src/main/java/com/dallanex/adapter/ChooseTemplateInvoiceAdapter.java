/*
 * Spinner adapter that shows a list of strings, one per row. getCount and getItem read the given
 * list, not ArrayAdapter's empty internal list. getView builds the selected view through a holder
 * kept in the row's tag. Dropdown rows are left to ArrayAdapter's default, which inflates the same
 * layout and writes getItem's text into the tv_name field passed to super.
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

public class ChooseTemplateInvoiceAdapter extends ArrayAdapter {
    private ArrayList<String> chooseTemplateList;
    private LayoutInflater layoutInflater;

    public ChooseTemplateInvoiceAdapter(Activity context, ArrayList<String> chooseTemplate) {
        // The field id passed here is where ArrayAdapter's default dropdown view puts each item's
        // text.
        super(context, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.chooseTemplateList = chooseTemplate;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, position);
    }

    @Override
    public int getCount() {
        return chooseTemplateList.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseTemplateList.get(position);
    }

    /**
     * Inflates a row only when no convertView is supplied; a reused row gets its cached holder
     * back from the tag.
     */
    private View rowView(View convertView, int position) {
        String startTime = chooseTemplateList.get(position);
        ViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            viewHolder.tvTitle = view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvTitle.setText(startTime);
        return view;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
