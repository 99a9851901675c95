/*
 * Backs a spinner-style list of industries, using the same row layout for both the closed view and
 * the drop-down list. Each row shows the industry name of the IndustryOption at its position. Rows
 * are recycled through a holder stored in the view's tag.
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
import com.dallanex.model.pojo.IndustryOption;

import java.util.ArrayList;

public class IndustriesOptionDropDownAdapter extends ArrayAdapter {

    private ArrayList<IndustryOption> industries;
    private LayoutInflater inflater;

    public IndustriesOptionDropDownAdapter(Activity context, ArrayList<IndustryOption> list) {
        // The layout given to super is not used for rows, since getView and getDropDownView both
        // build them in rowview. Count and items come from the list held here, not from the
        // ArrayAdapter's own storage.
        super(context, R.layout.item_add_industry_option_drop_down);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        industries = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return industries.size();
    }

    @Override
    public Object getItem(int position) {
        return industries.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {
        IndustryOption industryOption = industries.get(position);
        ViewHolder viewHolder;
        View rowview;
        // A new row gets a holder saved in its tag, and a reused row reads that holder back. Every
        // row passed in as convertView must therefore have been made here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowview = inflater.inflate(R.layout.item_add_industry_option_drop_down, null, false);
            viewHolder.tvTitle = rowview.findViewById(R.id.tv_name);
            rowview.setTag(viewHolder);
        } else {
            rowview = convertView;
            viewHolder = (ViewHolder) rowview.getTag();
        }

        viewHolder.tvTitle.setText(industryOption.getIndustry());
        return rowview;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }

}
