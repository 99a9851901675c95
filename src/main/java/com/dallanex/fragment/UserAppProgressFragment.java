/*
 * Shows a dialog that cannot be cancelled, with a progress bar and texts for one stage of the
 * user's setup, chosen by currentMode. onCreateView only binds the views. onActivityCreated then
 * attaches the click handlers, sizes the dialog window and fills the texts for the mode, in that
 * order. Both the cross and the button dismiss the dialog, and the button also opens
 * SetBusinessGoalActivity.
 */
package com.dallanex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.activity.SetBusinessGoalActivity;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;

public class UserAppProgressFragment extends DialogFragment {

    public static final String TAG = "UserAppProgressFragment";

    /**
     * These strings are the case labels setValues switches on.
     */
    public static final String MODE_BUSINESS_GOAL = "Business goal";
    public static final String MODE_CREATE_INVOICE = "Create invoices";
    public static final String MODE_CONGRATULATIONS = "Congratulations";

    /**
     * Starts at MODE_BUSINESS_GOAL, for which setValues keeps its defaults at 50%.
     */
    private String currentMode = MODE_BUSINESS_GOAL;

    // Views
    private ImageView ivCross;
    private AvenirNextButton btnSetBusinessGoals;
    private AvenirNextTextView tvSubHeading2, tvSubHeading, tvHeading,
            tvGoalPercent;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied;
        // configureDialog sets the window width instead.
        View view = inflater.inflate(R.layout.fragment_user_app_progress, null, false);
        ivCross = view.findViewById(R.id.iv_cross);
        btnSetBusinessGoals = view.findViewById(R.id.btn_set_business_goal);
        tvSubHeading2 = view.findViewById(R.id.tv_sub_heading2);
        tvSubHeading = view.findViewById(R.id.tv_sub_heading);
        tvHeading = view.findViewById(R.id.tv_heading);
        tvGoalPercent = view.findViewById(R.id.tv_goal_percent);
        progressBar = view.findViewById(R.id.progress_bar);
        return view;
    }

    /**
     * Runs after the dialog exists, so getDialog can return it for sizing and the listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        configureDialog();
        setValues();
    }

    private void setListener() {
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // The button dismisses the dialog first, then opens the goal screen, in every mode where
        // it is visible.
        btnSetBusinessGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                getActivity().startActivity(new Intent(getActivity(), SetBusinessGoalActivity.class));
            }
        });
    }

    private void configureDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps do not close the dialog, which leaves the cross and
            // the button as the ways out.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The defaults describe the business-goal stage, and each case overrides only what differs.
     * Congratulations also hides the button and replaces the heading and first subheading, which
     * the other modes leave as the layout set them.
     */
    private void setValues() {
        // Set according to stage
        String subHeading = getString(R.string.set_your_monthly_business_goal);
        String btnText = getString(R.string.enter_sales_goal);
        Integer progress = 50;
        String progressPercent = "50%";

        // A mode that matches no case, including MODE_BUSINESS_GOAL, keeps the defaults; a null
        // currentMode would throw here.
        switch (currentMode) {
            case MODE_CREATE_INVOICE:
                subHeading = getString(R.string.create_your_first_invoice);
                btnText = getString(R.string.create_invoice);
                progress = 75;
                progressPercent = "75%";
                break;

            case MODE_CONGRATULATIONS:
                subHeading = getString(R.string.enjoy_your_business_managaer);
                btnSetBusinessGoals.setVisibility(View.GONE);
                progress = 100;
                progressPercent = "100%";
                tvHeading.setText(getString(R.string.congratulations));
                tvSubHeading.setText(getString(R.string.you_have_meet_industry_standard));
                break;
        }

        tvSubHeading2.setText(subHeading);
        btnSetBusinessGoals.setText(btnText);
        // The bar value and the percent text are set as a matching pair, for example 75 and "75%".
        progressBar.setProgress(progress);
        tvGoalPercent.setText(progressPercent);
    }
}
