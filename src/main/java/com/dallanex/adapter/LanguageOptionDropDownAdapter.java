/*
 * Presents Language objects in a spinner-style view, using one row builder for both the closed
 * view and the open dropdown. Each row shows the object's language text.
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
import com.dallanex.model.pojo.Language;

import java.util.ArrayList;

public class LanguageOptionDropDownAdapter extends ArrayAdapter {

    private LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private ArrayList<Language> language;

    public LanguageOptionDropDownAdapter(Activity activity, ArrayList<Language> language) {
        // No text view id is passed. Both getView and getDropDownView go through rowview, so
        // ArrayAdapter's own row rendering is not used.
        super(activity, R.layout.item_add_on_boarding_dropdown);

        this.language = language;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return rowview(view, position);
    }

    @Override
    public int getCount() {
        return language.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Language object rather than a string, so a selection listener gets the whole
        // object back.
        return language.get(position);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View view, int pos) {

        Language audObj = language.get(pos);

        ViewHolder holder;
        View rowview = view;

        // A row is inflated once and caches tv_name in a tagged ViewHolder. Convert views from
        // either getView or getDropDownView reuse that holder.
        if (rowview == null) {
            holder = new ViewHolder();
            rowview = inflater.inflate(R.layout.item_add_on_boarding_dropdown, null, false);
            holder.tvTitle = rowview.findViewById(R.id.tv_name);
            rowview.setTag(holder);
        } else {
            holder = (ViewHolder) rowview.getTag();
        }
        holder.tvTitle.setText(audObj.getLanguage());

        return rowview;
    }

    private class ViewHolder {
        AvenirNextTextView tvTitle;
    }
}
