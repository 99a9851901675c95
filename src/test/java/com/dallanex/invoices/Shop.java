package com.dallanex.invoices;

import static com.dallanex.TestSupport.call;
import static com.dallanex.TestSupport.json;
import static com.dallanex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.server.ApiServer;
import com.dallanex.server.Invoices;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/**
 * A signed-in owner whose business has, through the server's own routes, a client, two items and
 * a bank account; and the steps a user takes on the invoice screens: picking from a list screen
 * the app opens for a result, answering a dialog.
 */
final class Shop {

    /**
     * Spinners answer a selection after their layout, as on a device (the sales list reads the
     * selected row then); off again for the tests of other areas in the same JVM.
     */
    static void deviceSpinners(boolean on) {
        if (on) {
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        } else {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    final ApiServer server = TestSupport.server();
    final TestSupport.Account owner;
    final JsonObject client;
    final int cakeId;
    final int boxId;

    Shop(Context context) throws Exception {
        // A new owner per Shop, so book() counts and newest() see only this test's invoices.
        owner = TestSupport.newOwner("Ada Bakes");
        client = call("POST", "Client/AddClient", owner.token, json("firstname", "Kemi", "lastname", "Lawal",
                "companyemail", "kemi@client.example", "phonenumber", "+2348000000001", "country", "Nigeria",
                "companyname", "Lawal Events", "street", "4 Broad Street", "note", "", "clientBirthday", "",
                "userid", owner.userId, "businessid", owner.businessId));
        // These prices give the totals the tests check: 40 + 2×25.5 = 91.
        cakeId = product("Red velvet cake", "40");
        boxId = product("Chocolate box", "25.5");
        call("POST", "AccountSettings/AddBank", owner.token, json("bankname", "First Bank", "accountnumber", "0123456789",
                "accountname", "Ada Bakes Ltd", "accounttype", "Current", "userid", owner.userId, "businessid", owner.businessId));
        // Signs in last, so the app's first load already finds the client, items and bank account.
        TestSupport.signIn(context, owner);
    }

    private int product(String name, String price) throws Exception {
        // The stock number is the first three letters in upper case ("Red velvet cake" gives
        // "RED"); a name shorter than three characters throws.
        return call("POST", "ProductList/AddProduct", owner.token, json("stocknumber", name.substring(0, 3).toUpperCase(),
                "productname", name, "description", name + " for events", "costofitem", "10", "unitprice", price,
                "Units", "piece", "Image", "", "TrackInventory", "true", "QuantityInStock", "20", "BarcodeNumber", "",
                "ProductCategory", "", "ExpireDate", "", "Colour", "", "Size", "",
                "userid", owner.userId, "businessid", owner.businessId)).get("id").getAsInt();
    }

    /**
     * An invoice (or receipt) of Red velvet cake x1 and Chocolate box x2, discount 11 and tax 7.5%,
     * made through invoice/CreateInvoice with the keys CreateInvoiceActivity sends; amount due 86.
     */
    JsonObject create(String type, String sendStyle, String status) throws Exception {
        // Locale.US keeps the date in ASCII digits whatever the JVM's default locale is; both
        // issue and due dates are today.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date());
        // 91 − 11 = 80, and 7.5% of 80 is 6, so the amount due is 86.
        JsonObject body = json("id", 0, "userid", owner.userId, "businessid", owner.businessId,
                "clientid", client.get("id").getAsInt(), "invoicenumber", "", "invoicetype", type,
                "invoicestatus", status, "sendstyle", sendStyle, "issuedate", today, "duedate", today,
                "color", "#2D74DA", "invoicestyle", "0", "font", "Default", "email", "kemi@client.example",
                "whatsappnumber", "+2348000000001", "personalmessage", "", "notes", "Pay within 30 days",
                "bankid", 0, "image", "", "subtotal", 91.0, "discount", "11.0", "tax", "7.5", "amountdue", 86.0,
                "requireddeposit", 0.0, "deposit", 0.0, "paymentlink", "", "paymenttype", "", "isdeleted", 0);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        // Each line's amount is quantity × price: 1×40 = 40 and 2×25.5 = 51.
        items.add(json("id", 0, "invoiceid", 0, "productid", cakeId, "itemname", "Red velvet cake",
                "description", "", "quantity", 1.0, "price", 40.0, "amount", 40.0));
        items.add(json("id", 0, "invoiceid", 0, "productid", boxId, "itemname", "Chocolate box",
                "description", "", "quantity", 2.0, "price", 25.5, "amount", 51.0));
        body.add("invoiceitems", items);
        return call("POST", "invoice/CreateInvoice", owner.token, body);
    }

    /** The client as the app's screens pass it in an Intent. */
    com.dallanex.model.pojo.Client clientModel() {
        // Parsed from the server's own JSON, so the fields are the ones the server returned.
        return com.dallanex.parser.JSONParser.parseJsonToObject(client.toString(), com.dallanex.model.pojo.Client.class);
    }

    /** The Intent the sales list opens a row's detail with: the row under "invoice". */
    Intent detail(Class<? extends Activity> screen, JsonObject invoice) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("invoice",
                com.dallanex.parser.JSONParser.parseJsonToObject(invoice.toString(), com.dallanex.model.pojo.SalesInvoice.class));
    }

    Invoices book() {
        return Invoices.of(server.store);
    }

    /** The business's newest invoice or receipt on the server. */
    Invoices.Invoice newest() {
        java.util.List<Invoices.Invoice> all = book().ofBusiness(owner.businessId);
        // The last entry of ofBusiness; if the business has none, get(-1) throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    /**
     * Waits for the screen the host opened for a result, starts it with the app's Intent, lets
     * choose act on it, and hands its result back to the host.
     */
    static void pick(Activity host, Consumer<Activity> choose) throws Exception {
        ShadowActivity shadow = shadowOf(host);
        // Robolectric lists plain starts among the started-for-result ones too: pass them over.
        waitFor("a list screen to open", () -> {
            // This loop runs on every poll, so plain starts made while waiting are dropped as
            // well.
            while (shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult().requestCode < 0) {
                shadow.getNextStartedActivityForResult();
            }
            return shadow.peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The picker is started with the exact Intent the host sent, extras included.
        Activity picker = TestSupport.start(request.intent).get();
        choose.accept(picker);
        waitFor("the list screen to answer", picker::isFinishing);
        // The result goes back under the same Intent, so the host's onActivityResult gets the
        // picker's code and data.
        shadow.receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of a list once the list shows it; the row's view with the id takes the tap. */
    static void tapRow(Activity screen, int listId, int row, int rowViewId) {
        RecyclerView list = screen.findViewById(listId);
        waitFor("row " + row + " to show", () -> {
            // RecyclerView creates holders only during layout; without this the holder for the row
            // stays null.
            TestSupport.layOut(list);
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        View target = item.getId() == rowViewId ? item : item.findViewById(rowViewId);
        assertNotNull("row view", target);
        target.performClick();
    }

    /** Picks the first item of the list screen with the quantity typed into its dialog. */
    static Consumer<Activity> item(int row, String quantity) {
        // The row argument chooses which item is tapped; it is not always the first.
        return picker -> {
            tapRow(picker, R.id.rv_all_items, row, R.id.ll_item);
            // The quantity dialog is shown under the tag "AllItemsActivity".
            View dialog = dialogView((FragmentActivity) picker, "AllItemsActivity");
            ((TextView) dialog.findViewById(R.id.tv_qty)).setText(quantity);
            dialog.findViewById(R.id.btn_add_item).performClick();
        };
    }

    /** The view of the dialog fragment the screen shows under the tag, once it is up. */
    static View dialogView(FragmentActivity screen, String tag) {
        waitFor(tag + " to show", () -> {
            DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment is found before its view is created, so the wait also needs the view.
            return f != null && f.getView() != null;
        });
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void assertText(String expected, Activity screen, int id) {
        assertEquals(expected, text(screen, id));
    }
}
