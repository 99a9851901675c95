/*
 * Checks the sales reports for a seeded business, both on screen and in the text of their saved
 * PDFs. The sales report test also drives the period filter dialog: first a custom range picked
 * with the date pickers, then a past year with no records. After each choice it waits for the
 * totals to change before checking the labels and rows. The second test covers the sales tax
 * report, then the debtors report for the same business.
 */
package com.dallanex.reports;

import static com.dallanex.TestSupport.waitFor;
import static com.dallanex.reports.Books.rows;
import static com.dallanex.reports.Books.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dallanex.R;
import com.dallanex.TestSupport;
import com.dallanex.activity.DebtorsReportActivity;
import com.dallanex.activity.SalesReportActivity;
import com.dallanex.activity.SalesTaxReportActivity;
import com.dallanex.utility.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The sales report with its period filter, the sales tax report and the debtors report, with their PDFs. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {

    static {
        // Runs once when the class loads, before any test here builds a screen.
        TestSupport.server();
    }

    @Test
    public void salesReportTotalsThePeriodByClientAndItem() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        // The screen opens with this month as its period; the total and both lists are filled from
        // separate answers.
        SalesReportActivity screen = Robolectric.buildActivity(SalesReportActivity.class).setup().get();
        // Sales by client and by item are two requests: wait for both answers.
        waitFor("the sales report", () -> !text(screen, R.id.tv_total_sales).isEmpty()
                && rows(screen, R.id.rcv_sales_by_customer, R.id.tv_item_name).size() == 2
                && rows(screen, R.id.rcv_sales_by_product, R.id.tv_item_name).size() == 2);

        // This month: invoices A and B and receipt C (the draft and last year's sale left out).
        assertEquals(Arrays.asList("Tunde Bello | ₦126.00 | ₦0.00", "Kemi Lawal | ₦111.50 | ₦75.50"),
                rows(screen, R.id.rcv_sales_by_customer, R.id.tv_item_name, R.id.tv_total_sales, R.id.tv_paid_income));
        assertEquals(Arrays.asList("Red velvet cake | ₦160.00 | ₦23.26", "Chocolate box | ₦76.50 | ₦55.15"),
                rows(screen, R.id.rcv_sales_by_product, R.id.tv_item_name, R.id.tv_total_sales, R.id.tv_paid_income));
        // Kemi Lawal's 111.50 is A at 86 plus C at 25.50, of which 50 + 25.50 = 75.50 is paid;
        // adding Tunde Bello's 126 gives 237.50.
        assertEquals("₦237.50", text(screen, R.id.tv_total_sales));
        assertEquals("Ada Bakes", text(screen, R.id.tv_company_name));

        // The saved PDF is expected to carry figures from both lists and the grand total.
        String pdf = Books.savePdf(screen);
        assertTrue(pdf, pdf.contains("Tunde Bello") && pdf.contains("126.00") && pdf.contains("Chocolate box")
                && pdf.contains("55.15") && pdf.contains("237.50"));

        // A custom range from the filter dialog's date pickers: only sale E falls in it.
        screen.findViewById(R.id.ll_filter).performClick();
        // The filter opens as a dialog fragment under this tag; Books.dialog returns its view.
        View filter = Books.dialog(screen, "ReportsDateFilterDialog");
        // Month 0 is January, as the "Jan" in the range label below confirms.
        Books.pickDate(filter, R.id.btn_from_date, Books.OLD_YEAR, 0, 5);
        Books.pickDate(filter, R.id.btn_to_date, Books.OLD_YEAR, 0, 20);
        filter.findViewById(R.id.btn_done).performClick();
        // Only sale E, 80 and fully paid, falls between January 5 and January 20 of OLD_YEAR.
        waitFor("the custom range", () -> text(screen, R.id.tv_total_sales).equals("₦80.00"));
        assertEquals("Custom", text(screen, R.id.tv_filter));
        assertEquals("Jan 05," + Books.OLD_YEAR + " To Jan 20," + Books.OLD_YEAR, text(screen, R.id.tv_sales_tax_date));
        assertEquals(Collections.singletonList("Kemi Lawal | ₦80.00 | ₦80.00"),
                rows(screen, R.id.rcv_sales_by_customer, R.id.tv_item_name, R.id.tv_total_sales, R.id.tv_paid_income));

        // A year without records: empty lists and a zero total.
        screen.findViewById(R.id.ll_filter).performClick();
        filter = Books.dialog(screen, "ReportsDateFilterDialog");
        // The third year button picks the year three before now, which the filter label shows
        // through DateUtils.getPreviousYear(3).
        filter.findViewById(R.id.tv_year_3).performClick();
        filter.findViewById(R.id.btn_done).performClick();
        // Waits for the product list to empty as well, since a zero total alone could arrive
        // before the lists are cleared.
        waitFor("the empty year", () -> text(screen, R.id.tv_total_sales).equals("₦0.00")
                && rows(screen, R.id.rcv_sales_by_product, R.id.tv_item_name).isEmpty());
        assertEquals("Year " + DateUtils.getPreviousYear(3), text(screen, R.id.tv_filter));
        assertEquals(Collections.emptyList(), rows(screen, R.id.rcv_sales_by_customer, R.id.tv_item_name));
        assertEquals(Collections.emptyList(), rows(screen, R.id.rcv_sales_by_product, R.id.tv_item_name));
    }

    @Test
    public void salesTaxByRateAndDebtorsByClient() throws Exception {
        new Books(RuntimeEnvironment.getApplication(), true);
        SalesTaxReportActivity tax = Robolectric.buildActivity(SalesTaxReportActivity.class).setup().get();
        waitFor("the sales tax report", () -> !text(tax, R.id.tv_total_tax).isEmpty());
        // A at 7.5% on 91 - 11, B at 5% on 120; receipt C carries no tax.
        assertEquals(Arrays.asList("7.5% | ₦80.00 | ₦6.00", "5.0% | ₦120.00 | ₦6.00"),
                rows(tax, R.id.rcv_sales_tax, R.id.tv_tax_percent, R.id.tv_total_sales, R.id.tv_total_amount_on_sales));
        // Taxable sales are 80 + 120 = 200.00; 7.5% of 80 and 5% of 120 are 6.00 each, so 12.00 in
        // tax.
        assertEquals("₦200.00", text(tax, R.id.tv_total_sales));
        assertEquals("₦12.00", text(tax, R.id.tv_total_tax));
        String pdf = Books.savePdf(tax);
        assertTrue(pdf, pdf.contains("7.5") && pdf.contains("120.00") && pdf.contains("200.00") && pdf.contains("12.00"));

        // Opened after the tax screen, against the same seeded business.
        DebtorsReportActivity debtors = Robolectric.buildActivity(DebtorsReportActivity.class).setup().get();
        waitFor("the debtors report", () -> !text(debtors, R.id.tv_owed_value).isEmpty());
        // B unpaid, 86 - 50 left on A; C and E are paid.
        assertEquals(Arrays.asList("Tunde Bello | ₦126.0", "Kemi Lawal | ₦36.0"),
                rows(debtors, R.id.rcv_debtor_report, R.id.tv_customer_name, R.id.tv_total_unpaid));
        // 126 + 36 = 162; this screen shows owed amounts with one decimal, while its PDF uses two.
        assertEquals("₦162.0", text(debtors, R.id.tv_owed_value));
        pdf = Books.savePdf(debtors);
        assertTrue(pdf, pdf.contains("Tunde Bello") && pdf.contains("126.00") && pdf.contains("Kemi Lawal")
                && pdf.contains("36.00"));
    }
}
