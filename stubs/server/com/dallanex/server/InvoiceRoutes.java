// Part of the API stand-in (see ApiServer): the routes of invoices, receipts and payments (invoice/*).
package com.dallanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class InvoiceRoutes {

    private InvoiceRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Invoices book = Invoices.of(store);
        InvoiceLinks.feedClients(store, book);

        // CreateInvoiceActivity, SalesReceiptsActivity: ?businessid=&userid=. The number the next
        // invoice or receipt takes.
        server.route("GET", "invoice/GetInvoiceNumber", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            return Json.obj("invoicenumber", book.nextNumber(b.id));
        });

        // CreateInvoiceActivity, SalesReceiptsActivity, UpdateInvoiceActivity (free plans):
        // ?businessid=&userid=&sortby=thismonth. A plain number: the invoices and receipts the
        // business has made in the period, drafts left out (the app lets drafts past the limit).
        server.route("GET", "invoice/GetInvoiceCounter", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            String[] period = Invoices.period(req.param("sortby"), null, null);
            int count = 0;
            for (Invoices.Invoice i : book.ofBusiness(b.id)) {
                if (!Invoices.DRAFT.equals(i.state) && Invoices.within(i.dateCreated, period)) {
                    count++;
                }
            }
            return count;
        });

        // CreateInvoiceActivity, SalesReceiptsActivity: the InvoiceRequest (receipts send
        // customermobilenumber for whatsappnumber); header emailurl is the page a mailed invoice
        // links to. Answers the invoice, whose "id" the app keeps.
        server.route("POST", "invoice/CreateInvoice", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            String type = req.text("invoicetype").toLowerCase(Locale.ROOT);
            if (!type.equals(Invoices.INVOICE) && !type.equals(Invoices.RECEIPT)) {
                throw ApiError.bad("Unknown invoice type.");
            }
            JsonObject client = client(store, b.id, req.integer("clientid"));
            List<Invoices.Line> lines = lines(req);
            String number = req.text("invoicenumber");
            if (!number.isEmpty() && book.byNumber(b.id, number) != null) {
                throw ApiError.bad("The number " + number + " is already used by another invoice.");
            }
            Invoices.Invoice invoice = book.start(b.id);
            invoice.userId = req.user.userId;
            invoice.type = type;
            invoice.number = number.isEmpty() ? book.nextNumber(b.id) : number;
            fill(store, book, invoice, req, client, lines);
            if (type.equals(Invoices.RECEIPT)) {
                // A receipt records a sale paid in full, unless it is kept as a draft.
                invoice.state = invoice.sendStyle.equalsIgnoreCase("draft") ? Invoices.DRAFT : "";
            } else {
                invoice.state = req.text("invoicestatus").equalsIgnoreCase(Invoices.DRAFT) ? Invoices.DRAFT : "";
            }
            checkMail(invoice.state, invoice.sendStyle, invoice.email);
            book.add(invoice);
            if (type.equals(Invoices.RECEIPT) && invoice.isLive()) {
                book.addPayment(invoice, invoice.amountDue(), req.text("paymenttype"), invoice.issueDate);
            }
            mailIfAsked(server, store, invoice, req.header("emailurl"));
            return view(store, invoice);
        });

        // UpdateInvoiceActivity: the UpdateDraftRequest ("Invoice/UpdateInvoice", sent with a
        // doubled slash). Items with an id keep it, items with id 0 are new, items marked
        // deleted are dropped; bankid 0 keeps the bank the invoice had.
        server.route("POST", "invoice/UpdateInvoice", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Invoices.Invoice invoice = invoice(book, b, req.integer("id"));
            if (!invoice.payments.isEmpty() || Invoices.CANCELLED.equals(invoice.state)) {
                throw ApiError.bad("An invoice with recorded payments or a cancelled one cannot be edited.");
            }
            JsonObject client = client(store, b.id, req.integer("clientid"));
            List<Invoices.Line> lines = lines(req);
            String number = req.text("invoicenumber");
            Invoices.Invoice other = number.isEmpty() ? null : book.byNumber(b.id, number);
            if (other != null && other != invoice) {
                throw ApiError.bad("The number " + number + " is already used by another invoice.");
            }
            String state = req.text("invoicestatus").equalsIgnoreCase(Invoices.DRAFT) ? Invoices.DRAFT : "";
            checkMail(state, req.text("sendstyle"), req.text("email"));
            Map<Integer, Invoices.Line> old = new HashMap<>();
            for (Invoices.Line l : invoice.lines) {
                old.put(l.id, l);
            }
            for (Invoices.Line l : lines) {
                if (l.id != 0 && old.containsKey(l.id)) {
                    l.dateCreated = old.get(l.id).dateCreated;
                }
            }
            fill(store, book, invoice, req, client, lines);
            if (!number.isEmpty()) {
                invoice.number = number;
            }
            invoice.state = state;
            mailIfAsked(server, store, invoice, req.header("emailurl"));
            return view(store, invoice);
        });

        // InvoiceDetailActivity: ?businessid=&invoiceid=&userid=.
        server.route("GET", "invoice/GetInvoice", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            return view(store, invoice(book, b, req.intParam("invoiceid")));
        });

        // SalesSummaryFragment, HomeNewFragment, CreateInvoiceActivity: ?businessid=&limit=&page=
        // &sortby=date_created&sortorder=(desc|descending|ascending)&searchquery=&fromdate=&todate=
        // &status=&invoicetype=. One page of the business's invoices and receipts (deleted ones
        // left out), searched by client name or number, filtered by status, type and creation date.
        server.route("GET", "invoice/NewGetAllInvoicesWithFilters", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            String order = req.param("sortorder") == null ? "" : req.param("sortorder").trim().toLowerCase(Locale.ROOT);
            boolean ascending = order.startsWith("asc");
            String search = text(req.param("searchquery")).toLowerCase(Locale.ROOT);
            String status = text(req.param("status"));
            String type = text(req.param("invoicetype"));
            String[] period = Invoices.period(null, req.param("fromdate"), req.param("todate"));
            List<Invoices.Invoice> matches = new ArrayList<>();
            for (Invoices.Invoice i : book.sorted(b.id, ascending)) {
                if (Invoices.DELETED.equals(i.state)
                        || !status.isEmpty() && !i.status().equalsIgnoreCase(status)
                        || !type.isEmpty() && !i.type.equalsIgnoreCase(type)
                        || !Invoices.within(i.dateCreated, period)) {
                    continue;
                }
                if (!search.isEmpty()) {
                    JsonObject c = client(store, i);
                    String name = c == null ? "" : (text(c, "firstname") + " " + text(c, "lastname")).toLowerCase(Locale.ROOT);
                    String joined = name.replace(" ", "");
                    if (!name.contains(search) && !joined.contains(search)
                            && !i.number.toLowerCase(Locale.ROOT).contains(search)) {
                        continue;
                    }
                }
                matches.add(i);
            }
            Integer limit = req.intParam("limit");
            Integer page = req.intParam("page");
            int size = limit == null || limit <= 0 ? 10 : limit;
            int current = page == null || page <= 0 ? 1 : page;
            JsonArray rows = new JsonArray();
            for (int k = (current - 1) * size; k < Math.min(matches.size(), current * size); k++) {
                rows.add(view(store, matches.get(k)));
            }
            int pages = Math.max(1, (matches.size() + size - 1) / size);
            return Json.obj("currentpage", current, "pagetotal", pages, "invoices", rows);
        });

        // SalesSummaryFragment: ?businessid=&userid= and &sortby= or &fromdate=&todate=. Over the
        // invoices and receipts issued in the period: what was paid, what live invoices still
        // owe, and what drafts amount to.
        server.route("GET", "invoice/GetInvoiceSummary", req -> {
            Store.Business b = business(store, req, req.intParam("businessid"));
            String[] period = Invoices.period(req.param("sortby"), req.param("fromdate"), req.param("todate"));
            double paid = 0;
            double outstanding = 0;
            double draft = 0;
            for (Invoices.Invoice i : book.ofBusiness(b.id)) {
                if (!Invoices.within(i.issueDate, period)) {
                    continue;
                }
                if (i.isLive()) {
                    paid += i.amountPaid();
                    outstanding += Math.max(0, i.balance());
                } else if (Invoices.DRAFT.equals(i.state)) {
                    draft += i.amountDue();
                }
            }
            return Json.obj("totalpaid", Invoices.round2(paid), "totaloutstanding", Invoices.round2(outstanding),
                    "totaldraft", Invoices.round2(draft));
        });

        // PaymentMadeDialogFragment (and SalesReceiptsActivity): amount, paidwith, invoiceid (and
        // id), date_paid (d/MM/yyyy), date_created, userid. Records a payment; answers the invoice.
        server.route("POST", "invoice/AddPayment", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Integer id = req.integer("invoiceid");
            Invoices.Invoice invoice = id == null ? null : book.get(id);
            if (invoice == null || Invoices.DELETED.equals(invoice.state)) {
                throw ApiError.bad("Invoice not found.");
            }
            business(store, req, invoice.businessId);
            if (Invoices.CANCELLED.equals(invoice.state)) {
                throw ApiError.bad("This invoice has been cancelled.");
            }
            if (Invoices.DRAFT.equals(invoice.state)) {
                throw ApiError.bad("A draft cannot take a payment. Send the invoice first.");
            }
            Double amount = req.number("amount");
            if (amount == null || amount <= 0) {
                throw ApiError.bad("Please enter the amount paid.");
            }
            String datePaid = Invoices.toTime(req.text("date_paid"));
            if (!req.text("date_paid").isEmpty() && datePaid == null) {
                throw ApiError.bad("Invalid date_paid.");
            }
            book.addPayment(invoice, amount, req.text("paidwith"), datePaid == null ? Store.now(Store.TIME_FORMAT) : datePaid);
            return view(store, invoice);
        });

        // InvoiceDetailActivity, ReceiptsDetailActivity: invoiceid, itemid 0, userid, businessid.
        server.route("POST", "invoice/CancelInvoice", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Invoices.Invoice invoice = invoice(book, b, req.integer("invoiceid"));
            invoice.state = Invoices.CANCELLED;
            return view(store, invoice);
        });

        // SalesSummaryFragment (swipe): invoiceid, itemid 0, userid, businessid.
        server.route("POST", "invoice/DeleteInvoice", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Invoices.Invoice invoice = invoice(book, b, req.integer("invoiceid"));
            invoice.state = Invoices.DELETED;
            return Json.obj("id", invoice.id, "invoicestatus", invoice.state);
        });

        // InvoiceDetailActivity: userid, businessid, invoiceid, Email, personalMessage, EmailUrl;
        // header emailurl. Mails the invoice again.
        server.route("POST", "invoice/ResendInvoice", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Invoices.Invoice invoice = invoice(book, b, req.integer("invoiceid"));
            String email = req.text("Email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw ApiError.bad("Please enter a valid e-mail address.");
            }
            invoice.email = email;
            invoice.personalMessage = req.text("personalMessage");
            mail(server, store, invoice, req.header("emailurl"));
            return Json.obj("issent", true);
        });
    }

    /** The business the request names, which the signed-in account works in; 400 otherwise. */
    static Store.Business business(Store store, Req req, Integer businessId) {
        Store.Business b = businessId == null ? null : store.businesses.get(businessId);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    private static Invoices.Invoice invoice(Invoices book, Store.Business b, Integer id) {
        Invoices.Invoice invoice = id == null ? null : book.get(id);
        if (invoice == null || invoice.businessId != b.id || Invoices.DELETED.equals(invoice.state)) {
            throw ApiError.bad("Invoice not found.");
        }
        return invoice;
    }

    /** The client the invoice is for, as the clients area holds it now (model/pojo/Client). */
    private static JsonObject client(Store store, int businessId, Integer clientId) {
        JsonObject c = clientId == null || clientId == 0 ? null : InvoiceLinks.client(store, businessId, clientId, false);
        if (c == null) {
            throw ApiError.bad("Please select a client for the invoice.");
        }
        return c;
    }

    /** The invoice's client now, or as it was when the invoice was last saved if it is gone. */
    static JsonObject client(Store store, Invoices.Invoice invoice) {
        JsonObject c = InvoiceLinks.client(store, invoice.businessId, invoice.clientId, true);
        return c != null ? c : invoice.clientSnapshot;
    }

    /** The body's invoiceitems that are not marked deleted; 400 when none is left or one is wrong. */
    private static List<Invoices.Line> lines(Req req) {
        JsonElement items = Json.get(req.body, "invoiceitems");
        List<Invoices.Line> lines = new ArrayList<>();
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    throw ApiError.bad("Invalid invoiceitems.");
                }
                JsonObject o = e.getAsJsonObject();
                JsonElement deleted = Json.get(o, "deleted");
                if (deleted != null && deleted.isJsonPrimitive() && deleted.getAsBoolean()) {
                    continue;
                }
                Invoices.Line l = new Invoices.Line();
                Integer id = Json.toInteger(value(o, "id"), "id");
                l.id = id == null ? 0 : id;
                l.productId = Json.toInteger(value(o, "productid"), "productid");
                l.itemName = text(o, "itemname");
                l.description = text(o, "description");
                Double quantity = Json.toDouble(value(o, "quantity"), "quantity");
                Double price = Json.toDouble(value(o, "price"), "price");
                if (l.itemName.isEmpty()) {
                    throw ApiError.bad("Every item needs a name.");
                }
                if (quantity == null || quantity <= 0) {
                    throw ApiError.bad("The quantity of " + l.itemName + " must be more than zero.");
                }
                if (price == null || price < 0) {
                    throw ApiError.bad("The price of " + l.itemName + " is not valid.");
                }
                l.quantity = quantity;
                l.price = price;
                l.dateCreated = Store.now(Store.TIME_FORMAT);
                lines.add(l);
            }
        }
        if (lines.isEmpty()) {
            throw ApiError.bad("Please add an item to the invoice.");
        }
        return lines;
    }

    /**
     * Copies what the create and update screens send onto the invoice: dates, client, bank, style,
     * contact, notes, discount, tax and lines. The totals are the server's own, from these.
     */
    private static void fill(Store store, Invoices book, Invoices.Invoice invoice, Req req, JsonObject client,
                             List<Invoices.Line> lines) {
        String issue = Invoices.toTime(req.text("issuedate"));
        String due = Invoices.toTime(req.text("duedate"));
        if (issue == null) {
            throw ApiError.bad("Please choose the date of issue.");
        }
        if (due == null) {
            throw ApiError.bad("Please choose the due date.");
        }
        Double discount = req.number("discount");
        Double tax = req.number("tax");
        double d = discount == null ? 0 : Invoices.round2(discount);
        double t = tax == null ? 0 : tax;
        if (t < 0 || t > 100) {
            throw ApiError.bad("The tax must be between 0 and 100 percent.");
        }
        double subtotal = 0;
        for (Invoices.Line l : lines) {
            subtotal += l.amount();
        }
        if (d < 0 || d > Invoices.round2(subtotal)) {
            throw ApiError.bad("The discount should be less than the subtotal.");
        }
        Integer bankId = req.integer("bankid");
        if (bankId != null && bankId != 0) {
            JsonObject bank = InvoiceLinks.bank(store, invoice.businessId, bankId);
            if (bank == null) {
                throw ApiError.bad("Bank account not found.");
            }
            invoice.bankId = bankId;
            invoice.bankName = text(bank, "bankname");
            invoice.accountName = text(bank, "accountname");
            invoice.accountNumber = text(bank, "accountnumber");
        }
        invoice.issueDate = issue;
        invoice.dueDate = due;
        invoice.clientId = Json.get(client, "id").getAsInt();
        invoice.clientSnapshot = client.deepCopy();
        invoice.sendStyle = req.text("sendstyle");
        invoice.color = req.text("color");
        invoice.invoiceStyle = req.text("invoicestyle");
        invoice.font = req.text("font");
        invoice.email = req.text("email");
        String phone = req.str("customermobilenumber") != null ? req.text("customermobilenumber") : req.text("whatsappnumber");
        invoice.phoneNumber = phone;
        invoice.personalMessage = req.text("personalmessage");
        invoice.notes = req.text("notes");
        invoice.discount = d;
        invoice.taxPercent = t;
        Set<Integer> own = new HashSet<>();
        for (Invoices.Line l : invoice.lines) {
            own.add(l.id);
        }
        invoice.lines.clear();
        for (Invoices.Line l : lines) {
            Invoices.Line kept = l;
            if (!own.remove(l.id)) {
                kept = book.newLine(invoice);
                kept.dateCreated = l.dateCreated;
            }
            kept.invoiceId = invoice.id;
            kept.productId = l.productId == null || l.productId == 0 ? null : l.productId;
            kept.itemName = l.itemName;
            kept.description = l.description;
            kept.quantity = l.quantity;
            kept.price = l.price;
            invoice.lines.add(kept);
        }
    }

    /** An invoice to be sent by e-mail needs an address to go to; 400 otherwise. */
    private static void checkMail(String state, String sendStyle, String email) {
        if (state.isEmpty() && sendStyle.equalsIgnoreCase("email") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.bad("Please enter a valid e-mail address.");
        }
    }

    /** An invoice sent by e-mail goes to the address it was sent to. */
    private static void mailIfAsked(ApiServer server, Store store, Invoices.Invoice invoice, String emailUrl) {
        if (invoice.isLive() && invoice.sendStyle.equalsIgnoreCase("email")) {
            mail(server, store, invoice, emailUrl);
        }
    }

    /** The mail the client gets: who sends it, the total, the message and the link to view it. */
    private static void mail(ApiServer server, Store store, Invoices.Invoice invoice, String emailUrl) {
        Store.Business b = store.businesses.get(invoice.businessId);
        String company = text(b.fields, "companyname");
        String what = invoice.type.equals(Invoices.RECEIPT) ? "Receipt" : "Invoice";
        JsonObject c = client(store, invoice);
        String name = c == null ? "" : (text(c, "firstname") + " " + text(c, "lastname")).trim();
        String currency = text(b.fields, "currency");
        int sep = currency.lastIndexOf(" - ");
        String symbol = sep >= 0 ? currency.substring(sep + 3).trim() : currency;
        StringBuilder body = new StringBuilder();
        body.append("Hello ").append(name).append(",\n");
        if (!invoice.personalMessage.isEmpty()) {
            body.append(invoice.personalMessage).append("\n");
        }
        body.append(company).append(" has sent you ").append(what.toLowerCase(Locale.ROOT)).append(' ')
                .append(invoice.number).append(" for ").append(symbol)
                .append(String.format(Locale.US, "%,.2f", invoice.amountDue()));
        if (invoice.type.equals(Invoices.INVOICE)) {
            String due = invoice.dueDate;
            body.append(", due on ").append(due, 8, 10).append('/').append(due, 5, 7).append('/').append(due, 0, 4);
        }
        body.append(". Open the link to view it.");
        String page = emailUrl != null && emailUrl.startsWith("http") ? emailUrl : "";
        server.mail(invoice.email, what + " " + invoice.number + " from " + company, body.toString(),
                page.isEmpty() ? "" : page + invoice.id);
    }

    /** model/pojo/Invoice (and SalesInvoice, the list's row). */
    static JsonObject view(Store store, Invoices.Invoice i) {
        JsonArray items = new JsonArray();
        for (Invoices.Line l : i.lines) {
            items.add(Json.obj("id", l.id, "invoiceid", i.id, "productid", l.productId == null ? 0 : l.productId,
                    "itemname", l.itemName, "description", l.description, "quantity", l.quantity, "price", l.price,
                    "amount", Invoices.round2(l.amount()), "date_created", l.dateCreated, "deleted", false));
        }
        JsonArray payments = new JsonArray();
        for (Invoices.Payment p : i.payments) {
            payments.add(Json.obj("id", p.id, "amount", p.amount, "paidwith", p.paidWith, "date_paid", p.datePaid,
                    "date_created", p.dateCreated, "TotalSale", i.amountDue()));
        }
        return Json.obj("id", i.id,
                "invoicenumber", i.number,
                "invoicetype", i.type,
                "invoicestatus", i.status(),
                "sendstyle", i.sendStyle,
                "issuedate", i.issueDate,
                "duedate", i.dueDate,
                "date_created", i.dateCreated,
                "client", client(store, i),
                "business", Views.business(store.businesses.get(i.businessId)),
                "invoiceitems", items,
                "invoicepayments", payments,
                "subtotal", i.subtotal(),
                "discount", i.discount,
                "tax", i.taxPercent,
                "deposit", 0.0,
                "amountdue", i.amountDue(),
                "amountpaid", i.amountPaid(),
                "notes", i.notes,
                "personalmessage", i.personalMessage,
                "bankname", i.bankName,
                "accountname", i.accountName,
                "accountnumber", i.accountNumber);
    }

    private static String value(JsonObject o, String name) {
        JsonElement e = Json.get(o, name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String text(JsonObject o, String name) {
        String s = value(o, name);
        return s == null ? "" : s.trim();
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
