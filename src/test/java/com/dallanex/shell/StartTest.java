/*
 * Checks where SplashActivity, started with the package's launch Intent, sends the user. launch()
 * builds the splash, advances the main looper 500 ms per poll until the splash starts another
 * screen, and asserts the splash is finishing. A signed-out start goes to WelcomeActivity and a
 * signed-in owner with a business goes to MainActivity. AppUtility.performLogout must restart the
 * splash with FLAG_ACTIVITY_CLEAR_TASK and clear the login, user info, current business and plan,
 * after which a new launch goes to WelcomeActivity again.
 */
package com.dallanex.shell;

import static com.dallanex.shell.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dallanex.TestSupport;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.SplashActivity;
import com.dallanex.activity.WelcomeActivity;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher's splash routes by the stored session; signing out returns to it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        // The static initializer calls server() once, when the class is loaded and before either
        // test.
        TestSupport.server();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedOutStartGoesToWelcome() {
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInWithABusinessGoesHomeAndSigningOutReturnsToTheStart() throws Exception {
        launch(); // the first start after install drops any stored login, as an upgrade would
        TestSupport.signIn(context, TestSupport.newOwner("Start Shop"));
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        // Signing out from a screen, as the menu and the 401 answers do.
        SplashActivity screen = start(SplashActivity.class, launcherIntent());
        // Logout is called with a live splash as the screen to restart from, so its next started
        // Intent can be read.
        AppUtility.performLogout(screen);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // A nonzero masked value means the clear-task flag is set, so the restart replaces the
        // whole back stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AppPreferences preferences = new AppPreferences(context);
        assertNull(preferences.getLoginResponse());
        assertNull(preferences.getUserInfoResponse());
        assertNull(preferences.getCurrentBusiness());
        assertNull(preferences.getUserCurrentPlan());
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    private Intent launcherIntent() {
        // The package manager's launch Intent is the one the launcher sends, so the splash starts
        // exactly as it does from the home screen.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the launcher activity as the launcher does and answers where its timer goes. */
    private Intent launch() {
        SplashActivity splash = start(SplashActivity.class, launcherIntent());
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the splash to route", () -> {
            // Each poll moves the main looper on by 500 ms so the splash timer's delayed work can
            // run; the started Intent is kept in a one-element array because the lambda cannot
            // assign a local variable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        // The splash closes itself after routing, so going back never returns to it.
        assertTrue(splash.isFinishing());
        return next[0];
    }
}
