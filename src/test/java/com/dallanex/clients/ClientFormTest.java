package com.dallanex.clients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddEditClientActivity;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.Client;
import com.dallanex.parser.JSONParser;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Clients;
import com.dallanex.server.Store;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.FeaturesUsageLimitUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** AddEditClientActivity against the API stand-in: add, edit, the form's checks, the plan's hold. */
@RunWith(RobolectricTestRunner.class)
public class ClientFormTest {

    static final ApiServer server = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();
    private TestSupport.Account owner;

    @Before
    public void signIn() throws Exception {
        // newOwner picks a random e-mail each time, so every test gets its own account and
        // business on the shared server.
        owner = TestSupport.newOwner("Shop");
        TestSupport.signIn(context, owner);
    }

    @Test
    public void addsAClientWithEveryField() throws Exception {
        AddEditClientActivity form = open(new Intent(context, AddEditClientActivity.class));
        type(form, R.id.rl_first_name, R.id.edt_first_name, "Kofi");
        type(form, R.id.rl_last_name, R.id.edt_last_name, "Mensah");
        type(form, R.id.rl_email_address, R.id.edt_add_email_address, "kofi@mensah.example");
        type(form, R.id.rl_phone_number, R.id.edt_add_phone_number, "+233201234567");
        type(form, R.id.rl_cmpy_optional, R.id.edt__add_cmpy_optional, "Mensah Foods");
        type(form, R.id.rl_street_optional, R.id.edt_add_street_optional, "12 Ring Road");
        type(form, R.id.rl_clients_notes, R.id.edt__add_clients_notes, "Pays on Fridays");
        pickCountry(form, "Ghana");
        form.findViewById(R.id.btn_main).performClick();
        // The test treats the form finishing as the end of the save. The toast and server checks
        // only run after that, or fail once waitFor's 15 seconds run out.
        TestSupport.waitFor("the client saved", form::isFinishing);

        assertEquals(form.getString(R.string.client_added_successfully), ShadowToast.getTextOfLatestToast());
        List<Client> clients = clientsOnServer();
        // The business is new, so exactly one client here means the form added one and no more.
        assertEquals(1, clients.size());
        Client c = clients.get(0);
        assertEquals("Kofi", c.getFirstname());
        assertEquals("Mensah", c.getLastname());
        assertEquals("kofi@mensah.example", c.getCompanyemail());
        assertEquals("+233201234567", c.getPhonenumber());
        assertEquals("Ghana", c.getCountry());
        assertEquals("Mensah Foods", c.getCompanyname());
        assertEquals("12 Ring Road", c.getStreet());
        assertEquals("Pays on Fridays", c.getNote());
    }

    @Test
    public void editsTheClientItWasGiven() throws Exception {
        // Ama is created straight through the API, not the form. The userid and businessid tie her
        // to this owner's business, and the optional fields are sent as empty strings.
        TestSupport.call("POST", "Client/AddClient", owner.token, TestSupport.json("firstname", "Ama", "lastname", "Owusu",
                "companyemail", "ama@owusu.example", "phonenumber", "0200000000", "country", "Kenya", "companyname", "",
                "note", "", "clientBirthday", "", "street", "", "userid", owner.userId, "businessid", owner.businessId));
        Client ama = clientsOnServer().get(0);
        // As ClientPreviewActivity's Edit opens it.
        Intent intent = new Intent(context, AddEditClientActivity.class);
        intent.putExtra("client", ama);
        AddEditClientActivity form = open(intent);

        assertEquals(form.getString(R.string.update_client), ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ama", ((EditText) form.findViewById(R.id.edt_first_name)).getText().toString());
        // getSelectedItem is compared with a String, so this passes only if the spinner's entries
        // are the country names themselves.
        assertEquals("Kenya", ((Spinner) form.findViewById(R.id.spinner_add_country)).getSelectedItem());
        ((EditText) form.findViewById(R.id.edt_last_name)).setText("Boateng");
        type(form, R.id.rl_street_optional, R.id.edt_add_street_optional, "4 Oxford Street");
        form.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("the client updated", form::isFinishing);

        assertEquals(form.getString(R.string.client_updated_successfully), ShadowToast.getTextOfLatestToast());
        List<Client> clients = clientsOnServer();
        assertEquals(1, clients.size());
        // An unchanged id shows the form updated the existing client instead of adding a second
        // one.
        assertEquals(ama.getId(), clients.get(0).getId());
        assertEquals("Boateng", clients.get(0).getLastname());
        assertEquals("4 Oxford Street", clients.get(0).getStreet());
        // Country and e-mail were never touched in the form, so these checks show the update sends
        // back the values it was opened with.
        assertEquals("Kenya", clients.get(0).getCountry());
        assertEquals("ama@owusu.example", clients.get(0).getCompanyemail());
    }

    @Test
    public void refusesAnEmptyFirstNameOrABadEmailAndSendsNothing() throws Exception {
        AddEditClientActivity form = open(new Intent(context, AddEditClientActivity.class));
        type(form, R.id.rl_last_name, R.id.edt_last_name, "Mensah");
        form.findViewById(R.id.btn_main).performClick();
        // No wait before this assertion: the first-name check must raise its toast during the
        // click itself, before any request.
        assertEquals(form.getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());

        type(form, R.id.rl_first_name, R.id.edt_first_name, "Kofi");
        // The address has no @, so it fails the e-mail check even though the first name is now
        // filled.
        type(form, R.id.rl_email_address, R.id.edt_add_email_address, "kofi.example");
        form.findViewById(R.id.btn_main).performClick();
        assertEquals(form.getString(R.string.enter_email), ShadowToast.getTextOfLatestToast());

        // Waiting for the progress bar to go means any request that was started has ended, so the
        // count of zero shows nothing was sent.
        TestSupport.waitFor("the screen to settle", () -> form.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertFalse(form.isFinishing());
        assertEquals(0, clientsOnServer().size());
    }

    /**
     * On the free plan (set by the test's own call on the server) the client limit is
     * FeaturesUsageLimitUtility's 25: the form counts the clients in one page of that size and
     * holds once the page is full. A complete form then opens the plans dialog and nothing is sent.
     */
    @Test
    public void theFreePlanHoldsTheFormOnceItsClientLimitIsReached() throws Exception {
        server.setPlan(owner.email, AppConstants.PLAN_FREE_ID, Store.daysFromNow(365));
        // The plan is read again so that the stored plan answer, which FeaturesUsageLimitUtility
        // reads, is the free plan just set.
        TestSupport.refreshPlan(context, owner);
        int limit = new FeaturesUsageLimitUtility(context).getCreateClientLimit();
        assertEquals(FeaturesUsageLimitUtility.PLAN_FREE_CLIENT_LIMIT.intValue(), limit);
        synchronized (server.store) {
            Clients book = Clients.of(server.store);
            for (int i = 0; i < limit; i++) {
                // Fills the business to the limit directly in the store, with clients named C0 to
                // C24 for a limit of 25.
                book.add(owner.businessId, owner.userId).firstName = "C" + i;
            }
        }
        AddEditClientActivity form = open(new Intent(context, AddEditClientActivity.class));
        // Until the count arrives a save stops at the empty first name; once it has, at the plan.
        TestSupport.waitFor("the plans dialog", () -> {
            // Each poll presses save again, because a press made before the client count arrives
            // only stops at the empty first name.
            form.findViewById(R.id.btn_main).performClick();
            return form.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog") != null;
        });
        type(form, R.id.rl_first_name, R.id.edt_first_name, "Kofi");
        type(form, R.id.rl_last_name, R.id.edt_last_name, "Mensah");
        // With a complete form the plan check is the only one left to stop the save.
        form.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("the screen to settle", () -> form.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        assertNotNull(form.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog"));
        assertFalse(form.isFinishing());
        synchronized (server.store) {
            // Still exactly the limit, so the last save added nothing.
            assertEquals(limit, Clients.of(server.store).ofBusiness(owner.businessId).size());
        }
    }

    /** Opens the form as the app does and waits for the country list. */
    private AddEditClientActivity open(Intent intent) {
        AddEditClientActivity form = Robolectric.buildActivity(AddEditClientActivity.class, intent).setup().get();
        Spinner countries = form.findViewById(R.id.spinner_add_country);
        // The country list loads over the network. More than one entry is taken as a sign that it
        // has arrived.
        TestSupport.waitFor("the country list", () -> countries.getCount() > 1);
        return form;
    }

    /** Taps a field's placeholder row, as a user opens the field, and types into it. */
    private static void type(AddEditClientActivity form, int row, int field, String text) {
        form.findViewById(row).performClick();
        // Fails the test if tapping the row did not reveal the field, before any text is typed
        // into a hidden view.
        assertTrue(form.findViewById(field).isShown());
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static void pickCountry(AddEditClientActivity form, String country) {
        // The country row is tapped first, as a user would, before the spinner is used.
        form.findViewById(R.id.rl_country).performClick();
        Spinner spinner = form.findViewById(R.id.spinner_add_country);
        // Looks for an entry equal to the name and selects it; if none matches, the test fails
        // instead of saving a different country.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (country.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no country " + country);
    }

    /** The business's clients as the app reads them from Client/GetAllClients. */
    private List<Client> clientsOnServer() throws Exception {
        // limit=300 and page=1 cover every client these tests create (at most 25), so one page is
        // the whole list.
        String answer = TestSupport.text("GET", "Client/GetAllClients?businessid=" + owner.businessId + "&userid="
                + owner.userId + "&sortby=date_created&limit=300&page=1&filter=&sortorder=asc", owner.token, null);
        return JSONParser.parseJsonToObject(answer, AllClientResponse.class).getClients();
    }
}
