package com.dallanex.controller;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dallanex.Notification.AppNotification;
import com.facebook.FacebookSdk;

/**
 * The Application named in the manifest: Android starts it before any screen. It readies the
 * Facebook SDK that AppAnalytics logs events through and push notifications (AppNotification asks
 * for its initialization before any tags are set), starts the service that clears the offline
 * cache, and watches the process lifecycle through AppLifecycleListener, whose events reach it
 * through AppController_AppLifecycleListener_LifecycleAdapter.
 */
public class AppController extends Application {

    private static final String TAG = "AppController";

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs once per process and before any screen, so the SDK is ready before the first
        // event is logged.
        FacebookSdk.sdkInitialize(getApplicationContext());
        new AppNotification(this).initialization();
        // The service is started on every process start, not only on the first install.
        startService(new Intent(this, DeleteRoomDBService.class));
        // ON_START arrives when the first screen of the process starts and ON_STOP after the last
        // one stops. The listener only logs them.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
    }

    public class AppLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            Log.d(TAG, "App moved to foreground");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            Log.d(TAG, "App moved to background");
        }
    }
}
