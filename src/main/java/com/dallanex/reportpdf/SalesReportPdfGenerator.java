/*
 * Builds a PDF sales report from per-customer and per-product sales lists, using drawing helpers
 * inherited from BasePdfGenerator. Each public entry point creates the document and adds an A4
 * page. It then draws the business heading and a summary table of the date and total, then each
 * non-empty section as a heading plus a PDFjet table, then a footer, and closes the document. The
 * fields page and point form a shared cursor: each table reads point to place itself below the
 * last item drawn, and the detail tables replace page when their rows overflow. The steps must
 * therefore run in this order on one instance.
 */
package com.dallanex.reportpdf;

import android.content.Context;
import android.net.Uri;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.dallanex.R;
import com.dallanex.model.pojo.SalesCustomer;
import com.dallanex.model.pojo.SalesProduct;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SalesReportPdfGenerator extends BasePdfGenerator {

    private Context context;
    /**
     * The page currently being drawn on. The detail tables replace it when their rows spill onto
     * new A4 pages, so any heading or footer drawn after them lands on the last page.
     */
    private Page page;
    /**
     * Vertical cursor: the point returned by the last heading or table drawn. Each table method
     * reads this field, not a parameter, to place its table twenty units below it, so the field
     * must be set before a table method runs.
     */
    private Point point;
    private AppPreferences appPreferences;

    public SalesReportPdfGenerator(Context context){
        super();
        this.context = context;
    }

    /**
     * Writes the report to filePath and then opens it. Does nothing, and creates no file, when
     * both lists are null or empty; stops, opening nothing, when the file cannot be created.
     */
    public void generateSalesReport(String filePath,
                                    ArrayList<SalesProduct> salesProductList,
                                    ArrayList<SalesCustomer> salesCustomerList,
                                    String date,
                                    String totalSales) {
        // Returns here only when both sections would be empty. One non-empty list is enough to
        // produce a report; the summary table is drawn either way.
        if ( (salesCustomerList == null || salesCustomerList.size() <= 0) && (salesProductList == null || salesProductList.size() <= 0) )
            return;

        // Created on each call; it supplies the business name shown in the main heading.
        appPreferences = new AppPreferences(context);

        //First Step For Creating PDF
        createPdf(filePath, context);
        // Without a document there is nothing to add pages to, so every later step is skipped,
        // including showPdf.
        if (pdf == null) {
            return;
        }

        //Step 1 : Add new page to pdf object and get the page object
        page = getA4Page();

        //Step 2 : Add Main heading to page( business name and report name)
        point = addMainHeadingToPage(appPreferences.getCurrentBusiness().getBusinessName(), "SALES REPORT", page);

        //Step 3 : Display Sale Summary Table
        point = displaySalesSummaryTable(page, date, totalSales);

        //Step 4 : add SALES BY CUSTOMER Heading
        if(salesCustomerList != null && salesCustomerList.size() > 0) {
            // The heading is placed from the summary table's point, and the point it returns is
            // where the customer table starts.
            point = addHeading(page, "SALES BY CUSTOMER", point);

            // Overflow pages created inside this call become the page field, so later sections are
            // drawn on the last page.
            point = displaySalesByCustomerTable(page, salesCustomerList);
        }

        //Step 5 : add SALES BY PRODUCT Heading
        if(salesProductList != null && salesProductList.size() > 0) {
            // If the customer section ran, point and page refer to its last drawn page, so this
            // heading follows the customer table; otherwise it follows the summary table.
            point = addHeading(page, "SALES BY PRODUCT", point);

            // Unlike the customer method, this one takes no page argument; it reads and replaces
            // the page field directly.
            point = displaySalesByProductTable(salesProductList);
        }

        //Step 6 : display footer
        displayFooter(context, page, point);

        //Step Last step for closing the Document
        pdfTaskCompleted();

        //show PDF
        showPdf(context);
    }

    /**
     * Follows the same steps as the path-based overload but writes into the stream the caller
     * supplies. It ends after closing the document and does not open the report.
     */
    public void generateSalesReport(Uri uri,
                                    FileOutputStream fileOutputStream,
                                    ArrayList<SalesProduct> salesProductList,
                                    ArrayList<SalesCustomer> salesCustomerList,
                                    String date,
                                    String totalSales) {
        // Returns before createPdf, so nothing is written to the stream when both lists are null
        // or empty.
        if ( (salesCustomerList == null || salesCustomerList.size() <= 0) && (salesProductList == null || salesProductList.size() <= 0) )
            return;

        appPreferences = new AppPreferences(context);

        //First Step For Creating PDF
        createPdf(fileOutputStream);

        //Step 1 : Add new page to pdf object and get the page object
        page = getA4Page();

        //Step 2 : Add Main heading to page( business name and report name)
        point = addMainHeadingToPage(appPreferences.getCurrentBusiness().getBusinessName(), "SALES REPORT", page);

        //Step 3 : Display Sale Summary Table
        point = displaySalesSummaryTable(page, date, totalSales);

        //Step 4 : add SALES BY CUSTOMER Heading
        if(salesCustomerList != null && salesCustomerList.size() > 0) {
            point = addHeading(page, "SALES BY CUSTOMER", point);

            point = displaySalesByCustomerTable(page, salesCustomerList);
        }

        //Step 5 : add SALES BY PRODUCT Heading
        if(salesProductList != null && salesProductList.size() > 0) {
            point = addHeading(page, "SALES BY PRODUCT", point);

            point = displaySalesByProductTable(salesProductList);
        }

        //Step 6 : display footer
        displayFooter(context, page, point);

        //Step Last step for closing the Document
        pdfTaskCompleted();
    }

    /**
     * Draws a two-column table: bold titles on a gray fill on the left, and the caller's date and
     * total text right-aligned on the right. It starts twenty units below the point field. It
     * returns the point from drawOn, or null when PDFjet throws, because the exception is caught
     * and dropped.
     */
    private Point displaySalesSummaryTable(Page page, String date, String totalSales) {

        String dateTitle = context.getString(R.string.date);
        String totalSalesTitle = context.getString(R.string.total_sales);

        // One width per column, read by index in the column loop below; the sales tax summary uses
        // the same two constants, so both summaries share one layout.
        Integer[] datePdfCellWidth = {PDFReportConstant.CELL_WIDTH_SALES_TAX_DATE_TITLE_CELL, PDFReportConstant.CELL_WIDTH_SALES_TAX_DATE_CELL};

        // Sizes are set on the inherited fonts each time a table is built, because every table in
        // the report uses these same font objects.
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

        Point returnPoint = null;
        try {
            // The date row is passed as the table's single header row; the total row is the only
            // data row.
            table.setData(dataList,Table.DATA_HAS_1_HEADER_ROWS);
            // The x of 30 is shared by every table in this class; y is twenty units below the
            // heading's point.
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

            // The returned point becomes the cursor that the section headings, or the footer, are
            // placed from.
            returnPoint = table.drawOn(page);
        }catch (Exception e){
        }

        return returnPoint;
    }

    /**
     * Builds a four-column table with a bold gray title row, then one row per customer: serial
     * number, name, total sales and paid income. It draws the table across as many A4 pages as its
     * rows need and returns the point from the last drawOn, or null when PDFjet throws.
     */
    private Point displaySalesByCustomerTable(Page page, ArrayList<SalesCustomer> salesCustomerList) {

        // Fetched once and placed in front of every formatted amount in the table.
        String currency = AppUtility.getUserCurrency(context);

        String customerTitle = context.getString(R.string.customer);
        String totalSalesTitle = context.getString(R.string.total_sales);
        String paidIncome = context.getString(R.string.paid_income);

        // Column widths in the order S No., customer, total sales, paid income; the product table
        // reuses the same constants.
        Integer[] customerPdfCellWidth = {PDFReportConstant.CELL_WIDTH_SALE_REPORT_S_NO, PDFReportConstant.CELL_WIDTH_SALE_REPORT_CUSTOMER, PDFReportConstant.CELL_WIDTH_SALE_REPORT_TOTAL_SALES, PDFReportConstant.CELL_WIDTH_SALE_REPORT_PAID_INCOME};

        Table table = new Table();

        // Set before the title cells are built; fontNormal is sized just before the data rows.
        fontBold.setSize(20.0F);

        List<List<Cell>> dataList = new ArrayList<>();
        List<Cell> cellList = null;

        cellList = new ArrayList<>();
        Cell titleCell1 = getCell(fontBold, "S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell2 = getCell(fontBold, customerTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell3 = getCell(fontBold, totalSalesTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell4 = getCell(fontBold, paidIncome, PDFReportConstant.COLOR_GRAY_FILLER);

        cellList.add(titleCell1);
        cellList.add(titleCell2);
        cellList.add(titleCell3);
        cellList.add(titleCell4);

        dataList.add(cellList);

        fontNormal.setSize(20.0F);

        //adding customers to rows
        for(int i = 0; i < salesCustomerList.size(); i++){
            cellList = new ArrayList<>();
            SalesCustomer salesCustomer = salesCustomerList.get(i);
            String customerName = salesCustomer.getCustomerName();
            Double allIncome = salesCustomer.getAllIncome();
            // A missing amount is shown as zero instead of failing: a null total income becomes
            // 0.0, which is then formatted with the currency in front.
            if(allIncome == null) allIncome = 0.0;
            String allIncomeText = currency + AppUtility.formatNumber(allIncome);
            Double paidInc = salesCustomer.getPaidIncome();
            if(paidInc == null) paidInc = 0.0;
            String paidIncText = currency + AppUtility.formatNumber(paidInc);
            // The serial number is the list position counted from one: index 0 gives "1" and index
            // 9 gives "10".
            Cell cell1 = getCell(fontNormal, ""+(i+1), PDFReportConstant.COLOR_WHITE);
            Cell cell2 = getCell(fontNormal, customerName, PDFReportConstant.COLOR_WHITE);
            Cell cell3 = getCell(fontNormal, allIncomeText, PDFReportConstant.COLOR_WHITE);
            Cell cell4 = getCell(fontNormal, paidIncText, PDFReportConstant.COLOR_WHITE);

            cellList.add(cell1);
            cellList.add(cell2);
            cellList.add(cell3);
            cellList.add(cell4);

            dataList.add(cellList);
        }

        Point returnPoint = null;
        try {

            // The title row is the single header row; every customer row is a data row.
            table.setData(dataList,Table.DATA_HAS_1_HEADER_ROWS);
            // Only the first part of the table starts below the heading; parts on overflow pages
            // start at (30, 30) in the loop below.
            table.setLocation(30 , this.point.getY() + 20);
            for (int i = 0; i < 4; i++) {
                table.setColumnWidth(i, customerPdfCellWidth[i]);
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

            // Lets long names wrap inside the fixed column widths, so rows grow taller instead of
            // running into the next column.
            table.wrapAroundCellText();
            // Overflow pages are tracked in this local and copied to the page field, so later
            // sections continue on the last page drawn.
            Page tempPage = page;
            // Each pass draws as many rows as fit, and hasMoreData then reports whether rows
            // remain; if they do, a new A4 page is added and drawing resumes near its top. Rows
            // that need two pages take two passes, and the point kept is the one from the second
            // page.
            while (true) {
                returnPoint = table.drawOn(tempPage);
                if(table.hasMoreData()) {
                    tempPage = getA4Page();
                    this.page = tempPage;
                    table.setLocation(30 , 30);
                    continue;
                }
                break;
            }
        }catch (Exception e){
        }


        // This is a point on the last page drawn; generateSalesReport stores it as the cursor for
        // the next heading or the footer.
        return returnPoint;
    }

    /**
     * Same layout, null handling and paging as the customer table, but with product names. It
     * draws on the page field and replaces it as rows overflow, so the footer follows the last
     * part of this table.
     */
    private Point displaySalesByProductTable(ArrayList<SalesProduct> salesProductList) {
        String currency = AppUtility.getUserCurrency(context);

        String itemName = context.getString(R.string.item_name);
        String totalSalesTitle = context.getString(R.string.total_sales);
        String paidIncome = context.getString(R.string.paid_income);

        // Reuses the customer table's width constants, so the item name sits in the customer-width
        // column.
        Integer[] itemPdfCellWidth = {PDFReportConstant.CELL_WIDTH_SALE_REPORT_S_NO, PDFReportConstant.CELL_WIDTH_SALE_REPORT_CUSTOMER, PDFReportConstant.CELL_WIDTH_SALE_REPORT_TOTAL_SALES, PDFReportConstant.CELL_WIDTH_SALE_REPORT_PAID_INCOME};

        Table table = new Table();

        fontBold.setSize(20.0F);

        List<List<Cell>> dataList = new ArrayList<>();
        List<Cell> cellList = null;

        cellList = new ArrayList<>();
        Cell titleCell1 = getCell(fontBold, "S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell2 = getCell(fontBold, itemName, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell3 = getCell(fontBold, totalSalesTitle, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell titleCell4 = getCell(fontBold, paidIncome, PDFReportConstant.COLOR_GRAY_FILLER);

        cellList.add(titleCell1);
        cellList.add(titleCell2);
        cellList.add(titleCell3);
        cellList.add(titleCell4);

        dataList.add(cellList);



        fontNormal.setSize(20.0F);

        //adding Product to row
        for(int i = 0; i < salesProductList.size(); i++){
            cellList = new ArrayList<>();
            SalesProduct salesProduct = salesProductList.get(i);
            String productName = salesProduct.getProductName();
            Double allIncome = salesProduct.getAllIncome();
            if(allIncome == null) allIncome = 0.0;
            String allIncomeText = currency + AppUtility.formatNumber(allIncome);
            Double paidIncom = salesProduct.getPaidIncome();
            if(paidIncom == null) paidIncom = 0.0;
            String paidIncomText = currency + AppUtility.formatNumber(paidIncom);
            Cell cell1 = getCell(fontNormal, ""+(i+1), PDFReportConstant.COLOR_WHITE);
            Cell cell2 = getCell(fontNormal, productName, PDFReportConstant.COLOR_WHITE);
            Cell cell3 = getCell(fontNormal, allIncomeText, PDFReportConstant.COLOR_WHITE);
            Cell cell4 = getCell(fontNormal, paidIncomText, PDFReportConstant.COLOR_WHITE);

            cellList.add(cell1);
            cellList.add(cell2);
            cellList.add(cell3);
            cellList.add(cell4);
            dataList.add(cellList);
        }

        Point returnPoint = null;
        try {

            table.setData(dataList,Table.DATA_HAS_1_HEADER_ROWS);
            table.setLocation(30 , this.point.getY() + 20);
            for (int i = 0; i < 4; i++) {
                table.setColumnWidth(i, itemPdfCellWidth[i]);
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

            table.wrapAroundCellText();

            // new pages replace the current page so the footer lands on the last one
            while (true) {
                // The first pass draws on the page that holds the section heading; each later pass
                // draws on the page just added.
                returnPoint = table.drawOn(page);
                if(table.hasMoreData()) {
                    page = getA4Page();
                    table.setLocation(30 , 30);
                    continue;
                }
                break;
            }
        }catch (Exception e){
        }

        // The point on the final page, which generateSalesReport uses to place the footer.
        return returnPoint;
    }
}
