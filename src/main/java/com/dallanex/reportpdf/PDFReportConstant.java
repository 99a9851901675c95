/*
 * Holds shared settings for PDF report tables: a name string, table margins, two font sizes,
 * per-column cell widths grouped by report kind, and color ints. Every field is public, static and
 * non-final, so code anywhere can reassign one at runtime and change every report drawn after
 * that. The Float and Integer fields are boxed, so reading them where a primitive is needed
 * unboxes them.
 */
package com.dallanex.reportpdf;

import android.graphics.Color;

public class PDFReportConstant {
    public static String COMPANY_NAME="Vencru";
    /**
     * The 30-point left and right margins together take 60 points, the difference between the
     * 595-point notes-and-terms width and the 535-point width several column groups below add up
     * to.
     */
    public static Float TABLE_LEFT_MARGIN=30f;
    public static Float TABLE_RIGHT_MARGIN=30f;
    public static Float TABLE_FONT_SIZE_20_5_f=20.0f;
    public static Float TABLE_FONT_SIZE_15_0_f=15.0f;
    /**
     * Each group of widths below lays out the columns of one table. For example, the address
     * book's 110 + 425 = 535, and the ledger's 80 + 65 + 90 + 150 + 150 = 535.
     */
    public static Integer TABLE_ADDRESSBOOK_TITLE_WIDTH=110;
    public static Integer TABLE_ADDRESSBOOK_DETAILS_WIDTH=425;
    public static Integer TABLE_ALLLEDGER_DATE_WIDTH=80;
    public static Integer TABLE_ALLLEDGER_TYPE_WIDTH=65;
    public static Integer TABLE_ALLLEDGER_REF_WIDTH=90;
    public static Integer TABLE_ALLLEDGER_CREDIT_WIDTH=150;
    public static Integer TABLE_ALLLEDGER_DEBIT_WIDTH=150;
    public static Integer TABLE_DEBTOR_CELL=237;
    public static Integer CELL_WIDTH_DEBTOR_CELL_S_NO=60;

    public static Integer CELL_WIDTH_EXPENSE_CATEGORY_CELL=260;
    public static Integer CELL_WIDTH_EXPENSE_ANALYSIS_TOTAL_EXPENSE_CELL=180;
    public static Integer CELL_WIDTH_EXPENSE_ANALYSIS_DATE_CELL=355;
    public static Integer CELL_WIDTH_TOTAL_EXPENSE_CELL=214;
    public static Integer CELL_WIDTH_EXPENSE_ANALYSIS_CELL_S_NO=60;
    public static Integer CELL_WIDTH_INVENTORY_REPORT_PRODUCT_NAME=317;
    public static Integer CELL_WIDTH_INVENTORY_REPORT_QTY_AVAILABLE=150;
    public static Integer CELL_WIDTH_INVENTORY_REPORT_CELL_S_NO=60;

    public static Integer CELL_WIDTH_SALES_TAX_DATE_CELL=375;
    public static Integer CELL_WIDTH_SALES_TAX_DATE_TITLE_CELL=160;
    public static Integer CELL_WIDTH_SALE_TAX_S_NO=60;
    public static Integer CELL_WIDTH_SALE_TAX_PERCENT=90;
    /**
     * With the 60 and 90 widths above, the sales-tax row adds up to 60 + 90 + 192 + 193 = 535.
     */
    public static Integer CELL_WIDTH_SALE_TAX_TOTAL_SALES=192;
    public static Integer CELL_WIDTH_SALE_TAX_TOTAL_TAX=193;

    public static Integer CELL_WIDTH_SALE_REPORT_S_NO=60;
    public static Integer CELL_WIDTH_SALE_REPORT_CUSTOMER=250;
    public static Integer CELL_WIDTH_SALE_REPORT_TOTAL_SALES=158;
    public static Integer CELL_WIDTH_SALE_REPORT_PAID_INCOME=158;


    public static Integer CELL_WIDTH_PROFIT_INCOME_S_NO=60;
    public static Integer CELL_WIDTH_PROFIT_INCOME_TOTAL=150;
    public static Integer CELL_WIDTH_PROFIT_INCOME=325;


    public static Integer TABLE_VOUCHER_ITEM_NAME_WIDTH=200;
    public static Integer TABLE_VOUCHER_QTY_WIDTH=85;
    public static Integer TABLE_VOUCHER_RATE_WIDTH=100;
    public static Integer TABLE_VOUCHER_AMOUNT_WIDTH=150;

    public static Integer CELL_WIDTH_INVOICE_ADDRESS_DATA_ITEM=10;
    public static Integer CELL_WIDTH_INVOICE_DATA_ITEM =187;
    public static Integer CELL_WIDTH_INVOICE_DATA_PRICE =90;
    public static Integer CELL_WIDTH_INVOICE_DATA_QUANTITY =90;
    public static Integer CELL_WIDTH_INVOICE_DATA_AMOUNT =180;
    public static Integer TABLE_INVOICE_DETAIL_WIDTH=95;
    public static Integer TABLE_INVOICE_DATA_DETAIL_WIDTH=80;
    public static Integer CELL_WIDTH_INVOICE_DATA_CUSTOMER=158;
    public static Integer TABLE_INVOICE_DATA_AMOUNT_PAID_WIDTH=110;
    /**
     * The 595 width spans the full margins plus the 535 column width.
     */
    public static Integer TABLE_INVOICE_DATA_NOTES_AND_TERMS=595;
    public static Integer TABLE_PAYMENT_INSTRUCTION_WIDTH=130;




    /**
     * These hex literals have no alpha byte, so read as Android ARGB ints their alpha is 0.
     */
    public static int COLOR_WHITE = 0xFFFFFF;
    public static int RECORD_CELL_COLOR = 0xFFFFFF;
    /**
     * Color.parseColor runs once, when the class initializes, and gives a fully opaque color for
     * six-digit strings.
     */
    public static int RECORD_FOOTER_CELL_COLOR = Color.parseColor("#d1e3f2");
    public static int RECORD_HEADER_CELL_COLOR = Color.parseColor("#d1e3f2");
    public static int OPENING_BALANCE_CELL_COLOR = Color.parseColor("#d1d1d1");
    public static int TABLE_BORDER_COLOR = Color.parseColor("#d1d1d1");



    public static int COLOR_PRIMARY = Color.parseColor("#2362D7");
    public static int COLOR_GRAY_FILLER =Color.parseColor("#E0E0E0");
    public static int COLOR_BLUE1_FILLER =Color.parseColor("#2F80ED");
    public static int COLOR_BLACK = Color.parseColor("#000000");
    /**
     * The eight-digit form puts alpha first, here 0x66, which is 102 of 255 or about 40 percent
     * opacity.
     */
    public static int COLOR_BLACK_TRANSPARENT = Color.parseColor("#66454749");
    public static int COLOR_GREEN = Color.parseColor("#17BF5F");


}
