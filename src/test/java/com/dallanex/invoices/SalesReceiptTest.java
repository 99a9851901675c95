/*
 * Tests the sales receipt flow under Robolectric against the shared test server. It covers the
 * receipt form, sharing by WhatsApp, the receipts tab of the sales list, the receipt detail and
 * its action list, and opening the form with no stored settings. The first test runs its steps in
 * order, and each depends on the last: the receipt it creates is what the list, the detail and the
 * cancel act on. Along the way it switches the current business's permission level to staff and
 * back through AppPreferences, which the detail screen reads to build its actions.
 */
package com.dallanex.invoices;

import static com.dallanex.TestSupport.waitFor;
import static com.dallanex.invoices.Shop.assertText;
import static com.dallanex.invoices.Shop.pick;
import static com.dallanex.invoices.Shop.tapRow;
import static com.dallanex.invoices.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.ReceiptsDetailActivity;
import com.dallanex.activity.SalesReceiptsActivity;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.SalesSummaryFragment;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.network.AppUrl;
import com.dallanex.parser.JSONParser;
import com.dallanex.server.Invoices;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.PermissionUtility;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SalesReceiptTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
        // As in the invoice creation tests, the spinner setting is turned on for this class and
        // off again in restoreSpinners.
        Shop.deviceSpinners(true);
    }

    @AfterClass
    public static void restoreSpinners() {
        Shop.deviceSpinners(false);
    }

    /**
     * A receipt for two items, shared by WhatsApp: the server holds it paid in full; the receipts
     * tab of the sales list shows it, its detail shows the lines, and cancelling it there cancels
     * it on the server.
     */
    @Test
    public void createsAReceiptPaidInFullThenCancelsIt() throws Exception {
        Shop shop = new Shop(context);
        SalesReceiptsActivity screen = Robolectric.buildActivity(SalesReceiptsActivity.class,
                new Intent(context, SalesReceiptsActivity.class)).setup().get();
        // Items are added only after the form has loaded its receipt number.
        waitFor("the receipt number", () -> !text(screen, R.id.tv_invoice_number).isEmpty());
        screen.findViewById(R.id.rl_add_client).performClick();
        pick(screen, picker -> tapRow(picker, R.id.rv_all_clients, 0, R.id.ll_client_details));
        screen.findViewById(R.id.btn_add_new_item).performClick();
        pick(screen, Shop.item(1, "1"));
        screen.findViewById(R.id.btn_add_new_item).performClick();
        pick(screen, Shop.item(0, "2"));
        // With nothing entered for discount or tax, the ₦91.00 subtotal is the amount due, and a
        // receipt shows that same amount as paid.
        assertText("₦91.00", screen, R.id.tv_amount_due);
        assertText("₦91.00", screen, R.id.tv_amount_paid);

        // Send makes the action spinner the way to share; selection 1 opens the WhatsApp dialog,
        // found by its tag.
        screen.findViewById(R.id.btn_send).performClick();
        ((SameSelectionSpinner) screen.findViewById(R.id.spinner)).setSelection(1);
        View dialog = Shop.dialogView(screen, "SendToWhatsappDialog");
        // By the time the dialog shows, the receipt is on the server with type RECEIPT and already
        // fully paid.
        Invoices.Invoice receipt = shop.newest();
        assertEquals(Invoices.RECEIPT, receipt.type);
        assertEquals(Invoices.FULLY_PAID, receipt.status());
        assertEquals(91.0, receipt.amountPaid(), 0);
        dialog.findViewById(R.id.tv_copy_invoice_link).performClick();
        String link = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The greeting is expected with the client's names joined, unlike the invoice share text.
        assertTrue(link, link.startsWith("Hello KemiLawal,") && link.endsWith(AppUrl.INVOICE_VIEW_URL + receipt.id));

        FragmentActivity host = TestSupport.host(new SalesSummaryFragment()).get();
        // Row 0 is the list header; its receipts button switches the list to receipts, so row 1 is
        // then this receipt.
        tapRow(host, R.id.rv_sales_summary, 0, R.id.btn_receipts);
        tapRow(host, R.id.rv_sales_summary, 1, R.id.ll_main);
        // The started intent is kept and used twice: once to build the staff view of the detail,
        // once for the full one.
        Intent opened = shadowOf(host).getNextStartedActivity();
        // Staff may share a receipt but not cancel it (the level is the current business's).
        AppPreferences preferences = new AppPreferences(context);
        BusinessItem business = preferences.getCurrentBusiness();
        // The business is copied through JSON so that only permissionLevel changes; the original
        // object is saved back afterwards.
        JsonObject asStaff = JsonParser.parseString(JSONParser.convertObjecToJson(business)).getAsJsonObject();
        asStaff.addProperty("permissionLevel", PermissionUtility.ROLE_BUSINESS_STAFF);
        preferences.saveCurrentBusiness(JSONParser.parseJsonToObject(asStaff.toString(), BusinessItem.class));
        Adapter staffOptions = ((SameSelectionSpinner) Robolectric.buildActivity(ReceiptsDetailActivity.class, opened)
                .setup().get().findViewById(R.id.spinner)).getAdapter();
        // As staff, the detail offers exactly one action, share, and cancel is left out.
        assertEquals(1, staffOptions.getCount());
        assertEquals(context.getString(R.string.share_invoice), staffOptions.getItem(0));
        // Restored before the second detail is built, so that one gets the full action list,
        // cancel included.
        preferences.saveCurrentBusiness(business);

        ReceiptsDetailActivity detail = Robolectric.buildActivity(ReceiptsDetailActivity.class, opened).setup().get();
        assertText(receipt.number, detail, R.id.tv_invoice_number);
        assertText("₦91.00", detail, R.id.tv_amount_paid);
        RecyclerView lines = detail.findViewById(R.id.rv_receipt_items);
        tapRow(detail, R.id.rv_receipt_items, 1, R.id.ll_item_main);
        assertEquals("Chocolate box", ((TextView) lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_product_name)).getText().toString());

        SameSelectionSpinner actions = detail.findViewById(R.id.spinner);
        Adapter options = actions.getAdapter();
        // The cancel entry is found by its label; selecting it cancels the receipt, and the screen
        // finishes with AppConstants.DELETE.
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItem(i).equals(context.getString(R.string.cancel_invoice))) {
                actions.setSelection(i);
            }
        }
        waitFor("the receipt to be cancelled", detail::isFinishing);
        assertEquals(AppConstants.DELETE, shadowOf(detail).getResultCode());
        assertEquals(Invoices.CANCELLED, receipt.status());
    }

    /** Before the home screen has stored the business settings, the receipt form opens at no tax. */
    @Test
    public void opensWithoutStoredSettings() throws Exception {
        // Built only for what its constructor sets up; the object itself is not used.
        new Shop(context);
        // Cleared before the form is built, so the form starts with no stored settings to read its
        // tax from.
        new AppPreferences(context).saveUserInfoResponse(null);
        SalesReceiptsActivity screen = Robolectric.buildActivity(SalesReceiptsActivity.class,
                new Intent(context, SalesReceiptsActivity.class)).setup().get();
        assertText("0.0", screen, R.id.edt_tax_percent);
    }
}
