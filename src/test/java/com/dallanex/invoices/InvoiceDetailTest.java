/*
 * Tests the invoice detail screen and the edit form it opens, under Robolectric against the shared
 * test server. Each test creates an invoice on the server through Shop and opens
 * InvoiceDetailActivity on it with open(), which waits until the loaded amount due shows. It then
 * acts as a user does: the payment dialog through pay(), the action spinner through act() by
 * label, or the edit link. Results are checked on both sides: the screen's text, toasts and
 * started or returned intents, and the server's record read back through shop.book(). The PDF test
 * reads the written file back with pdfText, a small scanner of PDF content streams.
 */
package com.dallanex.invoices;

import static com.dallanex.TestSupport.waitFor;
import static com.dallanex.invoices.Shop.assertText;
import static com.dallanex.invoices.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.InvoiceDetailActivity;
import com.dallanex.activity.UpdateInvoiceActivity;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.server.Invoices;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/** InvoiceDetailActivity: payments, the PDF, cancelling; and UpdateInvoiceActivity from its edit link. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Each invoice these tests create is expected to show ₦86.00 due, so waiting for that text is
     * how open knows the server's reply has been shown.
     */
    private InvoiceDetailActivity open(Shop shop, JsonObject invoice) {
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class,
                shop.detail(InvoiceDetailActivity.class, invoice)).setup().get();
        waitFor("the invoice", () -> text(detail, R.id.tv_amount_due).equals("₦86.00"));
        return detail;
    }

    /** Picks an entry of the screen's action list by its text, as the user does. */
    private static void act(Activity screen, int text) {
        SameSelectionSpinner actions = screen.findViewById(R.id.spinner);
        Adapter options = actions.getAdapter();
        // Matching by label rather than position keeps the tests right when entries are added or
        // left out; a missing label fails the test instead of picking another entry.
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItem(i).equals(screen.getString(text))) {
                actions.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no action " + screen.getString(text));
    }

    /**
     * A null amount keeps whatever the dialog offers. The wait needs both the paid total and the
     * dialog fragment's removal, so the next step never finds the old dialog.
     */
    private static void pay(InvoiceDetailActivity detail, String amount, String expectedPaid) {
        detail.findViewById(R.id.btn_add_new_item).performClick();
        View dialog = Shop.dialogView(detail, "PaymentMadeDialogFragment");
        if (amount != null) {
            ((TextView) dialog.findViewById(R.id.edt_amount)).setText(amount);
        }
        dialog.findViewById(R.id.btn_main).performClick();
        waitFor("the payment to show", () -> text(detail, R.id.tv_amount_paid).equals(expectedPaid)
                && detail.getSupportFragmentManager().findFragmentByTag("PaymentMadeDialogFragment") == null);
    }

    /**
     * A part payment, then the rest (the amount the dialog offers, after more than the balance is
     * refused): status and amounts move with them.
     */
    @Test
    public void recordsAPartPaymentThenTheRest() throws Exception {
        Shop shop = new Shop(context);
        JsonObject created = shop.create("invoice", "whatsapp", "not paid");
        InvoiceDetailActivity detail = open(shop, created);
        Invoices.Invoice invoice = shop.book().get(created.get("id").getAsInt());

        // ₦30.00 paid of ₦86.00 leaves ₦56.00, and a part payment moves the status to
        // DEPOSIT_PAID.
        pay(detail, "30", "₦30.00");
        assertText("₦56.00", detail, R.id.tv_amount_balance);
        assertEquals(Invoices.DEPOSIT_PAID, invoice.status());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_payment_item).getVisibility());

        detail.findViewById(R.id.btn_add_new_item).performClick();
        View dialog = Shop.dialogView(detail, "PaymentMadeDialogFragment");
        // The dialog offers the remaining balance, 86 − 30 = 56, written as a double.
        assertEquals("56.0", ((TextView) dialog.findViewById(R.id.edt_amount)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edt_amount)).setText("60");
        dialog.findViewById(R.id.btn_main).performClick();
        // 60 is more than the 56 balance: a toast names the balance, and the server still holds
        // only the first payment.
        assertEquals(context.getString(R.string.inv_payment_more_than_balance, "₦56.00"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, invoice.payments.size());
        ((TextView) dialog.findViewById(R.id.edt_amount)).setText("56.0");
        // 56.0 clears the balance: paid 30 + 56 = 86, balance 0, status FULLY_PAID, and the
        // add-payment button is hidden.
        dialog.findViewById(R.id.btn_main).performClick();
        waitFor("the payment to show", () -> text(detail, R.id.tv_amount_paid).equals("₦86.00"));
        assertText("₦0.00", detail, R.id.tv_amount_balance);
        assertEquals(Invoices.FULLY_PAID, invoice.status());
        assertEquals(2, invoice.payments.size());
        assertEquals(56.0, invoice.payments.get(1).amount, 0);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_add_new_item).getVisibility());
    }

    /** With no storage grant, the PDF the detail screen writes to the chosen document holds the number, client and total, and is shared. */
    @Test
    public void writesAndSharesThePdf() throws Exception {
        Shop shop = new Shop(context);
        JsonObject created = shop.create("invoice", "whatsapp", "not paid");
        InvoiceDetailActivity detail = open(shop, created);

        // The PDF action asks the system for a document to create, with ACTION_CREATE_DOCUMENT,
        // checked next.
        act(detail, R.string.pdf_download);
        ShadowActivity.IntentForResult save = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        // The result hands back a file: URI of a temp file, so the bytes the screen writes can be
        // read back from disk.
        File file = File.createTempFile("invoice", ".pdf");
        Uri uri = Uri.fromFile(file);
        shadowOf(detail).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // The PDF is written when the result arrives, and the share intent that follows carries
        // the same URI as its stream.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Names are checked word by word because pdfText puts a space after every shown string, so
        // a name split across strings still passes.
        String text = pdfText(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.contains(created.get("invoicenumber").getAsString()));
        assertTrue(text, text.contains("Kemi") && text.contains("Lawal"));
        assertTrue(text, text.contains("86.00"));
    }

    /** The text objects of a PDF: its content streams, inflated where they are compressed. */
    private static String pdfText(byte[] pdf) throws Exception {
        // ISO-8859-1 maps each byte to one char and back unchanged, so string offsets equal byte
        // offsets and stream bytes survive the round trip exactly.
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(raw.startsWith("%PDF"));
        StringBuilder text = new StringBuilder();
        // Matches the keyword that opens a stream plus its line end; the lookbehind keeps it from
        // matching inside "endstream", and m.end() is the first data byte.
        Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
        while (m.find()) {
            int end = raw.indexOf("endstream", m.end());
            byte[] data = raw.substring(m.end(), end).getBytes(StandardCharsets.ISO_8859_1);
            // The stream's dictionary is taken from the last "<<" before the keyword, and that
            // text is where the filter name is looked for.
            String dict = raw.substring(raw.lastIndexOf("<<", m.start()), m.start());
            if (dict.contains("FlateDecode")) {
                Inflater inflater = new Inflater();
                // Flate data is inflated in 4096-byte chunks into out.
                inflater.setInput(data);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                try {
                    // The loop stops when the deflate stream is finished or the input runs out,
                    // keeping what was inflated so far.
                    while (!inflater.finished() && !inflater.needsInput()) {
                        out.write(buf, 0, inflater.inflate(buf));
                    }
                } catch (java.util.zip.DataFormatException notText) {
                    continue;
                }
                data = out.toByteArray();
            }
            // Shown text: hex strings <...> and literal strings (...) of TJ/Tj, as pdfjet writes them.
            Matcher shown = Pattern.compile("<([0-9A-Fa-f]+)>|\\(((?:\\\\.|[^\\\\)])*)\\)")
                    .matcher(new String(data, StandardCharsets.ISO_8859_1));
            // Group 1 holds a hex string; group 2 holds a literal string, whose escaped characters
            // such as \) were kept inside the match.
            while (shown.find()) {
                if (shown.group(1) != null) {
                    // Each pair of hex digits becomes one char, so eight digits give four chars;
                    // an odd trailing digit is dropped by the i + 1 bound.
                    for (int i = 0; i + 1 < shown.group(1).length(); i += 2) {
                        text.append((char) Integer.parseInt(shown.group(1).substring(i, i + 2), 16));
                    }
                } else {
                    // Drops the backslash of each escape, so \( becomes ( and \\ becomes \.
                    text.append(shown.group(2).replaceAll("\\\\(.)", "$1"));
                }
                // A space after every string keeps separate strings from running together.
                text.append(' ');
            }
        }
        return text.toString();
    }

    /** Cancelling from the action list: the server marks it cancelled and the list is told to drop it. */
    @Test
    public void cancelsAnInvoice() throws Exception {
        Shop shop = new Shop(context);
        JsonObject created = shop.create("invoice", "whatsapp", "not paid");
        InvoiceDetailActivity detail = open(shop, created);

        // Cancelling finishes the screen with AppConstants.DELETE as its result code, the signal
        // for the list to drop the invoice.
        act(detail, R.string.cancel_invoice);
        waitFor("the screen to close", detail::isFinishing);
        assertEquals(AppConstants.DELETE, shadowOf(detail).getResultCode());
        assertEquals(Invoices.CANCELLED, shop.book().get(created.get("id").getAsInt()).status());
    }

    /**
     * A draft opened for editing, a line's quantity changed, the same item picked again from the
     * list (the line stays the invoice's own) and saved as a draft again.
     */
    @Test
    public void updatesADraft() throws Exception {
        Shop shop = new Shop(context);
        JsonObject created = shop.create("invoice", "draft", "draft");
        InvoiceDetailActivity detail = open(shop, created);

        // The edit link starts UpdateInvoiceActivity for a result, and that intent builds the form
        // here.
        detail.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        UpdateInvoiceActivity form = Robolectric.buildActivity(UpdateInvoiceActivity.class, edit.intent).setup().get();
        // The form's title names a draft because the invoice was created as one.
        assertText(context.getString(R.string.draft), form, R.id.tv_title_invoice);
        Shop.tapRow(form, R.id.rv_invoice_items, 1, R.id.ll_item_main);
        View dialog = Shop.dialogView(form, "UpdateInvoiceActivity");
        ((TextView) dialog.findViewById(R.id.tv_qty)).setText("3");
        dialog.findViewById(R.id.btn_add_item).performClick();
        assertText("₦116.50", form, R.id.tv_subtotal_amount);
        // The line's server id is kept before the same item is picked again, to show that saving
        // keeps that line rather than replacing it.
        int lineId = shop.book().get(created.get("id").getAsInt()).lines.get(1).id;
        form.findViewById(R.id.btn_add_new_item).performClick();
        Shop.pick(form, Shop.item(0, "3"));
        // An unchanged subtotal shows the repeated pick added no second amount for the item.
        assertText("₦116.50", form, R.id.tv_subtotal_amount);

        ((SameSelectionSpinner) form.findViewById(R.id.spinner_save_option)).setSelection(1);
        // Save option 1 saves as a draft; the form finishes once the server has replied, and a
        // toast confirms it.
        waitFor("the draft to be saved", form::isFinishing);
        assertEquals(context.getString(R.string.draft_updated_successfully), ShadowToast.getTextOfLatestToast());
        Invoices.Invoice invoice = shop.book().get(created.get("id").getAsInt());
        assertEquals(Invoices.DRAFT, invoice.status());
        assertEquals(2, invoice.lines.size());
        assertEquals(3.0, invoice.lines.get(1).quantity, 0);
        assertEquals(lineId, invoice.lines.get(1).id);
        // 113.41 matches 116.50 less the 11 discount plus 7.5% tax: 105.50 × 1.075 = 113.4125,
        // rounded to two places.
        assertEquals(113.41, invoice.amountDue(), 0);

        // The form's result code and intent are handed to the detail screen; the new amount due
        // shows it loaded the invoice again.
        shadowOf(detail).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor("the detail to reload", () -> text(detail, R.id.tv_amount_due).equals("₦113.41"));
    }

    /** Before the home screen has stored the business settings, a draft is still edited and saved. */
    @Test
    public void updatesADraftWithoutStoredSettings() throws Exception {
        Shop shop = new Shop(context);
        JsonObject created = shop.create("invoice", "draft", "draft");
        InvoiceDetailActivity detail = open(shop, created);
        detail.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Cleared only after the detail has loaded, so only the form runs with no stored settings.
        new AppPreferences(context).saveUserInfoResponse(null);
        UpdateInvoiceActivity form = Robolectric.buildActivity(UpdateInvoiceActivity.class, edit).setup().get();
        ((TextView) form.findViewById(R.id.edt_tax_percent)).setText("5");
        ((SameSelectionSpinner) form.findViewById(R.id.spinner_save_option)).setSelection(1);
        waitFor("the draft to be saved", form::isFinishing);
        // Tax typed as 5 is saved as 5.0 on the server's record.
        assertEquals(5.0, shop.book().get(created.get("id").getAsInt()).taxPercent, 0);
    }
}
