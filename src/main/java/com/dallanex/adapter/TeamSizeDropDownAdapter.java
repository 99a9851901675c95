/*
 * Supplies team-size labels to a spinner-style ArrayAdapter. Both the closed view and the dropdown
 * list go through rowview, so they share the same row layout. Count and items come from the
 * constructor's list, not from the superclass.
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

public class TeamSizeDropDownAdapter extends ArrayAdapter {

    private ArrayList<String> teamSizes;
    /**
     * Holds the label of the most recently bound row and is overwritten on every getView or
     * getDropDownView call.
     */
    String teamSize;
    private LayoutInflater inflater;

    public TeamSizeDropDownAdapter(Activity context, ArrayList<String> teamSizes) {
        // No text view id is given here because rows are built by rowview instead.
        super(context, R.layout.item_add_on_boarding_dropdown);
        inflater = (LayoutInflater) getContext().getSystemService(Context .LAYOUT_INFLATER_SERVICE);
        this.teamSizes = teamSizes;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        return teamSizes.size();
    }

    @Override
    public Object getItem(int position) {
        return teamSizes.get(position);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowview(convertView, position);
    }
    private View rowview(View convertView, int position) {
        teamSize = teamSizes.get(position);
        ViewHolder holder;
        // Inflates the row and caches its text view in the tag on first use; recycled rows reuse
        // the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);

            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(teamSize);
        return convertView;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
