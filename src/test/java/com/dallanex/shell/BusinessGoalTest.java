/*
 * Drives SetBusinessGoalActivity under Robolectric and reads the stored goal back from the server
 * through TestSupport.call on Dashboard/GetGoal. The first test adds a goal in two clicks on the
 * same screen, current revenue and then the target, then reopens the screen with both values as
 * extras and changes only the current one. The second test checks that a decimal amount and a zero
 * amount are each refused with a toast, keep the first step, and leave the stored goal at zero.
 * Each test signs in its own new owner, so goals never carry over between tests.
 */
package com.dallanex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.SetBusinessGoalActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The monthly goal: SetBusinessGoalActivity adds it in two steps, then updates it in one. */
@RunWith(RobolectricTestRunner.class)
public class BusinessGoalTest {

    static {
        // The static initializer runs once, when the class is loaded and before any test; its
        // result is not kept because the tests reach the server only through TestSupport calls and
        // the app's own requests.
        TestSupport.server();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setMonthlyGoalThenUpdateIt() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Goal Shop");
        // The owner is signed in before the screen is built, so the screen's requests and the
        // goal() lookups act for the same user and business.
        TestSupport.signIn(context, owner);

        // Add: this month's revenue, then the one to reach.
        SetBusinessGoalActivity add = Robolectric.buildActivity(SetBusinessGoalActivity.class,
                new Intent(context, SetBusinessGoalActivity.class)).setup().get();
        assertEquals("\u20a6", ((TextView) add.findViewById(R.id.tv_currency_symbol)).getText().toString());
        EditText amount = add.findViewById(R.id.edt_goal_amount);
        amount.setText("1500");
        // The field groups digits as they are set: "1500" reads back as "1,500", while the server
        // later holds the plain number 1500.
        assertEquals("1,500", amount.getText().toString());
        add.findViewById(R.id.btn_main).performClick();
        // The first click keeps the same activity open and switches its title to the
        // future-revenue prompt, so the same EditText is reused for the target.
        assertEquals(context.getString(R.string.business_goal_future_revenue),
                ((TextView) add.findViewById(R.id.tv_goal_title)).getText().toString());
        amount.setText("4000");
        add.findViewById(R.id.btn_main).performClick();
        // The save answer arrives asynchronously, so waitFor polls until the activity finishes
        // instead of asserting right after the click.
        TestSupport.waitFor("the goal to be added", add::isFinishing);
        assertEquals(context.getString(R.string.business_goal_set), ShadowToast.getTextOfLatestToast());
        JsonObject goal = goal(owner);
        // The first step's amount lands in monthlytarget and the second in estimatedmonthlytarget:
        // 1500 and 4000.
        assertEquals(1500, goal.get("monthlytarget").getAsInt());
        assertEquals(4000, goal.get("estimatedmonthlytarget").getAsInt());

        // Update: opened as the home screen opens it, with the goal it holds.
        Intent intent = new Intent(context, SetBusinessGoalActivity.class);
        // With both extras present, the screen opens in update mode: the field is prefilled as
        // "1,500" and the button reads the update string.
        intent.putExtra("monthly_goal", 1500);
        intent.putExtra("estimated_monthly_goal", 4000);
        SetBusinessGoalActivity update = Robolectric.buildActivity(SetBusinessGoalActivity.class, intent).setup().get();
        EditText field = update.findViewById(R.id.edt_goal_amount);
        assertEquals("1,500", field.getText().toString());
        assertEquals(context.getString(R.string.update), ((TextView) update.findViewById(R.id.btn_main)).getText().toString());
        field.setText("2500");
        // In update mode one click saves; only monthlytarget moves from 1500 to 2500, and
        // estimatedmonthlytarget keeps 4000.
        update.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("the goal to be updated", update::isFinishing);
        goal = goal(owner);
        assertEquals(2500, goal.get("monthlytarget").getAsInt());
        assertEquals(4000, goal.get("estimatedmonthlytarget").getAsInt());
    }

    @Test
    public void emptyOrZeroAmountIsRefusedWithoutRequest() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Zero Shop");
        TestSupport.signIn(context, owner);
        SetBusinessGoalActivity add = Robolectric.buildActivity(SetBusinessGoalActivity.class,
                new Intent(context, SetBusinessGoalActivity.class)).setup().get();
        // An amount with decimals is not a whole goal either.
        ((EditText) add.findViewById(R.id.edt_goal_amount)).setText("1500.5");
        // "1500.5" gets the same prompt toast as an unusable amount, so decimals are refused
        // before any request.
        add.findViewById(R.id.btn_main).performClick();
        assertEquals(context.getString(R.string.enter_monthly_business_revenue), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_goal_amount)).setText("0");
        add.findViewById(R.id.btn_main).performClick();
        // Robolectric's toast count starts at zero for each test, so 2 means each refused click
        // showed one toast and no success toast followed.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.enter_monthly_business_revenue), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.business_goal_current_revenue),
                ((TextView) add.findViewById(R.id.tv_goal_title)).getText().toString());
        assertTrue(!add.isFinishing());
        // A new owner's goal reads 0, so this shows neither refused click saved anything.
        assertEquals(0, goal(owner).get("monthlytarget").getAsInt());
    }

    /**
     * Sends a GET with the owner's user and business ids in the query, the owner's token and no
     * body, and returns the parsed JSON answer.
     */
    private static JsonObject goal(TestSupport.Account owner) throws Exception {
        return TestSupport.call("GET", "Dashboard/GetGoal?userid=" + owner.userId + "&businessid=" + owner.businessId,
                owner.token, null);
    }
}
