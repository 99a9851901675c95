/*
 * Shows the user's referral code and a points-based status line, and lets the user copy the code
 * or send it through the system share sheet. onCreateView sets up preferences, binds views, fills
 * the two HTML-formatted texts in initView and wires the click handlers. onViewCreated then loads
 * the stored user info into userInfoResponse and shows the referral code from it. The status line
 * and both share handlers read user info from AppPreferences at their own moment, so they reflect
 * whatever is stored then rather than the copy held in the field.
 */
package com.dallanex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

public class ShareAndEarnFragment extends Fragment {

    public static final String TAG = ShareAndEarnFragment.class.getSimpleName();
    private AvenirNextTextView tvCurrentStatus;
    private AvenirNextTextView tvPremiumDescription;
    private AvenirNextTextView tvRefferCode;
    private ImageView ivFb;
    private ImageView ivEmail;
    private ImageView ivWhatsApp;
    private ImageView ivTwitter;
    private RelativeLayout rlShare;
    private AppPreferences appPreferences;
    /**
     * Snapshot of stored user info taken in onViewCreated; getRefferCode is the only reader of
     * this field.
     */
    private UserInfoResponse userInfoResponse;

    AvenirNextButton btnCopy;
    AvenirNextButton btnRefferAndEarn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before initView runs, because initView reads stored user info through
        // it to build the status line.
        appPreferences = new AppPreferences(getContext());
        View view = inflater.inflate(R.layout.fragment_share_earn, container, false);
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String siteLink = getString(R.string.premium_month_description);
        appPreferences = new AppPreferences(getActivity());
        userInfoResponse = appPreferences.getUserInfoResponse();
        // Runs after onCreateView, so tvRefferCode is already bound when the code is written into
        // it.
        getRefferCode();
    }

    private void initView(View view) {
        tvCurrentStatus = view.findViewById(R.id.tv_current_status_description);
        tvRefferCode = view.findViewById(R.id.tv_reffer_code);
        btnCopy = view.findViewById(R.id.btn_copy);
        btnRefferAndEarn = view.findViewById(R.id.btn_reffer_and_earn);
        ivFb = view.findViewById(R.id.iv_fb);
        ivEmail = view.findViewById(R.id.iv_email);
        ivWhatsApp = view.findViewById(R.id.iv_whatsapp);
        ivTwitter = view.findViewById(R.id.iv_twitter);
        tvPremiumDescription = view.findViewById(R.id.tv_premium_description);
        rlShare = view.findViewById(R.id.rl_for_share);

        // The description resource is parsed as HTML so any markup in it renders as styled text
        // instead of showing as raw tags.
        Spanned premiumText = Html.fromHtml(getString(R.string.premium_month_description));
        tvPremiumDescription.setText(premiumText);

        String currentStatus = getString(R.string.current_status);
        // The "points" placeholder in the status string is replaced by the referred points divided
        // by 50 with integer division, e.g. 120 points gives 2; a null points value shows 0. This
        // reads the stored user info directly; when no user info is stored, 0 is shown.
        UserInfoResponse storedInfo = appPreferences.getUserInfoResponse();
        Spanned status = Html.fromHtml(currentStatus.replace("points", "" + (storedInfo != null && storedInfo.getReferredPoints() != null ? storedInfo.getReferredPoints() / 50 : 0)));
        tvCurrentStatus.setText(status);
    }

    /**
     * Writes the referral code into tvRefferCode, or empty text when the stored code is null or
     * empty; with no user info at all the view keeps its layout text. The copy button later copies
     * whatever this view shows.
     */
    private void getRefferCode() {
        if (userInfoResponse != null){
            if (!TextUtils.isEmpty(userInfoResponse.getReferralCode())){
                String text=userInfoResponse.getReferralCode();
                tvRefferCode.setText(text);
            }else {
                tvRefferCode.setText("");
            }
            if (!TextUtils.isEmpty(String.valueOf(userInfoResponse.getReferredPoints()))){
                userInfoResponse.getReferredPoints();
            }
        }
    }

    private void setListener() {
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently displayed, not a fresh read from preferences, then
                // gives a short haptic pulse as feedback.
                copyCodeToClipboard();
                vibrate();
            }
        });

        btnRefferAndEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads user info from preferences at click time rather than from the field, and
                // appends its referral code to the share_code prefix.
                String shareCode = getActivity().getString(R.string.share_code) + appPreferences.getUserInfoResponse().getReferralCode();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareCode);
                sendIntent.setType("text/plain");
                // Wrapping the send intent in a chooser shows the app picker each time instead of
                // a remembered default app; the null title leaves the picker's default heading.
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                startActivity(shareIntent);
                // Only this button records the analytics event; the rlShare handler below sends
                // the same text without recording anything.
                MixpanelAnalytics.recordClickReferEarnEvent(getActivity().getApplicationContext());
            }
        });
        // Same text-share flow as the refer-and-earn button, triggered from the share row.
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // share code
                String text = getActivity().getString(R.string.share_code) + appPreferences.getUserInfoResponse().getReferralCode();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                startActivity(shareIntent);
            }
        });
    }

    private void copyCodeToClipboard() {
        // Delegates to AppUtility with a fixed clip label; the copied text is whatever
        // tvRefferCode shows, which is empty when no code was stored.
        AppUtility.copyToClipBoard(getActivity(), "vencru_share_code", tvRefferCode.getText().toString());
        AppUtility.showToast(getContext(), getActivity().getString(R.string.code_copied), true);
    }

    private void vibrate() {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26, where the plain millisecond overload is deprecated,
        // so the effect form is used there and the 200 ms call below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }
}
