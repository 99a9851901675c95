/*
 * Drives three report screens through Robolectric and checks the exact figures they show for a
 * business that Books seeds. Each test builds an activity with setup(). It then polls with waitFor
 * until the asynchronous answers reach the views, and only then asserts on the currency strings.
 * The business value test moves between its income tabs by clicking, and reaches each tab's view
 * through tab(), which waits for the fragment with that tag. The web report test hands synthetic
 * requests from request() to the WebView's client and reads back what the shadow WebView recorded.
 */
package com.dallanex.reports;

import static com.dallanex.TestSupport.waitFor;
import static com.dallanex.reports.Books.rows;
import static com.dallanex.reports.Books.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.BusinessValueActivity;
import com.dallanex.activity.InventoryReportActivity;
import com.dallanex.activity.ReportsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Business value with its paid and owed income tabs, the inventory report, and the web report screen. */
@RunWith(RobolectricTestRunner.class)
public class BusinessValueTest {

    static {
        // Runs once when the class loads, before any test here builds a screen.
        TestSupport.server();
    }

    @Test
    public void businessValueWithPaidAndOwedIncome() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        // The expected 547.50 is the stock (14 + 17) × 10 = 310, plus 75.50 paid, plus 162 owed.
        BusinessValueActivity screen = Robolectric.buildActivity(BusinessValueActivity.class).setup().get();
        // Stock at cost (cake 20 - 6 sold, box 20 - 3 sold, at 10 each) + paid this month + still owed.
        waitFor("the business value", () -> text(screen, R.id.tv_business_value).equals("₦547.50"));

        // No click comes before this, so the paid tab's fragment has to come up on its own; tab()
        // waits for it by tag and by its month list.
        View paid = tab(screen, "PaidIncomeFragment", R.id.rv_month_income);
        // The year's total is filled in asynchronously, so an empty text means the answer has not
        // arrived yet.
        waitFor("the year's paid income", () -> !text(paid, R.id.tv_paid_income).isEmpty());
        assertEquals("₦75.50", text(paid, R.id.tv_paid_income));
        List<String> months = rows((RecyclerView) paid.findViewById(R.id.rv_month_income), R.id.tv_month, R.id.tv_amount);
        assertEquals(12, months.size());
        // Calendar.MONTH is zero-based, like the array from getMonths(), so it indexes this
        // month's row directly (0 is January); Locale.US gives the English names the rows use.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        assertEquals(new DateFormatSymbols(Locale.US).getMonths()[month] + " | ₦75.50", months.get(month));

        // The click swaps in the owed fragment, which tab() then waits for under its own tag.
        screen.findViewById(R.id.tv_owed_incomes).performClick();
        View owed = tab(screen, "TotalOwedIncomeFragment", R.id.pie_chart);
        waitFor("the owed income", () -> !text(owed, R.id.tv_owed_income).isEmpty());
        // A still owes 36 and is due today; B owes 126 and was due yesterday.
        assertEquals("₦162", text(owed, R.id.tv_owed_income));
        assertEquals("₦36.00", text(owed, R.id.tv_due_value));
        assertEquals("₦126.00", text(owed, R.id.tv_over_due_value));
        // The shares are 36 / 162 ≈ 22.22% and 126 / 162 ≈ 77.78%; matching only a prefix keeps
        // the check independent of how many decimals the labels carry.
        assertTrue(text(owed, R.id.tv_due), text(owed, R.id.tv_due).startsWith("Due-22.2"));
        assertTrue(text(owed, R.id.tv_over_due), text(owed, R.id.tv_over_due).startsWith("Overdue- 77.7"));
        assertEquals(View.VISIBLE, owed.findViewById(R.id.pie_chart).getVisibility());
    }

    @Test
    public void inventoryReportShowsWhatIsLeftAndSavesIt() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        InventoryReportActivity screen = Robolectric.buildActivity(InventoryReportActivity.class).setup().get();
        // Waits until both items are listed, because reading the quantity column earlier could see
        // an adapter that is still empty.
        waitFor("the items", () -> rows(screen, R.id.rcv_inventory_report, R.id.tv_product_name).size() == 2);
        List<String> rows = rows(screen, R.id.rcv_inventory_report, R.id.tv_product_name, R.id.tv_qty);
        // Each item started at 20: 20 − 6 = 14 cakes and 20 − 3 = 17 boxes; containsAll leaves the
        // row order free.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Red velvet cake | 14.0", "Chocolate box | 17.0")));
        // The string savePdf returns should carry the same quantities, written there with two
        // decimals.
        String pdf = Books.savePdf(screen);
        assertTrue(pdf, pdf.contains("Red velvet cake") && pdf.contains("14.00") && pdf.contains("17.00"));
    }

    @Test
    public void reportPageLoadsAndLaterLoadsOnItsOriginCarryTheSession() throws Exception {
        // books.owner supplies the session values that the headers are compared with further down.
        Books books = new Books(RuntimeEnvironment.getApplication(), false);
        String url = "https://reports.example/report/performance_report";
        // The Intent PaidIncomeFragment and TotalExpensesFragment open it with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportsActivity.class)
                .putExtra("title", "Performance Report").putExtra("url", url);
        ReportsActivity screen = Robolectric.buildActivity(ReportsActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.wv_reports);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("Performance Report", text(screen, R.id.tv_title));
        // On create, the activity loads the url extra directly, and the shadow records it as the
        // last loaded URL.
        assertEquals(url, shadow.getLastLoadedUrl());

        String next = "https://reports.example/report/sales?page=2";
        // A link on the same origin is taken over by the client: it returns true and loads the
        // link itself with extra headers.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request(next)));
        assertEquals(next, shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        // Each session value goes in its own header: the token with a "Bearer " prefix, the
        // business id as a string, and the user id as it is stored.
        assertEquals("Bearer " + books.owner.token, headers.get("token"));
        assertEquals(String.valueOf(books.owner.businessId), headers.get("businessid"));
        assertEquals(books.owner.userId, headers.get("userid"));

        // Another site loads in the page itself, without the session.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, request("https://other.example/")));
        // Returning false leaves the load to the WebView, so the shadow's last loaded URL is still
        // the previous page.
        assertEquals(next, shadow.getLastLoadedUrl());
    }

    /** The tab's fragment once its view is up. */
    private static View tab(BusinessValueActivity screen, String tag, int id) {
        // Polls until the fragment exists, has a view, and that view holds the given id, so a tab
        // that is still inflating is never returned.
        waitFor(tag, () -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && f.getView().findViewById(id) != null;
        });
        // Looks the fragment up again, because the one found inside the lambda cannot be returned
        // from it.
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static WebResourceRequest request(String url) {
        // The request claims to be a main-frame GET made with a user gesture, not a redirect, and
        // with no headers; getUrl carries the only value that varies.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }
}
