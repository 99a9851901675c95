/*
 * Backs a category drop-down in which each ProductCategory is a row, followed by one extra row for
 * adding a new category. rowview builds both the closed view and the drop-down rows. It picks the
 * layout by position and colours the first category differently from the rest.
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
import com.dallanex.model.pojo.ProductCategory;

import java.util.ArrayList;

public class ProductCategoryDropDownAdapter extends ArrayAdapter {

    private ArrayList<ProductCategory> productCategories;
    private Activity context;
    /**
     * Field initialisers run after the super constructor has stored the Activity, so getContext()
     * is already set here.
     */
    private LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    public ProductCategoryDropDownAdapter(Activity context, ArrayList<ProductCategory> productCategories) {
        super(context, R.layout.item_add_industry_option_drop_down);
        this.productCategories = productCategories;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @Override
    public int getCount() {
        // Reports one more row than there are categories, the last being the add-new row; a null
        // list is replaced by an empty one, which gives a count of 1.
        if (productCategories == null) {
            productCategories = new ArrayList<>();
        }
        return (productCategories.size() + 1);
    }

    @Override
    public ProductCategory getItem(int position) {
        return productCategories.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {
        // The last position gets the add-new layout; a fresh view is inflated on every call and
        // convertView is never reused.
        if (position == (getCount() - 1)) {
            convertView = inflater.inflate(R.layout.child_add_new_category_dropdown, null, false);
        } else {
            convertView = inflater.inflate(R.layout.item_add_industry_option_drop_down, null, false);
            ProductCategory item = productCategories.get(position);
            AvenirNextTextView bookTypeName = (AvenirNextTextView) convertView.findViewById(R.id.tv_name);
            bookTypeName.setText(item.getCategory());
            // Row 0 uses black_light and every later category uses gray_add_client.
            if (position == 0) {
                bookTypeName.setTextColor(context.getResources().getColor(R.color.black_light));
            } else {
                bookTypeName.setTextColor(context.getResources().getColor(R.color.gray_add_client));
            }
        }
        return convertView;
    }
}
