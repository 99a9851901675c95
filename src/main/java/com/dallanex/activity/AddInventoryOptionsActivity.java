/*
 * Menu screen offering three ways to add an inventory item: manual entry, barcode scanning and
 * importing. Every card routes through the single onClick switch. The manual and barcode routes
 * close this menu after launching their screen, while import keeps it on the back stack. Barcode
 * scanning first requires camera and external-storage write permissions.
 */
package com.dallanex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextTextView;

import java.util.ArrayList;

public class AddInventoryOptionsActivity extends AppCompatActivity implements View.OnClickListener {
    private CardView cvBarcodeScanning, cvManualCardView, cvImportItems;
    private AvenirNextTextView tv_title;
    private ArrayList<String> permissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory_options);
        tv_title = findViewById(R.id.tv_title);
        cvManualCardView = findViewById(R.id.txt_manual_card_view);
        cvBarcodeScanning = findViewById(R.id.txt_barcode_card_view);
        cvImportItems = findViewById(R.id.txt_import_item_card_view);
        String title = getString(R.string.add_new_item);
        tv_title.setText(title);
        tv_title.setAllCaps(true);
        cvManualCardView.setOnClickListener(this);
        cvBarcodeScanning.setOnClickListener(this);
        cvImportItems.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked card's view id picks the route.
        switch (v.getId()) {

            case R.id.txt_manual_card_view:
                Intent manualIntent = new Intent(this, AddInVentoryItemActivity.class);
                startActivity(manualIntent);
                // finish removes this menu, so backing out of the manual form skips it.
                finish();
                break;
            case R.id.txt_barcode_card_view:
                // If a permission is missing, the request dialog appears and nothing opens. Since
                // onRequestPermissionsResult only calls super, the user must tap the card again
                // after granting.
                if (checkPermission()) {
                    Intent barDedeIntent = new Intent(this, BarcodeScanActivity.class);
                    // Passes a from extra that names this launch point to the scanner screen.
                    barDedeIntent.putExtra("from", "LAUNCH_ADD_INVENTORY");
                    startActivity(barDedeIntent);
                    MixpanelAnalytics.recordClickBarcodeScannerAddEvent(this);
                    finish();
                }
                break;
            case R.id.txt_import_item_card_view:
                Intent importItemIntent = new Intent(this, ImportItemsActivity.class);
                startActivity(importItemIntent);
                // Unlike the other two routes, this one leaves the menu open underneath.
                break;
            default:
        }

    }

    /**
     * Rebuilds the list of missing permissions on each call. Any missing one triggers a request
     * with code 100 and a false return; the method returns true only when camera and storage
     * writing are both already granted.
     */
    private boolean checkPermission() {
        permissions = new ArrayList<>();
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)) {
            permissions.add(android.Manifest.permission.CAMERA);

        }
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        if (permissions.size() > 0) {
            String[] array = new String[permissions.size()];
            ActivityCompat.requestPermissions(AddInventoryOptionsActivity.this,
                    permissions.toArray(array),
                    100);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
