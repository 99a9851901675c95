package com.dallanex.utility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;

/**
 * Shown by AddTeamMemberActivity when the server answers that every seat of the plan is taken
 * ("No Seats Available"): tells the user so; its button closes it.
 */
public class AddTeamMemberDialog extends DialogFragment {

    /**
     * The system recreates fragments through this empty public constructor after a configuration
     * change or process death. Any arguments would have to go in a Bundle.
     */
    public AddTeamMemberDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot is required, because DialogFragment adds the returned
        // view to the dialog itself.
        View view = inflater.inflate(R.layout.dialog_add_team_member, container, false);
        AvenirNextButton btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
