/*
 * Spinner that tells its listener about a selection even when the position chosen is the current
 * one. The listener is kept in its own field and never passed to the parent, so setSelection is
 * where it gets called.
 */
package com.dallanex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class SameSelectionSpinner extends AppCompatSpinner {
    private AdapterView.OnItemSelectedListener listener;

    public SameSelectionSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(final int position) {
        super.setSelection(position);
        // notify the listener even when the same item is selected again
        if (position == getSelectedItemPosition() && listener != null) {
            // The listener receives null parent and view and an id of 0, so it must rely on the
            // position alone.
            listener.onItemSelected(null, null, position, 0);
        }
    }

    @Override
    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
