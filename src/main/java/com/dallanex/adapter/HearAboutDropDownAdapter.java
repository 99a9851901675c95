/*
 * Offers a plain list of strings as dropdown choices. getView builds the closed-Spinner row
 * itself, recycling it through a tagged holder. The open list is left to ArrayAdapter's default
 * dropdown view. That view inflates the layout given in the constructor and fills tv_name with the
 * text from the overridden getItem.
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

public class HearAboutDropDownAdapter extends ArrayAdapter {
    // This class is created to pass custom string array in dropdown

    private ArrayList<String> hearAboutOptions;
    private LayoutInflater inflater;


    public HearAboutDropDownAdapter(Activity context, ArrayList<String> options) {
        super(context, R.layout.item_add_on_boarding_dropdown, R.id.tv_name);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Held by reference and must be non-null, since getCount reads its size directly.
        hearAboutOptions = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return hearAboutOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return hearAboutOptions.get(position);
    }


    private View rowview(View convertView, int position) {

        String option = hearAboutOptions.get(position);

        ViewHolder holder;

        // Inflates only when nothing is recycled; a reused row must carry the holder set in its
        // tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            // inflate with false.
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The option string is shown as is, matching what getItem returns.
        holder.tvTitle.setText(option);

        return convertView;

    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }

}
