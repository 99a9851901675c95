/*
 * Tests the expense flow end to end with native graphics: the add and edit form
 * AddExpenseActivity, and the list and summary fragment hosted in a plain activity. Expenses reach
 * the server either through the form (add(), which also picks a receipt through the gallery path)
 * or directly through record(), which posts a small green PNG as Base64. The list is read back row
 * by row after a lifecycle cycle reloads it, and onServer() reads the stored expenses, oldest
 * first, to check amounts, vendors and receipt links. Summary totals are rounded to whole units,
 * so 1,450.50 shows as 1,451 and 345.75 as 346.
 */
package com.dallanex.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddExpenseActivity;
import com.dallanex.fragment.ExpensesSummaryFragment;
import com.dallanex.model.pojo.AllExpenseResponse;
import com.dallanex.model.pojo.Expense;
import com.dallanex.model.pojo.ExpenseCategory;
import com.dallanex.parser.JSONParser;
import com.dallanex.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Expenses against the API stand-in: AddExpenseActivity started by the Intents the app builds
 * (the add menu's, and the list row's for an edit), with a receipt picked through
 * SelectImageBottomSheet, and ExpensesSummaryFragment hosted in a plain FragmentActivity
 * (MainActivity hosts it in the app). Native graphics, so the receipt is a real PNG end to end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpensesTest {

    /**
     * Obtained once, while the class loads, and shared by every test in the class.
     */
    static final ApiServer server = TestSupport.server();

    private final Application context = RuntimeEnvironment.getApplication();
    private TestSupport.Account owner;
    private ActivityController<FragmentActivity> host;

    @Before
    public void signIn() throws Exception {
        // A new owner per test keeps the lists and totals of one test out of the others.
        owner = TestSupport.newOwner("Shop");
        TestSupport.signIn(context, owner);
    }

    @Test
    public void twoExpensesWithReceiptsAreSavedListedAndSummed() throws Exception {
        FragmentActivity screen = show();
        TestSupport.waitFor("the empty state", () -> screen.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        // Each add() goes through the form and returns the bitmap the form displayed, later
        // compared with what the server serves.
        Bitmap rentReceipt = add("Landlord", "Shop rent", "Rent", "1200");
        Bitmap fareReceipt = add("Tro-tro", "Bus fares", "Transportation", "250.5");
        host.pause().stop().start().resume();
        // The fragment reloads after the lifecycle cycle; the rows appear asynchronously.
        TestSupport.waitFor("two rows", () -> rows(screen).size() == 2);

        // The list shows newest first (the fare above the rent), while onServer() below is oldest
        // first, so saved.get(0) is the rent. Amounts are formatted with two decimals and a
        // thousands separator: 1200 becomes 1,200.00, and 250.5 becomes 250.50.
        assertEquals(Arrays.asList("Tro-tro|Transportation|\u20a6250.50|" + today(), "Landlord|Rent|\u20a61,200.00|" + today()),
                rows(screen));
        List<Expense> saved = onServer();
        assertEquals(2, saved.size());
        Expense rent = saved.get(0);
        assertEquals("Landlord", rent.getVendor());
        assertEquals("Shop rent", rent.getDescription());
        assertEquals("Rent", rent.getCategory());
        assertEquals(1200.0, rent.getTotalAmount(), 0);
        // The form was not given a payment method, yet the server holds "Cash".
        assertEquals("Cash", rent.getPaidWith());
        // The stored date starts with the year-month-day form of today, though the form shows
        // day/month/year.
        assertTrue(rent.getExpenseDate().startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
        // The server serves back, at the link it answered, the picture the form showed.
        assertTrue(rentReceipt.sameAs(served(rent.getImage())));
        // sameAs compares size, configuration and pixels, so each served receipt must decode to
        // the exact bitmap its form displayed.
        assertTrue(fareReceipt.sameAs(served(saved.get(1).getImage())));
        // The two expenses received different expense numbers.
        assertFalse(rent.getExpenseNumber().equals(saved.get(1).getExpenseNumber()));

        // 1200 + 250.5 = 1450.5, shown rounded as 1,451; the highest single expense is the rent,
        // so its vendor and category fill the other two fields.
        TestSupport.waitFor("the summary", () -> text(screen, R.id.tv_total_expense).equals("\u20a61,451"));
        assertEquals("Landlord", text(screen, R.id.tv_highest_monthly_expense));
        assertEquals("Rent", text(screen, R.id.tv_highest_expense_category));
    }

    @Test
    public void anEditedExpenseKeepsItsReceiptAndASwipeDeletesTheOther() throws Exception {
        // Both are recorded directly with a green receipt; fuel is recorded first, so it is the
        // older one and the bottom row.
        JsonObject fuel = record("Filling station", "Transportation", 300, today());
        record("Printer ink", "Office Expenses", 80, today());
        FragmentActivity screen = show();
        TestSupport.waitFor("two rows", () -> rows(screen).size() == 2);

        // The bottom row (the older one) opens the form by the Intent the row builds.
        RecyclerView list = screen.findViewById(R.id.rl_expenses_summary);
        // findViewHolderForAdapterPosition needs the row laid out, which rows() inside the wait
        // above has already done.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        // The row starts the form for a result, so the Intent is read from the started-for-result
        // queue, not the plain one.
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddExpenseActivity.class.getName(), edit.intent.getComponent().getClassName());
        // open() waits for the categories, so the spinner selection and the title are settled
        // before they are checked.
        AddExpenseActivity form = open(edit.intent);
        assertEquals(context.getString(R.string.update_expenses), text(form, R.id.tv_title));
        assertEquals(today(), text(form, R.id.tv_expense_date));
        // The receipt kept on the server (a green square) is loaded from its link.
        TestSupport.waitFor("the receipt shown", () -> ((ImageView) form.findViewById(R.id.iv_expense_receipt)).getDrawable() != null);
        // The receipt is an 8x8 green square, so the centre pixel of what the view draws must be
        // pure green.
        assertEquals(Color.GREEN, middleColour(form.findViewById(R.id.iv_expense_receipt)));
        // The edit form selects the stored category in the spinner.
        assertEquals("Transportation", ((ExpenseCategory) ((Spinner) form.findViewById(R.id.spinner_category)).getSelectedItem()).getExpense());
        ((TextView) form.findViewById(R.id.edt_amount)).setText("345.75");
        ((TextView) form.findViewById(R.id.edt_expense_taxify)).setText("Shell station");
        form.findViewById(R.id.btn_main).performClick();
        // The save is asynchronous; the form finishes only once the server has answered.
        TestSupport.waitFor("the form to close", form::isFinishing);
        assertEquals(context.getString(R.string.expense_updated_successfully), ShadowToast.getTextOfLatestToast());

        host.pause().stop().start().resume();
        // The edited vendor and amount now head the row that kept its category and date.
        TestSupport.waitFor("the edit listed", () -> rows(screen).contains("Shell station|Transportation|\u20a6345.75|" + today()));

        // The top row (Printer ink): No keeps it, Yes deletes it.
        TestSupport.swipeLeft(screen.findViewById(R.id.rl_expenses_summary), 0);
        TestSupport.answerDelete(R.id.btn_no);
        // No leaves both rows; only the second swipe, answered Yes, deletes the top row, which is
        // Printer ink.
        assertEquals(2, rows(screen).size());
        TestSupport.swipeLeft(screen.findViewById(R.id.rl_expenses_summary), 0);
        TestSupport.answerDelete(R.id.btn_yes);
        TestSupport.waitFor("the row removed", () -> rows(screen).size() == 1);
        assertEquals(context.getString(R.string.expense_deleted_successfully), ShadowToast.getTextOfLatestToast());

        List<Expense> left = onServer();
        assertEquals(1, left.size());
        assertEquals("Shell station", left.get(0).getVendor());
        assertEquals(345.75, left.get(0).getTotalAmount(), 0);
        assertEquals("Transportation", left.get(0).getCategory());
        // The edit sent no new picture, so the remaining expense keeps the receipt link from when
        // it was recorded.
        assertEquals(fuel.get("image").getAsString(), left.get(0).getImage());
        assertEquals(Arrays.asList("Shell station|Transportation|\u20a6345.75|" + today()), rows(screen));
        // 345.75 rounds to 346 in the summary.
        TestSupport.waitFor("the summary", () -> text(screen, R.id.tv_total_expense).equals("\u20a6346"));
    }

    @Test
    public void anEmptyAmountIsRefusedAndNothingIsSent() throws Exception {
        AddExpenseActivity form = open(new Intent(context, AddExpenseActivity.class));
        // Every field but the amount is filled; the empty amount is what the form refuses.
        fill(form, "Landlord", "Shop rent", "Rent", "");
        form.findViewById(R.id.btn_main).performClick();

        assertEquals(context.getString(R.string.enter_expense_amount), ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertFalse(form.isFinishing());
        // A short pause and a looper drain give any request that was posted time to land, so the
        // zero count below is meaningful.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, onServer().size());
    }

    @Test
    public void theSummaryCountsOnlyThePeriodPicked() throws Exception {
        record("Electricity", "Utilities", 90, today());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // The second expense is dated yesterday, in the same day/month/year form the form uses.
        record("Lunch", "Meals & Entertainment", 40, new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime()));
        FragmentActivity screen = show();
        TestSupport.waitFor("both listed", () -> rows(screen).size() == 2);

        pickPeriod(screen, 1); // Today
        // With today picked, only the electricity bill of 90 counts, so its category is the top
        // one.
        TestSupport.waitFor("today's total", () -> text(screen, R.id.tv_total_expense).equals("\u20a690"));
        assertEquals("Utilities", text(screen, R.id.tv_highest_expense_category));
        pickPeriod(screen, 0); // Yesterday
        // With yesterday picked, only the lunch of 40 counts, and its vendor is the highest
        // expense.
        TestSupport.waitFor("yesterday's total", () -> text(screen, R.id.tv_total_expense).equals("\u20a640"));
        assertEquals("Lunch", text(screen, R.id.tv_highest_monthly_expense));
    }

    // ---------------------------------------------------------------------------------------------

    private FragmentActivity show() {
        // A new fragment each time; the controller is kept so the tests can cycle the host's
        // lifecycle to reload the list.
        host = TestSupport.host(new ExpensesSummaryFragment());
        return host.get();
    }

    /** AddExpenseActivity by the Intent given, once its categories (and number) have come. */
    private AddExpenseActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; the wait then covers the
        // categories loading and the progress bar hiding.
        AddExpenseActivity form = Robolectric.buildActivity(AddExpenseActivity.class, intent).setup().get();
        TestSupport.waitFor("the categories", () -> ((Spinner) form.findViewById(R.id.spinner_category)).getCount() > 0
                && form.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return form;
    }

    /** Adds an expense through the form, as the add menu opens it, with a receipt; answers the receipt shown. */
    private Bitmap add(String vendor, String description, String category, String amount) throws Exception {
        // A plain Intent with no extras opens the form for a new expense, as the add menu does.
        AddExpenseActivity form = open(new Intent(context, AddExpenseActivity.class));
        fill(form, vendor, description, category, amount);
        Bitmap receipt = attachReceipt(form);
        form.findViewById(R.id.btn_main).performClick();
        // The form finishes only after the server has answered the save.
        TestSupport.waitFor("the form to close", form::isFinishing);
        assertEquals(context.getString(R.string.expense_added_successfully), ShadowToast.getTextOfLatestToast());
        return receipt;
    }

    private static void fill(AddExpenseActivity form, String vendor, String description, String category, String amount) {
        ((TextView) form.findViewById(R.id.edt_expense_taxify)).setText(vendor);
        ((TextView) form.findViewById(R.id.edt_description_expense)).setText(description);
        Spinner categories = form.findViewById(R.id.spinner_category);
        // The loop has no break, so if several categories share the name the last one is selected;
        // if none match, the selection stays where it was.
        for (int i = 0; i < categories.getCount(); i++) {
            if (((ExpenseCategory) categories.getItemAtPosition(i)).getExpense().equals(category)) {
                categories.setSelection(i);
            }
        }
        ((TextView) form.findViewById(R.id.edt_amount)).setText(amount);
        // The date picker opens on today; OK takes it.
        form.findViewById(R.id.tv_expense_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts the date the picker opened on; the looper is then drained so
        // the chosen date reaches the text view.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date shown is today in day/month/year form, matching today().
        assertEquals(today(), ((TextView) form.findViewById(R.id.tv_expense_date)).getText().toString());
    }

    /**
     * Opens the picture sheet from the form, taps Gallery, and hands back a small PNG as the gallery
     * app's result; answers the picture the form then shows (Robolectric's MediaStore.getBitmap
     * answers a blank picture for any Uri, so the PNG's own pixels do not reach the form).
     */
    private Bitmap attachReceipt(AddExpenseActivity form) throws Exception {
        // Granting camera and storage permissions first lets the picture sheet go on to the
        // gallery without a permission prompt.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(context.getCacheDir(), "receipt.png");
        // A 40x30 red PNG is written to the cache directory for the gallery result to point at.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.ll_upload_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found by its tag once the looper has run the fragment transaction.
        View sheet = form.getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet").getView();
        sheet.findViewById(R.id.btn_gallery_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The Gallery button must start a pick Intent.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked file's Uri comes back as a successful result, as a gallery app would return
        // it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_expense_receipt).getVisibility());
        // Once a picture is shown, the receipt view replaces the upload button.
        assertEquals(View.GONE, form.findViewById(R.id.ll_upload_receipt).getVisibility());
        // The form's drawable is assumed to be a BitmapDrawable; another drawable type would make
        // this cast throw.
        return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_expense_receipt)).getDrawable()).getBitmap();
    }

    /** Records an expense as AddExpenseActivity sends it; answers the server's Expense. */
    private JsonObject record(String vendor, String category, double amount, String date) throws Exception {
        // An 8x8 square filled green and compressed to PNG; edit tests check this colour after the
        // form loads the receipt from its link.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64 with NO_WRAP keeps the image on one line inside the JSON; the amount goes as a
        // number while the form's values go as text.
        return TestSupport.call("POST", "Expense/AddExpense", owner.token, TestSupport.json("expensenumber", "",
                "vendor", vendor, "description", vendor, "expensedate", date, "totalamount", amount, "paidwith", "Card",
                "category", category, "Image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP),
                "date_created", "", "userid", owner.userId, "businessid", owner.businessId, "utime", 0));
    }

    /** Picks a summary period as a finger does: a touch, then the selection. */
    private static void pickPeriod(FragmentActivity screen, int position) {
        Spinner spinner = screen.findViewById(R.id.spinner_month);
        // An ACTION_DOWN at (1, 1) is dispatched before the selection, so the spinner receives a
        // touch followed by the selection, as with a real finger.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        spinner.dispatchTouchEvent(touch);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows the list shows: name, category, amount and date. */
    private static List<String> rows(FragmentActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rl_expenses_summary);
        // The list is laid out first so its children exist; only laid-out rows are read.
        TestSupport.layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as vendor|category|amount|date, matching the strings the tests
            // expect.
            rows.add(text(row, R.id.tv_expensename) + "|" + text(row, R.id.tv_category_name) + "|"
                    + text(row, R.id.tv_expense_amount) + "|" + text(row, R.id.tv_expense_date));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String today() {
        // Day/month/year with a US locale: the form the date field and the list display.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /** The business's expenses as the server keeps them, oldest first. */
    private List<Expense> onServer() throws Exception {
        // Up to 300 expenses on page 1 by creation date ascending, with empty date bounds, so
        // every expense a test adds is returned oldest first.
        String answer = TestSupport.text("GET", "Expense/GetAllExpenses?businessid=" + owner.businessId + "&userid="
                + owner.userId + "&sortby=date_created&fromdate=&todate=&limit=300&page=1&sortorder=asc", owner.token, null);
        return JSONParser.parseJsonToObject(answer, AllExpenseResponse.class).getExpenses();
    }

    /** The picture the server serves at the link. */
    private static Bitmap served(String link) throws Exception {
        // Opens the served link itself, so the check covers what the server stores, not what the
        // app cached.
        try (InputStream in = new URL(link).openStream()) {
            Bitmap receipt = BitmapFactory.decodeStream(in);
            // A link that serves something other than a decodable image fails here with the link
            // in the message.
            assertNotNull("a picture at " + link, receipt);
            return receipt;
        }
    }

    /** The colour in the middle of what an image view draws. */
    private static int middleColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // The bitmap takes the drawable's intrinsic size; a drawable with no intrinsic width or
        // height would make createBitmap throw.
        Bitmap canvas = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(new Canvas(canvas));
        // For the 8x8 receipt the sample is pixel (4, 4), inside the green square.
        return canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
    }
}
