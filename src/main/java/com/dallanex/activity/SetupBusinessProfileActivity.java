/*
 * Runs a two-step business profile setup inside main_container. First SetUpBusinessFragment is
 * shown with a Continue row, then SetUpBusinessFeaturesFragment with a Save row. Continue asks the
 * first fragment whether its form is complete and takes its business details. Back rebuilds the
 * first fragment with those details, and Save hands off to the features fragment's saveData. The
 * details, the back flag and which button row is visible survive recreation through the saved
 * instance state.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.fragment.SetUpBusinessFeaturesFragment;
import com.dallanex.fragment.SetUpBusinessFragment;
import com.dallanex.model.pojo.AddOnBoardingBusinessDetails;

import java.util.List;

public class SetupBusinessProfileActivity extends AppCompatActivity {
    public static final String TAG = "SetupBusinessProfile";

    private AvenirNextButton btnContinue;
    private AvenirNextButton btnSave;
    private LinearLayout llBtnSave;
    private RelativeLayout rlBtnContinue;
    private AvenirNextButton btnback;
    private AddOnBoardingBusinessDetails businessDetails;

    /**
     * Holds the fragment most recently built by showFragment; an unknown name passed there re-adds
     * whatever this holds.
     */
    Fragment fragment = new SetUpBusinessFragment();
    Boolean isComplete = false;
    Bundle bundle;
    /**
     * Once set by Back it stays true, so every later display of the first step gets the stored
     * details.
     */
    Boolean isBackBtn = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_business_profile);
        init();
        setListeners();
        // On recreation the fragment manager restores the shown fragment itself, so only the
        // fields and button rows are restored here.
        if (savedInstanceState == null) {
            String firstFragment = "SetUpBusinessFragment";
            showFragment(firstFragment);
        } else {
            businessDetails = (AddOnBoardingBusinessDetails) savedInstanceState.getSerializable("set_up_business");
            isBackBtn = savedInstanceState.getBoolean("is_back_btn");
            boolean onSaveStep = savedInstanceState.getBoolean("on_save_step");
            // The save-step flag alone decides which row is visible: Continue for the first step,
            // Save for the second.
            rlBtnContinue.setVisibility(onSaveStep ? View.GONE : View.VISIBLE);
            llBtnSave.setVisibility(onSaveStep ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("set_up_business", businessDetails);
        outState.putBoolean("is_back_btn", isBackBtn);
        // Whether the Save row is visible is the only record of which step was showing.
        outState.putBoolean("on_save_step", llBtnSave.getVisibility() == View.VISIBLE);
    }

    private void init() {
        rlBtnContinue = findViewById(R.id.rl_btn_continue);
        llBtnSave = findViewById(R.id.ll_btnsave);
        btnContinue = findViewById(R.id.btn_continue);
        btnSave = findViewById(R.id.btn_save);
        btnback = findViewById(R.id.btn_back);

    }

    private void setListeners() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                // The Continue row is visible only while the first step is shown, which is why the
                // first managed fragment is cast to SetUpBusinessFragment.
                SetUpBusinessFragment setUpBusinessFragment = (SetUpBusinessFragment) fragmentList.get(0);
                isComplete = setUpBusinessFragment.isFormCompleted();
                // Details are taken even when the form is incomplete, so Back can later restore a
                // partial entry.
                businessDetails = setUpBusinessFragment.businessDetail();

                if (isComplete) {
                    rlBtnContinue.setVisibility(View.GONE);
                    llBtnSave.setVisibility(View.VISIBLE);
                    showFragment("BusinessFeatureFragment");

                }

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                // The Save row is visible only on the second step, so the first managed fragment
                // is the features fragment here.
                SetUpBusinessFeaturesFragment setUpBusinessFragment = (SetUpBusinessFeaturesFragment) fragmentList.get(0);
                setUpBusinessFragment.saveData();
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBackBtn = true;
                // Back does nothing until Continue has captured details at least once.
                if (businessDetails != null) {
                    rlBtnContinue.setVisibility(View.VISIBLE);
                    llBtnSave.setVisibility(View.GONE);

                    showFragment("SetUpBusinessFragment");

                }

            }
        });
    }

    /**
     * Builds a fresh fragment with arguments for the named step and replaces the container
     * content. The "business" string tells the first fragment whether it was opened fresh or
     * through Back.
     */
    private void showFragment(String fragmentName) {

        switch (fragmentName) {
            case "SetUpBusinessFragment":
                if (isBackBtn) {
                    bundle = new Bundle();
                    bundle.putSerializable("set_up_business", businessDetails);
                    bundle.putString("business", "set_up_business_profile_back_click");
                    fragment = new SetUpBusinessFragment();
                    fragment.setArguments(bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putString("business", "set_up_business_profile");
                    fragment = new SetUpBusinessFragment();
                    fragment.setArguments(bundle);
                }

                rlBtnContinue.setVisibility(View.VISIBLE);
                break;
            case "BusinessFeatureFragment":
                bundle = new Bundle();
                bundle.putSerializable("set_up_business", businessDetails);
                fragment = new SetUpBusinessFeaturesFragment();
                fragment.setArguments(bundle);
                break;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment);
        // Allows the commit even after state has been saved, at the cost of the change possibly
        // not being restored.
        transaction.commitAllowingStateLoss();
    }

}
