/*
 * Adapts a list of Bank objects for a Spinner-style dropdown, showing each bank's name in one text
 * view. The base ArrayAdapter gets only a layout and holds no items of its own. Count, item and
 * row views all come from the overrides, which read the list passed in. getView and
 * getDropDownView share one row builder that recycles views through a holder stored in the row's
 * tag.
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
import com.dallanex.model.pojo.Bank;

import java.util.List;

public class ConnectedBankDropDownAdapter extends ArrayAdapter {


    /**
     * Held by reference, not copied, and must be non-null, since getCount reads its size directly;
     * changes the caller makes appear on the next redraw.
     */
    private List<Bank> bankDetailList;
    private LayoutInflater inflater;


    public ConnectedBankDropDownAdapter(Activity context, List<Bank> bankDetailList) {
        super(context, R.layout.item_add_on_boarding_dropdown);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bankDetailList = bankDetailList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return bankDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole Bank, so a selection listener gets the object rather than its
        // displayed name.
        return bankDetailList.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        Bank modelItem = bankDetailList.get(position);

        ViewHolder holder;

        // A row is inflated only when no recycled view is offered, and the holder saved with
        // setTag lets a reused row skip findViewById. Any convertView passed in must carry such a
        // holder.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            // inflate with false.
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(modelItem.getBankname());

        return convertView;

    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
