/*
 * Shows the home screen: a summary of the monthly business goal plus tiles that switch the host's
 * content. onCreateView binds every view and applies the permission check, then onViewCreated
 * attaches click handlers and renders goalResponse once. The goal must therefore be passed in
 * through setGoalResponse before the view is created, because setting it later changes no text.
 * Both goal controls open SetBusinessGoalActivity with request code 100, and a RESULT_OK reply
 * asks the host to call its goals API again. Every tile and the result handler cast the host to
 * MainActivity, so no other activity can host this fragment.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dallanex.R;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.SetBusinessGoalActivity;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.GetGoalResponse;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

public class HomeFragment extends Fragment {
    public static final String TAG = "HomeFragment";
    private RelativeLayout rlGoalStatus, rlGoalProgress, rlSendInvoices, rlTrackExpenses,
            rlTrackInventory, rlManageClients, rlReviewReports, rlReviewGoal;
    private AvenirNextButton btnEnterBusinessGoals;
    private ProgressBar goalProgressBar, progressBar;
    private AvenirNextTextView tvBusinessGoalAmount, tvBusinessGoalReachedAmount, tvBusinessGoalReachedPercent, tvUpdateGoal;
    /**
     * Null until setGoalResponse is called; setDataToUI renders nothing while it is null, and the
     * goal click handlers then send no extras.
     */
    private GetGoalResponse goalResponse;
    private int permissionLevel;
    private AppPreferences appPreferences;
    private LinearLayout ll1;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        setDataToUI();
    }

    private void tempHide(){
        rlGoalStatus.setVisibility(View.GONE);
        rlReviewReports.setVisibility(View.GONE);
    }

    /**
     * Must run before setListeners and setDataToUI, which use these fields without null checks.
     */
    private void initView(View view){
        rlGoalStatus = view.findViewById(R.id.rl_goal_status);
        rlGoalProgress = view.findViewById(R.id.rl_goal_progress);
        rlSendInvoices = view.findViewById(R.id.rl_send_invoices);
        rlTrackExpenses = view.findViewById(R.id.rl_track_expenses);
        rlTrackInventory = view.findViewById(R.id.rl_track_inventory);
        rlManageClients = view.findViewById(R.id.rl_manage_clients);
        rlReviewReports = view.findViewById(R.id.rl_review_report);
        rlReviewGoal = view.findViewById(R.id.rl_review_goal);
        btnEnterBusinessGoals = view.findViewById(R.id.btn_review_goal);
        tvBusinessGoalAmount = view.findViewById(R.id.tv_total_goal);
        tvBusinessGoalReachedAmount = view.findViewById(R.id.tv_amount);
        tvBusinessGoalReachedPercent = view.findViewById(R.id.tv_goal_percent);
        tvUpdateGoal = view.findViewById(R.id.tv_update_goal);
        goalProgressBar = view.findViewById(R.id.progressBar);
        progressBar = view.findViewById(R.id.progress_bar);
        ll1 = view.findViewById(R.id.ll1);

        appPreferences = new AppPreferences(getActivity());
        permissionLevel = appPreferences.getUserPermissionLevel();
        // The ll1 section stays visible only when PermissionUtility.isViewerPermission accepts the
        // stored level; every other level hides it.
        if (!PermissionUtility.isViewerPermission(permissionLevel)) {
            ll1.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        btnEnterBusinessGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetBusinessGoalActivity.class);
                // Extras are added only for an existing goal whose monthly target, truncated to an
                // int, is above zero. Otherwise the goal screen opens with no values filled in.
                // 100 is the request code that onActivityResult checks for.
                if(goalResponse!=null && goalResponse.getMonthlytarget().intValue()>0) {
                    intent.putExtra("monthly_goal", goalResponse.getMonthlytarget());
                    intent.putExtra("estimated_monthly_goal", goalResponse.getEstimatedmonthlytarget());
                }
                startActivityForResult(intent, 100);
            }
        });

        // Does the same as the goal button, so an edit to one handler must be made in both.
        tvUpdateGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetBusinessGoalActivity.class);
                if(goalResponse!=null && goalResponse.getMonthlytarget().intValue()>0) {
                    intent.putExtra("monthly_goal", goalResponse.getMonthlytarget());
                    intent.putExtra("estimated_monthly_goal", goalResponse.getEstimatedmonthlytarget());
                }
                startActivityForResult(intent, 100);
            }
        });

        // Each tile passes a tag string to the host's showFragment; these strings must match the
        // tags that MainActivity expects.
        rlSendInvoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showFragment("SalesSummaryFragment");
            }
        });

        rlTrackInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showFragment("InventorySummaryFrag");
            }
        });

        rlTrackExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showFragment("ExpensesSummaryFragment");
            }
        });

        rlManageClients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showFragment("ClientSummaryFragment");
            }
        });

        rlReviewReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showFragment("DashboardSummaryFragment");
            }
        });
    }

    public GetGoalResponse getGoalResponse() {
        return goalResponse;
    }

    /**
     * Only stores the value, with no redraw, so the screen shows it only if the view is created
     * afterwards.
     */
    public void setGoalResponse(GetGoalResponse goalResponse) {
        this.goalResponse = goalResponse;
    }

    private void setDataToUI() {
        if (goalResponse != null){
            // Both amounts are truncated to whole numbers before the percentage is computed, so
            // cents never count toward progress.
            double totalAmount = goalResponse.getTotalIncomeRecived().intValue();
            double goalAmount = goalResponse.getMonthlytarget().intValue();

            // With a positive target the button label changes to the review text; otherwise it
            // keeps its layout text.
            if(goalAmount>0){
                btnEnterBusinessGoals.setText(getString(R.string.review_goal));
            }

            //calculate goal percent
            double goalPercent = (totalAmount/goalAmount)*100;
            // Example: 750 received against a 1000 target gives 75.0, shown as "75.0%" with
            // progress 75. The int cast drops the fraction, so 33.3 sets progress 33. If both
            // amounts are 0, the division gives NaN, which fails the test below and falls through
            // to "0%".
            goalPercent = AppUtility.roundOff(goalPercent,1);
            if(goalPercent>0) {
                tvBusinessGoalReachedPercent.setText(goalPercent + "%");
                goalProgressBar.setProgress((int) goalPercent);
            }else {
                tvBusinessGoalReachedPercent.setText("0%");
                goalProgressBar.setProgress(0);
            }

            String currencySymbol = AppUtility.getUserCurrency(getActivity());
            // The estimated target decides whether any amount is shown, but the amount shown is
            // the monthly target.
            if(goalResponse.getEstimatedmonthlytarget().intValue()>0) {
                String formattedAmount = AppUtility.formatNumber(goalResponse.getMonthlytarget());
                tvBusinessGoalAmount.setText(currencySymbol + formattedAmount);
            }else {
                tvBusinessGoalAmount.setText("");
            }

            // A positive monthly target switches the card to progress mode, where the reached
            // amount ends in " /" to sit before the goal amount. Otherwise the card hides progress
            // and shows the set-goal tile.
            if(goalResponse.getMonthlytarget().intValue()>0) {
                String formattedAmount = AppUtility.formatNumber(goalResponse.getTotalIncomeRecived());
                tvBusinessGoalReachedAmount.setText(currencySymbol + formattedAmount + " /");

                rlGoalProgress.setVisibility(View.VISIBLE);
                rlReviewGoal.setVisibility(View.GONE);
                tvUpdateGoal.setVisibility(View.VISIBLE);
            }else {
                tvBusinessGoalReachedAmount.setText("");

                rlGoalProgress.setVisibility(View.GONE);
                rlReviewGoal.setVisibility(View.VISIBLE);
                tvUpdateGoal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 triggers a reload. Cancelling the goal screen
        // leaves the current values on screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                //call get goals api from main activity..
                ((MainActivity)getActivity()).callGetGoalsApi();
            }
        }
    }
}
