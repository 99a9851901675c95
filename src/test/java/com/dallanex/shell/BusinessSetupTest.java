/*
 * Takes new accounts through the business set-up screens with Robolectric, then reads the created
 * business from the ApiServer's store. One chain registers and confirms an account through
 * TestSupport.call, signs in on LoginActivity and fills both steps of
 * SetupBusinessProfileActivity. The other starts at WelcomeActivity, signs up with Google and goes
 * through the card, industry and business-info screens. Screens helpers start each activity from
 * the intent its predecessor started (next) and type, pick and click on it. The store is read
 * while holding its lock, and the home intent's BUSINESS_ID and NEW_USER extras tie the flow to
 * the stored business.
 */
package com.dallanex.shell;

import static com.dallanex.shell.Screens.click;
import static com.dallanex.shell.Screens.next;
import static com.dallanex.shell.Screens.pick;
import static com.dallanex.shell.Screens.start;
import static com.dallanex.shell.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddBusinessInfoActivity;
import com.dallanex.activity.AddIndustryInfoActivity;
import com.dallanex.activity.CreateBusinessCardActivity;
import com.dallanex.activity.LoginActivity;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.SetupBusinessProfileActivity;
import com.dallanex.activity.SignUpActivity;
import com.dallanex.activity.WelcomeActivity;
import com.dallanex.activity.WelcomeRegistrationActivity;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

/** Setting up the first business of a new account, through both chains of set-up screens. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSetupTest {

    private static final ApiServer SERVER = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test registers its own address built from
     * 8 characters of a random UUID.
     */
    private final String email = "setup-" + UUID.randomUUID().toString().substring(0, 8) + "@shop.example";

    /**
     * deviceSpinners(true) is undone by deviceSpinners(false) after each test, so the setting does
     * not carry over to other tests.
     */
    @Before
    public void startProcess() throws Exception {
        Screens.startProcess(context);
        Screens.deviceSpinners(true);
    }

    @After
    public void restoreSpinners() {
        Screens.deviceSpinners(false);
    }

    @Test
    public void signInWithoutBusinessSetsUpProfileAndFeatures() throws Exception {
        SetupBusinessProfileActivity setup = profileStep();
        pick(setup.findViewById(R.id.spinner_currency), "Ghana Cedi - GH\u20b5");
        click(setup, R.id.btn_continue);
        // Idling lets the features step appear before its rows are ticked.
        shadowOf(Looper.getMainLooper()).idle();
        tick(setup, "Invoice Customers");
        tick(setup, "Track Expenses");
        click(setup, R.id.btn_save);
        Intent home = next(setup);
        assertHome(home);
        Store.Business b = business(home);
        // List equality checks order, so the goals must be stored in the order they were ticked.
        assertEquals(Arrays.asList("Invoice Customers", "Track Expenses"), b.goals);
        assertFields(b, "companyname", "Cedi Traders", "country", "Ghana", "currency", "Ghana Cedi - GH\u20b5",
                "employeesize", "2-5", "address", "4 Ring Road");
    }

    @Test
    public void eachStepRefusesWhatIsMissing() throws Exception {
        SetupBusinessProfileActivity setup = profileStep();
        click(setup, R.id.btn_continue);
        assertEquals(context.getString(R.string.select_currency), ShadowToast.getTextOfLatestToast());
        // rl_btn_continue still being visible shows the refused screen is still on its first step.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.rl_btn_continue).getVisibility());

        pick(setup.findViewById(R.id.spinner_currency), "Ghana Cedi - GH\u20b5");
        type(setup, R.id.edt_phone_number, "233200000001");
        click(setup, R.id.btn_continue);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving on the features step with nothing ticked must be refused.
        click(setup, R.id.btn_save);
        assertEquals(context.getString(R.string.select_business_features), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Back restores the first step as it was filled in.
        click(setup, R.id.btn_back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("233200000001", ((android.widget.TextView) setup.findViewById(R.id.edt_phone_number)).getText().toString());
        // The store's lock is held while reading; an account with no memberships shows that no
        // refused step created a business.
        synchronized (SERVER.store) {
            assertTrue(SERVER.store.membersOf(SERVER.store.accountByEmail(email)).isEmpty());
        }
    }

    @Test
    public void googleSignUpSetsUpCardIndustryAndBusinessInfo() throws Exception {
        // Each screen is started from the intent its predecessor started, so a flow that went
        // elsewhere fails at next or at the asserted class.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
        click(welcome, R.id.btnSignUp);
        SignUpActivity signUp = start(SignUpActivity.class, next(welcome));
        // The Google id is "g-" plus the random address, so it is new in every test.
        Screens.signInWithGoogle(signUp, "g-" + email, email, "Wanjiru Kamau");
        Intent registered = next(signUp);
        assertEquals(WelcomeRegistrationActivity.class.getName(), registered.getComponent().getClassName());

        WelcomeRegistrationActivity welcomeNew = start(WelcomeRegistrationActivity.class, registered);
        click(welcomeNew, R.id.btn_set_up_business);
        CreateBusinessCardActivity card = start(CreateBusinessCardActivity.class, next(welcomeNew));
        type(card, R.id.edt_first_name, "Wanjiru");
        type(card, R.id.edt_last_name, "Kamau");
        type(card, R.id.edt_company_name, "Kamau Greens");
        type(card, R.id.edt_phone_number, "254700000001");
        type(card, R.id.edt_address, "7 Moi Avenue");
        pick(card.findViewById(R.id.spinner_country_name), "Kenya");
        click(card, R.id.btn_main);

        AddIndustryInfoActivity industry = start(AddIndustryInfoActivity.class, next(card));
        pick(industry.findViewById(R.id.spinner_industriy_option), "Retail");
        pick(industry.findViewById(R.id.spinner_language_option), "French");
        pick(industry.findViewById(R.id.spinner_about_vencru), "Facebook");
        click(industry, R.id.btn_main);

        AddBusinessInfoActivity info = start(AddBusinessInfoActivity.class, next(industry));
        pick(info.findViewById(R.id.spinner_currency), "Kenya Shilling - KSh");
        pick(info.findViewById(R.id.spinner_team_size), "6-10");
        click(info, R.id.btn_main);
        Intent home = next(info);
        assertHome(home);
        assertFields(business(home), "companyname", "Kamau Greens", "industry", "Retail", "Language", "French",
                "currency", "Kenya Shilling - KSh", "country", "Kenya", "employeesize", "6-10",
                "phonenumber", "254700000001", "address", "7 Moi Avenue");
    }

    /**
     * A confirmed account without a business signs in; LoginActivity sends it to the set-up,
     * whose first step is filled but for the currency.
     */
    private SetupBusinessProfileActivity profileStep() throws Exception {
        // Registration and email confirmation go straight to the API; the code confirmed is the
        // last one the server issued for this address.
        JsonObject registered = TestSupport.call("POST", "Account/Register", "", TestSupport.json("email", email,
                "password", "Secret#123", "confirmpassword", "Secret#123", "PhoneNumber", "233200000001", "referralCode", ""));
        TestSupport.call("POST", "Account/ConfirmEmail", registered.get("access_token").getAsString(), TestSupport.json(
                "userid", registered.get("userid").getAsString(), "code", TestSupport.lastCode(SERVER, email)));
        LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        type(login, R.id.edt_email_address, email);
        type(login, R.id.edt_password, "Secret#123");
        click(login, R.id.btn_signin);
        // With no business yet, the sign-in must lead to SetupBusinessProfileActivity.
        Intent setupIntent = next(login);
        assertEquals(SetupBusinessProfileActivity.class.getName(), setupIntent.getComponent().getClassName());

        SetupBusinessProfileActivity setup = start(SetupBusinessProfileActivity.class, setupIntent);
        type(setup, R.id.edt_company_name, "Cedi Traders");
        type(setup, R.id.edt_first_name, "Kofi");
        type(setup, R.id.edt_last_name, "Mensah");
        type(setup, R.id.edt_address, "4 Ring Road");
        pick(setup.findViewById(R.id.spinner_country_name), "Ghana");
        pick(setup.findViewById(R.id.spinner_team_size), "2-5");
        // Waits until the currency spinner has an adapter, so callers can pick a currency from it.
        TestSupport.waitFor("the currencies", () -> ((android.widget.Spinner) setup.findViewById(R.id.spinner_currency)).getAdapter() != null);
        return setup;
    }

    /** Taps the feature's row on the features step. */
    private static void tick(SetupBusinessProfileActivity setup, String feature) {
        ViewGroup list = setup.findViewById(R.id.rcv_select_features);
        // Only rows present as child views are searched, and a feature not among them ends in an
        // AssertionError naming it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), feature)) {
                list.getChildAt(i).findViewById(R.id.tv_tittle_name).performClick();
                return;
            }
        }
        throw new AssertionError("no feature " + feature);
    }

    private static void assertHome(Intent home) {
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default false makes a missing NEW_USER extra fail too.
        assertTrue(home.getBooleanExtra("NEW_USER", false));
    }

    /** The business the home screen is opened for, which the account owns. */
    private Store.Business business(Intent home) {
        synchronized (SERVER.store) {
            // BUSINESS_ID defaults to 0; if no business has that id, b is null and the owner check
            // throws.
            Store.Business b = SERVER.store.businesses.get(home.getIntExtra("BUSINESS_ID", 0));
            assertEquals(SERVER.store.accountByEmail(email).userId, b.ownerId);
            return b;
        }
    }

    private static void assertFields(Store.Business b, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs go key then value, with the key as the failure message: ("country", "Ghana")
            // checks that fields.get("country") is "Ghana"; an odd count throws
            // ArrayIndexOutOfBoundsException at the last key.
            assertEquals(pairs[i], pairs[i + 1], b.fields.get(pairs[i]).getAsString());
        }
    }
}
