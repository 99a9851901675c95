/*
 * Shows a bottom sheet with three choices: cancel, create a new item, or scan a barcode.
 * onCreateView inflates the layout, looks up the three views and wires their click handlers at
 * once through showItem. Each handler passes the choice to the CreateNewItem callback and then
 * dismisses the sheet, so the caller decides what each choice does.
 */
package com.dallanex.fragment.bottomsheets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.listeners.CreateNewItem;

public class CreateNewItemBottomSheet extends BottomSheetDialogFragment {
    private ImageView ivCancelImage;
    private AvenirNextButton btnCreateNewItem;
    private AvenirNextButton btnScanBarCode;
    private Intent intent;
    public static final String TAG = "CreateNewItemBottomSheetFragment";
    private CreateNewItem itemLisenter;
    /**
     * Stores the callback that receives the user's choice; every click handler calls it without a
     * null check, so it must be set before the user can tap anything.
     */
    public void setItemLisenter(CreateNewItem itemLisenter){
        this.itemLisenter=itemLisenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_new_item_bottom_sheet, container, false);
        ivCancelImage = (ImageView) v.findViewById(R.id.iv_cancel);
        btnCreateNewItem = (AvenirNextButton) v.findViewById(R.id.btn_create_new_item);
        btnScanBarCode = (AvenirNextButton) v.findViewById(R.id.btn_scan_Another_Barcode);
        showItem();
        return v;
    }

    /**
     * Attaches the click handlers to the view fields assigned in onCreateView, so it can only run
     * after those lookups have been done.
     */
    public void showItem() {
        ivCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemLisenter.onCancleItem();
                dismiss();

            }
        });
        btnCreateNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemLisenter.onCreateItemClicked();
                dismiss();
            }
        });
        btnScanBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the scan choice also records an analytics event, using the hosting
                // activity, and it does so before the callback runs.
                MixpanelAnalytics.recordClickBarcodeScannerSearchEvent(getActivity());
                itemLisenter.onBarcodeScan();
                dismiss();
            }
        });

    }
}
