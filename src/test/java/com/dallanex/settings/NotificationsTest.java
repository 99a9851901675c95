package com.dallanex.settings;

import static com.dallanex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dallanex.Notification.AppNotification;
import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.EnableNotificationActivity;
import com.dallanex.fragment.AccountSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/** Account settings → Notifications: the button asks for the notification permission through OneSignal. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void enableNotificationAsksForThePermissionAndClosesOnTheAnswer() throws Exception {
        // Robolectric gives each test a new application but keeps OneSignal's statics, so its
        // activity tracking stays on an earlier one; as in a new process, it starts on this one.
        Field tracking = Class.forName("com.onesignal.ActivityLifecycleListener").getDeclaredField("instance");
        // The field is private and static: access is opened, and setting it to null drops the
        // instance kept from the earlier application.
        tracking.setAccessible(true);
        tracking.set(null, null);
        // Initialising after the reset makes OneSignal track this test's application.
        new AppNotification(context).initialization();
        // As on a new Android 13+ phone: notifications stay off until the permission is given.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        FragmentActivity host = TestSupport.host(new AccountSettingFragment()).get();
        // The tap starts EnableNotificationActivity through the host; the next started intent is
        // built here as a real screen.
        host.findViewById(R.id.rl_notifications).performClick();
        EnableNotificationActivity screen = Robolectric.buildActivity(EnableNotificationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.btn_enable_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request comes from an activity that OneSignal starts, so that activity is
        // started here to read it.
        Activity permissions = TestSupport.start(shadowOf(screen).getNextStartedActivity()).get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // Some work after the answer is delayed, so the clock is moved ahead one second before
        // waiting for the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The permission is denied, and the screen must still close.
        waitFor("the screen to close", screen::isFinishing);
    }
}
