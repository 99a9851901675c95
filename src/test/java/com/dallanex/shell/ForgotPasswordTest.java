/*
 * Types an address into ForgotPasswordActivity, taps reset, and judges the outcome by the toast,
 * whether the screen closes, and the mail outbox of the ApiServer from TestSupport.server(). A
 * known owner's address must produce a mail to that owner whose link starts with the app's reset
 * URL and an email query. An unknown address must show the server's message, keep the screen open
 * and add no mail.
 */
package com.dallanex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.ForgotPasswordActivity;
import com.dallanex.network.AppUrl;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Mail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Forgot password: ForgotPasswordActivity asks the server to mail a reset link. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * The server is static and shared by both tests, so its outbox keeps mails from earlier tests;
     * the tests read only the last entry or compare sizes.
     */
    private static final ApiServer SERVER = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resetMailReachesTheOutbox() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Reset Shop");
        ForgotPasswordActivity screen = open(owner.email);
        TestSupport.waitFor("the reset to be sent", screen::isFinishing);
        assertEquals(context.getString(R.string.verification_email_sent), ShadowToast.getTextOfLatestToast());
        List<Mail> outbox = SERVER.outbox();
        // The newest mail is taken because older ones from other tests may still be in the list.
        Mail mail = outbox.get(outbox.size() - 1);
        assertEquals(owner.email, mail.to());
        assertTrue(mail.link(), mail.link().startsWith(AppUrl.EMAIL_URL_RESET_PSWD + "?email="));
    }

    @Test
    public void unknownEmailShowsTheServersMessageAndStays() throws Exception {
        // The size is taken before the screen opens, so only mails caused by this request would
        // change it.
        int mailsBefore = SERVER.outbox().size();
        ForgotPasswordActivity screen = open("nobody-here@shop.example");
        // A refusal leaves the screen open, so the first toast is the only sign the answer has
        // arrived.
        TestSupport.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account has this e-mail address.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(mailsBefore, SERVER.outbox().size());
    }

    /**
     * Builds a fresh screen, fills the address and taps reset without waiting; each caller waits
     * on the outcome it expects.
     */
    private ForgotPasswordActivity open(String email) {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent(context, ForgotPasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_email_address)).setText(email);
        screen.findViewById(R.id.btn_reset).performClick();
        return screen;
    }
}
