package com.dallanex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.analytics.MixpanelAnalytics;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;

/** What the shell's tests share: the host's start of the process, and typing, picking and following screens. */
final class Screens {

    private Screens() {
    }

    /**
     * What Android does for a new process before any screen: the app's static state starts unset
     * (Robolectric keeps it from test to test; MixpanelAnalytics would keep reading the session of
     * the first test that used it), and the manifest's content providers are created.
     */
    static void startProcess(Context context) throws Exception {
        Field mixpanel = MixpanelAnalytics.class.getDeclaredField("mixpanel");
        mixpanel.setAccessible(true);
        // The field is static, so null is the target, and null is also the new value.
        mixpanel.set(null, null);
        TestSupport.createProviders(context);
    }

    /**
     * Taps the footer's Google row and answers the sign-in request as Google's sign-in activity
     * (absent here) would: RESULT_OK with the chosen account, whose id token carries its claims.
     */
    static void signInWithGoogle(Activity screen, String googleId, String email, String name) {
        click(screen, R.id.rl_gmail_login);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same start also sits in the plain started list; it is taken off here so a later
        // next() returns the screen after sign-in, not this request.
        shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", request.getComponent().getClassName());
        // The account as the library's own result parcel carries it (GoogleSignInAccount's factory).
        String claims = "{\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        // Only the token's middle part carries the claims, encoded as URL-safe base64 with no
        // padding or line breaks; the parts before and after it are fixed.
        String idToken = "eyJhbGciOiJSUzI1NiJ9." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".c2lnbmF0dXJl";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(googleId, idToken, email, name, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, googleId, new HashSet<>());
        // The account goes under the extra key from which the sign-in result is read.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The Intent of the screen that the given one starts next (Volley answers arrive meanwhile). */
    static Intent next(Activity from) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the screen after " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Spinners tell their listener of a new selection after the next layout, as on a device; by
     * default Robolectric also tells it at once inside setSelection, which loops forever in the
     * set-up screens' listeners (they select the position again).
     */
    static void deviceSpinners(boolean on) {
        if (on) {
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        } else {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Selects the spinner's entry that shows the text, once its list has arrived. */
    static void pick(Spinner spinner, String shown) {
        // Some spinners get their list from the server after the screen starts.
        TestSupport.waitFor("the list of " + spinner.getResources().getResourceEntryName(spinner.getId()),
                () -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // With no view to reuse, getView builds a fresh row, whose text is compared.
            if (shows(spinner.getAdapter().getView(i, null, spinner), shown)) {
                spinner.setSelection(i);
                // Runs the main looper for 100 ms so the selection listener fires after layout, as
                // deviceSpinners sets up.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        fail("no entry " + shown);
    }

    /** Whether the view, or a view inside it, shows the text. */
    static boolean shows(View view, String text) {
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
