/*
 * Builds an expense analysis PDF from a map of expense category to amount text. The public method
 * checks the map and opens the document on the given stream. It then adds a heading with the
 * current business name, draws a two-column table of date and total, and draws a three-column
 * per-category table that continues onto new A4 pages as needed. It calls pdfTaskCompleted last.
 * The field point carries the vertical position between steps: the heading sets it, the summary
 * table replaces it with its own end point, and the detail table is placed 30 units below that.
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
import java.util.Set;

public class ExpenseAnalysisPdfGenerator extends BasePdfGenerator {

    private Context context;

    private AppPreferences appPreferences;

    private Point point;

    public ExpenseAnalysisPdfGenerator(Context context) {
        this.context = context;
    }

    public void generateExpenseAnalysisReport(FileOutputStream fileOutputStream, HashMap<String, String> expenseDetailMap,
                                   String dateString, String totalExpense) {

        // A null or empty map returns before createPdf, so nothing is written to the stream and no
        // page is added.
        if (expenseDetailMap == null || expenseDetailMap.size() <= 0) {
            return;
        }

        appPreferences = new AppPreferences(context);
        createPdf(fileOutputStream);

        Page page = getA4Page();

        point = addMainHeadingToPage(appPreferences.getCurrentBusiness().getBusinessName(), "EXPENSE ANALYSIS REPORT", page);

        // Reassigning point here makes the detail table start below the summary table rather than
        // below the heading.
        point = displayExpenseSummaryTable(page, dateString, totalExpense);

        displayExpenseDetailTable(page, expenseDetailMap);

        pdfTaskCompleted();
    }




    private Table displayExpenseDetailTable(Page page, HashMap<String, String> expenseDetailMap) {
        // Rows follow HashMap key iteration order, which is unsorted, so the order of categories
        // in the report is not fixed.
        Set<String> expenseCategorySet = expenseDetailMap.keySet();
        ArrayList<String> expenseCategoryList = new ArrayList<>(expenseCategorySet);


        String expenseCategory = context.getString(R.string.expense_category);
        String totalExpense = context.getString(R.string.total_expenses);


        // One width per column, in the order serial number, category, amount; the layout loop
        // below reads indexes 0 to 2.
        Integer cellsWidth[] = {PDFReportConstant.CELL_WIDTH_EXPENSE_ANALYSIS_CELL_S_NO,
                PDFReportConstant.CELL_WIDTH_EXPENSE_CATEGORY_CELL,
                PDFReportConstant.CELL_WIDTH_TOTAL_EXPENSE_CELL};

        Table table = new Table();

        fontBold.setSize(20.0F);
        Cell cellSNo = getCell(fontBold, "S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellExpenseCategory = getCell(fontBold, expenseCategory, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellTotalExpense = getCell(fontBold, totalExpense, PDFReportConstant.COLOR_GRAY_FILLER);


        ArrayList<Cell> firstRow = new ArrayList<>();
        firstRow.add(cellSNo);
        firstRow.add(cellExpenseCategory);
        firstRow.add(cellTotalExpense);

        List<List<Cell>> tableData = new ArrayList<>();
        tableData.add(firstRow);

        fontNormal.setSize(20.0F);
        for (int i = 0; i < expenseCategoryList.size(); i++) {
            ArrayList<Cell> row = new ArrayList<>();

            String category = expenseCategoryList.get(i);
            // The amount is printed exactly as the map's string value, so any number formatting
            // must already be done by the caller.
            String totalAmount = expenseDetailMap.get(category);

            // Serial numbers are list position plus one, so index 0 prints "1".
            Cell cellSerialNo = getCell(fontNormal, (i + 1) + "", PDFReportConstant.COLOR_WHITE);
            Cell cellCategory = getCell(fontNormal, category, PDFReportConstant.COLOR_WHITE);
            Cell cellTotalAmount = getCell(fontNormal, totalAmount, PDFReportConstant.COLOR_WHITE);

            row.add(cellSerialNo);
            row.add(cellCategory);
            row.add(cellTotalAmount);

            tableData.add(row);
        }

        try {
            // The 1 marks the first row as a header row for PDFjet, which repeats it at the top of
            // each continued page.
            table.setData(tableData, 1);

            // The table starts 30 units below the summary table's end point; a summary ending at y
            // 200 puts this table at y 230.
            table.setLocation(30.0F, point.getY() + 30.0F);

            for (int i = 0; i < 3; i++) {
                table.setColumnWidth(i, cellsWidth[i]);
                if (i == 0) {
                    // centre
                    table.setTextAlignInColumn(i, Align.CENTER);
                } else if (i == 1) {
                    // left
                    table.setTextAlignInColumn(i, Align.LEFT);
                } else {
                    // right
                    table.setTextAlignInColumn(i, Align.RIGHT);
                }
            }

            Page paging = page;
            Point tablePoint;

            // draw the table, adding pages while rows remain
            while (true) {
                // drawOn draws only the rows that fit on the page and returns where drawing
                // stopped; hasMoreData then reports whether rows remain.
                tablePoint = table.drawOn(paging);
                if (!table.hasMoreData()) {
                    break;
                }
                paging = getA4Page();
                // Continuation pages start the table near the top-left corner, since they have no
                // heading or summary above it.
                table.setLocation(30.0F, 30.0F);
            }

            // The footer goes on the last page used and is positioned from the point where the
            // table finished.
            displayFooter(context, paging, tablePoint);



        } catch (Exception e) {

        }


        return table;
    }

    private Point displayExpenseSummaryTable(Page page, String dateString, String totalExpense) {

        String date = context.getString(R.string.date);
        String totalExpenseCaption = context.getString(R.string.total_expenses);


        Integer cellsWidth[] = {PDFReportConstant.CELL_WIDTH_EXPENSE_ANALYSIS_DATE_CELL,
                PDFReportConstant.CELL_WIDTH_EXPENSE_ANALYSIS_TOTAL_EXPENSE_CELL};

        Table table = new Table();

        fontBold.setSize(20.0F);


        Cell cellDate = getCell(fontBold, date, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellTotalExpense = getCell(fontBold, totalExpenseCaption, PDFReportConstant.COLOR_GRAY_FILLER);

        ArrayList<Cell> firstRow = new ArrayList<>();
        firstRow.add(cellDate);
        firstRow.add(cellTotalExpense);

        List<List<Cell>> tableData = new ArrayList<>();
        tableData.add(firstRow);

        fontNormal.setSize(20.0F);

        ArrayList<Cell> row = new ArrayList<>();

        Cell cellDate1 = getCell(fontNormal, dateString, PDFReportConstant.COLOR_WHITE);
        Cell cellTotalExpense1 = getCell(fontNormal, totalExpense, PDFReportConstant.COLOR_WHITE);

        row.add(cellDate1);
        row.add(cellTotalExpense1);

        tableData.add(row);

        Point summaryPoint = null;

        try {

            table.setData(tableData, 1);

            // The summary table sits 20 units below the heading's end point, which is read from
            // the shared field.
            table.setLocation(30.0F, point.getY() + 20.0F);

            for (int i = 0; i < 2; i++) {
                table.setColumnWidth(i, cellsWidth[i]);
                if (i == 0) {
                    // left
                    table.setTextAlignInColumn(i, Align.LEFT);
                } else if (i == 1) {
                    // right
                    table.setTextAlignInColumn(i, Align.RIGHT);
                }
            }


            // This end point is returned so the caller can place the detail table below it; it
            // stays null if setup or drawing throws.
            summaryPoint = table.drawOn(page);


        } catch (Exception e) {

        }

        return summaryPoint;
    }
}
