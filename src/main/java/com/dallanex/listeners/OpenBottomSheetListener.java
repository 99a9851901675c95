/*
 * Callbacks that open a bottom sheet of a given view type, or close it.
 */
package com.dallanex.listeners;

public interface OpenBottomSheetListener {
    void openBottomSheet(String setViewType);
    void closeBottomSheet();
}
