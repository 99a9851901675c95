/*
 * Lists business features as rows, each with a checkbox, a bold title and an icon. Binding copies
 * each model's checked state, title and image resource into the row. Taps on the checkbox or the
 * title go through onItemClick to a single OnRecyclerViewItemClickedListener, which receives the
 * row position. The adapter never changes a model's checked flag itself, so the listener has to
 * turn a tap into data.
 */
package com.dallanex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.BusinessFeaturesDataModel;

import java.util.ArrayList;

public class BusinessFeaturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SalesReceiptsAdapter";
    private Context context;
    /**
     * May be null; getItemCount then returns 0 and getItem returns null.
     */
    private ArrayList<BusinessFeaturesDataModel> dataList;
    private OnRecyclerViewItemClickedListener itemClickListener;

    public BusinessFeaturesAdapter(Context context, ArrayList<BusinessFeaturesDataModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_checkbox_tittle, viewGroup, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemholder = (ItemViewHolder) holder;
        BusinessFeaturesDataModel businessFeaturesDataModel = dataList.get(position);
        // The checked state is reapplied from the model on every bind, so a recycled row shows the
        // model's value. A tap changes the box on screen only until the row is bound again.
        itemholder.checkBox.setChecked(businessFeaturesDataModel.getCheckBoxSelected());
        itemholder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tap targets capture the bind-time position and pass it on through
                // onItemClick.
                onItemClick("checkBox", position);
            }
        });
        itemholder.tvTittleName.setText((businessFeaturesDataModel.getTittle()));
        // Passing a null typeface keeps the view's default family and only forces the bold style.
        itemholder.tvTittleName.setTypeface(null, Typeface.BOLD);
        itemholder.tvTittleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick("textView", position);
            }
        });
        itemholder.ibFeaturesIcon.setImageResource(businessFeaturesDataModel.getIvImageId());
    }

    /**
     * The type string names the view that was tapped. "textView", "imageView" and "checkBox" all
     * forward the same position to the listener. Any other string is ignored, and nothing happens
     * when no listener is set.
     */
    public void onItemClick(String type, int position) {
        if (type.equals("textView")) {
            if (itemClickListener != null) {
                itemClickListener.onRecycleViewItemClicked(position);
            }
        }else if(type.equals("imageView")){
            if (itemClickListener != null) {
                itemClickListener.onRecycleViewItemClicked(position);
            }
        }else if(type.equals("checkBox")){
            if (itemClickListener != null) {
                itemClickListener.onRecycleViewItemClicked(position);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    public BusinessFeaturesDataModel getItem(int position) {
        // This guards only against a null list; a position outside 0..size-1 still throws from
        // ArrayList.get.
        return dataList != null ? dataList.get(position) : null;
    }

    public void setItemClickListener(OnRecyclerViewItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        public RelativeLayout rlmain;
        private AvenirNextTextView tvTittleName;
        private ImageButton ibFeaturesIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTittleName = itemView.findViewById(R.id.tv_tittle_name);
            rlmain = itemView.findViewById(R.id.checkbox_relative_layout);
            checkBox = itemView.findViewById(R.id.checkbox);
            ibFeaturesIcon = itemView.findViewById(R.id.ib_features_icon);
        }
    }
}
