/*
 * Checks that CreateInvoiceActivity refuses to send an invoice without a client or an item, and
 * that the free plan's monthly limit blocks sending while still allowing a draft. Each test builds
 * a fresh Shop for a new owner on the shared server and opens the screen with open(). It then acts
 * through the two SameSelectionSpinner views: choosing 0 on spinner sends, and choosing 1 on
 * spinner_save_option saves. Results are read from the latest toast, the fragment manager and the
 * server's invoice store.
 */
package com.dallanex.invoices;

import static com.dallanex.TestSupport.waitFor;
import static com.dallanex.invoices.Shop.pick;
import static com.dallanex.invoices.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.CreateInvoiceActivity;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.server.Invoices;
import com.dallanex.utility.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks the invoice screen makes before it sends anything, and the free plan's monthly limit. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fetches the shared server once before any test, so it exists before the first Shop is built.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Runs the whole create-to-resume lifecycle. It then waits until the invoice number text is
     * non-empty, so the selections below act on a screen that has finished filling in.
     */
    private CreateInvoiceActivity open(Intent intent) {
        CreateInvoiceActivity screen = Robolectric.buildActivity(CreateInvoiceActivity.class, intent).setup().get();
        waitFor("the invoice number", () -> !text(screen, R.id.tv_invoice_number).isEmpty());
        return screen;
    }

    /** Without a client, then without an item, sending is refused with the screen's message. */
    @Test
    public void refusesAnInvoiceWithoutClientOrItem() throws Exception {
        Shop shop = new Shop(context);
        CreateInvoiceActivity screen = open(new Intent(context, CreateInvoiceActivity.class));
        ((SameSelectionSpinner) screen.findViewById(R.id.spinner)).setSelection(0);
        // This screen was opened without a "client" extra, so the send is refused with the client
        // message.
        assertEquals(context.getString(R.string.select_client_for_invoice), ShadowToast.getTextOfLatestToast());

        // This screen has the client but no item, so saving is refused with the product message
        // instead.
        CreateInvoiceActivity withClient = open(new Intent(context, CreateInvoiceActivity.class).putExtra("client", shop.clientModel()));
        ((SameSelectionSpinner) withClient.findViewById(R.id.spinner_save_option)).setSelection(1);
        assertEquals(context.getString(R.string.select_product_for_invoice), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: the business still has no invoices.
        assertTrue(shop.book().ofBusiness(shop.owner.businessId).isEmpty());
    }

    /**
     * On the free plan with this month's 15 invoices made, the screen says none are left and
     * sending opens the plans dialog instead; a draft may still be saved.
     */
    @Test
    public void freePlanLimitHoldsButDraftsPass() throws Exception {
        Shop shop = new Shop(context);
        // Puts the owner on the free plan on the server; refreshPlan then loads that plan into the
        // app before the screen opens.
        shop.server.setPlan(shop.owner.email, AppConstants.PLAN_FREE_ID, "2099-12-31T00:00:00");
        TestSupport.refreshPlan(context, shop.owner);
        // Fifteen invoices made through the server's own route use up this month's allowance,
        // which the banner below reports as 0 left.
        for (int i = 0; i < 15; i++) {
            shop.create("invoice", "whatsapp", "not paid");
        }
        CreateInvoiceActivity screen = open(new Intent(context, CreateInvoiceActivity.class).putExtra("client", shop.clientModel()));
        waitFor("the limit banner", () -> screen.findViewById(R.id.layout_buy_subscription).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tv_buy_subcription).contains("You have 0 free invoices left"));
        // Adds the first list item with quantity 1, so the missing-item rule cannot be the reason
        // the send is stopped.
        screen.findViewById(R.id.btn_add_new_item).performClick();
        pick(screen, Shop.item(0, "1"));

        ((SameSelectionSpinner) screen.findViewById(R.id.spinner)).setSelection(0);
        waitFor("the plans dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog") != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog"));
        // The blocked send created nothing: the count is still the 15 seeded invoices.
        assertEquals(15, shop.book().ofBusiness(shop.owner.businessId).size());

        ((SameSelectionSpinner) screen.findViewById(R.id.spinner_save_option)).setSelection(1);
        // Saving as a draft is allowed past the limit; the screen finishes, and the newest server
        // invoice has DRAFT status.
        waitFor("the draft to be saved", screen::isFinishing);
        assertEquals(Invoices.DRAFT, shop.newest().status());
    }
}
