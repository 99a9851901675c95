/*
 * Builds a debtors PDF on a caller-supplied stream. The report has a heading with the current
 * business name and "DEBTORS REPORT", then a three-column table of serial number, customer name
 * and unpaid amount. The table is drawn page by page until every row fits. A footer follows the
 * last part, and the stream is flushed and closed. A null or empty list writes nothing and leaves
 * the stream open.
 */
package com.dallanex.reportpdf;

import android.content.Context;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.dallanex.R;
import com.dallanex.model.pojo.ReportDebtor;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DebtorsReportPDFGenerator extends BasePdfGenerator {

    private Context context;
    private AppPreferences appPreferences;
    /**
     * End point of the headings; the table starts 20 points below it.
     */
    private Point point;

    public DebtorsReportPDFGenerator(Context context) {
        this.context = context;
    }

    /**
     * The steps must run in this order: the document and fonts exist only after createPdf, and
     * pdfTaskCompleted closes the stream. With a null stream, createPdf changes nothing, so any
     * earlier shared pdf would be drawn on instead.
     */
    public void generateDebtorReport(FileOutputStream fileOutputStream, ArrayList<ReportDebtor> reportDebtors) {
        if (reportDebtors != null && reportDebtors.size() > 0) {
            appPreferences = new AppPreferences(context);
            createPdf(fileOutputStream);
            Page page = getA4Page();
            point = addMainHeadingToPage(appPreferences.getCurrentBusiness().getBusinessName(), "DEBTORS REPORT", page);
            displayTableHeading(page, reportDebtors);
            pdfTaskCompleted();
        }
    }

    private Table displayTableHeading(Page page, ArrayList<ReportDebtor> reportDebtors) {
        String currency = AppUtility.getUserCurrency(context);
        String customerNameHeading = context.getString(R.string.customer_name);
        String totalUnpaidHeading = context.getString(R.string.total_unpaid);
        // Widths for the serial, customer and amount columns, in the same order as the cells in
        // each row.
        Integer[] columnWidth = {PDFReportConstant.CELL_WIDTH_DEBTOR_CELL_S_NO, PDFReportConstant.TABLE_DEBTOR_CELL, PDFReportConstant.TABLE_DEBTOR_CELL};

        Table table = new Table();
        // Both shared fonts are set to 20 points before any cells are built from them.
        fontBold.setSize(20f);
        ArrayList<Cell> tableHeadingRow = new ArrayList<Cell>();
        Cell cellHeadingSNo = getCell(fontBold, "S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellHeadingClientName = getCell(fontBold, customerNameHeading, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellHeadingAmountNotPaid = getCell(fontBold, totalUnpaidHeading, PDFReportConstant.COLOR_GRAY_FILLER);
        tableHeadingRow.add(cellHeadingSNo);
        tableHeadingRow.add(cellHeadingClientName);
        tableHeadingRow.add(cellHeadingAmountNotPaid);
        List<List<Cell>> rows = new ArrayList<>();
        rows.add(tableHeadingRow);
        fontNormal.setSize(20f);

        for (int i = 0; i < reportDebtors.size(); i++) {
            ArrayList<Cell> tableDataRow = new ArrayList<Cell>();
            ReportDebtor reportDebtor = reportDebtors.get(i);
            String clientName = reportDebtor.getClientName();
            // The currency text is prefixed directly to the formatted amount, with no space
            // between them.
            String amountNotPaid = currency + AppUtility.formatNumber(reportDebtor.getAmountNotPaid());

            // Serial numbers start at 1, so the third debtor is shown as "3".
            Cell cellSNo = getCell(fontNormal, (i + 1) + "", PDFReportConstant.COLOR_WHITE);
            Cell cellClientName = getCell(fontNormal, clientName, PDFReportConstant.COLOR_WHITE);
            Cell cellAmountNotPaid = getCell(fontNormal, amountNotPaid, PDFReportConstant.COLOR_WHITE);
            tableDataRow.add(cellSNo);
            tableDataRow.add(cellClientName);
            tableDataRow.add(cellAmountNotPaid);
            rows.add(tableDataRow);
        }

        try {
            // The first row, the heading row, is marked as the table's header.
            table.setData(rows, Table.DATA_HAS_1_HEADER_ROWS);

            // If the headings failed and point is null, this throws, and the empty catch block
            // leaves the page without a table or footer.
            table.setLocation(30f, point.getY() + 20);
            for (int i = 0; i < 3; i++) {
                table.setColumnWidth(i, columnWidth[i]);
                if (i == 0) {
                    table.setTextAlignInColumn(i, Align.CENTER);
                } else if (i == 1) {
                    table.setTextAlignInColumn(i, Align.LEFT);
                } else {
                    table.setTextAlignInColumn(i, Align.RIGHT);
                }
            }
            // Each drawOn draws the rows that fit and returns the point where drawing stopped.
            // While rows remain, a fresh page is taken and the table restarts at (30, 30). The
            // footer is placed only after the final part.
            while (true) {
                Point pt = table.drawOn(page);
                if (!table.hasMoreData()) {
                    displayFooter(context, page, pt);
                    break;
                }
                page = getA4Page();
                table.setLocation(30, 30);
            }

        } catch (Exception e) {

        }
        // The table is returned, but generateDebtorReport does not use the result.
        return table;
    }
}
