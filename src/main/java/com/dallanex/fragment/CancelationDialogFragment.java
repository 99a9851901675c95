/*
 * Shows a dialog fragment whose content comes entirely from the cancelation_dialog_fragment
 * layout, with no behaviour added in code.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;

public class CancelationDialogFragment extends DialogFragment {

    /**
     * Tag string that callers can use when showing this dialog.
     */
    public static final String TAG = "CancelationDialog";
    private AvenirNextButton btnAlertYes;
    private AvenirNextButton btnAlertNo;

    public CancelationDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        View view = inflater.inflate(R.layout.cancelation_dialog_fragment, container,
                false);
        return view;
    }
}
