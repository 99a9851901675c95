/*
 * Shows the splash layout, records an app-open event for a confirmed login, and drops the stored
 * login whenever the saved app version is not "3.50". Each time the activity starts it asks Play
 * in-app updates whether an immediate update is available. If one is, it starts that flow;
 * otherwise, or when the check or flow fails, it posts runnableLaunchHome on the shared handler
 * with a 3-second delay. That runnable opens MainActivity or WelcomeActivity. onStop removes the
 * pending runnable so a stopped splash never navigates, and the next onStart reschedules it.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.dallanex.R;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.utility.AppPreferences;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    private AppPreferences appPreferences;
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult to recognise the
     * update flow's result.
     */
    private final int MY_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appPreferences = new AppPreferences(this);
        appPreferences.clearOldPreferences();

        // A failure while reading the stored login or recording analytics is only printed, so
        // onCreate still reaches the version check below.
        try{
            LoginResponse responseData = appPreferences.getLoginResponse();
            // Same logged-in test as the first check in runnableLaunchHome: non-null response,
            // non-empty user id and confirmed email.
            if (responseData != null
                    && !TextUtils.isEmpty(responseData.getUserId())
                    && responseData.getEmailconfirmed()) {
                MixpanelAnalytics.recordAppOpenEvent(SplashActivity.this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // When the saved version differs from "3.50", equalsIgnoreCase returns false (it also does
        // for null on a first run), so the login is removed and runnableLaunchHome later routes to
        // WelcomeActivity.
        if(!"3.50".equalsIgnoreCase(appPreferences.getAppVersion())){
            appPreferences.removeLoginResponse();
        }
        // Saved after the comparison, so later launches of the same version keep the stored login.
        appPreferences.saveAppVersion("3.50");
        appPreferences.increaseAppOpenCount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, because onStop cancels the pending launch and
        // this call reposts it.
        checkAppUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a launch still waiting out its 3-second delay so it cannot start another
        // activity while this one is stopped.
        handler.removeCallbacks(runnableLaunchHome);
    }

    private void checkAppUpdates(){
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // Task that reports whether an update is available.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                // Only an available update that allows the IMMEDIATE type starts the flow; a
                // flexible-only update or no update goes straight to the delayed launch.
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Start an immediate update; fall back to launching the app if it cannot start.
                    try {
                        // On success no launch is posted here; the app continues only through
                        // onActivityResult when the flow does not return RESULT_OK.
                        appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, SplashActivity.this, MY_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.postDelayed(runnableLaunchHome, 3000L);
                    }
                }else{
                    handler.postDelayed(runnableLaunchHome, 3000L);
                }
            }
        });
        // A failed update check still schedules the launch, so the splash moves on without update
        // information.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                handler.postDelayed(runnableLaunchHome, 3000L);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REQUEST_CODE) {
            // RESULT_OK posts nothing here; a cancelled or failed update continues into the app
            // after 3 seconds.
            if (resultCode != RESULT_OK) {
                handler.postDelayed(runnableLaunchHome, 3000L);
            }
        }
    }

    /**
     * Constructed with the activity, so it posts to the looper of the thread that created the
     * activity; the update callbacks and onActivityResult all use it.
     */
    private Handler handler = new Handler();
    /**
     * Chooses the next screen and finishes the splash; it may be posted from several paths but
     * only fires if not removed by onStop.
     */
    private Runnable runnableLaunchHome = new Runnable() {
        @Override
        public void run() {
            Intent intent = null;
            LoginResponse responseData = appPreferences.getLoginResponse();

            UserInfoResponse userInfoResponse = null;
            ArrayList<Business> businesses = null;
            boolean isUserLoggedIn = false;

            // A user counts as logged in only with a confirmed login plus stored user info holding
            // at least one business. For example, a confirmed login with an empty business list
            // still goes to WelcomeActivity.
            if (responseData != null
                    && !TextUtils.isEmpty(responseData.getUserId())
                    && responseData.getEmailconfirmed()){

                userInfoResponse= appPreferences.getUserInfoResponse();
                if(userInfoResponse != null){
                    businesses= (ArrayList<Business>) userInfoResponse.getBusinesses();
                    if(businesses!=null && businesses.size() > 0){
                        isUserLoggedIn = true;
                    }
                }
            }
            if(isUserLoggedIn){
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }else{
                // Clears any partial login so the next launch starts from the welcome flow.
                appPreferences.removeLoginResponse();
                intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back on the next screen does
            // not return here.
            finish();
        }
    };
}
