/*
 * Tests BarcodeScanActivity in its two roles. Opened from the add-inventory options, a scanned
 * code pre-fills the barcode of a new product, which is then saved to the server. Started for a
 * result from InventorySummaryFragment, the same code comes back as the search text and narrows
 * the list to that product. scan() idles the main looper, feeds one frame encoding CODE to the
 * camera provider, and idles again. Each test signs in a new owner with the camera and storage
 * permissions already granted.
 */
package com.dallanex.items;

import static com.dallanex.items.ItemScreens.form;
import static com.dallanex.items.ItemScreens.itemsOnServer;
import static com.dallanex.items.ItemScreens.rows;
import static com.dallanex.items.ItemScreens.text;
import static com.dallanex.items.ItemScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddInVentoryItemActivity;
import com.dallanex.activity.AddInventoryOptionsActivity;
import com.dallanex.activity.BarcodeScanActivity;
import com.dallanex.fragment.InventorySummaryFragment;
import com.dallanex.model.pojo.Product;
import com.dallanex.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

/** BarcodeScanActivity on the camera and decoder stand-ins: a scanned code fills or finds an item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeTest {

    static final ApiServer server = TestSupport.server();
    /**
     * The code that scan() encodes into the frame; it is expected back in the barcode field, on
     * the saved product and in the search box.
     */
    private static final String CODE = "ITM-4455-01";

    private final Application context = RuntimeEnvironment.getApplication();
    private TestSupport.Account owner;

    @Before
    public void signIn() throws Exception {
        owner = TestSupport.newOwner("Shop");
        TestSupport.signIn(context, owner);
        // Granted before any screen opens, so the scanner can bind the camera without a permission
        // prompt.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aScannedCodeFillsTheNewProductAndLaterFindsItFromTheList() throws Exception {
        AddInventoryOptionsActivity options = Robolectric.buildActivity(AddInventoryOptionsActivity.class).setup().get();
        options.findViewById(R.id.txt_barcode_card_view).performClick();
        // follow() moves to the screen the options screen started, here the scanner, which in turn
        // opens the item form after a scan.
        BarcodeScanActivity scanner = ItemScreens.follow(options, BarcodeScanActivity.class);
        scan(scanner);
        AddInVentoryItemActivity screen = ItemScreens.follow(scanner, AddInVentoryItemActivity.class);
        TestSupport.waitFor("the item form", () -> form(screen) != null);
        View product = form(screen).getView();
        assertEquals(CODE, text(product, R.id.edt_barcode_number));
        type(product, R.id.edt_item_number, "P-100");
        type(product, R.id.edt_product_name, "Sardines");
        type(product, R.id.edt_product_description, "Tin of 125 g");
        type(product, R.id.edt_sales_price, "4");
        type(product, R.id.edt_qty_stock, "60");
        // btn_main saves the form; the screen finishing is the sign the save went through.
        product.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("the product saved", screen::isFinishing);
        // A second item goes straight to the server, so the barcode search below must narrow two
        // rows down to one.
        ItemScreens.addItem(owner, "Tomato Paste", "", 3, 10, true);
        List<Product> items = itemsOnServer(owner);
        // The product saved through the form is the first item on the server and carries the
        // scanned code.
        assertEquals(CODE, items.get(0).getBarCodeNumber());

        FragmentActivity list = TestSupport.host(new InventorySummaryFragment()).get();
        RecyclerView rows = list.findViewById(R.id.rv_all_inventory);
        TestSupport.waitFor("two items", () -> rows(rows, R.id.tv_item_name).size() == 2);
        list.findViewById(R.id.img_barcode_scan).performClick();
        // The scan icon starts the scanner for a result; the request is taken here so the scanner
        // can be built with that same Intent.
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        BarcodeScanActivity search = Robolectric.buildActivity(BarcodeScanActivity.class, asked.intent).setup().get();
        scan(search);
        // Started for a result, the scanner finishes with RESULT_OK instead of opening the item
        // form.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The result is handed back to the list host and the looper is idled, so the fragment has
        // applied the code before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CODE, text(list.getWindow().getDecorView(), R.id.edt_search_inventory));
        assertEquals(Collections.singletonList("Sardines"), rows(rows, R.id.tv_item_name));
    }

    /** The camera sees the code once the scanner has bound it. */
    private static void scan(BarcodeScanActivity scanner) throws Exception {
        // The first idle lets the scanner finish binding the camera; feedFrame returns whether the
        // frame reached an analyzer, and the second idle runs what the decode posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a frame reached the analyzer",
                ProcessCameraProvider.getInstance(scanner).get().feedFrame(ItemScreens.barcodeFrame(CODE)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
