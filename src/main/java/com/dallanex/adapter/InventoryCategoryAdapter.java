/*
 * Shows category names as a single-selection list. The row at the selected position gets a
 * highlighted background and white text, and all other rows get plain gray text. A tap records the
 * new selection, reports the position to the click listener, and rebinds every row so the old
 * highlight clears. Data arrives through setCategoryData.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;

import java.util.ArrayList;

public class InventoryCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> allCategories;
    private Context context;
    private OnRecyclerViewItemClickedListener categoryClickLIstener;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selectedCategoryPOsition = 0;

    public InventoryCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_inventory_category_name, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        if(selectedCategoryPOsition == position){
            viewHolder.tvCategoryName.setBackgroundResource(R.drawable.ic_inventory_category_background);
            viewHolder.tvCategoryName.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
        }else {
            viewHolder.tvCategoryName.setBackground(null);
            viewHolder.tvCategoryName.setTextColor(ContextCompat.getColor(context,R.color.inventory_category_gray));
        }
        viewHolder.tvCategoryName.setText(allCategories.get(position));

        viewHolder.tvCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Without a listener a tap does nothing, and the highlight does not move.
            if (categoryClickLIstener != null) {
                selectedCategoryPOsition = position;
                categoryClickLIstener.onRecycleViewItemClicked(position);
                // Rebinds all rows rather than only the two that changed, which clears the
                // previous highlight wherever it is.
                notifyDataSetChanged();
            }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list is null until setCategoryData is called, so the count is 0 and nothing is
        // bound.
        if(allCategories!= null){
            return allCategories.size();
        }
        return 0;
    }


    public void setCategoryData(ArrayList<String> names){
        // A null argument becomes an empty list. Otherwise the caller's list itself is kept, so
        // later changes to it show up on the next rebind.
        if(names == null){
            allCategories = new ArrayList<>();
        }else {
            allCategories = names;
        }
        notifyDataSetChanged();
    }

    public String getCategoryName(Integer position){
        // Returns an empty string when position is null, the list is unset, or position is at or
        // past the end. For example, with 3 categories, position 3 gives "".
        if(position != null && allCategories != null
                &&  allCategories.size() > position){
          return   allCategories.get(position);
        }
        return  "";
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private AvenirNextTextView tvCategoryName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tv_customer_name);
        }
    }

    public OnRecyclerViewItemClickedListener getCategoryClickLIstener() {
        return categoryClickLIstener;
    }

    public void setCategoryClickLIstener(OnRecyclerViewItemClickedListener categoryClickLIstener) {
        this.categoryClickLIstener = categoryClickLIstener;
    }


}
