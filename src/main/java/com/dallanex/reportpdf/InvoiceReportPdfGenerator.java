/*
 * Builds an invoice PDF on A4 pages from a fixed sequence of pdfjet blocks: an optional logo, the
 * business address, the billed-to customer, the invoice number and dates, the item rows,
 * subtotal/discount/tax, amount due/paid/balance, payment instructions, optional notes, and a
 * footer. The entry method stores the invoice and logo in fields, opens the document with the
 * inherited createPdf, then calls each section in a set order. Each section positions itself from
 * the shared `point` field, which holds the Point returned by the previous block's drawOn. It
 * returns its own Point, and the entry method writes that back into `point`. The shared `page`
 * field is the page being drawn on; the item, subtotal, payment and notes sections may replace it
 * with a new A4 page, so later sections continue on the newest page.
 */
package com.dallanex.reportpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Image;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.TextBox;
import com.dallanex.R;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.Invoice;
import com.dallanex.model.pojo.InvoiceProduct;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Class for generating invoice report.
 */
public class InvoiceReportPdfGenerator extends BasePdfGenerator {

    /**
     * Created anew on each genrateInvoiceReport call; the address section reads the stored user
     * info from it to get the business email.
     */
    private AppPreferences appPreferences;
    /**
     * Source of every localized label and of the user's currency prefix.
     */
    private Context context;
    private Invoice invoice;
    private Bitmap logoBitmap;
    /**
     * Current drawing page, shared by all sections; sections that start a new page overwrite it so
     * that later sections and the footer draw on that page.
     */
    private Page page;

    /**
     * Layout cursor: the Point returned by the last drawn block, which every following section
     * offsets from.
     */
    private Point point;
    /**
     * Loaded inside displayInvoiceAddressDataTable, not in the constructor, so it is current only
     * after that section has run.
     */
    private UserInfoResponse userInfoResponse;

    /**
     * Public constructor
     *
     * @param context The context
     */
    public InvoiceReportPdfGenerator(Context context) {
        // All other state is set per report in genrateInvoiceReport, so one instance can be reused
        // for several reports as long as the calls do not overlap.
        this.context = context;
    }

    /**
     * Method to generate invoice report
     *
     * @param dateReceipt       The text passed on when creating the pdf
     * @param invoice           The invoice to print
     * @param fileOutputStream  The instance of FileOutputStream for writing pdf
     * @param bitmap            The bitmap image of logo
     */
    public void genrateInvoiceReport(String dateReceipt,Invoice invoice,
                                     FileOutputStream fileOutputStream , Bitmap bitmap){

        // The sections read the invoice and logo from fields rather than from parameters, so these
        // assignments must come before any of them runs.
        this.invoice = invoice;
        this.logoBitmap=bitmap;
        appPreferences = new AppPreferences(context);
        // The document is opened on the given stream before the first page is requested and before
        // the logo builds an Image from the pdf field.
        createPdf(fileOutputStream,dateReceipt);
        page=getA4Page();

        // The logo has a fixed position and its result is not used to move the cursor, so the
        // address table can be placed without it.
        displayCompanyLogoImage(page,logoBitmap);

        // Each section's returned Point becomes the anchor for the next one, so reordering these
        // calls shifts every block that follows.
        point = displayInvoiceAddressDataTable(page);

        point = displayInvoiceCustomerDataTable(page);

        point = displayInvoiceCustomerDetailsTable(page);

        // From here on the sections take no parameters and read the `page` and `point` fields
        // directly, including any new page an earlier section created.
        point=displayInvoiceDataTable();
        point=displayInvoiceSubTotalTable();
        point=displayTotalAmountTable();
        point=displayPaymentInstructionTable();
        // TextUtils.isEmpty is true for both null and "", so the notes block is drawn only when
        // there is actual text.
        if (!TextUtils.isEmpty(invoice.getNotes())) {
            point=displayNotesAndTermsDataTable(invoice.getNotes());
        }

        // The footer is placed from the last block's Point, which is the notes block when notes
        // exist and the payment block otherwise.
        displayFooter(context,page,point);

        pdfTaskCompleted();

    }


    /**
     * Method to display company logo image
     *
     * @param page The instance of page(Page)
     * @param logoBitmap The bitmap of logo image
     */
    private void displayCompanyLogoImage(Page page, Bitmap logoBitmap) {
        // With no logo nothing is drawn, and the report still proceeds normally.
        if (logoBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output; the bytes are
            // re-read through a stream because pdfjet's Image takes an InputStream.
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            ByteArrayInputStream in = new ByteArrayInputStream(byteArray);
            Image img = null;
            try {
                img = new Image(pdf , in , 1);
                // Top-left at (30, 30) and scaled to 20 percent, so a 500-pixel-wide logo takes
                // about 100 units of width.
                img.setLocation(30f, 30f);
                img.scaleBy(0.2f);
                // The Point from drawOn is only logged and does not feed the layout cursor.
                Log.i("Points",""+img.drawOn(page));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Method to display address of invoice table on the pdf
     *
     * @param page The instance of page
     */
    private Point displayInvoiceAddressDataTable(Page page) {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        // A single column, so every row holds exactly one cell.
        Integer addressWidth[] = {PDFReportConstant.CELL_WIDTH_INVOICE_DATA_CUSTOMER};

        Business business=invoice.getBusiness();
        // The email row comes from the stored user info, not from the business object, so it shows
        // the signed-in user's address.
        userInfoResponse = appPreferences.getUserInfoResponse();
        // Without a business, no table is drawn and the fallback Point below anchors the customer
        // block.
        if (business != null) {
            String businessName = business.getCompanyname();
            String businessAddress = business.getAddress();

            String businessPhone = business.getPhonenumber();
            String businessEmail = userInfoResponse.getEmail();

            Table addressTable = new Table();
            List<Cell> list = new ArrayList<Cell>();
            // The business name is the first row, and DATA_HAS_1_HEADER_ROWS makes it the table's
            // header row, coloured differently from the following address, phone and email rows.
            list.add(
                    getCellForInvoice(fontNormal,businessName,PDFReportConstant.COLOR_PRIMARY));
            tableData.add(list);

            list = new ArrayList<Cell>();
            list.add(getCellForInvoice(fontNormal,businessAddress,PDFReportConstant.COLOR_BLACK_TRANSPARENT));
            tableData.add(list);
            list = new ArrayList<Cell>();
            list.add(getCellForInvoice(fontNormal,businessPhone,PDFReportConstant.COLOR_BLACK_TRANSPARENT));
            tableData.add(list);
            list = new ArrayList<Cell>();
            list.add(getCellForInvoice(fontNormal,businessEmail,PDFReportConstant.COLOR_BLACK_TRANSPARENT));
            tableData.add(list);
            try {
                addressTable.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                // Fixed position near the top right of the page, independent of the logo.
                addressTable.setLocation(410f, 40f);
                for (int i = 0; i < addressWidth.length; i++) {
                    addressTable.setColumnWidth(i,addressWidth[i]);
                    if (i == 0) {
                        // The only column is right-aligned so the lines sit flush against the
                        // right side of the block.
                        addressTable.setTextAlignInColumn(i,Align.RIGHT);
                    }
                }
                // Long values wrap onto extra lines within the column width instead of running
                // past it.
                addressTable.wrapAroundCellText();
                // The returned Point is what the customer block offsets from.
                return addressTable.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a drawn table the next block is placed from where this one would start.
        return new Point(410f, 40f);
    }


    /**
     * Method to display customer data table on the pdf
     *
     * @param page The instance of page
     */
    private Point displayInvoiceCustomerDataTable(Page page) {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();
        Client client=invoice.getClient();
        // With no client, no table is drawn and the returned Point is the one this block would
        // have started from.
        if (client != null)
        {
            String billedCustomer = context.getString(R.string.preview_billed_to);
            String customerName = client.getFirstname() + " " + client.getLastname();
            String customerCompany = client.getCompanyname();
            String customerEmail = client.getCompanyemail();
            String customerPhone = client.getPhonenumber();
            String customerAddress = "";
            // The address row uses only the street; an empty street leaves customerAddress empty
            // so that row is skipped below.
            if (!client.getStreet().isEmpty()) {
                customerAddress = client.getStreet();
            }

            Integer customerWidth[] = {PDFReportConstant.CELL_WIDTH_SALE_REPORT_CUSTOMER};
            Table customerTable = new Table();
            List<Cell> list = new ArrayList<Cell>();
            // The bold "billed to" label is the header row and is always present, as is the name
            // row below it.
            Cell cell_0_0 = getCellForInvoice(fontBold,billedCustomer,PDFReportConstant.COLOR_PRIMARY);
            list.add(cell_0_0);
            tableData.add(list);

            // Company, email, phone and address rows are added only when non-empty, so the table
            // height varies from two to six rows.
            if (!customerCompany.isEmpty()) {
                list = new ArrayList<Cell>();
                Cell cellNext = getCellForInvoice(fontNormal,customerCompany, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
                list.add(cellNext);
                tableData.add(list);
            }

            list = new ArrayList<Cell>();
            Cell cellName = getCellForInvoice(fontNormal,customerName, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            list.add(cellName);
            tableData.add(list);

            if (!customerEmail.isEmpty()) {
                list = new ArrayList<Cell>();
                Cell cellEmail = getCellForInvoice(fontNormal,customerEmail, PDFReportConstant.COLOR_PRIMARY);
                list.add(cellEmail);
                tableData.add(list);
            }

            if (!customerPhone.isEmpty()) {
                list = new ArrayList<Cell>();
                Cell cellPhone = getCellForInvoice(fontNormal,customerPhone, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
                list.add(cellPhone);
                tableData.add(list);
            }

            if (!customerAddress.isEmpty()) {
                list = new ArrayList<Cell>();
                Cell cellAddress = getCellForInvoice(fontNormal,customerAddress, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
                list.add(cellAddress);
                tableData.add(list);
            }

            try {
                customerTable.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                // Placed relative to the address block: if that block returned (560, 100), this
                // table starts at (180, 148.51), to its left and below it.
                customerTable.setLocation(point.getX() - 380f, point.getY() + 48.51f);

                for (int i = 0; i < customerWidth.length; i++) {
                    customerTable.setColumnWidth(i,customerWidth[i]);
                    if (i == 0) {
                        customerTable.setTextAlignInColumn(i, Align.LEFT);
                    }

                }
                customerTable.wrapAroundCellText();
                return customerTable.drawOn(page);}
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a drawn table the next block is placed from where this one would start.
        return new Point(point.getX() - 380f, point.getY() + 48.51f);
    }

    /**
     * Method to display invoice details table on the pdf
     *
     * @param page The instance of page
     */
    private Point displayInvoiceCustomerDetailsTable(Page page) {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        Table customerDetailTable = new Table();
        Integer customerDetailWidth[] = {PDFReportConstant.TABLE_INVOICE_DETAIL_WIDTH,
                PDFReportConstant.TABLE_INVOICE_DATA_DETAIL_WIDTH};
        List<Cell> list = new ArrayList<Cell>();
        // With no invoice, nothing is drawn and null is returned to the caller.
        if (invoice!=null) {
            {String invoiceNumberHeader = context.getString(R.string.invoice_number);
                list.add(
                        getCellForInvoice(fontNormal,invoiceNumberHeader, PDFReportConstant.COLOR_PRIMARY));

                String invoiceNuber = invoice.getInvoiceNumber();
                list.add(
                        getCellForInvoice(fontNormal,invoiceNuber, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

                tableData.add(list);
                list = new ArrayList<Cell>();

                String invoiceIssue = context.getString(R.string.date_of_issue);
                Cell abc1 = getCellForInvoice(fontNormal,invoiceIssue, PDFReportConstant.COLOR_PRIMARY);
                list.add(abc1);

                invoiceIssue = invoice.getIssueDate();
                // Issue and due dates are stored in one DateUtils format and reformatted into
                // another for display.
                invoiceIssue = DateUtils.convertDate(invoiceIssue,
                        DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
                list.add(getCellForInvoice(fontNormal,invoiceIssue, PDFReportConstant.COLOR_BLACK_TRANSPARENT));
                tableData.add(list);
                list = new ArrayList<Cell>();


                invoiceIssue = context.getString(R.string.due_date);
                Cell dueDateLabel = getCellForInvoice(fontNormal,invoiceIssue, PDFReportConstant.COLOR_PRIMARY);
                list.add(dueDateLabel);

                invoiceIssue = invoice.getDueDate();
                invoiceIssue = DateUtils.convertDate(invoiceIssue,
                        DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
                list.add(getCellForInvoice(fontNormal,invoiceIssue, PDFReportConstant.COLOR_BLACK_TRANSPARENT));
                tableData.add(list);

            }
            try {
                customerDetailTable.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                // Placed back up and to the right of the customer block: from a customer Point of
                // (200, 260) it starts at (570, 200), beside the customer details rather than
                // under them.
                customerDetailTable.setLocation(point.getX() + 370f, point.getY() - 60f);
                for (int i = 0; i < customerDetailWidth.length; i++) {
                    customerDetailTable.setColumnWidth(i,customerDetailWidth[i]);
                    if (i == 0) {
                        // Both columns are right-aligned, so labels and values line up against the
                        // right edge.
                        customerDetailTable.setTextAlignInColumn(i, Align.RIGHT);
                    }
                    if (i == 1) {
                        customerDetailTable.setTextAlignInColumn(i, Align.RIGHT);
                    }
                }

                // The returned Point becomes the anchor for the item table, its separator line,
                // and the sections after it.
                return customerDetailTable.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Method to display invoice items table on the pdf
     */
    private Point displayInvoiceDataTable() {

        /* Draw line seperator above the table header */
        lineSeperater(page, point.getX() - 370f, point.getY() + 15f,
                point.getX() + 170f, point.getY() + 15f);

        // The currency string is prefixed directly to the price and amount values with no space.
        String currency = AppUtility.getUserCurrency(context);
        String itemname=context.getString(R.string.items);
        String rate=context.getString(R.string.txt_price);
        String qty=context.getString(R.string.qty);
        String amount=context.getString(R.string.amount);
        Integer tableDataWidth[] = {PDFReportConstant.CELL_WIDTH_INVOICE_DATA_ITEM,
                PDFReportConstant.CELL_WIDTH_INVOICE_DATA_PRICE,PDFReportConstant.CELL_WIDTH_INVOICE_DATA_QUANTITY,
                PDFReportConstant.CELL_WIDTH_INVOICE_DATA_AMOUNT};

        Table tableData = new Table();
        List<Cell> cellList = new ArrayList<Cell>();

        // The first row holds the four column headings and is declared as the single header row in
        // setData.
        cellList.add(getCellForInvoice(fontNormal,itemname, PDFReportConstant.COLOR_PRIMARY));
        cellList.add(getCellForInvoice(fontNormal,rate, PDFReportConstant.COLOR_PRIMARY));
        cellList.add(getCellForInvoice(fontNormal,qty, PDFReportConstant.COLOR_PRIMARY));
        cellList.add(getCellForInvoice(fontNormal,amount, PDFReportConstant.COLOR_PRIMARY));

        List<List<Cell>> tableDataList = new ArrayList<List<Cell>>();
        tableDataList.add(cellList);

        List<InvoiceProduct> invoiceProduct=invoice.getInvoiceItems();
        // One row per invoice item, in list order: name, price, quantity and line amount.
        for (int i = 0; i < invoiceProduct.size(); i++) {
            cellList = new ArrayList<>();
            InvoiceProduct product = invoiceProduct.get(i);

            String item = product.getItemName();
            Cell cell1 = getCellForInvoice(fontNormal,item, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            cellList.add(cell1);

            // Price and amount use String.valueOf rather than AppUtility.formatNumber, so they
            // appear in Java's default number form, for example 12.5 rather than a fixed
            // two-decimal value.
            String sale_Price = String.valueOf(product.getPrice());
            Cell cell3 = getCellForInvoice(fontNormal,currency+sale_Price, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            cellList.add(cell3);

            String quantity = String.valueOf(product.getQuantity());
            Cell cell4 = getCellForInvoice(fontNormal,quantity, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            cellList.add(cell4);

            String amounts = String.valueOf(product.getAmount());
            Cell cell6 = getCellForInvoice(fontNormal,currency+amounts, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            cellList.add(cell6);
            tableDataList.add(cellList);
        }

        // This local Point holds the result of drawing; the field is read as this.point for
        // positioning.
        Point point = null;
        try {
            tableData.setData(tableDataList, 1);
            tableData.setLocation(this.point.getX() - 370f, this.point.getY() + 25f);
            // The loop bound 4 matches the four widths in tableDataWidth; the item name is
            // left-aligned, the price centred, and quantity and amount right-aligned.
            for (int cell = 0; cell < 4; cell++) {
                tableData.setColumnWidth(cell, tableDataWidth[cell]);
                if (cell == 0) {
                    tableData.setTextAlignInColumn(cell, Align.LEFT);
                }
                if (cell==1){
                    tableData.setTextAlignInColumn(cell, Align.CENTER);
                }else if (cell==2){
                    tableData.setTextAlignInColumn(cell, Align.RIGHT);

                }else if (cell==3){
                    tableData.setTextAlignInColumn(cell, Align.RIGHT);

                }
            }
            tableData.wrapAroundCellText();

            // drawOn draws as many rows as fit on the page; while hasMoreData is true a new A4
            // page is started and the remaining rows continue from (30, 30). The `page` field is
            // updated, so the subtotal section draws on the last page used here.
            for(;;) {
                point = tableData.drawOn(page);
                if(tableData.hasMoreData() == false) {
                    break;
                }
                page = getA4Page();
                tableData.setLocation(30f, 30f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Method to display sub total table on the pdf
     */
    private Point displayInvoiceSubTotalTable() {
        // Two equal-width columns for label and value.
        Integer totalDataWidth[] = {PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH,
                PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH};
        String currency = AppUtility.getUserCurrency(context);

        Table totalTable = new Table();

        // cellList1 is subtotal, cellList3 is discount and cellList2 is tax; they are added to
        // dataList as 1, 3, 2, so the rows read subtotal, discount, tax.
        List<Cell> cellList1 = new ArrayList<Cell>();
        List<Cell> cellList2 = new ArrayList<Cell>();
        List<List<Cell>> dataList = new ArrayList<List<Cell>>();
        List<Cell> cellList3 = new ArrayList<Cell>();

        {
            String subTotal = context.getString(R.string.sub_total_receipts_header);
            cellList1.add(
                    getCellForInvoice(fontNormal,subTotal, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

            subTotal = context.getString(R.string.discount_receipt_header);
            cellList3.add(getCellForInvoice(fontNormal,subTotal, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

            Double invoice_tax=invoice.getTax();
            // The tax label shows the raw percentage as Java prints a Double, so a rate of 5
            // appears as "Tax (5.0%)".
            subTotal="Tax (" + invoice_tax + "%)" ;

            cellList2.add(
                    getCellForInvoice(fontNormal,subTotal, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

            Double invoiceSubTotal = invoice.getSubtotal();
            // A missing subtotal or discount is treated as 0.00 for both display and the tax
            // calculation.
            if (invoiceSubTotal == null) {
                invoiceSubTotal = 0.00;
            }
            String subTotals = AppUtility.formatNumber(invoiceSubTotal);
            cellList1.add(getCellForInvoice(fontNormal,currency+subTotals , PDFReportConstant.COLOR_BLACK_TRANSPARENT));

            Double invoice_discount = invoice.getDiscount();
            if (invoice_discount == null) {
                invoice_discount = 0.00;
            }
            String discounts = AppUtility.formatNumber(invoice_discount);


            double taxAmount = 0.00;
            Double temp = 0.00;
            Double tax = invoice.getTax();
            if (tax != null) {
                temp =tax;
            }
            // Tax is charged on the subtotal after discount: subtotal 200, discount 20 and rate 5
            // give 180 × 0.05 = 9.00.
            taxAmount= invoiceSubTotal- invoice_discount;

            // The tax amount is rounded to two decimals before it is formatted.
            taxAmount = AppUtility.roundOff((taxAmount*(temp/100)), 2);
            String total_tax = AppUtility.formatNumber(taxAmount);
            cellList3.add(getCellForInvoice(fontNormal, currency+discounts, PDFReportConstant.COLOR_BLACK_TRANSPARENT));
            cellList2.add(getCellForInvoice(fontNormal, currency + total_tax, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

            dataList.add(cellList1);
            dataList.add(cellList3);
            dataList.add(cellList2);

            Point point1 = null;
            try {
                totalTable.setData(dataList, 1);
                // 842 is the A4 page height in points; if less than 200 remain below the item
                // table, for example when it ended at y = 700 leaving 142, the totals start on a
                // new page at (375.5, 30).
                if ((842f - point.getY())<200){
                    page=getA4Page();
                    totalTable.setLocation(375.5f, 30f);
                }
                else {
                    // Otherwise the totals are placed to the right of the item table's Point and
                    // 30 units below it.
                    totalTable.setLocation(point.getX() + 345.5f, point.getY() + 30f);
                }

                totalTable.setData(dataList, 1);

                for (int cell = 0; cell < 2; cell++){
                    totalTable.setColumnWidth(cell, totalDataWidth[cell]);
                    if (cell == 0){
                        totalTable.setTextAlignInColumn(cell, Align.RIGHT);
                    }

                    if (cell ==1){
                        totalTable.setTextAlignInColumn(cell, Align.RIGHT);
                    }

                }
                // Same overflow handling as the item table: any rows that do not fit continue on a
                // new page at (30, 30).
                for(;;) {
                    point1 = totalTable.drawOn(page);
                    if(totalTable.hasMoreData() == false) {
                        break;
                    }
                    page = getA4Page();
                    totalTable.setLocation(30f, 30f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return point1;

        }
    }
    /**
     * Method to display Total Amount table on the pdf
     */
    private Point displayTotalAmountTable() {

        // A rule 5 units below the totals block, spanning from 10 units left of its Point to 200
        // units right.
        lineSeperater(page, point.getX() - 10f, point.getY() + 5f, point.getX()
                + 200f, point.getY() + 5f);

        Integer totalDataWidth[] = {PDFReportConstant.TABLE_INVOICE_DATA_AMOUNT_PAID_WIDTH,
                PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH};
        String currency = AppUtility.getUserCurrency(context);
        // Three rows: amount due in bold, amount paid with a green label, and the balance in bold
        // with extra top padding to separate it.
        Table Datatable = new Table();
        List<List<Cell>> dataList = new ArrayList<List<Cell>>();
        List<Cell> cellList2 = new ArrayList<Cell>();

        String requestamount = context.getString(R.string.amount_due);
        cellList2.add(getCellForInvoice(fontBold,requestamount, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

        // A missing amount due is treated as 0.00 for both display and the balance.
        Double tempreq_amount = invoice.getAmountdue();
        if (tempreq_amount == null) {
            tempreq_amount = 0.00;
        }
        String req_amount = AppUtility.formatNumber(tempreq_amount);
        cellList2
                .add(getCellForInvoice(fontBold,currency + req_amount, PDFReportConstant.COLOR_BLACK_TRANSPARENT));

        List<Cell> cellList1 = new ArrayList<Cell>();
            String amount_paid = context.getString(R.string.amount_paid);

            Double paid = invoice.getAmountpaid();


            // The paid value is formatted as returned, while the balance below substitutes 0.00
            // when it is null.
            String receipt_amount = AppUtility.formatNumber(paid);
                cellList1.add(
                        getCellForInvoice(fontNormal,amount_paid, PDFReportConstant.COLOR_GREEN));

                cellList1
                        .add(getCellForInvoice(fontNormal,currency + receipt_amount, PDFReportConstant.COLOR_BLACK_TRANSPARENT));


        List<Cell> cellList3 = new ArrayList<Cell>();

            String balance = context.getString(R.string.amount_balance);

            Double tem_Amount = 0.00;
            Double subtotal = invoice.getSubtotal();
            if (subtotal != null) {
                tem_Amount = subtotal;
            }

            double dueAmount = 0.00;
            dueAmount = tempreq_amount;
            double paidAmount = paid != null ? paid : 0.00;
            // Balance is amount due minus amount paid: due 150 and paid 100 give 50.
            double amount_balance = dueAmount-paidAmount;
            String balance_amount = AppUtility.formatNumber(amount_balance);

            Cell cellBalance = getCellForInvoice(fontBold,balance, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            cellBalance.setTopPadding(10f);
            cellList3.add(cellBalance);

            Cell cellBalanceAmount = getCellForInvoice(fontBold,currency + balance_amount, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            cellBalanceAmount.setTopPadding(10f);
            cellList3.add(cellBalanceAmount);

            // Rows are added as due, paid, balance, which is their top-to-bottom order on the
            // page.
            dataList.add(cellList2);
            dataList.add(cellList1);
            dataList.add(cellList3);

            // A second rule is drawn 45 units below the first, before the table is drawn, framing
            // the due and paid rows above the balance.
            lineSeperater(page, point.getX() - 10f, point.getY() + 50f, point.getX()
                    + 200f, point.getY() + 50f);
        {Point point1 = null;
            try {
                Datatable.setData(dataList, 1);
                // The table starts 1 unit right of the first rule's left end and 5 units below it.
                Datatable.setLocation(point.getX() - 9f, point.getY() + 10f);
                for (int cell = 0; cell < 2; cell++) {
                    Datatable.setColumnWidth(cell, totalDataWidth[cell]);
                    if (cell == 0) {
                        Datatable.setTextAlignInColumn(cell, Align.RIGHT);
                    }
                    if (cell == 1) {
                        Datatable.setTextAlignInColumn(cell, Align.RIGHT);
                    }

                }
                    // Drawn once, with no hasMoreData check and no new page, unlike the item and
                    // subtotal tables.
                    point1 = Datatable.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return point1;
        }
    }


    /**
     * Lays out the payment instructions: a heading row, a single-cell row, then three label/value
     * rows for the invoice's bank name, account number and account name.
     */
    private Point displayPaymentInstructionTable() {

        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        // Two columns; the first two rows fill only the first column, while the bank rows use
        // both.
        Integer addressWidth[] = {PDFReportConstant.TABLE_PAYMENT_INSTRUCTION_WIDTH,
                PDFReportConstant.CELL_WIDTH_SALE_REPORT_CUSTOMER};

        String payment = context.getString(R.string.payment_instruction);
        String bank = context.getString(R.string.direct_bank_transfer);
        String bankname_header = context.getString(R.string.bank_name);
        String bankName = invoice.getBankname() ;
        String account_header = context.getString(R.string.account_number);
        String account_number = invoice.getAccountnumber();
        String account_header_name = context.getString(R.string.account_name);
        String account_name = invoice.getAccountname();

        Table addressTable = new Table();
        List<Cell> list = new ArrayList<Cell>();

        list.add(
                getCellForInvoice(fontNormal,payment,PDFReportConstant.COLOR_PRIMARY));
        tableData.add(list);

        list = new ArrayList<Cell>();
        list.add(
                getCellForInvoice(fontNormal,bank,PDFReportConstant.COLOR_BLACK_TRANSPARENT));
        tableData.add(list);

        list = new ArrayList<Cell>();
        // Each bank label gets a trailing colon, and its value sits in the second column.
        Cell cell_0_0 = getCellForInvoice(fontNormal,bankname_header+":", PDFReportConstant.COLOR_PRIMARY);
        list.add(cell_0_0);
        Cell cell_0_1 = getCellForInvoice(fontNormal,bankName, PDFReportConstant.COLOR_PRIMARY);
        list.add(cell_0_1);
        tableData.add(list);

        list = new ArrayList<Cell>();
        cell_0_0 = getCellForInvoice(fontNormal,account_header+":", PDFReportConstant.COLOR_PRIMARY);
        list.add(cell_0_0);
        cell_0_1 = getCellForInvoice(fontNormal,account_number, PDFReportConstant.COLOR_PRIMARY);
        list.add(cell_0_1);
        tableData.add(list);

        list = new ArrayList<Cell>();
        cell_0_0 = getCellForInvoice(fontNormal,account_header_name+":", PDFReportConstant.COLOR_PRIMARY);
        list.add(cell_0_0);
        cell_0_1 = getCellForInvoice(fontNormal,account_name, PDFReportConstant.COLOR_PRIMARY);
        list.add(cell_0_1);
        tableData.add(list);


        // This local holds the drawing result, while this.point, the totals Point, is used for
        // positioning.
        Point point = null;

        try {
            addressTable.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);

            // If less than 180 units of the 842-point A4 height remain, for example with the
            // totals ending at y = 680 leaving 162, the block starts on a new page at (30, 30).
            if ((842f - this.point.getY())<180){
                page=getA4Page();
                addressTable.setLocation(30f, 30f);
            }
            else {
                // Otherwise it is placed 336.5 units left of the totals Point and 60 units below
                // it, bringing it back toward the left margin.
                addressTable.setLocation(this.point.getX() - 336.5f, this.point.getY() + 60f);
            }

            for (int i = 0; i < addressWidth.length; i++) {
                addressTable.setColumnWidth(i,addressWidth[i]);
                if (i == 0) {
                    addressTable.setTextAlignInColumn(i,Align.LEFT);
                }
                if (i == 1) {
                    addressTable.setTextAlignInColumn(i,Align.LEFT);
                }
            }
            addressTable.wrapAroundCellText();

            // Rows that overflow the page continue on a new page at (30, 30), and `page` is
            // updated for the notes and footer.
            for(;;) {
                point = addressTable.drawOn(page);
                if(addressTable.hasMoreData() == false) {
                    break;
                }
                page = getA4Page();
                addressTable.setLocation(30f, 30f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Draws a "notes and terms" heading as a one-cell table, with the notes text in a borderless
     * TextBox below it, both positioned from the payment block's Point.
     */
    private Point displayNotesAndTermsDataTable(String notes) {

        String customerNotes = context.getString(R.string.notes_and_terms);

        Integer customerNotesWidth[] = {PDFReportConstant.TABLE_INVOICE_DATA_NOTES_AND_TERMS};

        Table customerNotesTable = new Table();
        List<Cell> list = new ArrayList<Cell>();

        list.add(
                getCellForInvoice(fontNormal,customerNotes, PDFReportConstant.COLOR_PRIMARY));
        // Extra top padding on the heading cell separates it from the payment block above.
        list.get(0).setTopPadding(5f);
        List<List<Cell>> tableData1 = null;
        Point point = null;

        tableData1 = new ArrayList<List<Cell>>();
        tableData1.add(list);

        // The TextBox is 580 units wide with a set height of 25, is placed at (x+10, y+35), and is
        // drawn on the current page.
        TextBox termsConditions = new TextBox(fontNormal);
        termsConditions.setText(notes);
        termsConditions.setNoBorders();
        termsConditions.setHeight(25f);
        termsConditions.setWidth(580f);
        termsConditions.setFgColor(PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        termsConditions.setLocation(this.point.getX() + 10f, this.point.getY() + 35f);
        try{
            termsConditions.drawOn(page);
            customerNotesTable.wrapAroundCellText();
            for(;;) {
                point = customerNotesTable.drawOn(this.page);
                if(customerNotesTable.hasMoreData() == false) {
                    break;
                }
                page = getA4Page();
                termsConditions.setLocation(30f, 30f);
            }
        }catch(Exception e ){
            e.printStackTrace();
        }

        try {
            // The heading table sits at (x+4, y+15), above the TextBox at y+35, so the heading
            // appears directly over the notes text.
            customerNotesTable.setData(tableData1, Table.DATA_HAS_1_HEADER_ROWS);
            customerNotesTable.setLocation(this.point.getX() + 4f
                    , this.point.getY() + 15f);
            for (int i = 0; i < customerNotesWidth.length; i++) {
                customerNotesTable.setColumnWidth(i,customerNotesWidth[i]);
                if (i == 0) {
                    customerNotesTable.setTextAlignInColumn(i,Align.LEFT);
                }
            }
            customerNotesTable.wrapAroundCellText();
            // If the heading overflows the page, it continues on a new page at (30, 30).
            for(;;) {
                point = customerNotesTable.drawOn(page);
                if(customerNotesTable.hasMoreData() == false) {
                    break;
                }
                page = getA4Page();
                customerNotesTable.setLocation(30f, 30f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * Draw line seperator above the table header
         */
        lineSeperater(page, this.point.getX() - 1f, this.point.getY() + 15f,
                this.point.getX() + 544f, this.point.getY() + 15f);
        // Returns the heading table's Point, which positions the footer; the separator drawn just
        // above uses this.point, the payment block's Point, and so runs along the heading's top
        // edge at y+15.
        return point;
    }
}
