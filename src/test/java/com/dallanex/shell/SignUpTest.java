/*
 * Walks WelcomeActivity, SignUpActivity and VerifyEmailOTPActivity against the shared ApiServer,
 * and reads the server's Store directly to check the account's state. One test confirms the
 * address with the mailed code and expects SetupBusinessProfileActivity with the login response
 * passed along and stored. Another shows a wrong code refused, and that resending mails a new code
 * which makes the first one fail. The last signs up with an address an owner already has and
 * expects the server's refusal.
 */
package com.dallanex.shell;

import static com.dallanex.shell.Screens.click;
import static com.dallanex.shell.Screens.next;
import static com.dallanex.shell.Screens.start;
import static com.dallanex.shell.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.SetupBusinessProfileActivity;
import com.dallanex.activity.SignUpActivity;
import com.dallanex.activity.VerifyEmailOTPActivity;
import com.dallanex.activity.WelcomeActivity;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Store;
import com.dallanex.utility.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Sign-up with e-mail, phone and password, then the e-mail code (VerifyEmailOTPActivity). */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final ApiServer SERVER = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();
    private final String email = "new-" + UUID.randomUUID().toString().substring(0, 8) + "@shop.example";

    @Test
    public void signUpAndConfirmTheMailedCode() {
        VerifyEmailOTPActivity verify = signUp();
        assertFalse(account().emailConfirmed);
        // The stored number carries a leading 1 that the typed "8005550100" lacks.
        assertEquals("18005550100", account().phoneNumber);

        // lastCode takes the code from the latest mail sent to this address.
        type(verify, R.id.edt_otp_no, TestSupport.lastCode(SERVER, email));
        click(verify, R.id.btn_send);
        Intent setup = next(verify);
        assertEquals(SetupBusinessProfileActivity.class.getName(), setup.getComponent().getClassName());
        // The login response travels to the setup screen as a Serializable extra under
        // "responseobject".
        assertEquals(email, ((LoginResponse) setup.getSerializableExtra("responseobject")).getEmail());
        assertTrue(account().emailConfirmed);
        // The same login is also stored in preferences, with the account's id and the confirmed
        // flag now set.
        LoginResponse stored = new AppPreferences(context).getLoginResponse();
        assertEquals(account().userId, stored.getUserId());
        assertTrue(stored.getEmailconfirmed());
    }

    @Test
    public void wrongCodeIsRefusedAndResendReplacesTheCode() {
        VerifyEmailOTPActivity verify = signUp();
        String first = TestSupport.lastCode(SERVER, email);
        // Picks a code certain to be wrong: "000000", or "111111" if the mailed code happens to be
        // "000000".
        type(verify, R.id.edt_otp_no, first.equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_send);
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is not correct.", ShadowToast.getTextOfLatestToast());

        int mails = SERVER.outbox().size();
        // The toast is cleared so the wait below catches the resend's toast and not the earlier
        // refusal.
        ShadowToast.reset();
        click(verify, R.id.btn_resend_email);
        TestSupport.waitFor("the new code", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.verification_email_sent), ShadowToast.getTextOfLatestToast());
        // The resend adds exactly one mail.
        assertEquals(mails + 1, SERVER.outbox().size());
        String second = TestSupport.lastCode(SERVER, email);
        assertNotEquals(first, second);

        ShadowToast.reset();
        // The first code, once valid, must now be refused, which shows the resend replaced it
        // rather than adding a second valid code.
        type(verify, R.id.edt_otp_no, first);
        click(verify, R.id.btn_send);
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is not correct.", ShadowToast.getTextOfLatestToast());
        // After both refusals the account is still unconfirmed.
        assertFalse(account().emailConfirmed);
    }

    @Test
    public void takenAddressIsRefusedWithTheServersMessage() throws Exception {
        // Creating the owner first makes its address already taken when the form is sent.
        TestSupport.Account owner = TestSupport.newOwner("Taken Shop");
        SignUpActivity signUp = signUpScreen();
        fill(signUp, owner.email);
        click(signUp, R.id.btn_sign_in);
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An account with this e-mail address already exists.", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
    }

    /** Welcome → Sign Up → the form → the e-mail code screen. */
    private VerifyEmailOTPActivity signUp() {
        // Asserts that the form leads to the code screen, then builds that screen from the Intent
        // actually started.
        SignUpActivity signUp = signUpScreen();
        fill(signUp, email);
        click(signUp, R.id.btn_sign_in);
        Intent verify = next(signUp);
        assertEquals(VerifyEmailOTPActivity.class.getName(), verify.getComponent().getClassName());
        return start(VerifyEmailOTPActivity.class, verify);
    }

    private SignUpActivity signUpScreen() {
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
        click(welcome, R.id.btnSignUp);
        return start(SignUpActivity.class, next(welcome));
    }

    /**
     * Every sign-up uses the same phone number and password, typed twice so both password fields
     * match.
     */
    private static void fill(SignUpActivity signUp, String email) {
        type(signUp, R.id.edt_email_address, email);
        type(signUp, R.id.edt_phone_no, "8005550100");
        type(signUp, R.id.edt_password, "Secret#123");
        type(signUp, R.id.edt_confirm_password, "Secret#123");
    }

    /**
     * Looked up anew on each call, so it reflects the server's latest state; the store's monitor
     * is held during the lookup.
     */
    private Store.Account account() {
        synchronized (SERVER.store) {
            return SERVER.store.accountByEmail(email);
        }
    }
}
