/*
 * Drives the team-member screens end to end under Robolectric against the server that TestSupport
 * provides. Each test makes a shop owner on the Growth plan, signs in, and then clicks through the
 * landing, list and add/edit activities. Each next activity is built by hand from the intent the
 * previous screen started. After the clicks, each test checks both the rows the list shows and
 * what the server recorded: the invites, their permission levels and the mailed links.
 * TestSupport.waitFor polls until asynchronous network results reach the views, so every check on
 * fetched data goes through it.
 */
package com.dallanex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddTeamMemberActivity;
import com.dallanex.activity.AddTeamMemberLandingActivity;
import com.dallanex.activity.AllTeamMembersActivity;
import com.dallanex.network.AppUrl;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Mail;
import com.dallanex.utility.AddTeamMemberDialog;
import com.dallanex.utility.AppConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeamMembersTest {

    /**
     * The server is static, so its outbox accumulates mail from every test in the JVM; this is why
     * mailTo keeps the last match rather than the first.
     */
    static final ApiServer server = TestSupport.server();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inviteTwoMembersWithDifferentRolesAndBothAreListedAndMailed() throws Exception {
        TestSupport.Account owner = growthOwner();
        AddTeamMemberLandingActivity landing = Robolectric.buildActivity(AddTeamMemberLandingActivity.class).setup().get();
        landing.findViewById(R.id.btn_add_team_member).performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds the list activity itself from that intent.
        Intent listIntent = shadowOf(landing).getNextStartedActivity();
        AllTeamMembersActivity list = Robolectric.buildActivity(AllTeamMembersActivity.class, listIntent).setup().get();
        // seatInfo is non-null only once the seat details have come back from the server; it is
        // read from a private field by reflection.
        TestSupport.waitFor("landing part and seat info", () -> visible(list, R.id.ll_landing_team_member)
                && seatInfo(list) != null);

        list.findViewById(R.id.btn_add_team_member).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddTeamMemberActivity.class.getName(), addIntent.getComponent().getClassName());
        // Both invites reuse the same intent, and each call builds a fresh AddTeamMemberActivity
        // from it.
        invite(addIntent, "Ama", "Mensah", "ama@team.example", "Cashier", R.id.rbStaff);
        invite(addIntent, "Kofi", "Boateng", "kofi@team.example", "Bookkeeper", R.id.rbViewer);

        // A new list activity is built so that it fetches the members afresh, rather than waiting
        // on the first instance to refresh.
        AllTeamMembersActivity reopened = Robolectric.buildActivity(AllTeamMembersActivity.class, listIntent).setup().get();
        TestSupport.waitFor("list", () -> visible(reopened, R.id.rl_all_team_members));
        assertEquals(List.of("Ama Mensah|ama@team.example|Cashier|Staff", "Kofi Boateng|kofi@team.example|Bookkeeper|Partner"),
                rows(reopened));

        JsonArray invites = invites(owner);
        // There are three entries, not two: the third test sees one entry right after growthOwner,
        // here with level 0, and the two invites follow it.
        assertEquals(3, invites.size());
        assertEquals(0, invites.get(0).getAsJsonObject().get("permissionLevel").getAsInt());
        // The Staff radio button is sent as level 2 and Viewer as level 4, which the list labels
        // "Partner".
        assertEquals(2, invites.get(1).getAsJsonObject().get("permissionLevel").getAsInt());
        assertEquals(4, invites.get(2).getAsJsonObject().get("permissionLevel").getAsInt());
        for (String email : new String[]{"ama@team.example", "kofi@team.example"}) {
            Mail mail = mailTo(email);
            assertNotNull("invite mailed to " + email, mail);
            // The mailed link must be the add-team address followed directly by a query string.
            assertTrue(mail.link(), mail.link().startsWith(AppUrl.EMAIL_URL_ADD_TEAM + "?"));
        }
    }

    @Test
    public void changeOneMembersRoleAndRemoveTheOther() throws Exception {
        TestSupport.Account owner = growthOwner();
        // These invites go straight to the server at levels 2 and 4, bypassing the form, so that
        // only the list and edit screens are exercised.
        serverInvite(owner, "Ama", "Mensah", "ama@team.example", 2);
        serverInvite(owner, "Kofi", "Boateng", "kofi@team.example", 4);
        AllTeamMembersActivity list = Robolectric.buildActivity(AllTeamMembersActivity.class,
                new Intent(context, AllTeamMembersActivity.class)).setup().get();
        TestSupport.waitFor("list", () -> visible(list, R.id.rl_all_team_members) && rows(list).size() == 2);

        // Row 1 is Kofi because the list keeps server order; the edit button starts its activity
        // for a result, so the intent comes from getNextStartedActivityForResult.
        row(list, 1).findViewById(R.id.btn_edit_access).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddTeamMemberActivity edit = Robolectric.buildActivity(AddTeamMemberActivity.class, editIntent).setup().get();
        assertEquals("kofi@team.example", text(edit, R.id.edt_email_address));
        // When editing, the email field is disabled, so the address cannot be changed, only the
        // role.
        assertFalse(edit.findViewById(R.id.edt_email_address).isEnabled());
        edit.findViewById(R.id.rbAdministrator).performClick();
        edit.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("update", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Feeding RESULT_OK back to the list stands in for onActivityResult, which is what makes
        // the list reload and show the new role.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, null);
        // Administrator is sent as level 1, which is checked against the server below.
        TestSupport.waitFor("new role listed", () -> rows(list).contains("Kofi Boateng|kofi@team.example|Bookkeeper|Administrator"));

        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Delete does not remove the row at once; it opens a confirmation dialog, and only its yes
        // button triggers the removal.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        TestSupport.waitFor("removal listed", () -> rows(list).size() == 1);
        assertEquals(List.of("Kofi Boateng|kofi@team.example|Bookkeeper|Administrator"), rows(list));

        JsonArray invites = invites(owner);
        // Two entries remain: the pre-existing entry and Kofi's, now at index 1, because Ama's was
        // removed.
        assertEquals(2, invites.size());
        JsonObject kofi = invites.get(1).getAsJsonObject();
        assertEquals("kofi@team.example", kofi.get("memberemail").getAsString());
        assertEquals(1, kofi.get("permissionLevel").getAsInt());
    }

    @Test
    public void anInvalidAddressIsRefusedAndAnInvitePastThePlansSeatsIsHeld() throws Exception {
        TestSupport.Account owner = growthOwner();
        Intent addIntent = new Intent(context, AddTeamMemberActivity.class);
        AddTeamMemberActivity bad = fill(addIntent, "Ama", "Mensah", "ama-at-team.example", "Cashier", R.id.rbStaff);
        bad.findViewById(R.id.btn_main).performClick();
        // An address without "@" gets the generic error toast; the screen stays open and the
        // server still holds only its single initial entry.
        TestSupport.waitFor("refusal", () -> context.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bad.isFinishing());
        assertEquals(1, invites(owner).size());

        // Growth has five seats: all taken, the sixth invite is held by the screen's own check.
        for (int i = 1; i <= 5; i++) {
            serverInvite(owner, "Member", "No" + i, "member" + i + "@team.example", 4);
        }
        AddTeamMemberActivity sixth = fill(addIntent, "Esi", "Owusu", "esi@team.example", "Cashier", R.id.rbStaff);
        sixth.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("no-seats dialog", () -> sixth.getSupportFragmentManager().findFragmentByTag("AddTeamMemberDialog") != null);
        assertTrue(sixth.getSupportFragmentManager().findFragmentByTag("AddTeamMemberDialog") instanceof AddTeamMemberDialog);
        assertFalse(sixth.isFinishing());
        // Six entries means the initial one plus the five server invites; the held sixth invite
        // reached neither the invite list nor the outbox.
        assertEquals(6, invites(owner).size());
        assertNull(mailTo("esi@team.example"));

        // The list's own add button, with the seats taken, offers the plans instead of the form.
        AllTeamMembersActivity list = Robolectric.buildActivity(AllTeamMembersActivity.class,
                new Intent(context, AllTeamMembersActivity.class)).setup().get();
        TestSupport.waitFor("list and seat info", () -> visible(list, R.id.rl_all_team_members) && seatInfo(list) != null);
        list.findViewById(R.id.btn_main).performClick();
        // Idling the main looper runs any work the click posted, so the null check on the next
        // started activity is not premature.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog"));
    }

    private TestSupport.Account growthOwner() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Team Shop");
        // An expiry date far in the future keeps the Growth subscription active whenever the test
        // runs.
        server.setPlan(owner.email, AppConstants.PLAN_GROWTH_MONTHLY_ID, "2099-01-01T00:00:00");
        TestSupport.signIn(context, owner);
        return owner;
    }

    private AddTeamMemberActivity fill(Intent intent, String first, String last, String email, String role, int level) {
        AddTeamMemberActivity a = Robolectric.buildActivity(AddTeamMemberActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_first_name)).setText(first);
        ((EditText) a.findViewById(R.id.edt_last_name)).setText(last);
        ((EditText) a.findViewById(R.id.edt_email_address)).setText(email);
        ((EditText) a.findViewById(R.id.edt_role_description)).setText(role);
        // The level argument is a radio button id; clicking it selects the permission before the
        // caller submits.
        a.findViewById(level).performClick();
        return a;
    }

    private void invite(Intent intent, String first, String last, String email, String role, int level) {
        AddTeamMemberActivity a = fill(intent, first, last, email, role, level);
        a.findViewById(R.id.btn_main).performClick();
        // The activity finishes only after the server accepts the invite, so isFinishing marks
        // completion.
        TestSupport.waitFor("invite of " + email, a::isFinishing);
        assertEquals("Team member added successfully.", ShadowToast.getTextOfLatestToast());
    }

    private static void serverInvite(TestSupport.Account owner, String first, String last, String email, int level) throws Exception {
        String answer = TestSupport.text("POST", "onboarding/InviteTeamMember", owner.token, TestSupport.json(
                "memberemail", email, "firstname", first, "lastname", last, "roles", "Bookkeeper",
                "permissionLevel", level, "userid", owner.userId, "businessid", owner.businessId));
        // The whole server reply is the assertion message, so a failure shows what the server
        // answered.
        assertTrue(answer, answer.contains("invitation sent"));
    }

    private static JsonArray invites(TestSupport.Account owner) throws Exception {
        // The invites come back as a JSON object whose array sits under AllTeamMemberInvite.
        return TestSupport.call("GET", "onboarding/GetAllTeamMemberInvite?businessid=" + owner.businessId
                + "&userid=" + owner.userId, owner.token, null).getAsJsonArray("AllTeamMemberInvite");
    }

    /** The last mail to the address (the outbox is the whole JVM's). */
    private static Mail mailTo(String email) {
        Mail last = null;
        for (Mail m : server.outbox()) {
            // Addresses are compared ignoring case.
            if (m.to().equalsIgnoreCase(email)) {
                last = m;
            }
        }
        return last;
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Object seatInfo(AllTeamMembersActivity a) {
        try {
            // This reads a private field by name, so renaming it in AllTeamMembersActivity breaks
            // the test with an AssertionError rather than a silent null.
            Field f = AllTeamMembersActivity.class.getDeclaredField("teamMemberSeatInfoDetails");
            f.setAccessible(true);
            return f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(AppCompatActivity a, int position) {
        // rows is called only for its side effect of laying out the RecyclerView, so that the
        // child views exist before getChildAt.
        rows(a);
        // getChildAt indexes attached child views, which match adapter positions only while every
        // row fits on screen.
        return ((RecyclerView) a.findViewById(R.id.rv_AllTeamMembers)).getChildAt(position);
    }

    /** The rows the list shows: name, e-mail, role and permission level. */
    private static List<String> rows(AppCompatActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_AllTeamMembers);
        // Without a layout pass the RecyclerView has no child views, and the list would read as
        // empty.
        TestSupport.layOut(rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Each row is flattened to name|email|role description|permission label, which lets
            // whole lists be compared as strings.
            rows.add(((TextView) row.findViewById(R.id.tv_userName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_userEmail)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_UserAdministrator)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_UserPermissionRoles)).getText());
        }
        return rows;
    }
}
