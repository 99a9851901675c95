package com.dallanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.utility.AppUtility;

/**
 * Asks for a rating of the app in the store; MainActivity shows it, not cancelable, on the tenth
 * open. It closes only through its own buttons: Rate Now opens the app's store page, Later just
 * closes it.
 */
public class RatingDialogFragment extends DialogFragment {

    private AvenirNextButton btnRateNow;
    private AvenirNextButton btnLater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating_dialog, container, false);
        btnRateNow = view.findViewById(R.id.btn_rate_now);
        btnLater = view.findViewById(R.id.btn_later);
        setListeners();
        return view;
    }

    private void setListeners() {
        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then opens the store page. The activity is read again
                // after dismiss(), so that call relies on the fragment still being attached at
                // that point.
                dismiss();
                // The link is built from the running app's package name, so it always points at
                // whatever application id this build has.
                AppUtility.openUrl(getActivity(), "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog. Nothing in this class records that the user chose Later.
                dismiss();
            }
        });
    }
}
