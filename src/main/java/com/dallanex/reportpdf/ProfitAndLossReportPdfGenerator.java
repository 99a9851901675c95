/*
 * Builds a profit and loss PDF for the current business and writes it to the given output stream.
 * The public method opens the document and draws a heading. It then draws a two-row summary of
 * date and net income, an income table, an operating-expense table and a footer. Each step is
 * placed at the Y of the shared field point plus 20, and its returned Point is stored back into
 * point so the next step follows below it. The income and expense amounts come from a map whose
 * keys are the same localized resource strings printed as the row labels.
 */
package com.dallanex.reportpdf;

import android.content.Context;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.dallanex.R;
import com.dallanex.utility.AppPreferences;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfitAndLossReportPdfGenerator extends BasePdfGenerator
{
    private Context context;
    /**
     * Running layout position. It is first set by the heading, then replaced by the Point each
     * table returns, and every table reads its Y to place itself.
     */
    private Point point;

    /**
     * Page currently being drawn on. The income and expense tables replace it with a fresh A4 page
     * when rows overflow, so later tables and the footer land on the last page used.
     */
    private Page page;
    /**
     * Created in generateProfitLossReport, and only when there is data to print.
     */
    private AppPreferences appPreferences;

    /**
     * Only keeps the context. Nothing is opened or drawn until generateProfitLossReport runs.
     */
    public ProfitAndLossReportPdfGenerator(Context context)
    {
        this.context = context;
    }

    /**
     * map holds the income and expense amounts keyed by localized labels, while date and net are
     * printed as given in the summary. Each display step reads the point left by the step before
     * it, so the order heading, summary, income, expense, footer must be kept.
     */
    public void generateProfitLossReport(FileOutputStream fileOutputStream, HashMap<String,String> map, String date, String net) {

        // A null or empty map does nothing at all: createPdf is never called, so this method
        // writes nothing to the stream.
        if (map != null && map.size() > 0) {
            appPreferences = new AppPreferences(context);

            // The document is created on the stream before any page is requested. The page and
            // every table below are drawn into it.
            createPdf(fileOutputStream);
            page = getA4Page();


            String title = "PROFIT & LOSS REPORT";
            // getCurrentBusiness() is dereferenced directly, so a current business must already be
            // set when this runs.
            String businessName = appPreferences.getCurrentBusiness().getBusinessName();

            // The heading's returned position seeds point, which the summary table reads next.
            point = addMainHeadingToPage(businessName,title,page);

            // The summary table is handed the field page as its argument, but it reads the field
            // point for its vertical position.
            point = displayProfitLossSummaryTable(page,date,net);
            point = displayIncomeTable(map);
            point = displayOperatinExpenseTable(map);

            // Uses the field page, which may be a continuation page added by a table. The footer
            // goes below the last point returned.
            displayFooter(context,page,point);
            // Called last, after every table and the footer are drawn.
            pdfTaskCompleted();

        }
    }

    /**
     * Draws a two-column, two-row table: the date label and value, then the net income label and
     * value. With DATA_HAS_1_HEADER_ROWS, the date row is the header row. Returns the drawOn
     * position, or null if any step throws, because the exception is swallowed silently.
     */
    private Point displayProfitLossSummaryTable(Page page,String date, String net) {
        String dateTitle = context.getResources().getString(R.string.date);
        String netTitle = context.getResources().getString(R.string.net_income);

        // Widths for the label and value columns. The loop below reads indexes 0 and 1.
        Integer[] narrowColumnWidth = {PDFReportConstant.CELL_WIDTH_SALES_TAX_DATE_TITLE_CELL,PDFReportConstant.CELL_WIDTH_SALES_TAX_DATE_CELL};
        // fontBold and fontNormal are inherited and shared, so a size set here carries over into
        // later tables. Each later table sets size 20 again before using them.
        fontBold.setSize(20);
        fontNormal.setSize(20);

        Point p = null;

        Table t = new Table();
        List tableData = new ArrayList();
        List tableRow1 = new ArrayList();
        Cell dateTitleCell = getCell(fontBold,dateTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell dateCell = getCell(fontNormal,date,PDFReportConstant.COLOR_WHITE);

        tableRow1.add(dateTitleCell);
        tableRow1.add(dateCell);

        tableData.add(tableRow1);

        Cell netTitleCell = getCell(fontBold,netTitle,PDFReportConstant.COLOR_GRAY_FILLER);
        Cell netCell = getCell(fontNormal,net,PDFReportConstant.COLOR_WHITE);

        List tableRow2 = new ArrayList();
        tableRow2.add(netTitleCell);
        tableRow2.add(netCell);
        tableData.add(tableRow2);

        try {
            t.setData(tableData,Table.DATA_HAS_1_HEADER_ROWS);
            // 30 from the left edge and 20 below the heading's point. point must be non-null here,
            // otherwise the call throws and the catch below hides it.
            t.setLocation(30f,point.getY() + 20f);

            // The label column is left-aligned and the value column right-aligned.
            for(int a = 0; a < 2; a++) {
                t.setColumnWidth(a,narrowColumnWidth[a]);
                if (a == 0)
                    t.setTextAlignInColumn(a,Align.LEFT);
                else if (a==1)
                    t.setTextAlignInColumn(a,Align.RIGHT);

            }

            // Drawn once with no page-break loop, unlike the income and expense tables.
            p = t.drawOn(page);
        }catch (Exception ex){

        }

        // Stays null when an exception was caught above.
        return p;
    }

    /**
     * Builds a three-column table (serial number, label, amount) with a header and seven data
     * rows. Only the first three rows get serial numbers 1 to 3. Total income, cost of goods sold,
     * gross profit and the percent row get an empty serial cell, which marks them as summary
     * lines. Each amount is hashMap.get of the very label shown in that row, so the caller's keys
     * must match these resource strings exactly. A missing key gives a null value handed to
     * getCell.
     */
    private Point displayIncomeTable(HashMap<String,String> hashMap){
        String incomeTitle = context.getResources().getString(R.string.income);
        String totalTitle = context.getResources().getString(R.string.total);


        // Same three widths as the expense table, so both tables line up column for column.
        Integer[] narrowColumnWidth = {PDFReportConstant.CELL_WIDTH_PROFIT_INCOME_S_NO,PDFReportConstant.CELL_WIDTH_PROFIT_INCOME,PDFReportConstant.CELL_WIDTH_PROFIT_INCOME_TOTAL};

        Point p = null;

        Table t = new Table();
        // Resized because the summary table or an earlier call may have changed the shared font.
        fontBold.setSize(20);

        List tableRow1 = new ArrayList();
        // The header text S No. is a literal, not a resource string, so it is not localized while
        // the other headers are.
        Cell sNoTitleCell = getCell(fontBold,"S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell incomeTitleCell = getCell(fontBold,incomeTitle,PDFReportConstant.COLOR_GRAY_FILLER);
        Cell totalTitleCell = getCell(fontBold,totalTitle, PDFReportConstant.COLOR_GRAY_FILLER);

        tableRow1.add(sNoTitleCell);
        tableRow1.add(incomeTitleCell);
        tableRow1.add(totalTitleCell);



        List tableData = new ArrayList();
        tableData.add(tableRow1);
        fontNormal.setSize(20);

        List row2 = new ArrayList();
        String incomeSales = context.getResources().getString(R.string.income_sales);
        // The lookup key and the printed label are the same localized string.
        String incomeSalesValue = hashMap.get(incomeSales);
        // Concatenating with an empty string turns the serial number into cell text.
        Cell sNoRow2Cell = getCell(fontNormal,""+1,PDFReportConstant.COLOR_WHITE);
        Cell salesCell = getCell(fontNormal,incomeSales,PDFReportConstant.COLOR_WHITE);
        Cell salesValueCell = getCell(fontNormal,incomeSalesValue,PDFReportConstant.COLOR_WHITE);

        row2.add(sNoRow2Cell);
        row2.add(salesCell);
        row2.add(salesValueCell);
        tableData.add(row2);

        List row3 = new ArrayList();
        String otherIncomeString = context.getResources().getString(R.string.other_income);
        String otherIncomeValue = hashMap.get(otherIncomeString);
        Cell sNoRow3Cell = getCell(fontNormal,""+2,PDFReportConstant.COLOR_WHITE);
        Cell incomeCell = getCell(fontNormal,otherIncomeString,PDFReportConstant.COLOR_WHITE);
        Cell incomeValueCell = getCell(fontNormal,otherIncomeValue,PDFReportConstant.COLOR_WHITE);

        row3.add(sNoRow3Cell);
        row3.add(incomeCell);
        row3.add(incomeValueCell);
        tableData.add(row3);

        List row4 = new ArrayList();
        String discountString = context.getResources().getString(R.string.discount_1);
        String discountValue = hashMap.get(discountString);
        Cell sNoRow4Cell = getCell(fontNormal,""+3,PDFReportConstant.COLOR_WHITE);
        Cell discountCell = getCell(fontNormal,discountString,PDFReportConstant.COLOR_WHITE);
        Cell discountValueCell = getCell(fontNormal,discountValue,PDFReportConstant.COLOR_WHITE);
        row4.add(sNoRow4Cell);
        row4.add(discountCell);
        row4.add(discountValueCell);
        tableData.add(row4);

        List row5 = new ArrayList();
        String totalIncomeString = context.getResources().getString(R.string.total_income);
        String totalIncomeValue = hashMap.get(totalIncomeString);
        // An empty serial cell means this is a summary row, not a numbered line item.
        Cell sNoRow5Cell = getCell(fontNormal,"",PDFReportConstant.COLOR_WHITE);
        Cell totalIncomeCell = getCell(fontNormal,totalIncomeString,PDFReportConstant.COLOR_WHITE);
        Cell totalIncomeValueCell = getCell(fontNormal,totalIncomeValue,PDFReportConstant.COLOR_WHITE);

        row5.add(sNoRow5Cell);
        row5.add(totalIncomeCell);
        row5.add(totalIncomeValueCell);
        tableData.add(row5);

        List row6 = new ArrayList();
        String cogs = context.getResources().getString(R.string.cost_of_goods_sold);
        String cogsValue = hashMap.get(cogs);
        Cell sNoRow6Cell = getCell(fontNormal,"",PDFReportConstant.COLOR_WHITE);
        Cell cogsCell = getCell(fontNormal,cogs,PDFReportConstant.COLOR_WHITE);
        Cell cogsValueCell = getCell(fontNormal,cogsValue,PDFReportConstant.COLOR_WHITE);

        row6.add(sNoRow6Cell);
        row6.add(cogsCell);
        row6.add(cogsValueCell);
        tableData.add(row6);

        List row7 = new ArrayList();
        String grossProfit = context.getResources().getString(R.string.gross_profit);
        String grossProfitValue = hashMap.get(grossProfit);
        Cell sNoRow7Cell = getCell(fontNormal,"",PDFReportConstant.COLOR_WHITE);
        Cell grossProfitCell = getCell(fontNormal,grossProfit,PDFReportConstant.COLOR_WHITE);
        Cell grossProfitValueCell = getCell(fontNormal,grossProfitValue,PDFReportConstant.COLOR_WHITE);

        row7.add(sNoRow7Cell);
        row7.add(grossProfitCell);
        row7.add(grossProfitValueCell);
        tableData.add(row7);

        List row8 = new ArrayList();
        String precocString = context.getResources().getString(R.string.percent_total_income);
        String precocValue = hashMap.get(precocString);
        Cell sNoRow8Cell = getCell(fontNormal,"",PDFReportConstant.COLOR_WHITE);
        Cell precocCell = getCell(fontNormal,precocString,PDFReportConstant.COLOR_WHITE);
        Cell precocValueCell = getCell(fontNormal,precocValue,PDFReportConstant.COLOR_WHITE);

        row8.add(sNoRow8Cell);
        row8.add(precocCell);
        row8.add(precocValueCell);
        tableData.add(row8);

        try {
            t.setData(tableData,Table.DATA_HAS_1_HEADER_ROWS);
            // Placed 20 below the point returned by the summary table.
            t.setLocation(30f,point.getY() + 20f);

            // Column 0 is centered, column 1 left and column 2 right. The bound of 3 must match
            // the length of the width array, or indexing it throws.
            for(int a = 0; a < 3; a++) {
                t.setColumnWidth(a,narrowColumnWidth[a]);
                if (a == 0)
                    t.setTextAlignInColumn(a,Align.CENTER);

                if (a==1)
                    t.setTextAlignInColumn(a,Align.LEFT);
                else if (a==2)
                    t.setTextAlignInColumn(a,Align.RIGHT);

            }

            // Enabled before drawing, so long labels wrap within the fixed column widths.
            t.wrapAroundCellText();

            p = t.drawOn(page);
            // While rows remain undrawn, a new A4 page is started, the table is placed at (30, 30)
            // and drawn again. page is the field, so the last page stays current for the expense
            // table and the footer. p ends as the position on that last page.
            while (t.hasMoreData()) {
                page = getA4Page();
                t.setLocation(30f, 30f);
                p = t.drawOn(page);
            }
        }catch (Exception ex){
            // Failures are only logged. p keeps the last successful draw position, or null.
            ex.printStackTrace();
        }

        t.wrapAroundCellText();

        // The caller stores this in point for the expense table to read.
        return p;
    }

    /**
     * Same layout and placement rules as the income table. There are twelve numbered expense rows
     * (1 to 12), then unnumbered net income and percent net income rows. Every amount is read from
     * hashMap using its localized label as the key.
     */
    private Point displayOperatinExpenseTable(HashMap<String,String> hashMap){

        String operatingExpenseTitle = context.getResources().getString(R.string.operating_expenses);
        String totalTitle = context.getResources().getString(R.string.total);

        // Same widths as the income table, so the two tables share column edges.
        Integer[] narrowColumnWidth = {PDFReportConstant.CELL_WIDTH_PROFIT_INCOME_S_NO,PDFReportConstant.CELL_WIDTH_PROFIT_INCOME,PDFReportConstant.CELL_WIDTH_PROFIT_INCOME_TOTAL};

        Point p = null;

        Table t = new Table();
        // Reset to 20 because fontBold is shared and may have been resized since.
        fontBold.setSize(20);

        List tableRow1 = new ArrayList();
        Cell sNoTitleCell = getCell(fontBold,"S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell operatingExpenseTitleCell = getCell(fontBold,operatingExpenseTitle,PDFReportConstant.COLOR_GRAY_FILLER);
        Cell totalTitleCell = getCell(fontBold,totalTitle, PDFReportConstant.COLOR_GRAY_FILLER);


        tableRow1.add(sNoTitleCell);
        tableRow1.add(operatingExpenseTitleCell);
        tableRow1.add(totalTitleCell);


        // The header row is added first and is the one row DATA_HAS_1_HEADER_ROWS treats as
        // header.
        List tableData = new ArrayList();
        tableData.add(tableRow1);
        fontNormal.setSize(20);

        List row2 = new ArrayList();
        String advertisingMarketing = context.getResources().getString(R.string.advertising_marketing);
        String advertisingMarketingValue = hashMap.get(advertisingMarketing);
        // Serial numbers are typed in by hand from 1 to 12. Inserting or removing an expense row
        // means renumbering every row after it.
        Cell sNoRow2Cell = getCell(fontNormal,""+1,PDFReportConstant.COLOR_WHITE);
        Cell advertisingMarketingCell = getCell(fontNormal,advertisingMarketing,PDFReportConstant.COLOR_WHITE);
        Cell advertisingMarketingValueCell = getCell(fontNormal,advertisingMarketingValue,PDFReportConstant.COLOR_WHITE);

        row2.add(sNoRow2Cell);
        row2.add(advertisingMarketingCell);
        row2.add(advertisingMarketingValueCell);
        tableData.add(row2);

        List row3 = new ArrayList();
        String educationTrainingString = context.getResources().getString(R.string.education_training);
        String educationTrainingValue = hashMap.get(educationTrainingString);
        Cell sNoRow3Cell = getCell(fontNormal,""+2,PDFReportConstant.COLOR_WHITE);
        Cell educationTrainingCell = getCell(fontNormal,educationTrainingString,PDFReportConstant.COLOR_WHITE);
        Cell educationTrainingValueCell = getCell(fontNormal,educationTrainingValue,PDFReportConstant.COLOR_WHITE);

        row3.add(sNoRow3Cell);
        row3.add(educationTrainingCell);
        row3.add(educationTrainingValueCell);
        tableData.add(row3);

        List row4 = new ArrayList();
        String engineeringString = context.getResources().getString(R.string.engineering);
        String engineeringValue = hashMap.get(engineeringString);
        Cell sNoRow4Cell = getCell(fontNormal,""+3,PDFReportConstant.COLOR_WHITE);
        Cell engineeringCell = getCell(fontNormal,engineeringString,PDFReportConstant.COLOR_WHITE);
        Cell engineeringValueCell = getCell(fontNormal,engineeringValue,PDFReportConstant.COLOR_WHITE);
        row4.add(sNoRow4Cell);
        row4.add(engineeringCell);
        row4.add(engineeringValueCell);
        tableData.add(row4);

        List row5 = new ArrayList();
        String mealsEntertainmentString = context.getResources().getString(R.string.meals_entertainment);
        String mealsEntertainmentValue = hashMap.get(mealsEntertainmentString);
        Cell sNoRow5Cell = getCell(fontNormal,""+4,PDFReportConstant.COLOR_WHITE);
        Cell mealsEntertainmentCell = getCell(fontNormal,mealsEntertainmentString,PDFReportConstant.COLOR_WHITE);
        Cell mealsEntertainmentValueCell = getCell(fontNormal,mealsEntertainmentValue,PDFReportConstant.COLOR_WHITE);

        row5.add(sNoRow5Cell);
        row5.add(mealsEntertainmentCell);
        row5.add(mealsEntertainmentValueCell);
        tableData.add(row5);

        List row6 = new ArrayList();
        String officeExpenseString = context.getResources().getString(R.string.office_expense);
        String officeExpenseValue = hashMap.get(officeExpenseString);
        Cell sNoRow6Cell = getCell(fontNormal,""+5,PDFReportConstant.COLOR_WHITE);
        Cell officeExpenseCell = getCell(fontNormal,officeExpenseString,PDFReportConstant.COLOR_WHITE);
        Cell officeExpenseValueCell = getCell(fontNormal,officeExpenseValue,PDFReportConstant.COLOR_WHITE);

        row6.add(sNoRow6Cell);
        row6.add(officeExpenseCell);
        row6.add(officeExpenseValueCell);
        tableData.add(row6);

        List row7 = new ArrayList();
        String otherExpenseString = context.getResources().getString(R.string.other_expense);
        String otherExpenseValue = hashMap.get(otherExpenseString);
        Cell sNoRow7Cell = getCell(fontNormal,""+6,PDFReportConstant.COLOR_WHITE);
        Cell otherExpenseCell = getCell(fontNormal,otherExpenseString,PDFReportConstant.COLOR_WHITE);
        Cell otherExpenseValueCell = getCell(fontNormal,otherExpenseValue,PDFReportConstant.COLOR_WHITE);

        row7.add(sNoRow7Cell);
        row7.add(otherExpenseCell);
        row7.add(otherExpenseValueCell);
        tableData.add(row7);

        List row8 = new ArrayList();
        String phoneCreditString = context.getResources().getString(R.string.phone_credit);
        String phoneCreditValue = hashMap.get(phoneCreditString);
        Cell sNoRow8Cell = getCell(fontNormal,""+7,PDFReportConstant.COLOR_WHITE);
        Cell phoneCreditCell = getCell(fontNormal,phoneCreditString,PDFReportConstant.COLOR_WHITE);
        Cell phoneCreditValueCell = getCell(fontNormal,phoneCreditValue,PDFReportConstant.COLOR_WHITE);

        row8.add(sNoRow8Cell);
        row8.add(phoneCreditCell);
        row8.add(phoneCreditValueCell);
        tableData.add(row8);

        List row9 = new ArrayList();
        String professionalExpenseString = context.getResources().getString(R.string.professional_expenses);
        String professionalExpenseValue = hashMap.get(professionalExpenseString);
        Cell sNoRow9Cell = getCell(fontNormal,""+8,PDFReportConstant.COLOR_WHITE);
        Cell professionalExpenseCell = getCell(fontNormal,professionalExpenseString,PDFReportConstant.COLOR_WHITE);
        Cell professionalExpenseValueCell = getCell(fontNormal,professionalExpenseValue,PDFReportConstant.COLOR_WHITE);

        row9.add(sNoRow9Cell);
        row9.add(professionalExpenseCell);
        row9.add(professionalExpenseValueCell);
        tableData.add(row9);

        List row10 = new ArrayList();
        String rentString = context.getResources().getString(R.string.rent);
        String rentValue = hashMap.get(rentString);
        Cell sNoRow10Cell = getCell(fontNormal,""+9,PDFReportConstant.COLOR_WHITE);
        Cell rentCell = getCell(fontNormal,rentString,PDFReportConstant.COLOR_WHITE);
        Cell rentValueCell = getCell(fontNormal,rentValue,PDFReportConstant.COLOR_WHITE);

        row10.add(sNoRow10Cell);
        row10.add(rentCell);
        row10.add(rentValueCell);
        tableData.add(row10);

        List row11 = new ArrayList();
        String salaryString = context.getResources().getString(R.string.salary_1);
        String salaryValue = hashMap.get(salaryString);
        // Serial 10 belongs to row11, because row numbering starts at row2 after the header.
        Cell sNoRow11Cell = getCell(fontNormal,""+10,PDFReportConstant.COLOR_WHITE);
        Cell salaryCell = getCell(fontNormal,salaryString,PDFReportConstant.COLOR_WHITE);
        Cell salaryValueCell = getCell(fontNormal,salaryValue,PDFReportConstant.COLOR_WHITE);

        row11.add(sNoRow11Cell);
        row11.add(salaryCell);
        row11.add(salaryValueCell);
        tableData.add(row11);

        List row12 = new ArrayList();
        String transportationString = context.getResources().getString(R.string.transportation_1);
        String transportationValue = hashMap.get(transportationString);
        Cell sNoRow12Cell = getCell(fontNormal,""+11,PDFReportConstant.COLOR_WHITE);
        Cell transportationCell = getCell(fontNormal,transportationString,PDFReportConstant.COLOR_WHITE);
        Cell transportationValueCell = getCell(fontNormal,transportationValue,PDFReportConstant.COLOR_WHITE);

        row12.add(sNoRow12Cell);
        row12.add(transportationCell);
        row12.add(transportationValueCell);
        tableData.add(row12);

        List row13 = new ArrayList();
        String utilitiesString = context.getResources().getString(R.string.utilities_1);
        String utilitiesValue = hashMap.get(utilitiesString);
        Cell sNoRow13Cell = getCell(fontNormal,""+12,PDFReportConstant.COLOR_WHITE);
        Cell utilitiesCell = getCell(fontNormal,utilitiesString,PDFReportConstant.COLOR_WHITE);
        Cell utilitiesValueCell = getCell(fontNormal,utilitiesValue,PDFReportConstant.COLOR_WHITE);

        row13.add(sNoRow13Cell);
        row13.add(utilitiesCell);
        row13.add(utilitiesValueCell);
        tableData.add(row13);

        List row14 = new ArrayList();
        // Same net_income resource as the summary table title. The value here comes from the map,
        // not from the net argument, so the two printed figures match only if the caller supplies
        // matching data.
        String netIncomeString = context.getResources().getString(R.string.net_income);
        String netIncomeValue = hashMap.get(netIncomeString);
        // Left blank like the other summary rows, so net income and its percentage are not counted
        // among the numbered expenses.
        Cell sNoRow14Cell = getCell(fontNormal,"",PDFReportConstant.COLOR_WHITE);
        Cell netIncomeCell = getCell(fontNormal,netIncomeString,PDFReportConstant.COLOR_WHITE);
        Cell netIncomeValueCell = getCell(fontNormal,netIncomeValue,PDFReportConstant.COLOR_WHITE);

        row14.add(sNoRow14Cell);
        row14.add(netIncomeCell);
        row14.add(netIncomeValueCell);
        tableData.add(row14);

        List row15 = new ArrayList();
        String percentNetIncomeString = context.getResources().getString(R.string.percent_net_income);
        String percentNetIncomeValue = hashMap.get(percentNetIncomeString);
        Cell sNoRow15Cell = getCell(fontNormal,"",PDFReportConstant.COLOR_WHITE);
        Cell percentNetIncomeCell = getCell(fontNormal,percentNetIncomeString,PDFReportConstant.COLOR_WHITE);
        Cell percentNetIncomeValueCell = getCell(fontNormal,percentNetIncomeValue,PDFReportConstant.COLOR_WHITE);

        row15.add(sNoRow15Cell);
        row15.add(percentNetIncomeCell);
        row15.add(percentNetIncomeValueCell);
        tableData.add(row15);

        try {
            t.setData(tableData,Table.DATA_HAS_1_HEADER_ROWS);
            // Placed 20 below the point left by the income table, which may be on a continuation
            // page.
            t.setLocation(30f,point.getY() + 20f);

            for(int a = 0; a < 3; a++) {
                t.setColumnWidth(a,narrowColumnWidth[a]);
                if (a == 0)
                    t.setTextAlignInColumn(a,Align.CENTER);

                if (a==1)
                    t.setTextAlignInColumn(a,Align.LEFT);
                else if (a==2)
                    t.setTextAlignInColumn(a,Align.RIGHT);

            }

            // Must run before drawOn so wrapped rows are counted when the table splits across
            // pages.
            t.wrapAroundCellText();

            p = t.drawOn(page);
            // Same overflow loop as the income table: each extra page starts at (30, 30), and the
            // field page ends as the last page, which the footer then uses.
            while (t.hasMoreData()) {
                page = getA4Page();
                t.setLocation(30f, 30f);
                p = t.drawOn(page);
            }
        }catch (Exception ex){

        }

        // Null if anything above threw, since the exception is discarded without logging. The
        // caller passes this value on to the footer.
        return p;
    }

}
