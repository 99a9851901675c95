package com.dallanex.reports;

import static com.dallanex.TestSupport.call;
import static com.dallanex.TestSupport.json;
import static com.dallanex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.zip.Inflater;

/**
 * A signed-in owner whose business has, through the server's routes and with the bodies the app's
 * screens send, two clients, two items (cost 10, 20 in stock) and this month's records:
 * <ul>
 * <li>invoice A to Kemi Lawal: cake x1 at 40 and box x2 at 25.5, discount 11, tax 7.5% (due 86),
 * due today, 50 paid today;</li>
 * <li>invoice B to Tunde Bello: cake x3 at 40, tax 5% (due 126), due yesterday, unpaid;</li>
 * <li>receipt C to Kemi Lawal: box x1 at 25.5, paid in full;</li>
 * <li>a draft to Tunde Bello of cake x10, which counts nowhere;</li>
 * <li>expenses: Cost of Goods Sold 45.5, Rent 30, Salary 20.</li>
 * </ul>
 * And invoice E to Kemi Lawal, cake x2 (80), issued and paid in full on 10 January two years ago.
 */
final class Books {

    /**
     * Fixed when the class loads, so every record and expense made here carries this one date
     * string.
     */
    static final String TODAY = day(0);
    /**
     * Two years back, so invoice E stays out of this month and this year's monthly figures, while
     * its cakes still count as sold.
     */
    static final int OLD_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 2;

    final TestSupport.Account owner;
    final int kemi;
    final int tunde;
    final int cake;
    final int box;

    /**
     * With records false the owner has only the two clients and two items: no invoices, payments
     * or expenses. Sign-in comes after the setup calls, which pass the owner's token themselves.
     */
    Books(Context context, boolean records) throws Exception {
        owner = TestSupport.newOwner("Ada Bakes");
        kemi = client("Kemi", "Lawal");
        tunde = client("Tunde", "Bello");
        cake = product("Red velvet cake", "40");
        box = product("Chocolate box", "25.5");
        TestSupport.signIn(context, owner);
        if (!records) {
            return;
        }
        // A: 40 + 2 × 25.5 = 91, less 11 = 80, plus 7.5% tax = 86; paying 50 leaves 36 owed.
        int a = invoice("invoice", "not paid", kemi, TODAY, TODAY, "11", "7.5", line(cake, "Red velvet cake", 1, 40),
                line(box, "Chocolate box", 2, 25.5));
        pay(a, 50, TODAY);
        // B is issued today but due yesterday, so it is overdue: 3 × 40 = 120, plus 5% = 126.
        invoice("invoice", "not paid", tunde, TODAY, day(-1), "0", "5", line(cake, "Red velvet cake", 3, 40));
        invoice("receipt", "not paid", kemi, TODAY, TODAY, "0", "0", line(box, "Chocolate box", 1, 25.5));
        // The draft's 10 cakes must not come off stock or show in any total.
        invoice("invoice", "draft", tunde, TODAY, TODAY, "0", "0", line(cake, "Red velvet cake", 10, 40));
        expense("Metro Foods", "Cost of Goods Sold", "45.5");
        expense("Shop landlord", "Rent", "30");
        expense("Weekend helper", "Salary", "20");
        // In dd/MM/yyyy this is 10 January of OLD_YEAR.
        String old = "10/01/" + OLD_YEAR;
        // Paid in full on its own date, so E leaves nothing owed and adds nothing to this month's
        // paid income. Its 2 cakes still bring cake stock to 20 − 6 = 14.
        pay(invoice("invoice", "not paid", kemi, old, old, "0", "0", line(cake, "Red velvet cake", 2, 40)), 80, old);
    }

    /** A day counted from today, as the app sends dates (dd/MM/yyyy). */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so day(-1) on the 1st gives the last day of the
        // month before.
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.US keeps the digits ASCII whatever the default locale.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    private int client(String first, String last) throws Exception {
        return call("POST", "Client/AddClient", owner.token, json("firstname", first, "lastname", last,
                "companyemail", first.toLowerCase(Locale.ROOT) + "@client.example", "phonenumber", "+2348000000001",
                "country", "Nigeria", "companyname", last + " Ventures", "street", "4 Broad Street", "note", "",
                "clientBirthday", "", "userid", owner.userId, "businessid", owner.businessId)).get("id").getAsInt();
    }

    private int product(String name, String price) throws Exception {
        // The stock number is the first three letters upper-cased ("RED", "CHO"), so a name
        // shorter than three characters throws. Every item costs 10 with 20 in stock, which the
        // stock-at-cost figures rely on.
        return call("POST", "ProductList/AddProduct", owner.token, json("stocknumber", name.substring(0, 3).toUpperCase(Locale.ROOT),
                "productname", name, "description", "", "costofitem", "10", "unitprice", price, "Units", "piece",
                "Image", "", "TrackInventory", "true", "QuantityInStock", "20", "BarcodeNumber", "", "ProductCategory", "",
                "ExpireDate", "", "Colour", "", "Size", "", "userid", owner.userId, "businessid", owner.businessId))
                .get("id").getAsInt();
    }

    private static JsonObject line(int productId, String name, double quantity, double price) {
        // Ids of 0 mark a new line. The amount is quantity × price, e.g. 2 × 25.5 = 51.
        return json("id", 0, "invoiceid", 0, "productid", productId, "itemname", name, "description", "",
                "quantity", quantity, "price", price, "amount", quantity * price);
    }

    /** An invoice or receipt as CreateInvoiceActivity / SalesReceiptsActivity send it; answers its id. */
    private int invoice(String type, String status, int clientId, String issue, String due, String discount, String tax,
                        JsonObject... lines) throws Exception {
        // Only a draft gets the "draft" send style; every other status sends an empty one.
        JsonObject body = json("id", 0, "userid", owner.userId, "businessid", owner.businessId, "clientid", clientId,
                "invoicenumber", "", "invoicetype", type, "invoicestatus", status, "sendstyle", "draft".equals(status) ? "draft" : "",
                "issuedate", issue, "duedate", due, "color", "#2D74DA", "invoicestyle", "0", "font", "Default", "email", "",
                "whatsappnumber", "", "personalmessage", "", "notes", "", "bankid", 0, "image", "", "discount", discount,
                "tax", tax, "requireddeposit", 0.0, "deposit", 0.0, "paymentlink", "", "paymenttype", "Cash", "isdeleted", 0);
        JsonArray items = new JsonArray();
        for (JsonObject l : lines) {
            items.add(l);
        }
        body.add("invoiceitems", items);
        return call("POST", "invoice/CreateInvoice", owner.token, body).get("id").getAsInt();
    }

    /** A payment as PaymentMadeDialogFragment records it. */
    private void pay(int invoiceId, double amount, String date) throws Exception {
        // The date is both the paid and the created date, so a back-dated payment lands in its own
        // month.
        call("POST", "invoice/AddPayment", owner.token, json("amount", amount, "paidwith", "Cash", "invoiceid", invoiceId,
                "id", invoiceId, "date_paid", date, "date_created", date, "userid", owner.userId));
    }

    /** An expense as AddExpenseActivity sends it, dated today. */
    private void expense(String vendor, String category, String amount) throws Exception {
        // Both dates are TODAY, so all three expenses fall in this month.
        call("POST", "Expense/AddExpense", owner.token, json("expensenumber", "", "vendor", vendor, "description", "",
                "expensedate", TODAY, "totalamount", amount, "paidwith", "Cash", "category", category, "Image", "",
                "date_created", TODAY, "userid", owner.userId, "businessid", owner.businessId, "utime", 0));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list laid out, each row's texts of the ids joined by " | ". */
    static List<String> rows(RecyclerView list, int... ids) {
        // An exact 1080 × 8000 px measure and layout make the RecyclerView bind its rows without a
        // window. Only rows that fit in 8000 px become children and are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // The first text gets no leading separator.
                row.append(row.length() == 0 ? "" : " | ").append(text(list.getChildAt(i), id));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** The view of the dialog fragment the screen shows under the tag, once it is up. */
    static View dialog(FragmentActivity screen, String tag) {
        // The fragment comes up asynchronously. Waiting for its view keeps findFragmentByTag and
        // getView from giving null below.
        waitFor(tag, () -> {
            DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Taps a date button of the dialog and sets the day in the date picker it opens. */
    static void pickDate(View dialog, int buttonId, int year, int month, int day) {
        dialog.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePickerDialog takes it: 0 is January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the date callback's work finish before the caller reads the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(Activity screen, int listId, int... ids) {
        return rows((RecyclerView) screen.findViewById(listId), ids);
    }

    /**
     * Taps the screen's PDF button (with no storage grant, which Android 13 and later never give
     * this app), answers the document picker it opens with a new file, and answers the text the
     * PDF's (inflated) content streams draw, one run a line.
     */
    static String savePdf(Activity screen) throws Exception {
        screen.findViewById(R.id.btn_right).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The save must go through the document picker; any other action fails here.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());
        File file = File.createTempFile("report", ".pdf");
        // The file is read straight after the result is delivered, so the screen's write must be
        // done within this call.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        byte[] pdf = Files.readAllBytes(file.toPath());
        // ISO-8859-1 maps each byte to one char, so indices in raw are byte offsets into pdf,
        // which setInput depends on.
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue("a PDF", raw.startsWith("%PDF"));
        // Starts from the raw bytes, so text runs in uncompressed streams are matched too.
        StringBuilder text = new StringBuilder(raw);
        for (int at = raw.indexOf("stream"); at >= 0; at = raw.indexOf("stream", at + 6)) {
            // Skips the end-of-line after the keyword: two bytes for \r\n, one for \n.
            int start = raw.charAt(at + 6) == '\r' ? at + 8 : at + 7;
            int end = raw.indexOf("endstream", start);
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(pdf, start, end - start);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished() && !inflater.needsInput()) {
                    int n = inflater.inflate(buffer);
                    // A stream that needs a preset dictionary would keep returning 0, so stop
                    // rather than loop.
                    if (n == 0 && inflater.needsDictionary()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
            } catch (java.util.zip.DataFormatException notDeflated) {
                // a stream that is not compressed is already in raw
            }
            inflater.end();
            text.append(out.toString(StandardCharsets.ISO_8859_1));
            // Searching on from the end marker skips the "stream" inside "endstream".
            at = end;
        }
        // pdfjet writes each text run as a hex string: [<4B656D69>] TJ
        java.util.regex.Matcher hex = java.util.regex.Pattern.compile("\\[<([0-9A-Fa-f]*)>\\] TJ").matcher(text);
        StringBuilder drawn = new StringBuilder();
        while (hex.find()) {
            // Two hex digits make one character; a trailing odd digit is dropped.
            for (int i = 0; i + 1 < hex.group(1).length(); i += 2) {
                drawn.append((char) Integer.parseInt(hex.group(1).substring(i, i + 2), 16));
            }
            drawn.append('\n');
        }
        return drawn.toString();
    }
}
