/*
 * Callbacks for creating an item, cancelling it, or starting a barcode scan.
 */
package com.dallanex.listeners;

public interface CreateNewItem {
    void onCreateItemClicked();

    void onCancleItem();

    void onBarcodeScan();
}
