/*
 * Shows a registration-complete dialog that cannot be cancelled; its subheading names the current
 * business, and it offers to open the business goal setup screen. Views and preferences are bound
 * in onCreateView. onActivityCreated then wires the buttons, configures the window and fills the
 * subheading, so it needs those views to exist first. An OK result with request code 100 asks the
 * hosting MainActivity to reload goals.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.SetBusinessGoalActivity;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Business;
import com.dallanex.utility.AppPreferences;

public class CongratulationsFragment extends DialogFragment {
    public static String TAG = "CongratulationsFragment";
    private AvenirNextButton btnSetBusinessGoals;
    private ImageView ivCross;
    private AppPreferences appPreferences;
    private AvenirNextTextView tvSubHeading;




    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_congratulations_registration, null, false);
        ivCross = view.findViewById(R.id.iv_cross);
        btnSetBusinessGoals = view.findViewById(R.id.btn_set_business_goal);
        tvSubHeading = view.findViewById(R.id.tv_sub_heading);
        // Kept for onActivityCreated, which reads the saved business details from it.
        appPreferences = new AppPreferences(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        configureDialog();
        Business businessObj = appPreferences.getCurrentBusinessSettingDetails();
        if(businessObj != null){
            String businessName = businessObj.getCompanyname();
            // The string resource carries the placeholder text "agency_name", which is replaced by
            // the company name; without saved business details the layout's own text stays.
            String subheading  =getString(R.string.account_ready).replace("agency_name",businessName);
            tvSubHeading.setText(subheading);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    private void setListener() {
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        btnSetBusinessGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the goal screen launches, so the user does not come
                // back to it.
                getDialog().dismiss();
                AppAnalytics.logEvent(getActivity(),"SET_BUSINESS_GOAL");
                Intent intent = new Intent(getActivity(), SetBusinessGoalActivity.class);
                // Started from the host activity with request code 100, the same code
                // onActivityResult checks.
                getActivity().startActivityForResult(intent,100);
            }
        });
    }

    private void configureDialog() {
        Dialog dialog = getDialog();
        // Back presses and outside taps cannot close it; only the cross or the goal button dismiss
        // it.
        dialog.setCancelable(false);
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The host must be a MainActivity, or the cast throws ClassCastException.
        if(resultCode == Activity.RESULT_OK && requestCode == 100){
            ((MainActivity)getActivity()).callGetGoalsApi();
        }
    }
}
