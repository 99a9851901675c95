/*
 * Checks the profit reports against one seeded business, where each expected figure comes from the
 * same small set of sales and expenses. Profit and loss and the expense analysis are opened one
 * after the other in a single test, and both are checked on screen and in the text of their saved
 * PDFs. Total profits is checked with its sales and expenses tabs, which tab() reaches once their
 * lists have an adapter. Profit details is checked twice: once for the seeded business with its
 * year chart, and once for a business built without records.
 */
package com.dallanex.reports;

import static com.dallanex.TestSupport.waitFor;
import static com.dallanex.reports.Books.rows;
import static com.dallanex.reports.Books.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.ExpenseAnalysisActivity;
import com.dallanex.activity.ProfitAndLossReportActivity;
import com.dallanex.activity.ProfitDetailsActivity;
import com.dallanex.activity.TotalProfitsActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Profit and loss and the expense analysis (one route, with their PDFs); total profits with its
 * sales and expenses tabs; profit details with its chart of the year.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitReportsTest {

    static {
        // Runs once when the class loads, before any test here builds a screen.
        TestSupport.server();
    }

    @Test
    public void profitAndLossAndExpenseAnalysisOfThisMonth() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        ProfitAndLossReportActivity pl = Robolectric.buildActivity(ProfitAndLossReportActivity.class).setup().get();
        // The net income is among the last values to be filled in, so a non-empty value is taken
        // as the sign that the whole report has arrived.
        waitFor("the profit and loss", () -> !text(pl, R.id.tv_net_income).isEmpty());
        // Sales 91 + 120 + 25.5 before the discount of 11; cost of goods 45.5; rent 30 and salary 20.
        assertEquals("₦236.50", text(pl, R.id.tv_sales));
        // Sales are 91 + 120 + 25.5 = 236.50, and 236.50 − 11 = 225.50 total income; 225.50 −
        // 45.50 of goods = 180.00 gross.
        assertEquals("₦11.00", text(pl, R.id.tv_discount_amount));
        assertEquals("₦225.50", text(pl, R.id.tv_total_income));
        assertEquals("₦180.00", text(pl, R.id.tv_gross_profits));
        assertEquals("₦30.00", text(pl, R.id.tv_rent));
        assertEquals("₦20.00", text(pl, R.id.tv_salary));
        assertEquals("₦0.00", text(pl, R.id.tv_utilities));
        // 180 − 30 rent − 20 salary = 130.00, with utilities at zero.
        assertEquals("₦130.00", text(pl, R.id.tv_net_income));
        // The net margin is 130 / 225.50 ≈ 0.5765, which shows as 57.6%.
        assertEquals("57.6%", text(pl, R.id.tv_percent_net_income_bottom));
        // The saved PDF is expected to repeat the sales, gross and net figures.
        String pdf = Books.savePdf(pl);
        assertTrue(pdf, pdf.contains("236.50") && pdf.contains("180.00") && pdf.contains("130.00"));

        // Opened after the profit and loss screen, against the same seeded business.
        ExpenseAnalysisActivity expenses = Robolectric.buildActivity(ExpenseAnalysisActivity.class).setup().get();
        waitFor("the expense analysis", () -> !text(expenses, R.id.tv_total_expenses).isEmpty());
        assertEquals("₦95.50", text(expenses, R.id.tv_total_expenses));
        List<String> rows = rows(expenses, R.id.rcv_expense_analysis, R.id.tv_expense_category, R.id.tv_total_expenses);
        // Every category gets a row, including those at zero, so there are 13 rows although only
        // three carry amounts; the total is 45.50 + 30 + 20 = 95.50.
        assertEquals(13, rows.size());
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("COGS | ₦45.50", "Rent | ₦30.00", "Salary | ₦20.00",
                "Utilities | ₦0.00")));
        pdf = Books.savePdf(expenses);
        assertTrue(pdf, pdf.contains("45.50") && pdf.contains("95.50"));
    }

    @Test
    public void totalProfitsWithItsSalesAndExpensesTabs() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        // Unlike the sales figure on profit and loss, the profit starts from billed sales: 86 +
        // 126 + 25.5 = 237.50, and 237.50 − 95.50 = 142.00.
        TotalProfitsActivity screen = Robolectric.buildActivity(TotalProfitsActivity.class).setup().get();
        waitFor("the profit", () -> !text(screen, R.id.tv_total_profit_value).isEmpty());
        // This month's sales billed (86 + 126 + 25.5) less its expenses (95.5).
        assertEquals("₦142.00", text(screen, R.id.tv_total_profit_value));

        // The sales tab comes up without a click, so its fragment is awaited directly.
        View sales = tab(screen, "TotalSalesFragment", R.id.rv_total_sales);
        // These tabs write a space after the currency sign, unlike the other screens.
        assertEquals("₦ 236.50", text(sales, R.id.tv_total_sales));
        // Shares of 236.50: 160 / 236.50 ≈ 67.65% and 76.50 / 236.50 ≈ 32.35%, shown with one
        // decimal; the list order is asserted as well.
        assertEquals(Arrays.asList("Red velvet cake 67.7% | ₦ 160.00", "Chocolate box 32.3% | ₦ 76.50"),
                rows((RecyclerView) sales.findViewById(R.id.rv_total_sales), R.id.tv_over_due, R.id.tv_over_due_value));

        screen.findViewById(R.id.tv_total_expenses).performClick();
        // Waits for the fragment that the click on the expenses heading brings in.
        View spent = tab(screen, "TotalExpensesFragment", R.id.rv_total_expense);
        assertEquals("₦ 95.50", text(spent, R.id.tv_total_expenses));
        // Shares of 95.50: 45.50 → 47.6%, 30 → 31.4%, 20 → 20.9%; unlike the expense analysis,
        // categories at zero are left out here.
        assertEquals(Arrays.asList("Cost of Goods Sold 47.6% | ₦ 45.50", "Rent 31.4% | ₦ 30.00", "Salary 20.9% | ₦ 20.00"),
                rows((RecyclerView) spent.findViewById(R.id.rv_total_expense), R.id.tv_over_due, R.id.tv_over_due_value));
    }

    @Test
    public void profitDetailsOfThisMonthAndTheYearsChart() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        ProfitDetailsActivity screen = Robolectric.buildActivity(ProfitDetailsActivity.class).setup().get();
        LineChart chart = screen.findViewById(R.id.line_chart);
        // Waits for the chart's visibility too, since the summary and the chart can arrive
        // separately.
        waitFor("the summary and the chart", () -> !text(screen, R.id.tv_total_sales_value).isEmpty()
                && chart.getVisibility() == View.VISIBLE);
        // Billed sales of 237.50 split into 75.50 paid and 162.00 owed.
        assertEquals("₦237.50", text(screen, R.id.tv_total_sales_value));
        assertEquals("₦75.50", text(screen, R.id.tv_total_paid_income_value));
        assertEquals("₦162.00", text(screen, R.id.tv_total_owed_income_value));
        assertEquals("₦95.50", text(screen, R.id.tv_total_expenses_value));
        // One point a month from January: this month was paid 50 + 25.5 and spent 95.5.
        LineData data = chart.getData();
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // The first data set is paid income and the second is expenses, one entry for each month,
        // indexed from January.
        assertEquals(12, data.getDataSetByIndex(0).getValues().size());
        assertEquals(75.5f, data.getDataSetByIndex(0).getValues().get(month).getY(), 0.001);
        assertEquals(95.5f, data.getDataSetByIndex(1).getValues().get(month).getY(), 0.001);

        // A business without records keeps the chart hidden.
        new Books(RuntimeEnvironment.getApplication(), false);
        // Built right after the second Books, so this screen sees the business without records.
        ProfitDetailsActivity empty = Robolectric.buildActivity(ProfitDetailsActivity.class).setup().get();
        waitFor("the empty summary", () -> !text(empty, R.id.tv_total_sales_value).isEmpty());
        assertEquals("₦0.00", text(empty, R.id.tv_total_sales_value));
        // With no records, the chart is hidden, not drawn empty.
        assertEquals(View.GONE, empty.findViewById(R.id.line_chart).getVisibility());
    }

    /** The tab's fragment once its list shows rows. */
    private static View tab(TotalProfitsActivity screen, String tag, int listId) {
        // Ready means the list has an adapter, not just that the view exists, so the rows read
        // afterwards come from the server's answer.
        waitFor(tag, () -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && ((RecyclerView) f.getView().findViewById(listId)).getAdapter() != null;
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }
}
