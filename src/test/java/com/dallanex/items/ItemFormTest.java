/*
 * Drives AddInVentoryItemActivity through Robolectric against the ApiServer from
 * TestSupport.server(), then reads the owner's items back with itemsOnServer to check what the
 * screen sent. Each test gets a new owner in signIn, so item counts start from zero. ItemScreens
 * helpers open the form, find its fragment and type into its fields. Saves are asynchronous, so
 * the tests wait with TestSupport.waitFor on the screen finishing, a toast or the progress bar,
 * and they idle the main looper where a dialog or fragment must be shown first.
 */
package com.dallanex.items;

import static com.dallanex.items.ItemScreens.form;
import static com.dallanex.items.ItemScreens.itemsOnServer;
import static com.dallanex.items.ItemScreens.openForm;
import static com.dallanex.items.ItemScreens.text;
import static com.dallanex.items.ItemScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddInVentoryItemActivity;
import com.dallanex.model.pojo.Product;
import com.dallanex.server.ApiServer;
import com.dallanex.utility.FeaturesUsageLimitUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** AddInVentoryItemActivity with its product and service forms, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemFormTest {

    /**
     * Initialised once when the class loads, so TestSupport.server() runs before any test method.
     */
    static final ApiServer server = TestSupport.server();

    private final Application context = RuntimeEnvironment.getApplication();
    private TestSupport.Account owner;

    /**
     * A fresh owner per test keeps the exact counts asserted below (2, 0 and limit) free of items
     * from earlier tests.
     */
    @Before
    public void signIn() throws Exception {
        owner = TestSupport.newOwner("Shop");
        TestSupport.signIn(context, owner);
    }

    @Test
    public void addsAProductWithPictureAndNewCategoryThenAService() throws Exception {
        AddInVentoryItemActivity screen = openForm(new Intent(context, AddInVentoryItemActivity.class));
        View product = form(screen).getView();
        assertEquals(screen.getString(R.string.add_new_item), text(screen.getWindow().getDecorView(), R.id.tv_title));
        type(product, R.id.edt_item_number, "P-001");
        type(product, R.id.edt_product_name, "Mango Juice");
        type(product, R.id.edt_product_description, "One litre bottle");
        type(product, R.id.edt_sales_price, "12.50");
        type(product, R.id.edt_cost_price, "8");
        type(product, R.id.edt_qty_stock, "40");
        type(product, R.id.edt_units, "bottle");
        // The last entry of the category list adds one.
        Spinner categories = product.findViewById(R.id.spinner_product_category);
        // The test waits for more than one entry before selecting position count - 1, which the
        // comment above names as the entry that adds a category.
        TestSupport.waitFor("the categories", () -> categories.getCount() > 1);
        categories.setSelection(categories.getCount() - 1);
        // getLatestAlertDialog returns null until a dialog has been shown, so the dialog is read
        // only after the wait.
        TestSupport.waitFor("the new category dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.getWindow().getDecorView(), R.id.edt_add_category, "Drinks");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the category label is
        // read after the dialog's result is applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Drinks", text(product, R.id.tv_product_category));
        // The picture is picked before btn_main so it goes with the product save; its bytes are
        // compared with what the server serves at the end.
        byte[] picture = pickPicture(screen, product);
        product.findViewById(R.id.btn_main).performClick();
        // The activity finishing is taken as the sign of a successful save, and the toast is read
        // only after that.
        TestSupport.waitFor("the product saved", screen::isFinishing);
        assertEquals(screen.getString(R.string.product_added_successfully), ShadowToast.getTextOfLatestToast());

        // A second screen is needed because the first has finished; btn_services replaces the
        // form, and the wait lasts until a view with edt_service_name exists.
        AddInVentoryItemActivity second = openForm(new Intent(context, AddInVentoryItemActivity.class));
        second.findViewById(R.id.btn_services).performClick();
        TestSupport.waitFor("the service form", () -> form(second).getView().findViewById(R.id.edt_service_name) != null);
        View service = form(second).getView();
        type(service, R.id.edt_item_number, "S-001");
        type(service, R.id.edt_service_name, "Delivery");
        type(service, R.id.edt_service_description, "Within the city");
        type(service, R.id.edt_sales_price, "5");
        service.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("the service saved", second::isFinishing);
        assertEquals(second.getString(R.string.service_added_successfully), ShadowToast.getTextOfLatestToast());

        // The assertions expect the product at index 0 and the service at index 1, so they rely on
        // itemsOnServer returning items in save order.
        List<Product> items = itemsOnServer(owner);
        assertEquals(2, items.size());
        Product juice = items.get(0);
        assertEquals("Mango Juice", juice.getProductname());
        assertEquals("P-001", juice.getStocknumber());
        assertEquals("One litre bottle", juice.getDescription());
        // A delta of 0 demands exact values: the typed "12.50" must arrive as 12.5, "8" as 8 and
        // "40" as 40.
        assertEquals(12.5, juice.getUnitprice(), 0);
        assertEquals(8, juice.getCostofitem(), 0);
        assertEquals(40, juice.getQuantityRemains(), 0);
        assertEquals("bottle", juice.getUnits());
        assertEquals("Drinks", juice.getCategory());
        assertTrue(juice.getTrackInventory());
        // fetch downloads the item's image URL, and its bytes must equal, byte for byte, the PNG
        // that pickPicture encoded from the shown bitmap.
        assertArrayEquals(picture, fetch(juice.getItemImage()));
        Product delivery = items.get(1);
        assertEquals("Delivery", delivery.getProductname());
        assertEquals(5, delivery.getUnitprice(), 0);
        // No cost or picture was given on the service form, so the expected cost is 0, tracking is
        // off and the image URL is empty.
        assertEquals(0, delivery.getCostofitem(), 0);
        assertFalse(delivery.getTrackInventory());
        assertEquals("", delivery.getItemImage());
    }

    /**
     * Every other field is filled, so the refusal can only come from the missing name.
     */
    @Test
    public void refusesAnEmptyNameAndSendsNothing() throws Exception {
        AddInVentoryItemActivity screen = openForm(new Intent(context, AddInVentoryItemActivity.class));
        View product = form(screen).getView();
        type(product, R.id.edt_item_number, "P-002");
        type(product, R.id.edt_product_description, "No name");
        type(product, R.id.edt_sales_price, "3");
        type(product, R.id.edt_qty_stock, "1");
        product.findViewById(R.id.btn_main).performClick();

        // The toast is checked right after the click with no wait, so the validation is expected
        // to run within the click itself.
        assertEquals(screen.getString(R.string.enter_product_name), ShadowToast.getTextOfLatestToast());
        // Waiting for the progress bar to be GONE lets any started work settle before checking
        // that the screen stayed open and the server got no item.
        TestSupport.waitFor("the screen to settle", () -> product.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertFalse(screen.isFinishing());
        assertEquals(0, itemsOnServer(owner).size());
    }

    /**
     * The trial's item limit (FeaturesUsageLimitUtility's, the Starter one): the form counts the
     * items in one page of that size; with one slot left it says so and saves, with none it opens
     * the plans dialog and sends nothing.
     */
    @Test
    public void theTrialHoldsNewItemsOnceItsLimitIsReached() throws Exception {
        // Checked against the Starter constant, so a change of the trial plan fails here and not
        // as a wrong count later.
        int limit = new FeaturesUsageLimitUtility(context).getCreateProductServiceLimit();
        assertEquals(FeaturesUsageLimitUtility.PLAN_STARTER_PRODUCT_LIMIT.intValue(), limit);
        // limit - 1 items are added straight on the server; with a limit of N, the form then finds
        // N - 1 items and reports one free slot.
        for (int i = 0; i < limit - 1; i++) {
            ItemScreens.addItem(owner, "Item " + i, "", 1, 1, true);
        }
        AddInVentoryItemActivity screen = openForm(new Intent(context, AddInVentoryItemActivity.class));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_buy_subscription).getVisibility());
        assertEquals("You have 1 free items left. Upgrade for unlimited items.", text(screen.getWindow().getDecorView(), R.id.tv_buy_subcription));
        // The last free slot is used through the form; after it the server holds exactly limit
        // items.
        fillService(screen, "Repair");
        TestSupport.waitFor("the last item saved", screen::isFinishing);
        assertEquals(limit, itemsOnServer(owner).size());

        // A new screen counts again and finds none left, so this save must stop at the plans
        // dialog.
        AddInVentoryItemActivity full = openForm(new Intent(context, AddInVentoryItemActivity.class));
        assertEquals("You have 0 free items left. Upgrade for unlimited items.", text(full.getWindow().getDecorView(), R.id.tv_buy_subcription));
        fillService(full, "Cleaning");
        // Idling commits the dialog fragment before findFragmentByTag looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(full.getSupportFragmentManager().findFragmentByTag("SubscriptionDialog"));
        assertFalse(full.isFinishing());
        assertEquals(limit, itemsOnServer(owner).size());
    }

    /**
     * Each screen is destroyed right after its save is sent, yet both items must reach the server.
     */
    @Test
    public void leavingBeforeTheSaveIsAnsweredKeepsTheItems() throws Exception {
        // Built with an ActivityController instead of openForm, so the test can pause, stop and
        // destroy the activity itself.
        ActivityController<AddInVentoryItemActivity> first = Robolectric.buildActivity(AddInVentoryItemActivity.class,
                new Intent(context, AddInVentoryItemActivity.class)).setup();
        // form(...) can be null before the fragment is attached, so it is checked before its
        // spinner is read.
        TestSupport.waitFor("the categories", () -> form(first.get()) != null
                && ((Spinner) form(first.get()).getView().findViewById(R.id.spinner_product_category)).getCount() > 1);
        View product = form(first.get()).getView();
        type(product, R.id.edt_item_number, "P-010");
        type(product, R.id.edt_product_name, "Rice");
        type(product, R.id.edt_product_description, "Five kilo bag");
        type(product, R.id.edt_sales_price, "30");
        type(product, R.id.edt_qty_stock, "4");
        product.findViewById(R.id.btn_main).performClick();
        // leave runs straight after the click, so the save is still under way when the activity is
        // destroyed.
        leave(first, product);

        ActivityController<AddInVentoryItemActivity> second = Robolectric.buildActivity(AddInVentoryItemActivity.class,
                new Intent(context, AddInVentoryItemActivity.class)).setup();
        TestSupport.waitFor("the item form", () -> form(second.get()) != null);
        fillService(second.get(), "Ironing");
        leave(second, form(second.get()).getView());
        assertEquals(2, itemsOnServer(owner).size());
    }

    /** Closes the screen while its save is on the way, then lets the answer arrive. */
    private static void leave(ActivityController<AddInVentoryItemActivity> screen, View form) {
        // The progress view is taken before destroy so the wait can still watch it afterwards; its
        // turning GONE is taken as the answer having been handled.
        View progress = form.findViewById(R.id.progress_bar);
        screen.pause().stop().destroy();
        TestSupport.waitFor("the answer", () -> progress.getVisibility() == View.GONE);
    }

    /**
     * Fills and submits the service form without waiting, so callers wait for the outcome they
     * expect; the item number "S-" plus the name, e.g. "S-Repair", differs for each service name.
     */
    private static void fillService(AddInVentoryItemActivity screen, String name) {
        screen.findViewById(R.id.btn_services).performClick();
        TestSupport.waitFor("the service form", () -> form(screen).getView().findViewById(R.id.edt_service_name) != null);
        View service = form(screen).getView();
        type(service, R.id.edt_item_number, "S-" + name);
        type(service, R.id.edt_service_name, name);
        type(service, R.id.edt_service_description, name + " at home");
        type(service, R.id.edt_sales_price, "20");
        service.findViewById(R.id.btn_main).performClick();
    }

    /**
     * Picks a picture through the form's SelectImageBottomSheet, as the gallery answers; returns
     * the PNG the form sends for it.
     */
    private byte[] pickPicture(AddInVentoryItemActivity screen, View form) throws Exception {
        // Granted before the tap, so the test does not depend on a permission request being
        // answered.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.ll_upload_image).performClick();
        // Idling commits the sheet fragment so that findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.btn_gallery_picture).performClick();
        // The intent of the gallery request is kept so the result below is delivered to that same
        // request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap drawn = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.rgb(250, 160, 20));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        drawn.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver hands out these PNG bytes for the URI, so the form reads
        // this 40 x 30 picture when it opens the URI.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the URI as data is what a gallery pick returns; idling lets the form load
        // and show the picture.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_uploaded_image).getVisibility());
        // The shown bitmap is encoded again instead of returning png, so the result reflects what
        // the form holds after reading the picture.
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_uploaded_image)).getDrawable()).getBitmap()
                .compress(Bitmap.CompressFormat.PNG, 100, sent);
        return sent.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream, and readAllBytes keeps the whole response in
        // memory.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
