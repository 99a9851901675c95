/*
 * Builds an invoice PDF from an Invoice object, laying out blocks top to bottom with PDFjet
 * tables: logo, sender address, billed-to client, invoice number and dates, line items, subtotal,
 * discount and tax, totals, payment instructions, optional notes, then the footer.
 * printInvoiceReport is the only entry point and must run first, because it sets the invoice,
 * preferences, the PDFjet page and the shared anchor point that every block method reads. Each
 * block positions itself by offsets from this.point, the end point of the block drawn before it,
 * and returns its own end point so the next block can follow. When a table overflows, or when too
 * little room is left, the page field is replaced by a new A4 page, and later blocks draw on that
 * page. The company name is also written onto the Android PdfDocument page's canvas with a plain
 * Paint.
 */
package com.dallanex.reportpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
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
import java.util.ArrayList;
import java.util.List;

public class InvoiceReportPdfPrint extends BasePdfGenerator {
    /**
     * Canvas of the Android PdfDocument page passed to printInvoiceReport; used only for the
     * company name text, separately from the PDFjet page.
     */
    Canvas canvas;
    Paint paint;
    private Invoice invoice;
    private Context context;
    private AppPreferences appPreferences;
    /**
     * Baseline and left margin in points for the canvas text; the company name lands at (54, 72 +
     * 35 = 107).
     */
    int titleBaseLine = 72;
    int leftMargin = 54;
    /**
     * Shared layout anchor: holds the end point returned by the most recently drawn block, and
     * block methods offset their locations from it.
     */
    private Point point;
    private UserInfoResponse userInfoResponse;
    private Bitmap logoBitmap;
    /**
     * Current PDFjet page that block tables draw on; it is reassigned whenever a table continues
     * onto a new A4 page.
     */
    private Page page;

    public InvoiceReportPdfPrint(Context context) {
        this.context = context;
    }

    /**
     * The order matters: the logo comes first, then the address table, which sets point, then the
     * blocks anchored on it in turn. The notes block runs only when notes are non-empty, then the
     * footer, and pdfTaskCompleted() runs last.
     */
    public void printInvoiceReport(PdfDocument.Page mpage, Invoice invoice, Bitmap logoBitmap) {
        // These fields must be set before any display method runs, since every block reads
        // invoice, appPreferences, point or page.
        this.invoice = invoice;
        this.logoBitmap = logoBitmap;
        canvas = mpage.getCanvas();
        paint = new Paint();
        paint.setColor(Color.BLACK);
        appPreferences = new AppPreferences(context);
        point = new Point();


        // All PDFjet drawing targets this page, unless a block later swaps it for a new one.
        page = getA4Page();

        // The logo uses a fixed location, so it does not read or change the anchor.
        displayCompanyLogoImage(page, logoBitmap);

        // The address table is the only block given the Android page, because it also draws the
        // company name on that page's canvas.
        point = nextAnchor(displayInvoiceAddressDataTable(mpage));
        point = nextAnchor(displayInvoiceCustomerDataTable(page));
        point = nextAnchor(displayInvoiceCustomerDetailsTable(page));
        point = nextAnchor(displayInvoiceDataTable());
        point = nextAnchor(displayInvoiceSubTotalTable());
        point = nextAnchor(displayTotalAmountTable());
        point = nextAnchor(displayPaymentInstructionTable());

        // Empty or null notes skip the notes block, so the footer is anchored to the payment
        // instructions' end point.
        if (!TextUtils.isEmpty(invoice.getNotes())) {
            point = nextAnchor(displayNotesAndTermsDataTable(invoice.getNotes()));
        }

        displayFooter(context, page, point);
        pdfTaskCompleted();
    }

    /**
     * Returns the new end point, or keeps the current anchor when a block drew nothing.
     */
    private Point nextAnchor(Point next) {
        return next != null ? next : point;
    }

    /**
     * Display company personal logo in A4 Page as per Invoice Layout.
     */
    private void displayCompanyLogoImage(Page page, Bitmap logoBitmap) {
        // With no logo bitmap, nothing is drawn and the header area stays blank.
        if (logoBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PDFjet reads image bytes from a stream, so the bitmap is encoded to PNG in memory
            // and handed over as a byte stream.
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100/*ignored for PNG*/, stream);
            byte[] byteArray = stream.toByteArray();
            ByteArrayInputStream image = new ByteArrayInputStream(byteArray);

            try {
                // Any failure while reading or drawing the image is printed and swallowed, so a
                // bad logo does not stop the rest of the invoice.
                Image img = new Image(pdf, image, 1);
                img.setLocation(30, 30);
                // Scales the image to one fifth of its natural size before drawing at (30, 30).
                img.scaleBy(0.2f);
                Log.i("Points", img.drawOn(page) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Invoice Customer(Sender) Address Data Table Display.
     */
    private Point displayInvoiceAddressDataTable(PdfDocument.Page page) {

        // Returns null when the invoice has no business or when drawing fails; the caller then
        // keeps the previous anchor.
        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();
        Business business = invoice.getBusiness();
        // The email row comes from the stored user info, not from the business object, so user
        // info must be present whenever a business is set.
        userInfoResponse = appPreferences.getUserInfoResponse();
        if (business != null) {
            String companyname = business.getCompanyname();
            String companyaddress = business.getAddress();
            String companyphoneNumber = business.getPhonenumber();
            String companyemail = userInfoResponse.getEmail();

            // Single column, right-aligned and fixed at x = 410 near the top right, so the sender
            // block sits opposite the logo.
            Integer[] tablewidth = {PDFReportConstant.CELL_WIDTH_INVOICE_DATA_CUSTOMER};
            Table table = new Table();
            ArrayList<Cell> fullName = new ArrayList<Cell>();
            Cell c1 = getCellForInvoice(fontNormal, companyname, PDFReportConstant.COLOR_PRIMARY);
            fullName.add(c1);
            tabledata.add(fullName);

            ArrayList<Cell> address = new ArrayList<Cell>();
            Cell c2 = getCellForInvoice(fontNormal, companyaddress, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            Cell c3 = getCellForInvoice(fontNormal, companyphoneNumber, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            Cell c4 = getCellForInvoice(fontNormal, companyemail, PDFReportConstant.COLOR_BLACK_TRANSPARENT);

            address.add(c2);
            ArrayList<Cell> phoneNumber = new ArrayList<Cell>();
            phoneNumber.add(c3);
            ArrayList<Cell> email = new ArrayList<Cell>();
            email.add(c4);
            tabledata.add(address);
            tabledata.add(phoneNumber);
            tabledata.add(email);

            try {
                // The company name row is the table's one header row, and the address, phone and
                // email rows follow as data.
                table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
                table.setLocation(410f, 40f);
                for (int i = 0; i < 1; i++) {
                    table.setColumnWidth(i, tablewidth[i]);
                    if (i == 0)
                        table.setTextAlignInColumn(i, Align.RIGHT);
                }
                // Written on the Android page canvas at (54, 107), separately from the PDFjet
                // table drawn on this.page.
                canvas.drawText(companyname, leftMargin, (titleBaseLine) + 35, paint);
                // The returned end point becomes the anchor for the billed-to block.
                return table.drawOn(this.page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Point displayInvoiceCustomerDataTable(Page page) {

        // Without a client, the block is skipped and returns null, so the next block anchors on
        // the address table's end point.
        Client client = invoice.getClient();
        if (client != null) {
            String customerHeaderString = context.getString(R.string.preview_billed_to);
            // Plain string concatenation, so a missing first or last name shows up as the text
            // "null".
            String fullName = client.getFirstname() + " " + client.getLastname();
            String email = client.getCompanyemail();
            String phoneNumber = client.getPhonenumber();
            Integer[] tablewidth = {PDFReportConstant.CELL_WIDTH_SALE_REPORT_CUSTOMER};
            Table table = new Table();
            ArrayList<Cell> billedToHeader = new ArrayList<Cell>();
            Cell c0 = getCellForInvoice(fontBold, customerHeaderString, PDFReportConstant.COLOR_PRIMARY);
            billedToHeader.add(c0);
            List<List<Cell>> tabledata = new ArrayList<List<Cell>>();
            tabledata.add(billedToHeader);
            ArrayList<Cell> fullNameArray = new ArrayList<Cell>();
            Cell c1 = getCellForInvoice(fontNormal, fullName, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            Cell c3 = getCellForInvoice(fontNormal, phoneNumber, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            Cell c4 = getCellForInvoice(fontNormal, email, PDFReportConstant.COLOR_PRIMARY);

            fullNameArray.add(c1);
            ArrayList<Cell> phoneNumberArray = new ArrayList<Cell>();
            phoneNumberArray.add(c3);
            ArrayList<Cell> emailArray = new ArrayList<Cell>();
            emailArray.add(c4);
            // Rows are added as name, email, phone, which is the order they print in, even though
            // the phone cell is built first.
            tabledata.add(fullNameArray);
            tabledata.add(emailArray);
            tabledata.add(phoneNumberArray);

            try {
                table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
                // Placed 380 points left of and 48.51 points below the address table's end point;
                // an end point of (580, 120) puts this table at (200, 168.51).
                table.setLocation(this.point.getX() - 380f, this.point.getY() + 48.51f);
                for (int i = 0; i < 1; i++) {
                    table.setColumnWidth(i, tablewidth[i]);
                    if (i == 0)
                        table.setTextAlignInColumn(i, Align.LEFT);
                }
                return table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Two columns of label and value rows: invoice number, issue date and due date, both columns
     * right-aligned.
     */
    private Point displayInvoiceCustomerDetailsTable(Page page) {
        Integer[] tablewidth = {PDFReportConstant.TABLE_INVOICE_DETAIL_WIDTH, PDFReportConstant.TABLE_INVOICE_DATA_DETAIL_WIDTH};
        Table table = new Table();

        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();
        ArrayList<Cell> billedToHeader = new ArrayList<Cell>();
        // Always true here, since printInvoiceReport stores the invoice before this call; the null
        // return is reached only after a drawing failure.
        if (invoice != null) {
            String invoiceNumberString = context.getString(R.string.invoice_number);
            Cell c0 = getCellForInvoice(fontNormal, invoiceNumberString, PDFReportConstant.COLOR_PRIMARY);
            billedToHeader.add(c0);
            String invoiceNumber = invoice.getInvoiceNumber();
            Cell c00 = getCellForInvoice(fontNormal, invoiceNumber, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            billedToHeader.add(c00);
            // The invoice number row is the table's header row.
            tabledata.add(billedToHeader);

            String issueDateStr = context.getString(R.string.date_of_issue);
            Cell c1 = getCellForInvoice(fontNormal, issueDateStr, PDFReportConstant.COLOR_PRIMARY);
            ArrayList<Cell> issueDateArray = new ArrayList<Cell>();
            issueDateArray.add(c1);
            String issueDate = invoice.getIssueDate();
            // Dates are reformatted from DATE_FORMAT_3 to DATE_FORMAT_2 before display.
            issueDate = DateUtils.convertDate(issueDate, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            Cell c2 = getCellForInvoice(fontNormal, issueDate, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            issueDateArray.add(c2);
            tabledata.add(issueDateArray);

            ArrayList<Cell> dueDateArray = new ArrayList<Cell>();
            String dueDateStr = context.getString(R.string.due_date);
            Cell c3 = getCellForInvoice(fontNormal, dueDateStr, PDFReportConstant.COLOR_PRIMARY);
            dueDateArray.add(c3);
            String dueDate = invoice.getDueDate();
            dueDate = DateUtils.convertDate(dueDate, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            Cell c4 = getCellForInvoice(fontNormal, dueDate, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            dueDateArray.add(c4);
            tabledata.add(dueDateArray);

            try {
                table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
                // Offsets 370 points right and 60 points up from the billed-to end point, so this
                // table sits beside the client block rather than below it.
                table.setLocation(this.point.getX() + 370f, this.point.getY() - 60f);
                for (int i = 0; i < 2; i++) {
                    table.setColumnWidth(i, tablewidth[i]);
                    if (i == 0)
                        table.setTextAlignInColumn(i, Align.RIGHT);
                    if (i == 1)
                        table.setTextAlignInColumn(i, Align.RIGHT);
                }
                return table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Line-item table with a header row and one row per invoice item; it spans as many pages as
     * needed.
     */
    private Point displayInvoiceDataTable() {
        // Currency text is prefixed directly to each price and amount, so a currency of "$" and a
        // price of 12.5 give "$12.5".
        String currency = AppUtility.getUserCurrency(context);

        String itemName = context.getString(R.string.items);
        String priceStr = context.getString(R.string.txt_price);
        String quantityStr = context.getString(R.string.qty);
        String amountStr = context.getString(R.string.amount);
        Integer[] tablewidth = {PDFReportConstant.CELL_WIDTH_INVOICE_DATA_ITEM, PDFReportConstant.CELL_WIDTH_INVOICE_DATA_PRICE, PDFReportConstant.CELL_WIDTH_INVOICE_DATA_QUANTITY, PDFReportConstant.CELL_WIDTH_INVOICE_DATA_AMOUNT};
        Table table = new Table();
        ArrayList<Cell> headerArray = new ArrayList<Cell>();
        Cell c1 = getCellForInvoice(fontNormal, itemName, PDFReportConstant.COLOR_PRIMARY);
        Cell c3 = getCellForInvoice(fontNormal, priceStr, PDFReportConstant.COLOR_PRIMARY);
        Cell c5 = getCellForInvoice(fontNormal, quantityStr, PDFReportConstant.COLOR_PRIMARY);
        Cell c7 = getCellForInvoice(fontNormal, amountStr, PDFReportConstant.COLOR_PRIMARY);
        headerArray.add(c1);
        headerArray.add(c3);
        headerArray.add(c5);
        headerArray.add(c7);

        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();
        tabledata.add(headerArray);
        // The item list must be non-null; the loop runs outside the try, so a failure here is not
        // caught by it.
        List<InvoiceProduct> invoiceItems = invoice.getInvoiceItems();
        for (int i = 0; i < invoiceItems.size(); ++i) {
            ArrayList<Cell> dataArray = new ArrayList<Cell>();
            InvoiceProduct invoiceItem = invoiceItems.get(i);
            String item = invoiceItem.getItemName();
            Cell cell1 = getCellForInvoice(fontNormal, item, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            dataArray.add(cell1);
            String price = String.valueOf(invoiceItem.getPrice());
            Cell cell2 = getCellForInvoice(fontNormal, currency + price, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            dataArray.add(cell2);
            String quantity = String.valueOf(invoiceItem.getQuantity());
            Cell cell3 = getCellForInvoice(fontNormal, quantity, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            dataArray.add(cell3);
            String amount = String.valueOf(invoiceItem.getAmount());
            Cell cell4 = getCellForInvoice(fontNormal, currency + amount, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
            dataArray.add(cell4);
            tabledata.add(dataArray);
        }
        // This local shadows the field: it holds the table's end point, while this.point is still
        // the previous block's anchor.
        Point point = null;
        try {
            table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
            // Starts 370 points left of and 25 points below the invoice details table's end point,
            // back toward the left margin.
            table.setLocation(this.point.getX() - 370f, this.point.getY() + 25f);
            for (int i = 0; i < 4; i++) {
                table.setColumnWidth(i, tablewidth[i]);
                if (i == 0)
                    table.setTextAlignInColumn(i, Align.LEFT);
                if (i == 1)
                    table.setTextAlignInColumn(i, Align.CENTER);
                else if (i == 2)
                    table.setTextAlignInColumn(i, Align.RIGHT);
                else if (i == 3)
                    table.setTextAlignInColumn(i, Align.RIGHT);
            }
            // Lets long item names wrap onto several lines inside their cell instead of
            // overflowing the column.
            table.wrapAroundCellText();
            // Draws the table a page at a time: while rows remain, a new A4 page is started and
            // drawing continues at (30, 30). The end point from the last page is returned, so
            // later blocks follow the final row.
            while (true) {
                point = table.drawOn(page);

                if (!table.hasMoreData()) {
                    break;
                }
                page = getA4Page();
                table.setLocation(30f, 30f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Two-column table of subtotal, discount and tax, each a label with a currency-prefixed value;
     * null amounts on the invoice count as 0.
     */
    private Point displayInvoiceSubTotalTable() {
        Integer[] tablewidth = {PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH, PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH};
        String currency = AppUtility.getUserCurrency(context);
        Table table = new Table();
        ArrayList<Cell> summaryLine1 = new ArrayList<Cell>();
        ArrayList<Cell> summaryLine2 = new ArrayList<Cell>();
        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();

        ArrayList<Cell> summaryLine3 = new ArrayList<Cell>();
        String subTotalHeader = context.getString(R.string.sub_total_receipts_header);
        Cell c1a = getCellForInvoice(fontNormal, subTotalHeader, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        summaryLine1.add(c1a);
        String discountHeader = context.getString(R.string.discount_receipt_header);
        Cell c3a = getCellForInvoice(fontNormal, discountHeader, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        summaryLine2.add(c3a);
        String taxStr = context.getString(R.string.txt_tax);
        Cell c5a = getCellForInvoice(fontNormal, taxStr, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        summaryLine3.add(c5a);
        Double subTotal = invoice.getSubtotal();
        if (subTotal == null) {
            subTotal = 0.0;
        }
        String subTotalFormat = AppUtility.formatNumber(subTotal);
        Cell c2a = getCellForInvoice(fontNormal, currency + subTotalFormat, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        summaryLine1.add(c2a);
        tabledata.add(summaryLine1);
        Double discount = invoice.getDiscount();
        if (discount == null) {
            discount = 0d;
        }
        String discountFormat = AppUtility.formatNumber(discount);
        Double tax = invoice.getTax();
        if (tax == null) {
            tax = 0d;
        }
        Double total = 0.0;
        // Tax is treated as a percentage of the discounted subtotal: subtotal 200, discount 20 and
        // tax 10 give (200 - 20) × (10 / 100) = 18.0, rounded to two places.
        Double result = subTotal - discount;
        total = result * (tax/100);
        Double taxTotal = AppUtility.roundOff(total, 2);

        String taxFormat = AppUtility.formatNumber(taxTotal);
        Cell c4a = getCellForInvoice(fontNormal, currency + discountFormat, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        summaryLine2.add(c4a);
        tabledata.add(summaryLine2);
        Cell c6a = getCellForInvoice(fontNormal, currency + taxFormat, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        summaryLine3.add(c6a);
        summaryLine3.add(c6a);
        tabledata.add(summaryLine3);

        Point point = null;
        try {
            table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);

            // Move to a new A4 page (842pt high) when too little space is left
            float yLast = 842 - this.point.getY();
            if (yLast < 200) {
                page = getA4Page();
                // On a new page the table starts at (375.5, 30), keeping it toward the right side.
                table.setLocation(375.5f, 30f);
            } else {
                // Otherwise it sits 345.5 points right of and 30 points below the line-item
                // table's end point.
                table.setLocation(this.point.getX() + 345.5f, this.point.getY() + 30f);
            }
            table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
            for (int i = 0; i < 2; i++) {
                table.setColumnWidth(i, tablewidth[i]);
                if (i == 0)
                    table.setTextAlignInColumn(i, Align.RIGHT);
                if (i == 1)
                    table.setTextAlignInColumn(i, Align.RIGHT);
            }
            // Same page-continuation loop as the line-item table, so the anchor ends at the last
            // drawn row.
            while (true) {
                point = table.drawOn(page);

                if (!table.hasMoreData()) {
                    break;
                }
                page = getA4Page();
                table.setLocation(30f, 30f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Totals table with three rows, total amount, amount paid and amount due, each a right-aligned
     * label and value pair.
     */
    private Point displayTotalAmountTable() {
        Integer[] tablewidth = {PDFReportConstant.TABLE_INVOICE_DATA_AMOUNT_PAID_WIDTH, PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH};
        String currency = AppUtility.getUserCurrency(context);

        Table table = new Table();
        ArrayList<Cell> header = new ArrayList<Cell>();
        // The total row reads the client's total paid, so this block needs a non-null client even
        // though the billed-to block tolerates one being missing.
        Client client = invoice.getClient();

        String totalAmount = context.getString(R.string.total_amount_receipt_header);
        Cell c1 = getCellForInvoice(fontNormal, totalAmount, PDFReportConstant.COLOR_PRIMARY);
        header.add(c1);
        Double totalAmountFormat = client.getTotalPaid();
        if (totalAmountFormat == null) {
            totalAmountFormat = 0.0;
        }
        String totalAmountValue = AppUtility.formatNumber(totalAmountFormat);
        Cell c2 = getCellForInvoice(fontNormal, currency + totalAmountValue, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        header.add(c2);
        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();

        String amountPaid = context.getString(R.string.amount_paid);
        String amountPaidFormat = AppUtility.formatNumber(invoice.getAmountpaid());
        ArrayList<Cell> amountPaidArray = new ArrayList<Cell>();
        // The label carries the currency in parentheses, so "Amount Paid" with "$" becomes "Amount
        // Paid ($)".
        Cell c3 = getCellForInvoice(fontNormal, amountPaid + " (" + currency + ")", PDFReportConstant.COLOR_GREEN);
        Cell c4 = getCellForInvoice(fontNormal, currency + amountPaidFormat, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        amountPaidArray.add(c3);
        amountPaidArray.add(c4);

        ArrayList<Cell> amountDueArray = new ArrayList<Cell>();
        String amountDue = context.getString(R.string.amount_due);
        Double amountDueTotal;
        if (invoice.getSubtotal() == null) {
            amountDueTotal = 0.0;
        }
        // The printed amount due is whatever the invoice reports as amount due.
        amountDueTotal = invoice.getAmountdue();
        String amountDueTotalFormat = AppUtility.formatNumber(amountDueTotal);
        Cell c5 = getCellForInvoice(fontNormal, amountDue, PDFReportConstant.COLOR_PRIMARY);
        // Both amount-due cells get 10 points of top padding to set that row apart from the rows
        // above it.
        c5.setTopPadding(10f);
        amountDueArray.add(c5);
        Cell c6 = getCellForInvoice(fontNormal, currency + amountDueTotalFormat, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        c6.setTopPadding(10f);
        amountDueArray.add(c6);

        tabledata.add(header);
        tabledata.add(amountPaidArray);
        tabledata.add(amountDueArray);
        Point point = null;
        try {
            table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
            // Placed 9 points left of and 10 points below the subtotal table's end point, so the
            // totals line up under it.
            table.setLocation(this.point.getX() - 9f, this.point.getY() + 10f);
            for (int i = 0; i < 2; i++) {
                table.setColumnWidth(i, tablewidth[i]);
                if (i == 0)
                    table.setTextAlignInColumn(i, Align.RIGHT);
                if (i == 1)
                    table.setTextAlignInColumn(i, Align.RIGHT);
            }
            // Drawn with a single call, with no continuation onto a further page.
            point = table.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Payment instruction block: a heading, a transfer-method line, then bank name, account number
     * and account name rows, each a label with a colon beside the invoice's value.
     */
    private Point displayPaymentInstructionTable() {
        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();
        String paymentInstructionLabel = context.getString(R.string.payment_instruction);
        String directBankTransferLabel = context.getString(R.string.direct_bank_transfer);
        String bankName = context.getString(R.string.bank_name);
        String bankNameValue = invoice.getBankname();
        String accountNumber = context.getString(R.string.account_number);
        String accountNumberValue = invoice.getAccountnumber();
        String accountName = context.getString(R.string.account_name);
        String accountNameValue = invoice.getAccountname();

        Integer[] tablewidth = {PDFReportConstant.TABLE_PAYMENT_INSTRUCTION_WIDTH, PDFReportConstant.CELL_WIDTH_SALE_REPORT_CUSTOMER};
        Table table = new Table();
        ArrayList<Cell> paymentLabelArray = new ArrayList<Cell>();
        Cell c1 = getCellForInvoice(fontNormal, paymentInstructionLabel, PDFReportConstant.COLOR_PRIMARY);
        paymentLabelArray.add(c1);
        ArrayList<Cell> directBankTransferArray = new ArrayList<Cell>();
        Cell c2 = getCellForInvoice(fontNormal, directBankTransferLabel, PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        directBankTransferArray.add(c2);
        ArrayList<Cell> bankNameArray = new ArrayList<Cell>();
        Cell c3 = getCellForInvoice(fontNormal, bankName + ":", PDFReportConstant.COLOR_PRIMARY);
        Cell c4 = getCellForInvoice(fontNormal, bankNameValue, PDFReportConstant.COLOR_PRIMARY);

        bankNameArray.add(c3);
        bankNameArray.add(c4);
        ArrayList<Cell> accountNumberArray = new ArrayList<Cell>();
        Cell c5 = getCellForInvoice(fontNormal, accountNumber + ":", PDFReportConstant.COLOR_PRIMARY);
        Cell c6 = getCellForInvoice(fontNormal, accountNumberValue, PDFReportConstant.COLOR_PRIMARY);
        accountNumberArray.add(c5);
        accountNumberArray.add(c6);
        ArrayList<Cell> accountNameArray = new ArrayList<Cell>();
        Cell c7 = getCellForInvoice(fontNormal, accountName + ":", PDFReportConstant.COLOR_PRIMARY);
        Cell c8 = getCellForInvoice(fontNormal, accountNameValue, PDFReportConstant.COLOR_PRIMARY);
        accountNameArray.add(c7);
        accountNameArray.add(c8);

        tabledata.add(paymentLabelArray);
        tabledata.add(directBankTransferArray);
        tabledata.add(bankNameArray);
        tabledata.add(accountNumberArray);
        tabledata.add(accountNameArray);

        Point point = null;
        try {
            table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);

            // Move to a new A4 page (842pt high) when too little space is left
            float yLast = 842 - this.point.getY();
            if (yLast < 180) {
                page = getA4Page();
                table.setLocation(30, 30);
            } else {
                // Otherwise it moves 336.5 points left of and 60 points below the totals end
                // point, back to the left side of the page.
                table.setLocation(this.point.getX() - 336.5f, this.point.getY() + 60f);
            }

            for (int i = 0; i < 2; i++) {
                table.setColumnWidth(i, tablewidth[i]);
                if (i == 0)
                    table.setTextAlignInColumn(i, Align.LEFT);
                if (i == 1)
                    table.setTextAlignInColumn(i, Align.LEFT);
            }
            // Wrapping lets long bank or account names span several lines within their column.
            table.wrapAroundCellText();
            // Continues onto new pages at (30, 30) while rows remain, and returns the end point of
            // the last drawn part.
            while (true) {
                point = table.drawOn(page);
                if (!table.hasMoreData()) {
                    break;
                }
                page = getA4Page();
                table.setLocation(30f, 30f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    /**
     * Called only when the notes text is non-empty; draws the notes as a text box and a one-cell
     * heading table above it, and returns the heading table's end point.
     */
    private Point displayNotesAndTermsDataTable(String notes) {
        String notesAndTermsLabel = context.getString(R.string.notes_and_terms);
        Integer[] tablewidth = {PDFReportConstant.TABLE_INVOICE_DATA_NOTES_AND_TERMS};
        Table table = new Table();
        List<List<Cell>> tabledata = new ArrayList<List<Cell>>();
        ArrayList<Cell> notesAndTermsLabelArray = new ArrayList<Cell>();
        Cell c1 = getCellForInvoice(fontNormal, notesAndTermsLabel, PDFReportConstant.COLOR_PRIMARY);
        c1.setTopPadding(5);
        notesAndTermsLabelArray.add(c1);
        tabledata.add(notesAndTermsLabelArray);
        // The notes go in a borderless text box, 580 points wide and 25 points high, 10 points
        // right of and 35 points below the payment block's end point.
        TextBox tb2 = new TextBox(fontNormal);
        tb2.setText(notes);
        tb2.setNoBorders();
        tb2.setHeight(25f);
        tb2.setWidth(580f);
        tb2.setFgColor(PDFReportConstant.COLOR_BLACK_TRANSPARENT);
        tb2.setLocation(this.point.getX() + 10f, this.point.getY() + 35f);

        Point point = null;
        try {
            // The text box is drawn first on the current page, before the heading table's data and
            // location are set.
            tb2.drawOn(page);
            table.wrapAroundCellText();
            while (true) {
                point = table.drawOn(page);
                if (!table.hasMoreData()) {
                    break;
                }
                page = getA4Page();
                tb2.setLocation(30f, 30f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The heading is placed 4 points right of and 15 points below the anchor, which is 20
            // points above the notes text box.
            table.setData(tabledata, Table.DATA_HAS_1_HEADER_ROWS);
            table.setLocation(this.point.getX() + 4f, this.point.getY() + 15f);
            for (int i = 0; i < 1; i++) {
                table.setColumnWidth(i, tablewidth[i]);
                if (i == 0)
                    table.setTextAlignInColumn(i, Align.LEFT);
            }
            table.wrapAroundCellText();
            // Any continuation pages start the heading at (30, 30); the last end point becomes the
            // footer's anchor.
            while (true) {
                point = table.drawOn(page);
                if (!table.hasMoreData()) {
                    break;
                }
                page = getA4Page();
                table.setLocation(30f, 30f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }
}
