/*
 * Drives the client list screen on the Robolectric main looper against the test server. Each test
 * signs in a new owner, adds clients through the same API calls the app's form makes, then hosts
 * the fragment and reads what its RecyclerView and summary fields display. The host controller is
 * kept in a field so a test can cycle it through pause, stop, start and resume, which makes the
 * screen load again after changes made on the server. clientsOnServer() reads the server directly,
 * so a delete or an edit is checked both where it is shown and where it is kept.
 */
package com.dallanex.clients;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.fragment.ClientSummaryFragment;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.Client;
import com.dallanex.parser.JSONParser;
import com.dallanex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * ClientSummaryFragment against the API stand-in, hosted in a plain FragmentActivity (MainActivity
 * hosts it in the app): the list, its counts, search, and the swipe that deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSummaryFragmentTest {

    /**
     * Obtained once, while the class loads, and shared by every test in the class.
     */
    static final ApiServer server = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();
    private TestSupport.Account owner;
    private ActivityController<FragmentActivity> host;

    @Before
    public void signIn() throws Exception {
        // A new owner for each test, so the first test can expect the empty state before it adds
        // anything.
        owner = TestSupport.newOwner("Shop");
        TestSupport.signIn(context, owner);
    }

    @Test
    public void listsTheClientsNewestFirstWithTheirCountsAndFindsOneByName() throws Exception {
        FragmentActivity screen = show();
        // Nothing has been added yet, so the empty-state view must be visible while the scroll
        // view holding the list stays gone.
        TestSupport.waitFor("the empty state", () -> screen.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.nsv_main).getVisibility());

        add("Kofi", "Mensah", "kofi@mensah.example");
        add("Ama", "Owusu", "ama@owusu.example");
        // Back from the form, the screen loads again.
        host.pause().stop().start().resume();
        // The reload is asynchronous, so the test polls for the two rows instead of asserting at
        // once.
        TestSupport.waitFor("two clients", () -> rows(screen).size() == 2);

        // Newest first: the client added second is the top row.
        assertEquals(Arrays.asList("Ama Owusu|ama@owusu.example", "Kofi Mensah|kofi@mensah.example"), rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nsv_main).getVisibility());
        // Both clients are new and neither is a repeat, so the counts read total 2, new 2, repeat
        // 0; only the total is waited on, and the other two are then read directly.
        TestSupport.waitFor("the counts", () -> "2".equals(text(screen, R.id.tv_total_customer)));
        assertEquals("2", text(screen, R.id.tv_new_customer));
        assertEquals("0", text(screen, R.id.tv_repeat_customer));

        ((TextView) screen.findViewById(R.id.edt_search_clients)).setText("kof");
        // The filter applies as the text changes, with no wait, and the lower-case "kof" matches a
        // name that starts with a capital.
        assertEquals(Collections.singletonList("Kofi Mensah|kofi@mensah.example"), rows(screen));
        ((TextView) screen.findViewById(R.id.edt_search_clients)).setText("");
        // Clearing the search brings both rows back.
        assertEquals(2, rows(screen).size());
    }

    @Test
    public void anEditShowsOnReturnAndASwipeDeletesOnlyWhenConfirmed() throws Exception {
        JsonObject kofi = add("Kofi", "Mensah", "kofi@mensah.example");
        add("Ama", "Owusu", "ama@owusu.example");
        FragmentActivity screen = show();
        TestSupport.waitFor("two clients", () -> rows(screen).size() == 2);

        // The answer from add() is copied so it stays unchanged; the copy, with a new last name
        // and the owner's ids, is the update body.
        JsonObject edit = kofi.deepCopy();
        edit.addProperty("lastname", "Boateng");
        edit.addProperty("userid", owner.userId);
        edit.addProperty("businessid", owner.businessId);
        TestSupport.call("POST", "Client/UpdateClient", owner.token, edit);
        host.pause().stop().start().resume();
        TestSupport.waitFor("the edit", () -> rows(screen).contains("Kofi Boateng|kofi@mensah.example"));

        // Ama is on top; answering No keeps her.
        TestSupport.swipeLeft(screen.findViewById(R.id.rv_all_clients), 0);
        TestSupport.answerDelete(R.id.btn_no);
        assertEquals(2, rows(screen).size());
        // Answering No sends nothing: both the list and the server still hold two clients.
        assertEquals(2, clientsOnServer().size());

        TestSupport.swipeLeft(screen.findViewById(R.id.rv_all_clients), 0);
        TestSupport.answerDelete(R.id.btn_yes);
        // Answering Yes removes the top row; the list shrinks asynchronously, hence the wait.
        TestSupport.waitFor("the row removed", () -> rows(screen).size() == 1);
        assertEquals(screen.getString(R.string.client_deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Kofi Boateng|kofi@mensah.example"), rows(screen));
        // Only the edited client is left on the server, and it keeps its new last name.
        List<Client> left = clientsOnServer();
        assertEquals(1, left.size());
        assertEquals("Boateng", left.get(0).getLastname());
    }

    private FragmentActivity show() {
        // A new fragment each time; the controller is stored so the tests can cycle the host's
        // lifecycle later.
        host = TestSupport.host(new ClientSummaryFragment());
        return host.get();
    }

    /** Adds a client as AddEditClientActivity sends it; answers the server's Client. */
    private JsonObject add(String first, String last, String email) throws Exception {
        // Optional fields are sent as empty strings; the owner's user and business ids tie the
        // client to that business.
        return TestSupport.call("POST", "Client/AddClient", owner.token, TestSupport.json("firstname", first,
                "lastname", last, "companyemail", email, "phonenumber", "", "country", "Ghana", "companyname", "",
                "note", "", "clientBirthday", "", "street", "", "userid", owner.userId, "businessid", owner.businessId));
    }

    /** The rows the list shows: name and e-mail. */
    private static List<String> rows(FragmentActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_all_clients);
        // The list is laid out first so its child views exist; only the rows laid out as children
        // are read.
        TestSupport.layOut(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_client_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_client_email)).getText());
        }
        return rows;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<Client> clientsOnServer() throws Exception {
        // Up to 300 clients on page 1, oldest first by creation date, with an empty filter, which
        // covers every client a test adds.
        String answer = TestSupport.text("GET", "Client/GetAllClients?businessid=" + owner.businessId + "&userid="
                + owner.userId + "&sortby=date_created&limit=300&page=1&filter=&sortorder=asc", owner.token, null);
        return JSONParser.parseJsonToObject(answer, AllClientResponse.class).getClients();
    }
}
