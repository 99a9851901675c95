/*
 * Runs sign-in the way a user reaches it: WelcomeActivity's log-in button starts LoginActivity,
 * which is built from the Intent the welcome screen actually started. Before each test
 * Screens.startProcess clears Mixpanel's static session and creates the manifest's providers, so
 * each test begins like a new process. Password and Google sign-in of an owner with a business
 * must open MainActivity and leave the user, business and details in AppPreferences; a wrong
 * password must show the server's message, keep the screen and store no login response.
 */
package com.dallanex.shell;

import static com.dallanex.shell.Screens.click;
import static com.dallanex.shell.Screens.next;
import static com.dallanex.shell.Screens.start;
import static com.dallanex.shell.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.LoginActivity;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.WelcomeActivity;
import com.dallanex.server.ApiServer;
import com.dallanex.utility.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with the password (LoginActivity) and through Google (LoginFooterFragment). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Kept so the Google test can look the account up in the server's store.
     */
    private static final ApiServer SERVER = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(context);

    @Before
    public void startProcess() throws Exception {
        Screens.startProcess(context);
    }

    @Test
    public void passwordSignInOpensHomeInTheBusiness() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Login Shop");
        LoginActivity login = loginScreen();
        type(login, R.id.edt_email_address, owner.email);
        type(login, R.id.edt_password, owner.password);
        click(login, R.id.btn_signin);
        // next() waits until LoginActivity starts another screen, which comes only after the
        // server has answered, so the preferences are read once they are written.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(owner.userId, preferences.getUserId());
        assertEquals(owner.businessId, (int) preferences.getCurrentBusinessId());
        assertEquals("Login Shop", preferences.getCurrentBusinessSettingDetails().getCompanyname());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Guarded Shop");
        LoginActivity login = loginScreen();
        type(login, R.id.edt_email_address, owner.email);
        // The "not-" prefix guarantees the password differs from the owner's real one.
        type(login, R.id.edt_password, "not-" + owner.password);
        click(login, R.id.btn_signin);
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The e-mail address or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A null login response shows the refusal wrote no session.
        assertNull(preferences.getLoginResponse());
    }

    @Test
    public void googleSignInOfAnAccountWithABusinessOpensHome() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Google Shop");
        LoginActivity login = loginScreen();
        // The Google id "g-" plus the user id comes with the owner's existing e-mail, so the
        // sign-in must land on that same account rather than a new one.
        Screens.signInWithGoogle(login, "g-" + owner.userId, owner.email, "Ada Obi");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(owner.userId, preferences.getUserId());
        assertEquals(owner.businessId, (int) preferences.getCurrentBusinessId());
        assertEquals(owner.userId, preferences.getUserInfoResponse().getUserid());
        // The store is read while holding its monitor, so the lookup cannot interleave with other
        // code that locks the store.
        synchronized (SERVER.store) {
            assertEquals("g-" + owner.userId, SERVER.store.accountByEmail(owner.email).externalId);
        }
    }

    /** The log-in screen as the welcome screen opens it. */
    private LoginActivity loginScreen() {
        // Going through the welcome screen makes LoginActivity start with exactly the Intent and
        // extras the app gives it.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
        click(welcome, R.id.btnLogIn);
        return start(LoginActivity.class, next(welcome));
    }
}
