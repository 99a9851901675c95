/*
 * Shared static helpers for the item tests. openForm builds AddInVentoryItemActivity from an
 * intent and waits until form finds a showing form fragment, and form, type and text then read and
 * fill that form. rows lays a RecyclerView out to read its row texts. itemsOnServer and addItem
 * read and add items through the server with an owner's token. barcodeFrame draws a CODE_128
 * bitmap for camera input, and follow starts whichever activity a screen launched last.
 */
package com.dallanex.items;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddInVentoryItemActivity;
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.parser.JSONParser;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the item tests share: opening the screens as the app does, reading them and the server. */
final class ItemScreens {

    /** A 1x1 PNG, base64, as the forms send a picked picture. */
    static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * Not instantiable; every member is static.
     */
    private ItemScreens() {
    }

    /** AddInVentoryItemActivity once its form (of the kind the intent opens) is up. */
    static AddInVentoryItemActivity openForm(Intent intent) {
        AddInVentoryItemActivity screen = Robolectric.buildActivity(AddInVentoryItemActivity.class, intent).setup().get();
        // The form fragment can arrive after setup() returns, so this polls until form finds one
        // with a view; without the wait callers could get null from form.
        TestSupport.waitFor("the item form", () -> form(screen) != null && form(screen).getView() != null);
        return screen;
    }

    /** The form the screen shows (product or service). */
    static Fragment form(FragmentActivity screen) {
        // Takes the first fragment, in the manager's order, that is visible, has a view holding
        // btn_main, and whose parent container is VISIBLE; a fragment in a hidden container is
        // skipped even if it reports itself visible.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.btn_main) != null
                    && ((View) f.getView().getParent()).getVisibility() == View.VISIBLE) {
                return f;
            }
        }
        // Null when nothing matches yet; openForm keeps waiting on this.
        return null;
    }

    /**
     * The id must name a TextView (or subclass) under root, or the cast or the lookup fails.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and answers one text of each row. */
    static List<String> rows(RecyclerView rv, int id) {
        // With no window, a RecyclerView has no children until measured and laid out; the exact
        // 1080x6000 size makes rows bind, but only rows that fit in 6000 pixels become children,
        // so a longer list reads short.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each row must hold the id, read the same way text does.
            rows.add(text(rv.getChildAt(i), id));
        }
        return rows;
    }

    /** The business's items as ProductList/GetAllProducts answers them, oldest first. */
    static List<Product> itemsOnServer(TestSupport.Account owner) throws Exception {
        // Sorted by date_created ascending, one page of at most 300, with empty search and date
        // filters, so a business with more items comes back cut off.
        String answer = TestSupport.text("GET", "ProductList/GetAllProducts?businessid=" + owner.businessId
                + "&sortby=date_created&limit=300&page=1&sortorder=asc&searchquery=&fromdate=&todate=", owner.token, null);
        return JSONParser.parseJsonToObject(answer, AllProductResponse.class).getProducts();
    }

    /** Adds an item as AddProductItemFragment (tracked) or AddServiceFragment sends it. */
    static JsonObject addItem(TestSupport.Account owner, String name, String category, double price, double quantity,
                              boolean product) throws Exception {
        return addItem(owner, name, category, price, quantity, product, "");
    }

    static JsonObject addItem(TestSupport.Account owner, String name, String category, double price, double quantity,
                              boolean product, String image) throws Exception {
        // Stock number is "N-" plus the absolute name hash, so equal names give equal numbers;
        // cost is half the price, e.g. price 40 sends costofitem 20.
        JsonObject body = TestSupport.json("stocknumber", "N-" + Math.abs(name.hashCode()), "productname", name,
                "description", name + " description", "costofitem", price / 2, "unitprice", price, "Units", "",
                "Image", image, "TrackInventory", product, "userid", owner.userId, "businessid", owner.businessId);
        // Only tracked products carry stock fields; a service sends no quantity or category, so
        // those arguments are ignored for it.
        if (product) {
            body.addProperty("QuantityInStock", quantity);
            body.addProperty("BarcodeNumber", "");
            body.addProperty("ProductCategory", category);
            body.addProperty("ExpireDate", "");
            body.addProperty("Colour", "");
            body.addProperty("Size", "");
        }
        return TestSupport.call("POST", "ProductList/AddProduct", owner.token, body);
    }

    /** A camera frame showing the code as CODE_128, black on white with a quiet margin. */
    static Bitmap barcodeFrame(String code) throws Exception {
        // A 600x200 code placed at (100,100) in an 800x400 white frame leaves a white margin
        // around it.
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 600, 200);
        Bitmap frame = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Each set module becomes one black pixel shifted by 100, e.g. module (0,0)
                    // lands at pixel (100,100).
                    canvas.drawRect(100 + x, 100 + y, 101 + x, 101 + y, black);
                }
            }
        }
        return frame;
    }

    /** Starts the activity that the screen started last, with that intent, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // looks at the next launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertNotNull(next.getComponent());
        // Compares class names so a wrong screen fails with the name of what was started.
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        T started = Robolectric.buildActivity(expected, next).setup().get();
        // Runs work the new activity posted to the main looper before it is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }
}
