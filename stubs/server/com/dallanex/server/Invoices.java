// Part of the API stand-in (see ApiServer): the invoices and sales receipts of every business, with
// their lines and payments, and the figures the app shows for them. InvoiceRoutes answers the
// app's invoice/* calls from here; other areas (clients, items, reports) read it through of(store).
package com.dallanex.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The invoice book of one server. Every reader and writer runs under the Store's lock (the
 * server calls each handler holding it), so the plain collections need no other guard.
 */
public final class Invoices {

    public static final String INVOICE = "invoice";
    public static final String RECEIPT = "receipt";

    /** The statuses the app knows (SalesSummaryAdapter, InvoiceDetailActivity). */
    public static final String DRAFT = "draft";
    public static final String NOT_PAID = "not paid";
    public static final String DEPOSIT_PAID = "deposit paid";
    public static final String FULLY_PAID = "fully paid";
    public static final String OVER_DUE = "over due";
    public static final String CANCELLED = "cancelled";
    public static final String DELETED = "deleted";

    private static final Map<Store, Invoices> BOOKS = new WeakHashMap<>();

    /** One line of an invoice: an item of the business's list, or a line typed on the invoice. */
    public static final class Line {
        public int id;
        public int invoiceId;
        /** The item of ProductList this line sells; null or 0 for none. */
        public Integer productId;
        public String itemName = "";
        public String description = "";
        public double quantity;
        public double price;
        public String dateCreated = "";

        /** Quantity times price, as the app computes a line. */
        public double amount() {
            return quantity * price;
        }
    }

    /** A payment recorded against an invoice; a receipt carries one for its whole amount. */
    public static final class Payment {
        public int id;
        public double amount;
        public String paidWith = "";
        /** When it was paid (Store.TIME_FORMAT). */
        public String datePaid;
        public String dateCreated;
    }

    /** An invoice or a sales receipt. Totals are computed from the lines, discount, tax and payments. */
    public static final class Invoice {
        public int id;
        public int businessId;
        public String userId;
        public int clientId;
        /** The client as it was when last saved, shown if the client is gone since. */
        public com.google.gson.JsonObject clientSnapshot;
        public String number;
        /** INVOICE or RECEIPT. */
        public String type;
        /** DRAFT, CANCELLED or DELETED; "" for a sent one, whose status follows its payments. */
        public String state = "";
        public String sendStyle = "";
        /** Store.TIME_FORMAT. */
        public String issueDate;
        public String dueDate;
        public String dateCreated;
        public String color = "";
        public String invoiceStyle = "";
        public String font = "";
        public String email = "";
        public String phoneNumber = "";
        public String personalMessage = "";
        public String notes = "";
        public int bankId;
        public String bankName = "";
        public String accountName = "";
        public String accountNumber = "";
        /** A money amount taken off the subtotal. */
        public double discount;
        /** A percentage of the subtotal after discount. */
        public double taxPercent;
        public final List<Line> lines = new ArrayList<>();
        public final List<Payment> payments = new ArrayList<>();

        /** The lines summed and rounded to cents, as the create screens total them. */
        public double subtotal() {
            double sum = 0;
            for (Line l : lines) {
                sum += l.amount();
            }
            return round2(sum);
        }

        /** Tax on the subtotal after discount, rounded to cents. */
        public double taxAmount() {
            return round2((subtotal() - discount) * (taxPercent / 100));
        }

        public double amountDue() {
            return round2(subtotal() - discount + taxAmount());
        }

        public double amountPaid() {
            double sum = 0;
            for (Payment p : payments) {
                sum += p.amount;
            }
            return round2(sum);
        }

        /** What is still owed; negative when overpaid. */
        public double balance() {
            return round2(amountDue() - amountPaid());
        }

        /**
         * The status the app shows: a draft, cancelled or deleted one keeps that; a sent one is
         * fully paid once its payments cover the amount due, deposit paid while they cover part
         * of it, over due when unpaid past its due date, else not paid.
         */
        public String status() {
            if (!state.isEmpty()) {
                return state;
            }
            double paid = amountPaid();
            if (paid > 0 && paid >= amountDue() || amountDue() <= 0) {
                return FULLY_PAID;
            }
            if (paid > 0) {
                return DEPOSIT_PAID;
            }
            if (dueDate != null && dueDate.substring(0, 10).compareTo(Store.now("yyyy-MM-dd")) < 0) {
                return OVER_DUE;
            }
            return NOT_PAID;
        }

        /** Neither a draft nor cancelled nor deleted: a sale that counts. */
        public boolean isLive() {
            return state.isEmpty();
        }
    }

    private final Map<Integer, Invoice> invoices = new LinkedHashMap<>();
    private int nextInvoiceId = 1;
    private int nextLineId = 1;
    private int nextPaymentId = 1;

    private Invoices() {
    }

    /** The invoice book of the server that holds this store. */
    public static Invoices of(Store store) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(store, s -> new Invoices());
        }
    }

    /** Every invoice and receipt of the business, deleted ones included, oldest first. */
    public List<Invoice> ofBusiness(int businessId) {
        List<Invoice> list = new ArrayList<>();
        for (Invoice i : invoices.values()) {
            if (i.businessId == businessId) {
                list.add(i);
            }
        }
        return list;
    }

    /** The business's invoices and receipts of one client, deleted ones left out, oldest first. */
    public List<Invoice> ofClient(int businessId, int clientId) {
        List<Invoice> list = new ArrayList<>();
        for (Invoice i : ofBusiness(businessId)) {
            if (i.clientId == clientId && !DELETED.equals(i.state)) {
                list.add(i);
            }
        }
        return list;
    }

    /** How much of an item the business has sold on live invoices and receipts (stock taken out). */
    public double soldQuantity(int businessId, int productId) {
        double sum = 0;
        for (Invoice i : ofBusiness(businessId)) {
            if (i.isLive()) {
                for (Line l : i.lines) {
                    if (l.productId != null && l.productId == productId) {
                        sum += l.quantity;
                    }
                }
            }
        }
        return sum;
    }

    /** The invoice of that id, deleted ones included; null when there is none. */
    public Invoice get(int id) {
        return invoices.get(id);
    }

    /** A new invoice of the business, not in the book until add(...) puts it there. */
    Invoice start(int businessId) {
        Invoice i = new Invoice();
        i.businessId = businessId;
        i.dateCreated = Store.now(Store.TIME_FORMAT);
        return i;
    }

    /** Puts a started invoice in the book under a new id. */
    void add(Invoice i) {
        i.id = nextInvoiceId++;
        for (Line l : i.lines) {
            l.invoiceId = i.id;
        }
        invoices.put(i.id, i);
    }

    Line newLine(Invoice invoice) {
        Line l = new Line();
        l.id = nextLineId++;
        l.invoiceId = invoice.id;
        return l;
    }

    Payment addPayment(Invoice invoice, double amount, String paidWith, String datePaid) {
        Payment p = new Payment();
        p.id = nextPaymentId++;
        p.amount = round2(amount);
        p.paidWith = paidWith == null ? "" : paidWith;
        p.datePaid = datePaid;
        p.dateCreated = Store.now(Store.TIME_FORMAT);
        invoice.payments.add(p);
        return p;
    }

    /** The next number for the business: one past how many invoices and receipts it has made. */
    String nextNumber(int businessId) {
        int n = ofBusiness(businessId).size() + 1;
        String number;
        do {
            number = String.format(Locale.US, "INV-%04d", n++);
        } while (byNumber(businessId, number) != null);
        return number;
    }

    Invoice byNumber(int businessId, String number) {
        for (Invoice i : ofBusiness(businessId)) {
            if (number.equalsIgnoreCase(i.number) && !DELETED.equals(i.state)) {
                return i;
            }
        }
        return null;
    }

    /** Rounds half up to cents, as AppUtility.roundOffBy2Digit does. */
    public static double round2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A date as the app sends it ("5/03/2024", "05/03/2024", or already "2024-03-05T00:00:00")
     * in Store.TIME_FORMAT; null when it is none of these.
     */
    static String toTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (String format : new String[]{Store.TIME_FORMAT, "d/M/yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setLenient(false);
            try {
                Date d = f.parse(text.trim());
                return new SimpleDateFormat(Store.TIME_FORMAT, Locale.US).format(d);
            } catch (ParseException ignored) {
                // tries the next form
            }
        }
        return null;
    }

    /**
     * The first day and the day after the last of a period as "yyyy-MM-dd": the app's sortby names
     * (yesterday, today, thisweek from Monday, thismonth, thisyear) or a fromdate/todate range in
     * its d/MM/yyyy dates. Null for no bounds (no period named).
     */
    static String[] period(String sortBy, String fromDate, String toDate) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String from = toTime(fromDate);
        String to = toTime(toDate);
        if (from != null || to != null) {
            String end = null;
            if (to != null) {
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(day.parse(to.substring(0, 10)));
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
                end = day.format(c.getTime());
            }
            return new String[]{from == null ? "0000-00-00" : from.substring(0, 10), end == null ? "9999-99-99" : end};
        }
        if (sortBy == null || sortBy.trim().isEmpty()) {
            return null;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        switch (sortBy.trim().toLowerCase(Locale.ROOT)) {
            case "yesterday":
                start.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case "today":
                end.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case "thisweek":
                int back = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                start.add(Calendar.DAY_OF_MONTH, -back);
                end.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case "thismonth":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                break;
            case "thisyear":
                start.set(Calendar.DAY_OF_YEAR, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.YEAR, 1);
                break;
            default:
                throw ApiError.bad("Unknown period " + sortBy + ".");
        }
        return new String[]{day.format(start.getTime()), day.format(end.getTime())};
    }

    /** Whether a Store.TIME_FORMAT time falls in a period of period(...); a null period holds all. */
    static boolean within(String time, String[] period) {
        if (period == null) {
            return true;
        }
        String d = time == null ? "" : time.substring(0, Math.min(10, time.length()));
        return d.compareTo(period[0]) >= 0 && d.compareTo(period[1]) < 0;
    }

    /** The business's invoices in the order of the list: by creation, newest first unless asked. */
    List<Invoice> sorted(int businessId, boolean ascending) {
        List<Invoice> list = ofBusiness(businessId);
        list.sort((a, b) -> {
            int c = a.dateCreated.compareTo(b.dateCreated);
            return c != 0 ? c : Integer.compare(a.id, b.id);
        });
        if (!ascending) {
            Collections.reverse(list);
        }
        return list;
    }
}
