/*
 * Drives the invoice creation screens end to end under Robolectric, against the server that
 * TestSupport.server starts once for the class. Each test builds a Shop and fills the create form
 * the way a user would: client, items, amounts and notes. It then sends the invoice from the
 * action spinner and checks the server's record through Shop, along with the mail outbox or the
 * clipboard and share intents. The first test goes on to host the sales list, open the detail from
 * the intent a row tap starts, and search and filter the list. Its later steps only hold if the
 * earlier ones sent the invoice.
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
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.ClientPreviewActivity;
import com.dallanex.activity.CreateInvoiceActivity;
import com.dallanex.activity.InvoiceDetailActivity;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.SalesSummaryFragment;
import com.dallanex.network.AppUrl;
import com.dallanex.server.Invoices;
import com.dallanex.server.Mail;
import com.dallanex.utility.AppPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateInvoiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
        // Turned on before any test of the class and off again in restoreSpinners, so the setting
        // does not carry into other test classes.
        Shop.deviceSpinners(true);
    }

    @AfterClass
    public static void restoreSpinners() {
        Shop.deviceSpinners(false);
    }

    /**
     * An invoice for a client with two items, a discount, tax, a bank account and a note, sent by
     * e-mail: the server holds it with its totals, the client gets the mail, the sales list shows
     * it and its detail screen shows its lines; searched by two words and filtered by "Not Paid", it
     * is still listed and a draft is not.
     */
    @Test
    public void createsAnInvoiceThatTheListAndDetailShow() throws Exception {
        Shop shop = new Shop(context);
        CreateInvoiceActivity screen = Robolectric.buildActivity(CreateInvoiceActivity.class,
                new Intent(context, CreateInvoiceActivity.class)).setup().get();
        // The number fills in only after the screen loads, so it is read once non-empty; the
        // server's record and the list row are later matched against it.
        waitFor("the invoice number", () -> !text(screen, R.id.tv_invoice_number).isEmpty());
        String number = text(screen, R.id.tv_invoice_number);

        screen.findViewById(R.id.rl_billed_to).performClick();
        // pick runs the lambda on the picker screen the click opened; row 0 of the client list is
        // the client asserted next.
        pick(screen, picker -> tapRow(picker, R.id.rv_all_clients, 0, R.id.ll_client_details));
        assertText("Kemi Lawal", screen, R.id.tv_client_name);

        screen.findViewById(R.id.btn_add_new_item).performClick();
        // Picker row 1 at quantity 1 is the ₦40.00 line, the amount due in the second test at tax
        // 0. Picker row 0 at quantity 2 is 2 × ₦25.50 = ₦51.00, so the subtotal is ₦91.00.
        pick(screen, Shop.item(1, "1"));
        screen.findViewById(R.id.btn_add_new_item).performClick();
        pick(screen, Shop.item(0, "2"));

        screen.findViewById(R.id.ll_discount_button).performClick();
        ((TextView) screen.findViewById(R.id.edt_discount_amount)).setText("11");
        ((TextView) screen.findViewById(R.id.edt_tax_percent)).setText("7.5");
        ((TextView) screen.findViewById(R.id.edt_notes_terms)).setText("Pay within 30 days");
        screen.findViewById(R.id.btn_add_bank_information).performClick();
        pick(screen, picker -> tapRow(picker, R.id.rv_all_banks, 0, R.id.rl_bank_detail));
        // Amount due: 91 − 11 discount = 80, plus 7.5% tax of 80 = 6, gives 86; the server's
        // taxAmount is checked against the same 6 below.
        assertText("₦91.00", screen, R.id.tv_subtotal_amount);
        assertText("₦86.00", screen, R.id.tv_amount_due);

        ((SameSelectionSpinner) screen.findViewById(R.id.spinner)).setSelection(0);
        // Selection 0 of the action spinner opens the e-mail dialog, found by its fragment tag;
        // its address is prefilled from the chosen client.
        View dialog = Shop.dialogView(screen, "SendToEmailDialog");
        assertEquals("kemi@client.example", ((TextView) dialog.findViewById(R.id.edt_add_email_address)).getText().toString());
        dialog.findViewById(R.id.ll__add_personal_message).performClick();
        ((TextView) dialog.findViewById(R.id.edt_add_personal_message)).setText("Thanks for your order");
        // Sending finishes the create screen, so the server is read only after finishing has
        // begun.
        dialog.findViewById(R.id.btn_main).performClick();
        waitFor("the invoice to be sent", screen::isFinishing);

        // Totals are compared with delta 0 because each one here is a whole naira amount.
        Invoices.Invoice invoice = shop.newest();
        assertEquals(number, invoice.number);
        assertEquals(2, invoice.lines.size());
        assertEquals(91.0, invoice.subtotal(), 0);
        assertEquals(6.0, invoice.taxAmount(), 0);
        assertEquals(86.0, invoice.amountDue(), 0);
        assertEquals(Invoices.NOT_PAID, invoice.status());
        assertEquals("First Bank", invoice.bankName);
        assertEquals("Pay within 30 days", invoice.notes);
        List<Mail> outbox = shop.server.outbox();
        // The last mail in the outbox is the one this send produced.
        Mail mail = outbox.get(outbox.size() - 1);
        assertEquals("kemi@client.example", mail.to());
        assertTrue(mail.body(), mail.body().contains("Thanks for your order") && mail.body().contains("₦86.00"));
        // The mail links through EMAIL_URL_INVOICE plus the server id; the WhatsApp share in the
        // next test uses INVOICE_VIEW_URL instead.
        assertEquals(AppUrl.EMAIL_URL_INVOICE + invoice.id, mail.link());

        // Adapter position 0 of the sales list is its header, holding the search field and filter
        // icon used below, so the invoice is read from row 1.
        FragmentActivity host = TestSupport.host(new SalesSummaryFragment()).get();
        // Tapping the row starts the detail screen; that started intent is taken below to build
        // InvoiceDetailActivity.
        tapRow(host, R.id.rv_sales_summary, 1, R.id.ll_main);
        View row = ((RecyclerView) host.findViewById(R.id.rv_sales_summary)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Kemi Lawal", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(number, ((TextView) row.findViewById(R.id.tv_item_number)).getText().toString());
        assertEquals("₦86.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("Not Paid", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        Intent open = shadowOf(host).getNextStartedActivity();
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, open).setup().get();
        tapRow(detail, R.id.rv_invoice_items, 1, R.id.ll_item_main);
        RecyclerView lines = detail.findViewById(R.id.rv_invoice_items);
        assertEquals("Red velvet cake", ((TextView) lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("Chocolate box", ((TextView) lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("2.0(Qty) at ₦25.50 a unit.", ((TextView) lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_quantity)).getText().toString());
        assertText("₦86.00", detail, R.id.tv_amount_due);
        assertText("₦11.00", detail, R.id.tv_discount_amount);
        assertText("First Bank", detail, R.id.tv_bank_name);

        // A draft joins it; a two-word search lists both, and the status filter "Not Paid" only the sent one.
        shop.create("invoice", "draft", "draft");
        RecyclerView list = host.findViewById(R.id.rv_sales_summary);
        // Laid out again so that position 0 has a view holder to read the header from.
        TestSupport.layOut(list);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        ((TextView) header.findViewById(R.id.edt_search_invoices)).setText("Kemi Lawal");
        // Item counts include the header: 3 is the header plus both invoices, and 2 below is the
        // header plus the one left after filtering.
        waitFor("both invoices to be found", () -> list.getAdapter().getItemCount() == 3);
        header.findViewById(R.id.iv_filter_icon).performClick();
        PopupMenu filter = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 3 is the "Not Paid" filter; its listener is called directly instead of
        // clicking a shown popup.
        shadowOf(filter).getOnMenuItemClickListener().onMenuItemClick(filter.getMenu().getItem(3));
        waitFor("the unpaid invoice alone", () -> list.getAdapter().getItemCount() == 2);
        TestSupport.layOut(list);
        // After filtering, row 1 must be the sent invoice, not the draft.
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(number, ((TextView) row.findViewById(R.id.tv_item_number)).getText().toString());
        assertEquals("Not Paid", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * From a client's page: an invoice saved and shared by WhatsApp. The link the dialog copies and
     * the text shared name the client and point at the invoice.
     */
    @Test
    public void sharesAnInvoiceByWhatsappFromTheClientPage() throws Exception {
        Shop shop = new Shop(context);
        // The home screen has not stored the business settings yet.
        new AppPreferences(context).saveUserInfoResponse(null);
        // The client page passes its client on to the create screen, so the name is filled without
        // using the picker.
        ClientPreviewActivity page = Robolectric.buildActivity(ClientPreviewActivity.class,
                new Intent(context, ClientPreviewActivity.class).putExtra("client", shop.clientModel())).setup().get();
        page.findViewById(R.id.tv_add_invoice).performClick();
        // The create screen is built from the intent the client page started.
        CreateInvoiceActivity screen = Robolectric.buildActivity(CreateInvoiceActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertText("Kemi Lawal", screen, R.id.tv_client_name);
        screen.findViewById(R.id.btn_add_new_item).performClick();
        pick(screen, Shop.item(1, "1"));
        ((TextView) screen.findViewById(R.id.edt_tax_percent)).setText("0");
        waitFor("the invoice number", () -> !text(screen, R.id.tv_invoice_number).isEmpty());

        ((SameSelectionSpinner) screen.findViewById(R.id.spinner)).setSelection(1);
        // Selection 1 opens the WhatsApp dialog; by the time it shows, the invoice is already on
        // the server and newest() returns it.
        View dialog = Shop.dialogView(screen, "SendToWhatsappDialog");
        Invoices.Invoice invoice = shop.newest();
        // One item at quantity 1, no discount and tax set to 0 leave the amount due at that line's
        // ₦40.00.
        assertEquals(40.0, invoice.amountDue(), 0);
        dialog.findViewById(R.id.tv_copy_invoice_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the whole share message on the clipboard as its first item.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("Hello Kemi Lawal,") && link.endsWith(AppUrl.INVOICE_VIEW_URL + invoice.id));
        dialog.findViewById(R.id.btn_main).performClick();
        // The send button starts a chooser; the WhatsApp text travels in the chooser's
        // EXTRA_INTENT and must equal the copied text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
