/*
 * Drives MainActivity as the sign-in starts it and checks what its fragments show and which
 * screens its controls start. Tests seed a new owner's data straight through the API (a client, a
 * cake product at 40, invoices, receipts, a payment, an expense, a goal), sign in, and start
 * MainActivity with start(), which waits until the home or next-steps fragment is in the main
 * container. Figures on screen are compared with the server's own answers, read through call() and
 * formatted by money(). opens() clicks a view, drains the main looper and checks the class of the
 * next Activity started.
 */
package com.dallanex.home;

import static com.dallanex.TestSupport.call;
import static com.dallanex.TestSupport.json;
import static com.dallanex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.AddEditClientActivity;
import com.dallanex.activity.AddExpenseActivity;
import com.dallanex.activity.AddInventoryOptionsActivity;
import com.dallanex.activity.AddTeamMemberLandingActivity;
import com.dallanex.activity.AllBankDetailsActivity;
import com.dallanex.activity.BusinessValueActivity;
import com.dallanex.activity.BussinessSettingsActivity;
import com.dallanex.activity.CreateInvoiceActivity;
import com.dallanex.activity.DebtorsReportActivity;
import com.dallanex.activity.EnableNotificationActivity;
import com.dallanex.activity.ExpenseAnalysisActivity;
import com.dallanex.activity.InventoryReportActivity;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.ProfileSettingsActivity;
import com.dallanex.activity.ProfitAndLossReportActivity;
import com.dallanex.activity.ProfitDetailsActivity;
import com.dallanex.activity.SalesReceiptsActivity;
import com.dallanex.activity.SalesReportActivity;
import com.dallanex.activity.SalesTaxReportActivity;
import com.dallanex.activity.SetBusinessGoalActivity;
import com.dallanex.activity.SubscriptionFeatureActivity;
import com.dallanex.fragment.AccountSettingFragment;
import com.dallanex.fragment.ClientSummaryFragment;
import com.dallanex.fragment.DashboardSummaryFragment;
import com.dallanex.fragment.ExpensesSummaryFragment;
import com.dallanex.fragment.HomeNewFragment;
import com.dallanex.fragment.InventorySummaryFragment;
import com.dallanex.fragment.NextStepsFragment;
import com.dallanex.fragment.SalesSummaryFragment;
import com.dallanex.fragment.ShareAndEarnFragment;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home screen: MainActivity as the sign-in starts it, with its home and dashboard figures, the
 * menus that lead to every area, the referral code and the switch between two businesses.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static {
        // Only the call made while the class loads matters here; its result is not kept.
        TestSupport.server();
    }

    /**
     * Day/month/year with a US locale, used as the issue, due, paid and expense dates.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    private final Context context = RuntimeEnvironment.getApplication();

    /** Spinners answer a selection after their layout, as on a device (the sales list reads its row then). */
    @Before
    public void deviceSpinners() {
        // The property is set before each test and cleared after it, so spinner behaviour does not
        // carry over.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void homeAndDashboardShowTheBusinessFigures() throws Exception {
        // Invoice of 3 cakes (120) with 50 paid, a receipt of 1 cake (40), rent 30, a goal of 1000.
        TestSupport.Account owner = TestSupport.newOwner("Ada Bakes");
        // stock() answers {client id, product id}; every sale below uses them.
        int[] ids = stock(owner);
        // Invoice of 3 at 40 = 120, then a payment of 50 against it, leaving 70 owed.
        int invoice = sale(owner, "invoice", ids, 3);
        call("POST", "invoice/AddPayment", owner.token, json("amount", 50, "paidwith", "Cash", "invoiceid", invoice,
                "id", invoice, "date_paid", TODAY, "date_created", TODAY, "userid", owner.userId));
        sale(owner, "receipt", ids, 1);
        call("POST", "Expense/AddExpense", owner.token, json("expensenumber", "", "vendor", "Shop landlord", "description", "",
                "expensedate", TODAY, "totalamount", "30", "paidwith", "Cash", "category", "Rent", "Image", "",
                "date_created", TODAY, "userid", owner.userId, "businessid", owner.businessId, "utime", 0));
        // A monthly target of 1000 drives the goal percentage and the goal figure on the home
        // screen.
        call("POST", "Dashboard/AddGoal", owner.token, json("monthlytarget", 1000, "estimatedmonthlyrevenue", 2000,
                "userid", owner.userId, "businessid", owner.businessId));
        TestSupport.signIn(context, owner);

        // Home: the goal reached with what was paid this month, and this month's sales.
        MainActivity main = start();
        View home = shown(main).getView();
        assertTrue(shown(main) instanceof HomeNewFragment);
        JsonObject goal = call("GET", "Dashboard/GetGoal?userid=" + owner.userId + "&businessid=" + owner.businessId, owner.token, null);
        // 90 received = the 50 paid on the invoice + the 40 receipt; against the goal, 90 / 1000 =
        // 9.0%.
        assertEquals(90, goal.get("TotalIncomeRecived").getAsInt());
        assertEquals("\u20a6" + goal.get("TotalIncomeRecived").getAsInt(), text(home, R.id.tv_amount));
        assertEquals(" (9.0% Of GOAL)", text(home, R.id.tv_goal_percent));
        // The goal is shown as a decimal, so 1000 reads "1000.0".
        assertEquals("\u20a61000.0", text(home, R.id.tv_total_sales_goal));
        RecyclerView recent = home.findViewById(R.id.rv_recent_transaction);
        // The adapter holds three items for the two sales; child 0 is skipped below, and the sale
        // rows come from index 1.
        waitFor("this month's sales", () -> recent.getAdapter().getItemCount() == 3);
        TestSupport.layOut(recent);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < recent.getChildCount(); i++) {
            rows.add(text(recent.getChildAt(i), R.id.tv_name) + " " + text(recent.getChildAt(i), R.id.tv_amount));
        }
        // Receipt 40, then invoice 70, which equals the invoice's 120 less the 50 paid.
        assertEquals(List.of("Kemi Lawal \u20a640.00", "Kemi Lawal \u20a670.00"), rows);
        // Its buttons: a new invoice, and the goal screen in update mode with the goal it holds.
        opens(main, home, R.id.rl_send_invoices, CreateInvoiceActivity.class);
        home.findViewById(R.id.tv_update_goal).performClick();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(SetBusinessGoalActivity.class.getName(), update.getComponent().getClassName());
        // The update button passes the stored goal of 1000 as the "monthly_goal" extra.
        assertEquals(1000, update.getIntExtra("monthly_goal", 0));

        // Dashboard: this month's figures as the server computes them from the records.
        main.findViewById(R.id.rl_dashboard).performClick();
        // The bottom bar's dashboard button swaps the fragment through a transaction, run by
        // draining the looper.
        shadowOf(Looper.getMainLooper()).idle();
        View board = shown(main).getView();
        // The dashboard fills its figures asynchronously; an empty sales value means they have not
        // come yet.
        waitFor("the business summary", () -> !text(board, R.id.tv_total_sales_value).isEmpty());
        JsonObject summary = call("GET", "Dashboard/GetBusinessSummary?userid=" + owner.userId + "&businessid="
                + owner.businessId + "&sortby=thismonth", owner.token, null);
        // Sales 160 = invoice 120 + receipt 40; expenses 30 is the rent.
        assertEquals(160, summary.get("totalsales").getAsDouble(), 0);
        assertEquals(30, summary.get("totalexpenses").getAsDouble(), 0);
        assertEquals(money(summary, "totalsales"), text(board, R.id.tv_total_sales_value));
        assertEquals(money(summary, "totalexpenses"), text(board, R.id.tv_total_expenses_value));
        // Profit 130 = sales 160 - expenses 30.
        assertEquals("\u20a6130.00", text(board, R.id.tv_total_profit_value_amount));
        assertEquals(money(summary, "totalincomereceived"), text(board, R.id.tv_total_paid_income_value));
        assertEquals("\u20a670.00", money(summary, "totaloutstanding"));
        assertEquals(money(summary, "totaloutstanding"), text(board, R.id.tv_total_owed_income_value));
        assertEquals("\u20a6160.00", text(board, R.id.tv_business_value_amount));
        // Two sales, one new client (the same client bought both times), and the cake as the only
        // item sold.
        assertEquals("2", text(board, R.id.tv_number_of_sale_value));
        assertEquals("1", text(board, R.id.tv_new_customer));
        assertEquals("Red velvet cake", text(board, R.id.tv_most_sold_item_value));
        assertEquals(money(summary, "totalinventory"), text(board, R.id.tv_total_number_of_inventory_value));
        // The first word of the owner's name greets the user.
        assertEquals("Ada", text(board, R.id.tv_user_name));
    }

    @Test
    public void menusOpenEveryArea() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Walk Shop");
        TestSupport.signIn(context, owner);
        MainActivity main = start();
        // The side menu lives in its own fragment, apart from the main container the areas
        // replace.
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_menu).getView();

        // The side menu shows each area's screen in the home screen.
        Object[][] areas = {{R.id.rl_clients, ClientSummaryFragment.class}, {R.id.rl_inventory, InventorySummaryFragment.class},
                {R.id.rl_sales, SalesSummaryFragment.class}, {R.id.rl_expenses, ExpensesSummaryFragment.class},
                {R.id.rl_share_earn, ShareAndEarnFragment.class}, {R.id.rl_reports, DashboardSummaryFragment.class},
                {R.id.rl_account_settings, AccountSettingFragment.class}};
        // Each side-menu entry must replace the main container's fragment with its area's class.
        for (Object[] area : areas) {
            menu.findViewById((Integer) area[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(area[1], shown(main).getClass());
        }
        // The account rows open the settings, bank and team screens; the menu's footer the plans.
        opens(main, shown(main).getView(), R.id.rl_profile_settings, ProfileSettingsActivity.class);
        opens(main, shown(main).getView(), R.id.rl_business_settings, BussinessSettingsActivity.class);
        opens(main, shown(main).getView(), R.id.rl_bank_details, AllBankDetailsActivity.class);
        opens(main, shown(main).getView(), R.id.rl_team_members, AddTeamMemberLandingActivity.class);
        opens(main, shown(main).getView(), R.id.rl_notifications, EnableNotificationActivity.class);
        // The side menu's footer starts the subscription plans screen.
        opens(main, menu, R.id.footer, SubscriptionFeatureActivity.class);

        // The bottom bar, and the add button's menu on each of its screens.
        Object[][] tabs = {{R.id.rl_sales, SalesSummaryFragment.class, CreateInvoiceActivity.class, SalesReceiptsActivity.class},
                {R.id.rl_items, InventorySummaryFragment.class, AddInventoryOptionsActivity.class, CreateInvoiceActivity.class},
                {R.id.rl_dashboard, DashboardSummaryFragment.class, AddEditClientActivity.class, CreateInvoiceActivity.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[1], shown(main).getClass());
            for (int option = 0; option < 2; option++) {
                // The add button is clicked again for each option, so every option is tried from a
                // freshly opened sheet.
                main.findViewById(R.id.iv_main_add).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The sheet is found by its tag: "InventorySummaryFrag" for the inventory tab, the
                // fragment's simple class name for the others.
                View sheet = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager()
                        .findFragmentByTag(tab[1] == InventorySummaryFragment.class ? "InventorySummaryFrag"
                                : ((Class<?>) tab[1]).getSimpleName())).getView();
                opens(main, sheet, option == 0 ? R.id.menu_option_one : R.id.menu_option_two, (Class<?>) tab[2 + option]);
            }
        }
        // Expenses are not on the bottom bar, so they are reached through the side menu, and only
        // the add menu's first option is checked.
        menu.findViewById(R.id.rl_expenses).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_main_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opens(main, ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("ExpensesSummaryFragment")).getView(), R.id.menu_option_one, AddExpenseActivity.class);

        // The dashboard's reports (the trial plan lets them open) and its two "view more" buttons.
        main.findViewById(R.id.rl_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View board = shown(main).getView();
        // The report views are clicked only after the summary has loaded.
        waitFor("the business summary", () -> !text(board, R.id.tv_total_sales_value).isEmpty());
        Object[][] reports = {{R.id.rl_SalesReport, SalesReportActivity.class}, {R.id.rl_inventory_report, InventoryReportActivity.class},
                {R.id.rl_DebtorsList, DebtorsReportActivity.class}, {R.id.rl_ProfitAndLoss, ProfitAndLossReportActivity.class},
                {R.id.rlExpenseAnalysis, ExpenseAnalysisActivity.class}, {R.id.rl_SalesTaxReport, SalesTaxReportActivity.class},
                {R.id.btn_view_more_business_value, BusinessValueActivity.class},
                {R.id.btn_view_more_total_profits, ProfitDetailsActivity.class}};
        // Each report row and view-more button must start its own screen.
        for (Object[] report : reports) {
            opens(main, board, (Integer) report[0], (Class<?>) report[1]);
        }

        // Home again through the bottom bar: a business with no sales yet gets the next steps.
        main.findViewById(R.id.rl_home).performClick();
        // A business with no sales gets the next-steps fragment in place of the home figures.
        waitFor("the next steps", () -> shown(main) instanceof NextStepsFragment);
    }

    @Test
    public void referAndEarnShowsTheAccountsReferralCode() throws Exception {
        TestSupport.Account owner = TestSupport.newOwner("Refer Shop");
        TestSupport.signIn(context, owner);
        MainActivity main = start();
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_menu).getView()
                .findViewById(R.id.rl_share_earn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The code is read from the server with "null" sent as text for the team-member id; it
        // must not be empty and must match the screen.
        String code = call("GET", "Account/GetTrueUserInfo?teammemberuserid=null&businessid=" + owner.businessId,
                owner.token, null).get("ReferralCode").getAsString();
        assertFalse(code.isEmpty());
        assertEquals(code, text(shown(main).getView(), R.id.tv_reffer_code));
        // The title sits in the activity's window, outside the fragment, so it is looked up from
        // the decor view.
        assertEquals(context.getString(R.string.refer_and_earn), text(main.getWindow().getDecorView(), R.id.tv_header_title));
    }

    @Test
    public void businessSpinnerSwitchesTheCurrentBusiness() throws Exception {
        // The first business has sales (home screen), the second, made through onboarding, none.
        TestSupport.Account owner = TestSupport.newOwner("First Shop");
        // The first business gets one invoice, so its home screen is HomeNewFragment.
        sale(owner, "invoice", stock(owner), 1);
        call("POST", "onboarding/Addonboarding", owner.token, json("userid", owner.userId, "firstname", "Ada",
                "lastname", "Obi", "country", "Nigeria", "companyname", "Second Shop", "employeesize", "Just me",
                "currency", "Nigeria Naira - \u20a6", "address", "2 Market Road"));
        // The login is repeated after onboarding; its token and JSON replace the account's, so the
        // sign-in below stores the answer given once the second business exists.
        JsonObject login = call("POST", "Account/Login", "", json("email", owner.email, "password", owner.password,
                "token", "", "deviceId", "mobile"));
        owner.token = login.get("access_token").getAsString();
        owner.loginJson = login.toString();
        TestSupport.signIn(context, owner);
        MainActivity main = start();
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_menu).getView();
        assertTrue(shown(main) instanceof HomeNewFragment);
        assertEquals("First Shop", text(menu, R.id.tv_company_name));

        Spinner spinner = main.findViewById(R.id.spinner_more_business);
        // Three entries for two businesses; the one at index 2 is the business made through
        // onboarding.
        assertEquals(3, spinner.getAdapter().getCount());
        BusinessItem second = (BusinessItem) spinner.getAdapter().getItem(2);
        assertEquals("Second Shop", second.getBusinessName());
        spinner.setSelection(2);
        // Selecting it loads that business; having no sales, it shows next steps.
        waitFor("the second business's home", () -> shown(main) instanceof NextStepsFragment);
        AppPreferences preferences = new AppPreferences(context);
        // The switch is stored in the preferences (business id and company name) as well as shown
        // in the menu header.
        assertEquals(second.getBusinessid(), preferences.getCurrentBusinessId());
        assertEquals("Second Shop", preferences.getCurrentBusinessSettingDetails().getCompanyname());
        assertEquals("Second Shop", text(menu, R.id.tv_company_name));
        // The drop-down row built for index 2 marks the current business with a tick.
        View row = spinner.getAdapter().getDropDownView(2, null, spinner);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_tick).getVisibility());
    }

    /** A client and an item as their screens add them: {client id, item id}. */
    private static int[] stock(TestSupport.Account owner) throws Exception {
        // The client's id is read from the server's answer.
        int client = call("POST", "Client/AddClient", owner.token, json("firstname", "Kemi", "lastname", "Lawal",
                "companyemail", "kemi@client.example", "phonenumber", "+2348000000001", "country", "Nigeria",
                "companyname", "Lawal Events", "street", "4 Broad Street", "note", "", "clientBirthday", "",
                "userid", owner.userId, "businessid", owner.businessId)).get("id").getAsInt();
        // Costs 10, sells for 40, tracked with 20 in stock; the sales and profit figures above use
        // the unit price of 40.
        int cake = call("POST", "ProductList/AddProduct", owner.token, json("stocknumber", "RVC", "productname", "Red velvet cake",
                "description", "", "costofitem", "10", "unitprice", "40", "Units", "piece", "Image", "", "TrackInventory", "true",
                "QuantityInStock", "20", "BarcodeNumber", "", "ProductCategory", "", "ExpireDate", "", "Colour", "", "Size", "",
                "userid", owner.userId, "businessid", owner.businessId)).get("id").getAsInt();
        return new int[]{client, cake};
    }

    /** An invoice or receipt of cakes at 40, as CreateInvoiceActivity / SalesReceiptsActivity send it; answers its id. */
    private static int sale(TestSupport.Account owner, String type, int[] ids, int quantity) throws Exception {
        // Invoice and receipt share this body; "invoicetype" tells them apart, and both start "not
        // paid" with no tax, discount or deposit.
        JsonObject body = json("id", 0, "userid", owner.userId, "businessid", owner.businessId, "clientid", ids[0],
                "invoicenumber", "", "invoicetype", type, "invoicestatus", "not paid", "sendstyle", "", "issuedate", TODAY,
                "duedate", TODAY, "color", "#2D74DA", "invoicestyle", "0", "font", "Default", "email", "", "whatsappnumber", "",
                "personalmessage", "", "notes", "", "bankid", 0, "image", "", "discount", "0", "tax", "0",
                "requireddeposit", 0.0, "deposit", 0.0, "paymentlink", "", "paymenttype", "Cash", "isdeleted", 0);
        JsonArray items = new JsonArray();
        items.add(json("id", 0, "invoiceid", 0, "productid", ids[1], "itemname", "Red velvet cake", "description", "",
                "quantity", quantity, "price", 40, "amount", quantity * 40));
        body.add("invoiceitems", items);
        return call("POST", "invoice/CreateInvoice", owner.token, body).get("id").getAsInt();
    }

    /** MainActivity as the sign-in starts it, once its start chain has shown the home screen. */
    private MainActivity start() {
        // setup() takes the activity through create, start and resume; the wait covers the start
        // chain that fills the main container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        waitFor("the home screen", () -> shown(main) instanceof HomeNewFragment || shown(main) instanceof NextStepsFragment);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The fragment in the main container is the screen MainActivity currently shows.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Clicks the view and checks the screen the app started. */
    private static void opens(Activity main, View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // With no screen started, the expected class name is compared with null, so the assertion
        // fails with a message instead of a NullPointerException.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }

    private static String money(JsonObject summary, String key) {
        return "\u20a6" + AppUtility.formatNumber(summary.get(key).getAsDouble());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
