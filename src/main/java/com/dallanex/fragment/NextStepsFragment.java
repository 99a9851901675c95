/*
 * Shows a greeting and check marks for onboarding steps. It uses a counter response the caller
 * supplies through setCounterResponse, plus the current business stored in AppPreferences. The
 * ticks are drawn once, in onViewCreated, so the counter must be set before the view is created; a
 * later setCounterResponse does not redraw them.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.NextStepCounterResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.utility.AppPreferences;

public class NextStepsFragment extends Fragment {
    /**
     * Same string that addHomeTag in NavigationMenuFragment checks when it decides which shared
     * home key to drop.
     */
    public static final String TAG = "NextStepsFragment";
    private ImageView ivGroupInvoiceReceipt, ivGroupBusinessReport, ivGroupProductServices, ivGroupProfile;
    private NextStepCounterResponse counterResponse;
    private RelativeLayout rlBusinessProfile, rlProductServices, rlInvoiceReceipt, rlBusinessReport;
    private AppPreferences appPreferences;
    private AvenirNextTextView tvUserName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView does not touch preferences, so creating them after it is fine; both are ready
        // before onViewCreated reads them.
        View view = inflater.inflate(R.layout.fragment_next_steps, container, false);
        initView(view);
        appPreferences = new AppPreferences(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views and appPreferences are both assigned by then.
        setCompletedItemTicks();
    }

    public void initView(View view) {
        tvUserName = (AvenirNextTextView) view.findViewById(R.id.tv_user_name);
        ivGroupProfile = (ImageView) view.findViewById(R.id.iv_group_profile);
        ivGroupInvoiceReceipt = (ImageView) view.findViewById(R.id.iv_group_invoice_receipt);
        ivGroupBusinessReport = (ImageView) view.findViewById(R.id.iv_group_iv_business_report);
        ivGroupProductServices = (ImageView) view.findViewById(R.id.iv_group_product_services);
        rlBusinessProfile = (RelativeLayout) view.findViewById(R.id.rl_business_profile);
        rlProductServices = (RelativeLayout) view.findViewById(R.id.rl_product_services);
        rlInvoiceReceipt = (RelativeLayout) view.findViewById(R.id.rl_invoice_receipt);
        rlBusinessReport = (RelativeLayout) view.findViewById(R.id.rl_business_report);
    }

    public NextStepCounterResponse getCounterResponse() {
        return counterResponse;
    }

    /**
     * Only stores the reference; the icons change only if this is called before the view is
     * created.
     */
    public void setCounterResponse(NextStepCounterResponse counterResponse) {
        this.counterResponse = counterResponse;
    }

    private void setCompletedItemTicks() {
        UserInfoResponse userInfoResponse = appPreferences.getUserInfoResponse();
        if (userInfoResponse != null) {
            // Greeting is "HELLO " followed by first name, a space and last name, e.g. "HELLO A
            // B".
            String fullName = "HELLO " + userInfoResponse.getFirstname() + " " + userInfoResponse.getLastname();
            tvUserName.setText(fullName);
        } else {
            tvUserName.setText("");
        }

        // With no counter response, every step icon keeps the image set in the layout.
        if (counterResponse != null) {

            // A null or zero count leaves the step unchecked; e.g. 3 invoices created gives the
            // checked icon.
            if (counterResponse.getNumberOfInvoiceCreated() != null && counterResponse.getNumberOfInvoiceCreated() > 0) {
                ivGroupInvoiceReceipt.setImageResource(R.drawable.ic_next_step_checked);
            } else {
                ivGroupInvoiceReceipt.setImageResource(R.drawable.ic_next_step_unchecked);
            }

            if (counterResponse.getNumberOfProducts() != null && counterResponse.getNumberOfProducts() > 0) {
                ivGroupProductServices.setImageResource(R.drawable.ic_next_step_checked);
            } else {
                ivGroupProductServices.setImageResource(R.drawable.ic_next_step_unchecked);
            }

            // The profile step depends only on whether a current business is stored, not on the
            // counter, but it is only checked when a counter response exists.
            if (appPreferences.getCurrentBusiness() != null) {
                ivGroupProfile.setImageResource(R.drawable.ic_next_step_checked);
            } else {
                ivGroupProfile.setImageResource(R.drawable.ic_next_step_unchecked);
            }
        }
    }
}
