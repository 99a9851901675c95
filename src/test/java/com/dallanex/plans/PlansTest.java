/*
 * Robolectric tests of the subscription screens against the shared test server. Each test makes a
 * new owner with TestSupport.newOwner and signs in, then drives screens by starting each recorded
 * intent by hand. The results are checked against planInForce, which reads the owner's
 * subscription periods from the server. Limits are checked through FeaturesUsageLimitUtility after
 * TestSupport.refreshPlan, and server.setPlan changes the plan on the server side.
 */
package com.dallanex.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.NewSubscriptionActivity;
import com.dallanex.activity.SubscriptionFeatureActivity;
import com.dallanex.activity.UpgradePlanActivity;
import com.dallanex.fragment.SubscriptionDialog;
import com.dallanex.server.ApiServer;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.FeaturesUsageLimitUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Plans: the plans screen against the server's plan, Play Billing with no store (no purchase),
 * and the plan limits as the screens check them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    /**
     * One server for every test in the class; each test makes its own owner, so their records do
     * not mix.
     */
    private static final ApiServer server = TestSupport.server();
    /**
     * The server's date pattern; zero-padded fields run from year down to second, so planInForce
     * can order times by comparing strings.
     */
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The application context that signIn and FeaturesUsageLimitUtility read and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void plansScreenShowsTheServersPlanAndThePlansOnOffer() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Plans Shop");
        TestSupport.signIn(context, owner);

        // The dialog that the screens show at a limit leads to the features screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shown on a bare FragmentActivity; the looper must idle before getView returns the
        // dialog's view.
        SubscriptionDialog dialog = new SubscriptionDialog();
        dialog.show(host.getSupportFragmentManager(), "SubscriptionDialog");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(R.id.btn_choose_plan).performClick();
        // Robolectric records launches but does not start them, so each screen is built from the
        // intent the previous one recorded.
        Activity features = Robolectric.buildActivity(SubscriptionFeatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        features.findViewById(R.id.btn_continue).performClick();
        UpgradePlanActivity upgrade = Robolectric.buildActivity(UpgradePlanActivity.class,
                shadowOf(features).getNextStartedActivity()).setup().get();
        assertEquals("Starter Plan", text(upgrade, R.id.tv_starter_plan));
        assertEquals("Growth Plan", text(upgrade, R.id.tv_growth_plan));

        // Choosing the starter card before upgrading decides the plan type the next intent
        // carries.
        upgrade.findViewById(R.id.ll_starter_plan).performClick();
        upgrade.findViewById(R.id.btn_upgrade_plan).performClick();
        NewSubscriptionActivity plans = open(shadowOf(upgrade).getNextStartedActivity());

        // A new owner is on the trial, so the period in force is the trial's.
        JsonObject plan = planInForce(owner);
        assertEquals(AppConstants.PLAN_TRIAL_ID, plan.get("planid").getAsInt());
        // Reformats the server's expiry into the dd/MM/yyyy form the screen prints.
        String until = new SimpleDateFormat("dd/MM/yyyy", Locale.US)
                .format(new SimpleDateFormat(TIME, Locale.US).parse(plan.get("date_expire").getAsString()));
        // The title follows the chosen plan type, while the current-plan line follows the server's
        // trial.
        assertEquals("Starter", text(plans, R.id.tv_title));
        assertEquals(View.VISIBLE, plans.findViewById(R.id.layout_current_subscription).getVisibility());
        assertEquals("You are on the Trial Plan, valid until " + until + ".", text(plans, R.id.tv_current_subcription));
    }

    @Test
    public void choosingAPlanBuysNothingWithoutAStore() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("No Store Shop");
        TestSupport.signIn(context, owner);
        NewSubscriptionActivity plans = open(planIntent("plan_type_growth"));

        plans.findViewById(R.id.btn_upgrade_continue).performClick();
        // Lets the billing callbacks posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Billing has no store to talk to: no product, no purchase, nothing sent, the plan stays.
        assertFalse(plans.isFinishing());
        // No RESULT_OK and no finish means no purchase went through.
        assertNotEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        assertEquals(AppConstants.PLAN_TRIAL_ID, planInForce(owner).get("planid").getAsInt());
        assertTrue(text(plans, R.id.tv_current_subcription).startsWith("You are on the Trial Plan"));
    }

    @Test
    public void aPurchaseTheServerCannotConfirmRaisesNoPlan() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Forged Shop");
        TestSupport.signIn(context, owner);
        NewSubscriptionActivity plans = open(planIntent("plan_type_starter"));

        // A purchase that reaches the screen's purchase listener is sent to the server, which
        // cannot check it with the store and leaves the plan as it was.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.0000-0000\",\"packageName\":\"com.dallanex\","
                + "\"productId\":\"subscription_starter_12m\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"unverified-token\",\"acknowledged\":false}", "");
        // Called directly with an OK result, as the billing client would call the screen's
        // listener.
        plans.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        // The confirmation is asynchronous; the test fails if no toast appears.
        TestSupport.waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The payment could not be confirmed with the store, so your plan has not changed.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(plans.isFinishing());
        assertEquals(AppConstants.PLAN_TRIAL_ID, planInForce(owner).get("planid").getAsInt());
        // Reloads the plan into the app so the utility below sees what the server holds.
        TestSupport.refreshPlan(context, owner);
        assertFalse(new FeaturesUsageLimitUtility(context).isUnlimitedInvoiceReceiptEligible());
    }

    @Test
    public void theStartingPlanIsHeldAtItsLimits() throws Exception {
        // A new owner starts on the trial plan.
        TestSupport.Account owner = TestSupport.newOwner("Trial Shop");
        TestSupport.signIn(context, owner);
        FeaturesUsageLimitUtility limits = new FeaturesUsageLimitUtility(context);

        // As AddInVentoryItemActivity, CreateInvoiceActivity and AddEditClientActivity ask.
        assertFalse(limits.isUnlimitedProductServiceEligible());
        assertFalse(limits.isUnlimitedInvoiceReceiptEligible());
        assertFalse(limits.isUnlimitedClientEligible());
        // The trial caps are 50 products or services and 200 invoices or receipts.
        assertEquals(50, (int) limits.getCreateProductServiceLimit());
        assertEquals(200, (int) limits.getCreateInvoiceReceiptLimit());
    }

    @Test
    public void aPlanSetOnTheServerLiftsTheLimitsOnlyWhileInForce() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Growth Shop");
        TestSupport.signIn(context, owner);

        // An expiry already past must not lift the limits after a refresh.
        server.setPlan(owner.email, AppConstants.PLAN_GROWTH_MONTHLY_ID, "2020-01-31T00:00:00");
        TestSupport.refreshPlan(context, owner);
        assertFalse(new FeaturesUsageLimitUtility(context).isUnlimitedProductServiceEligible());

        // 40 days is 40 × 86,400,000 = 3,456,000,000 ms, above the int maximum of 2,147,483,647,
        // so the L suffix keeps the product long.
        String until = new SimpleDateFormat(TIME, Locale.US).format(new Date(System.currentTimeMillis() + 40 * 86_400_000L));
        server.setPlan(owner.email, AppConstants.PLAN_GROWTH_MONTHLY_ID, until);
        TestSupport.refreshPlan(context, owner);
        // A fresh utility, made after the refresh, reads the new plan.
        FeaturesUsageLimitUtility limits = new FeaturesUsageLimitUtility(context);
        assertTrue(limits.isUnlimitedProductServiceEligible());
        assertTrue(limits.isUnlimitedInvoiceReceiptEligible());
        assertTrue(limits.isUnlimitedClientEligible());
        assertEquals(FeaturesUsageLimitUtility.UNLIMITED_PRODUCTS, limits.getCreateProductServiceLimit());

        // The plans screen shows it; a plan bought on the web is not replaced from the app.
        NewSubscriptionActivity plans = open(planIntent("plan_type_growth"));
        assertTrue(text(plans, R.id.tv_current_subcription).startsWith("You are on the Growth Monthly"));
        // A plan set on the server side counts as a web purchase, so continuing only shows the
        // toast.
        plans.findViewById(R.id.btn_upgrade_continue).performClick();
        assertEquals("This subscription was bought on the web app. Please cancel it there.",
                ShadowToast.getTextOfLatestToast());
    }

    /** UpgradePlanActivity's Intent. */
    private Intent planIntent(String planType) {
        // The extra UpgradePlanActivity puts on the intent; the screen shows the plan type it
        // names.
        return new Intent(context, NewSubscriptionActivity.class).putExtra("selected_plan_type", planType);
    }

    /** Starts the plans screen and waits for its plan request to be answered. */
    private static NewSubscriptionActivity open(Intent intent) {
        NewSubscriptionActivity plans = Robolectric.buildActivity(NewSubscriptionActivity.class, intent).setup().get();
        // The progress bar goes to GONE once the plan request is answered, so the texts read after
        // this reflect the server.
        TestSupport.waitFor("the plan answer", () -> plans.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return plans;
    }

    /** The last plan period on the server whose expiry has not passed. */
    private static JsonObject planInForce(TestSupport.Account owner) throws Exception {
        JsonArray list = JsonParser.parseString(TestSupport.text("GET", "Subscription/GetSubscriptionByUserIDAndBusinessID?businessid="
                + owner.businessId + "&UserId=" + owner.userId, owner.token, null)).getAsJsonArray();
        // Formatted with the same pattern so the comparison below orders times.
        String now = new SimpleDateFormat(TIME, Locale.US).format(new Date());
        JsonObject current = null;
        for (JsonElement e : list) {
            // Keeps the last unexpired period in the server's list order, not the one expiring
            // latest; the result is null when every period has expired.
            if (e.getAsJsonObject().get("date_expire").getAsString().compareTo(now) > 0) {
                current = e.getAsJsonObject();
            }
        }
        return current;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
