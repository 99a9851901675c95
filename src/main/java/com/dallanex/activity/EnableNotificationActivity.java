/*
 * Shows a screen with one button that asks for push notification permission through OneSignal and
 * closes once an answer comes back.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.onesignal.OneSignal;

public class EnableNotificationActivity extends AppCompatActivity {

    private AvenirNextButton btnEnableNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_notification);
        initView();
        setListener();
    }

    private void initView() {
        btnEnableNotification = findViewById(R.id.btn_enable_notification);
    }

    private void setListener() {
        // OneSignal asks the system for the notification permission; the screen closes on its answer.
        btnEnableNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accepted flag is not checked, so the screen finishes after a grant and after
                // a refusal alike.
                OneSignal.promptForPushNotifications(false, new OneSignal.PromptForPushNotificationPermissionResponseHandler() {
                    @Override
                    public void response(boolean accepted) {
                        finish();
                    }
                });
            }
        });
    }
}
