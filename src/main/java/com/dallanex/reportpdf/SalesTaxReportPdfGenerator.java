/*
 * Builds a PDF sales tax report with a business heading, a summary table of date, total sales and
 * total tax, and a detail table with one row per tax entry, followed by a footer.
 * generateSalesTaxReport creates the document on the given stream, draws these parts in order and
 * closes it. The point field carries the cursor from the heading to the summary table, and from
 * the summary table to the detail table. The detail table adds A4 pages as its rows overflow and
 * draws the footer itself on the last one.
 */
package com.dallanex.reportpdf;

import android.content.Context;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.dallanex.R;
import com.dallanex.model.pojo.ReportSaleTax;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SalesTaxReportPdfGenerator extends BasePdfGenerator{

    private Context context;
    /**
     * Cursor shared between steps: first the heading's point, then the summary table's point. Both
     * table methods read it to place their table below.
     */
    private Point point;
    private AppPreferences appPreferences;

    public SalesTaxReportPdfGenerator(Context context){
        super();
        this.context = context;
    }

    /**
     * Writes the report into the caller's stream and closes the document. The summary must be
     * drawn before the detail table, because the detail table is placed from the point the summary
     * leaves in the field.
     */
    public void generateSalesTaxReport(FileOutputStream fileOutputStream,
                                       ArrayList<ReportSaleTax> reportSaleTaxList,
                                       String date,
                                       String totalSales,
                                       String totalTax) {
        // Returns before createPdf, so nothing is written to the stream for a null or empty list.
        if (reportSaleTaxList == null || reportSaleTaxList.size() <= 0)
            return;
        appPreferences = new AppPreferences(context);
        //First Step For Creating PDF
        createPdf(fileOutputStream);

        //Step 1 : Add new page to pdf object and get the page object
        Page page = getA4Page();

        //Step 2 : Add Main heading to page( business name and report name)
        point = addMainHeadingToPage(appPreferences.getCurrentBusiness().getBusinessName(), "SALES TAX REPORT", page);

        //Step 3 : Display Sales Tax Summary table
        point = displaySalesTaxSummaryTable(page, date, totalSales, totalTax);

        //Step 4 : Display Sale Tax detail Table
        displaySalesTaxDetailTable(page, reportSaleTaxList);

        //Step Last step for closing the Document
        pdfTaskCompleted();


    }

    /**
     * Like the sales report's summary, with a third row for total tax. The date row is the single
     * header row, and the table starts twenty units below the point field. Returns the drawn
     * point, or null when PDFjet throws.
     */
    private Point displaySalesTaxSummaryTable(Page page, String date, String totalSales, String totalTax) {

        String dateTitle = context.getString(R.string.date);
        String totalSalesTitle = context.getString(R.string.total_sales);
        String totalTaxTitle = context.getString(R.string.total_tax);

        // One width per column: bold titles on the left, and the caller's values right-aligned on
        // the right.
        Integer[] datePdfCellWidth = {PDFReportConstant.CELL_WIDTH_SALES_TAX_DATE_TITLE_CELL, PDFReportConstant.CELL_WIDTH_SALES_TAX_DATE_CELL};

        fontBold.setSize(20.0F);
        fontNormal.setSize(20.0F);

        Table table = new Table();
        List<List<Cell>> dataList = new ArrayList<>();
        List<Cell> cellList = null;
        Cell cell = null;
        Cell cell1 = null;

        //first Row
        cellList = new ArrayList<>();
        cell = getCell(fontBold, dateTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        cell1 = getCell(fontNormal, date, PDFReportConstant.COLOR_WHITE);
        cellList.add(cell);
        cellList.add(cell1);
        dataList.add(cellList);

        //Second Row
        cell = getCell(fontBold, totalSalesTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        cell1 = getCell(fontNormal, totalSales, PDFReportConstant.COLOR_WHITE);
        cellList = new ArrayList<>();
        cellList.add(cell);
        cellList.add(cell1);
        dataList.add(cellList);

        //third Row
        cell = getCell(fontBold, totalTaxTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        cell1 = getCell(fontNormal, totalTax, PDFReportConstant.COLOR_WHITE);
        cellList = new ArrayList<>();
        cellList.add(cell);
        cellList.add(cell1);
        dataList.add(cellList);

        Point returnPoint = null;
        try {
            table.setData(dataList,Table.DATA_HAS_1_HEADER_ROWS);
            table.setLocation(30 , this.point.getY() + 20);
            for (int i = 0; i < 2; i++) {
                table.setColumnWidth(i, datePdfCellWidth[i]);
                // 0 = left, 0x200000 = right
                if (i == 0) {
                    table.setTextAlignInColumn(i, Align.LEFT);
                } else if (i == 1) {
                    table.setTextAlignInColumn(i, Align.RIGHT);
                }
            }

            returnPoint = table.drawOn(page);
        }catch (Exception e) {
        }

        return returnPoint;
    }

    /**
     * Builds and draws the detail table: serial number, tax percent, sales subject to tax and tax
     * amount for each entry. It spills onto new A4 pages as needed, then draws the footer under
     * the last part. Returns the Table rather than a point, and the caller ignores it.
     */
    private Table displaySalesTaxDetailTable(Page page, ArrayList<ReportSaleTax> reportSaleTaxList) {

        String currency = AppUtility.getUserCurrency(context);

        String taxPercentTitle = context.getString(R.string.tax_percent);
        String totalSalesTitle = context.getString(R.string.total_sales);
        String taxAmountTitle = context.getString(R.string.tax_amount);

        Integer[] taxPdfCellWidth = {PDFReportConstant.CELL_WIDTH_SALE_TAX_S_NO, PDFReportConstant.CELL_WIDTH_SALE_TAX_PERCENT, PDFReportConstant.CELL_WIDTH_SALE_TAX_TOTAL_SALES, PDFReportConstant.CELL_WIDTH_SALE_TAX_TOTAL_TAX};

        Table table = new Table();

        fontBold.setSize(20.0F);

        List<List<Cell>> dataList = new ArrayList<>();
        List<Cell> cellList = null;

        cellList = new ArrayList<>();
        Cell titleCell1 = getCell(fontBold, "S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell2 = getCell(fontBold, taxPercentTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell3 = getCell(fontBold, totalSalesTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell4= getCell(fontBold, taxAmountTitle, PDFReportConstant.COLOR_GRAY_FILLER);

        cellList.add(titleCell1);
        cellList.add(titleCell2);
        cellList.add(titleCell3);
        cellList.add(titleCell4);

        dataList.add(cellList);



        fontNormal.setSize(20.0F);

        //adding tax entries to rows
        for(int i = 0; i < reportSaleTaxList.size(); i++){
            cellList = new ArrayList<>();
            ReportSaleTax reportSaleTax = reportSaleTaxList.get(i);
            // A missing tax object leaves the percent at 0.0. The value is shown as Java's Double
            // text, so 5 shows as "5.0" and 12.5 as "12.5", with no currency or percent sign.
            Double taxValue = 0.0;
            if (reportSaleTax.getTax() != null)
                taxValue = reportSaleTax.getTax().getTax();
            String taxPercent = ""+taxValue;
            // Null amounts count as zero and are still shown with the currency in front.
            Double saleSubjectToTaxAmountOnSale = reportSaleTax.getSaleSubjectToTax();
            if (saleSubjectToTaxAmountOnSale == null) saleSubjectToTaxAmountOnSale = 0.0;
            String saleSubjectToTax = currency + AppUtility.formatNumber(saleSubjectToTaxAmountOnSale);
            Double taxAmountOnSale = reportSaleTax.getTaxAmountOnSales();
            if(taxAmountOnSale == null) taxAmountOnSale = 0.0;
            String taxAmountText = currency + AppUtility.formatNumber(taxAmountOnSale);
            Cell cell1 = getCell(fontNormal, ""+(i+1), PDFReportConstant.COLOR_WHITE);
            Cell cell2 = getCell(fontNormal, taxPercent, PDFReportConstant.COLOR_WHITE);
            Cell cell3 = getCell(fontNormal, saleSubjectToTax, PDFReportConstant.COLOR_WHITE);
            Cell cell4 = getCell(fontNormal, taxAmountText, PDFReportConstant.COLOR_WHITE);

            cellList.add(cell1);
            cellList.add(cell2);
            cellList.add(cell3);
            cellList.add(cell4);
            dataList.add(cellList);
        }

        Point returnPoint = null;
        try {

            table.setData(dataList,Table.DATA_HAS_1_HEADER_ROWS);
            // Starts thirty units below the summary table, ten more than the spacing the sales
            // report uses.
            table.setLocation(30 , this.point.getY() + 30);
            for (int i = 0; i < 4; i++) {
                table.setColumnWidth(i, taxPdfCellWidth[i]);
                // 0x100000 = center, 0x200000 = right
                if (i == 0) {
                    table.setTextAlignInColumn(i, Align.CENTER);
                }
                if (i == 1) {
                    table.setTextAlignInColumn(i, Align.CENTER);
                } else if (i == 2) {
                    table.setTextAlignInColumn(i, Align.CENTER);
                } else if (i == 3) {
                    table.setTextAlignInColumn(i, Align.RIGHT);
                }
            }

            // Overflow pages are kept only in this local, so the footer has to be drawn inside
            // this method, on that page.
            Page tempPage = page;
            while (true) {
                 returnPoint = table.drawOn(tempPage);
                if(table.hasMoreData()) {
                    tempPage = getA4Page();
                    table.setLocation(30 , 30);
                    continue;
                }
                break;
            }

            // Placed under the point from the final drawOn, on the page drawn in that pass; the
            // second page, for example, when the rows needed two. It shares the try block, so an
            // exception while drawing also skips the footer.
            displayFooter(context, tempPage, returnPoint);

        }catch (Exception e){
        }

        return table;

    }
}
