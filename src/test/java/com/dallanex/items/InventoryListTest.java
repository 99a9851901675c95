/*
 * Tests InventorySummaryFragment, hosted through TestSupport.host, against the shared server.
 * Items are added per test with ItemScreens.addItem for a new owner. The first test covers row
 * order, price and stock text, the summary, category chips and name search. The second edits a
 * product through its form, filters and recounts stock in RunStockAnalysisActivity, and deletes
 * the service with a swipe. The host controller is kept in a field so a test can cycle the
 * screen's lifecycle after an edit.
 */
package com.dallanex.items;

import static com.dallanex.items.ItemScreens.addItem;
import static com.dallanex.items.ItemScreens.form;
import static com.dallanex.items.ItemScreens.itemsOnServer;
import static com.dallanex.items.ItemScreens.rows;
import static com.dallanex.items.ItemScreens.text;
import static com.dallanex.items.ItemScreens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddInVentoryItemActivity;
import com.dallanex.activity.RunStockAnalysisActivity;
import com.dallanex.fragment.InventorySummaryFragment;
import com.dallanex.model.pojo.Product;
import com.dallanex.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * InventorySummaryFragment (hosted in a plain FragmentActivity; MainActivity hosts it in the app)
 * and the stock analysis it opens, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryListTest {

    static final ApiServer server = TestSupport.server();

    private final Application context = RuntimeEnvironment.getApplication();
    private TestSupport.Account owner;
    /**
     * Set by show(); kept so the second test can pause and resume the host and make the list show
     * the edited price.
     */
    private ActivityController<FragmentActivity> host;

    /**
     * Each test gets a new owner, so its list holds only the items it adds itself.
     */
    @Before
    public void signIn() throws Exception {
        owner = TestSupport.newOwner("Shop");
        TestSupport.signIn(context, owner);
    }

    @Test
    public void listsTheItemsFiltersThemByCategoryAndFindsOneByName() throws Exception {
        addItem(owner, "Mango Juice", "Drinks", 12.5, 40, true);
        addItem(owner, "Apple Juice", "Drinks", 10, 25, true);
        addItem(owner, "Rice 5kg", "Grains", 30, 3, true);
        // The false last argument makes Delivery what the second test treats as the service: it
        // shows no stock and is left out of the stock analysis.
        addItem(owner, "Delivery", "", 5, 0, false);
        FragmentActivity screen = show();
        RecyclerView list = screen.findViewById(R.id.rv_all_inventory);
        TestSupport.waitFor("four items", () -> rows(list, R.id.tv_item_name).size() == 4);

        // Rows run newest first, the reverse of the order the items were added.
        assertEquals(Arrays.asList("Delivery", "Rice 5kg", "Apple Juice", "Mango Juice"), rows(list, R.id.tv_item_name));
        // Prices show the currency sign and two decimals, e.g. 12.5 becomes 12.50.
        assertEquals(Arrays.asList("\u20a65.00", "\u20a630.00", "\u20a610.00", "\u20a612.50"), rows(list, R.id.tv_unit_price));
        // Row 1 is Rice 5kg with its stock of 3; row 0, the service Delivery, hides the stock
        // line.
        assertEquals("3.0 left", text(list.getChildAt(1), R.id.tv_qty_remaining));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_qty_remaining).getVisibility());
        TestSupport.waitFor("the summary", () -> "4".equals(text(screen.getWindow().getDecorView(), R.id.tv_inventory_count)));
        // Rice 5kg, at 3, is the lowest stock; no sales exist yet, so the most sold item reads
        // N/A.
        assertEquals("Rice 5kg", text(screen.getWindow().getDecorView(), R.id.tv_lowest_item_stock));
        assertEquals("N/A", text(screen.getWindow().getDecorView(), R.id.tv_most_sold_item));

        RecyclerView chips = screen.findViewById(R.id.rv_inventory_category);
        TestSupport.waitFor("the categories", () -> rows(chips, R.id.tv_customer_name).size() == 3);
        // Besides "All" there is one chip per category in use; Delivery's empty category adds
        // none.
        assertEquals(Arrays.asList("All", "Drinks", "Grains"), rows(chips, R.id.tv_customer_name));
        chips.getChildAt(1).findViewById(R.id.tv_customer_name).performClick();
        TestSupport.waitFor("the drinks", () -> rows(list, R.id.tv_item_name).size() == 2);
        // The Drinks filter keeps the newest-first order, so Apple Juice, added later, comes
        // before Mango Juice.
        assertEquals(Arrays.asList("Apple Juice", "Mango Juice"), rows(list, R.id.tv_item_name));

        // The search works inside the Drinks filter and ignores case: "MANGO" matches Mango Juice.
        type(screen.getWindow().getDecorView(), R.id.edt_search_inventory, "MANGO");
        assertEquals(Collections.singletonList("Mango Juice"), rows(list, R.id.tv_item_name));

        // Tapping "All" brings back every item and also clears the search text.
        chips.getChildAt(0).findViewById(R.id.tv_customer_name).performClick();
        TestSupport.waitFor("every item again", () -> rows(list, R.id.tv_item_name).size() == 4);
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.edt_search_inventory));
    }

    @Test
    public void editsAProductCountsItsStockAndASwipeDeletesTheService() throws Exception {
        addItem(owner, "Mango Juice", "Drinks", 12.5, 40, true);
        addItem(owner, "Rice 5kg", "Grains", 30, 3, true, ItemScreens.PICTURE);
        addItem(owner, "Delivery", "", 5, 0, false);
        // The stored picture is recorded so the check after the edit can show that the update kept
        // it.
        String picture = find(itemsOnServer(owner), "Rice 5kg").getItemImage();
        FragmentActivity screen = show();
        RecyclerView list = screen.findViewById(R.id.rv_all_inventory);
        TestSupport.waitFor("three items", () -> rows(list, R.id.tv_item_name).size() == 3);

        // A tap opens the item in its form.
        list.getChildAt(1).findViewById(R.id.rl_main).performClick();
        AddInVentoryItemActivity edit = ItemScreens.follow(screen, AddInVentoryItemActivity.class);
        TestSupport.waitFor("the item form", () -> form(edit) != null);
        View rice = form(edit).getView();
        assertEquals(edit.getString(R.string.update_item), text(edit.getWindow().getDecorView(), R.id.tv_title));
        // In edit mode the title reads as an update and the product/service chooser is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_for_option).getVisibility());
        assertEquals("Rice 5kg", text(rice, R.id.edt_product_name));
        assertEquals("3.0", text(rice, R.id.edt_qty_stock));
        Spinner categories = rice.findViewById(R.id.spinner_product_category);
        // Waits until the categories have loaded and Grains is shown, so the save below sends the
        // item's real category.
        TestSupport.waitFor("its category", () -> categories.getCount() > 2 && "Grains".equals(text(rice, R.id.tv_product_category)));
        type(rice, R.id.edt_sales_price, "32");
        rice.findViewById(R.id.btn_main).performClick();
        TestSupport.waitFor("the product updated", edit::isFinishing);
        assertEquals(edit.getString(R.string.product_updated_successfully), ShadowToast.getTextOfLatestToast());
        // The list is expected to show the new price only after the host is paused and resumed.
        host.pause().stop().start().resume();
        TestSupport.waitFor("the new price", () -> rows(list, R.id.tv_unit_price).contains("\u20a632.00"));
        Product updated = find(itemsOnServer(owner), "Rice 5kg");
        assertEquals(32, updated.getUnitprice(), 0);
        assertEquals("Grains", updated.getCategory());
        assertEquals(picture, updated.getItemImage());

        screen.findViewById(R.id.btn_run_stock_analysis).performClick();
        RunStockAnalysisActivity analysis = ItemScreens.follow(screen, RunStockAnalysisActivity.class);
        RecyclerView stock = analysis.findViewById(R.id.recycler_view_run_stock_analysis);
        analysis.findViewById(R.id.btn_main).performClick();
        // With the default option, Run lists all stock: the two products, newest first.
        TestSupport.waitFor("all the stock", () -> rows(stock, R.id.tv_item_name).size() == 2);
        // Products only, newest first.
        assertEquals(Arrays.asList("Rice 5kg", "Mango Juice"), rows(stock, R.id.tv_item_name));
        assertEquals(Arrays.asList("3.0", "40.0"), rows(stock, R.id.tv_quantity_in_stock));

        // Less than a quantity: the value must be entered before the query runs.
        ((Spinner) analysis.findViewById(R.id.spinner_choose_add_product)).setSelection(1);
        // The idle lets the spinner's selection listener run before the filter row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.ll_filter_option).getVisibility());
        analysis.findViewById(R.id.btn_main).performClick();
        assertEquals(analysis.getString(R.string.error_enter_quantity), ShadowToast.getTextOfLatestToast());
        analysis.findViewById(R.id.ll_filter_option).performClick();
        AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
        type(quantity.getWindow().getDecorView(), R.id.edt_add_number, "5");
        quantity.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", text(analysis.getWindow().getDecorView(), R.id.tv_filter_option_value));
        analysis.findViewById(R.id.btn_main).performClick();
        // With the value 5, only Rice 5kg (3 in stock) qualifies; Mango Juice has 40.
        TestSupport.waitFor("the low stock", () -> rows(stock, R.id.tv_item_name).size() == 1);
        assertEquals(Collections.singletonList("Rice 5kg"), rows(stock, R.id.tv_item_name));

        // A tap counts the product again; an empty count is refused.
        stock.getChildAt(0).performClick();
        // The toast count is taken first to prove that confirming an empty count shows exactly one
        // new toast.
        int toasts = ShadowToast.shownToastCount();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(analysis.getString(R.string.error_enter_quantity), ShadowToast.getTextOfLatestToast());
        stock.getChildAt(0).performClick();
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        type(count.getWindow().getDecorView(), R.id.edt_update_qty, "25");
        count.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the new count", () -> rows(stock, R.id.tv_quantity_in_stock).equals(Collections.singletonList("25.0")));
        // The new count of 25 is stored on the server, not only shown in the row.
        assertEquals(25, find(itemsOnServer(owner), "Rice 5kg").getQuantityRemains(), 0);

        // Back on the list: the service is swiped away; No keeps it, Yes deletes it.
        TestSupport.swipeLeft(list, 0);
        TestSupport.answerDelete(R.id.btn_no);
        assertEquals(3, itemsOnServer(owner).size());
        TestSupport.swipeLeft(list, 0);
        TestSupport.answerDelete(R.id.btn_yes);
        // After Yes the row goes, the service-deleted toast shows, and the two products stay on
        // the server.
        TestSupport.waitFor("the row removed", () -> rows(list, R.id.tv_item_name).size() == 2);
        assertEquals(screen.getString(R.string.service_deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Rice 5kg", "Mango Juice"), rows(list, R.id.tv_item_name));
        List<Product> left = itemsOnServer(owner);
        assertEquals(2, left.size());
        assertEquals(null, find(left, "Delivery"));
    }

    private FragmentActivity show() {
        host = TestSupport.host(new InventorySummaryFragment());
        return host.get();
    }

    /**
     * Returns the first item with exactly that name, or null when none has it; the final delete
     * check relies on the null.
     */
    private static Product find(List<Product> items, String name) {
        for (Product p : items) {
            if (p.getProductname().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
