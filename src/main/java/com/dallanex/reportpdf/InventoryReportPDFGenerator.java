/*
 * Builds an inventory PDF listing each product with a serial number, its name and the quantity
 * left. The public method returns early on a null or empty list. Otherwise it opens the document
 * on the stream, adds a heading with the current business name (which sets the field point) and
 * passes the list to the table method. That method places the table 20 units below point, wraps
 * long cell text, continues onto new A4 pages until every row is drawn, then adds a footer.
 * pdfTaskCompleted runs afterwards.
 */
package com.dallanex.reportpdf;

import android.content.Context;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.dallanex.R;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class InventoryReportPDFGenerator extends BasePdfGenerator {


    private Context context;

    private AppPreferences appPreferences;


    private Point point;

    public InventoryReportPDFGenerator(Context context) {
        this.context = context;
    }

    public void generateInventoryReport(FileOutputStream fileOutputStream, ArrayList<Product> productArrayList) {
        // Returning here skips createPdf, so an empty or null list writes nothing to the stream.
        if (productArrayList == null || productArrayList.size() <= 0) {
            return;
        }


        appPreferences = new AppPreferences(context);

        createPdf(fileOutputStream);

        Page page = getA4Page();

        // The heading's end point is the only position handed to displayInventoryTable, which
        // reads its y.
        point = addMainHeadingToPage(appPreferences.getCurrentBusiness().getBusinessName(), "INVENTORY REPORT", page);

        displayInventoryTable(page,productArrayList);




        pdfTaskCompleted();
    }

    private void displayInventoryTable(Page page, ArrayList<Product> productArrayList) {


        String productName = context.getString(R.string.product_name);
        String qtyAvailable = context.getString(R.string.qty_available);


        // One width per column, in the order serial number, product name, quantity; the layout
        // loop applies indexes 0 to 2.
        Integer cellsWidth[] = {PDFReportConstant.CELL_WIDTH_INVENTORY_REPORT_CELL_S_NO,
                                PDFReportConstant.CELL_WIDTH_INVENTORY_REPORT_PRODUCT_NAME,
                                PDFReportConstant.CELL_WIDTH_INVENTORY_REPORT_QTY_AVAILABLE};

        Table table = new Table();

        fontBold.setSize(20.0F);
        Cell cellSNo = getCell(fontBold, "S No.", PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellExpenseCategory = getCell(fontBold, productName, PDFReportConstant.COLOR_GRAY_FILLER);
        Cell cellTotalExpense = getCell(fontBold, qtyAvailable, PDFReportConstant.COLOR_GRAY_FILLER);


        ArrayList<Cell> firstRow = new ArrayList<>();
        firstRow.add(cellSNo);
        firstRow.add(cellExpenseCategory);
        firstRow.add(cellTotalExpense);

        List<List<Cell>> tableData = new ArrayList<>();
        tableData.add(firstRow);

        fontNormal.setSize(20.0F);
        for (int i = 0; i < productArrayList.size(); i++) {
            ArrayList<Cell> row = new ArrayList<>();

            Product product = productArrayList.get(i);

            String productName1 = product.getProductname();

            // A product with no recorded quantity is printed as zero formatted by
            // AppUtility.formatNumber, not left blank.
            Double qtyRemaining = product.getQuantityRemains();
            if(qtyRemaining == null){
                qtyRemaining = 0.0;
            }
            String quantity = AppUtility.formatNumber(qtyRemaining);

            // Products keep the list's own order and are numbered from 1: index 0 prints "1".
            Cell cellSerialNo = getCell(fontNormal, (i + 1) + "", PDFReportConstant.COLOR_WHITE);
            Cell cellCategory = getCell(fontNormal, productName1, PDFReportConstant.COLOR_WHITE);
            Cell cellTotalAmount = getCell(fontNormal, quantity, PDFReportConstant.COLOR_WHITE);

            row.add(cellSerialNo);
            row.add(cellCategory);
            row.add(cellTotalAmount);

            tableData.add(row);
        }

        try {
            // The 1 marks the first row as a header row, which PDFjet repeats on each continued
            // page.
            table.setData(tableData, 1);

            table.setLocation(30.0F, point.getY() + 20.0F);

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

            // Long product names wrap inside their column width instead of running past it.
            table.wrapAroundCellText();

            Page paging = page;
            Point tablePoint;

            // draw the table, adding pages while rows remain
            while (true) {
                // drawOn draws the rows that fit and returns its end point; hasMoreData tells
                // whether another page is needed.
                tablePoint = table.drawOn(paging);
                if (!table.hasMoreData()) {
                    break;
                }
                // Each new page restarts the table at the top-left corner, and wrapping is applied
                // again before the next drawOn, as on the first page.
                paging = getA4Page();
                table.setLocation(30.0F, 30.0F);
                table.wrapAroundCellText();
            }

            // The footer is drawn on the last page, positioned from the point where the table
            // ended.
            displayFooter(context, paging, tablePoint);



        } catch (Exception e) {

        }
    }
}
