// Part of the API stand-in (see ApiServer): the routes of clients (Client/*). The records and the
// figures live in Clients.
package com.dallanex.server;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ClientRoutes {

    private ClientRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Clients book = Clients.of(store);

        // AddEditClientActivity: firstname, lastname, companyemail, phonenumber, country,
        // companyname, note, clientBirthday, street, userid, businessid. Answers the Client.
        server.route("POST", "Client/AddClient", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Clients.Client fields = new Clients.Client();
            fill(fields, req);
            Clients.Client c = book.add(b.id, req.user.userId);
            copy(fields, c);
            return book.view(c);
        });

        // AddEditClientActivity, editing: the same keys and the client's id. Answers the Client.
        server.route("POST", "Client/UpdateClient", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Clients.Client c = client(book, b, req.integer("id"));
            Clients.Client edited = new Clients.Client();
            fill(edited, req);
            copy(edited, c);
            return book.view(c);
        });

        // ClientSummaryFragment, AllClientsActivity, AddEditClientActivity and the invoice screens:
        // ?businessid=&userid=&sortby=date_created&limit=&page=&filter=&sortorder=&fromdate=&todate=.
        // filter is "today" or "thismonth" (when the client was added), or "" for all; any other
        // text keeps the clients whose first name holds it. sortorder "asc" lists the oldest
        // first, else the newest. fromdate/todate (d/MM/yyyy) bound the day it was added. Answers
        // one page of limit clients (all when no limit) with the page asked and the page count.
        server.route("GET", "Client/GetAllClients", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            String filter = req.param("filter") == null ? "" : req.param("filter").trim();
            String[] added = filter.equalsIgnoreCase("today") || filter.equalsIgnoreCase("thismonth")
                    ? Invoices.period(filter, null, null) : null;
            String name = added == null ? filter.toLowerCase(Locale.ROOT) : "";
            String[] range = Invoices.period(null, req.param("fromdate"), req.param("todate"));
            List<Clients.Client> list = book.ofBusiness(b.id);
            list.removeIf(c -> !Invoices.within(c.dateCreated, added) || !Invoices.within(c.dateCreated, range)
                    || !c.firstName.toLowerCase(Locale.ROOT).contains(name));
            Comparator<Clients.Client> oldestFirst = Comparator.comparing((Clients.Client c) -> c.dateCreated)
                    .thenComparingInt(c -> c.id);
            list.sort("asc".equalsIgnoreCase(req.param("sortorder")) ? oldestFirst : oldestFirst.reversed());
            Integer page = req.intParam("page");
            Integer limit = req.intParam("limit");
            page = page == null || page < 1 ? 1 : page;
            limit = limit == null || limit < 1 ? Math.max(1, list.size()) : limit;
            List<Clients.View> clients = new ArrayList<>();
            for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
                clients.add(book.listView(list.get(i)));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("currentpage", page);
            answer.put("pagetotal", Math.max(1, (list.size() + limit - 1) / limit));
            answer.put("clients", clients);
            return answer;
        });

        // ClientSummaryFragment: ?businessid=&userid= and &sortby= (yesterday, today, thisweek,
        // thismonth, thisyear) or &fromdate=&todate=. Answers how many clients the business has,
        // how many it added in the period and how many bought from it more than once in it.
        server.route("GET", "Client/GetClientSummaryData", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            String[] period = Invoices.period(req.param("sortby"), req.param("fromdate"), req.param("todate"));
            int added = 0;
            int repeat = 0;
            List<Clients.Client> list = book.ofBusiness(b.id);
            for (Clients.Client c : list) {
                if (Invoices.within(c.dateCreated, period)) {
                    added++;
                }
                int sales = 0;
                for (Clients.ClientInvoice i : book.invoicesOf(c)) {
                    if (Invoices.within(i.issueDate, period)) {
                        sales++;
                    }
                }
                if (sales > 1) {
                    repeat++;
                }
            }
            return Json.obj("totalclient", list.size(), "thismonthclients", added, "repeatclients", repeat);
        });

        // ClientSummaryFragment, after a swipe: clientid, userid, businessid (as text).
        server.route("POST", "Client/DeleteClient", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Clients.Client c = client(book, b, req.integer("clientid"));
            c.deleted = true;
            return Json.obj("clientid", c.id, "isdeleted", true);
        });

        // ClientPreviewActivity: ?businessid=&userid=&limit=&page=&clientid=. Answers the client's
        // totals (on every page) and one page of its invoices, oldest first.
        server.route("GET", "Client/GetClientHistory", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            Clients.Client c = client(book, b, req.intParam("clientid"));
            List<Clients.ClientInvoice> invoices = book.invoicesOf(c);
            Integer page = req.intParam("page");
            Integer limit = req.intParam("limit");
            page = page == null || page < 1 ? 1 : page;
            limit = limit == null || limit < 1 ? Math.max(1, invoices.size()) : limit;
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(invoices.size(), page * limit); i++) {
                Clients.ClientInvoice inv = invoices.get(i);
                rows.add(Json.obj("invoiceid", inv.invoiceId,
                        "date", inv.issueDate,
                        "invoicenumber", inv.number,
                        "paidwith", inv.paidWith,
                        "amount", inv.total,
                        "totalinvoiceamount", inv.total,
                        "totalpaid", inv.paid,
                        "totaloutstanding", Invoices.round2(Math.max(0, inv.total - inv.paid))));
            }
            return Json.obj("pagetotal", Math.max(1, (invoices.size() + limit - 1) / limit),
                    "summarydata", Json.obj("clientoutstanding", book.owed(c),
                            "clienttotalpaid", book.paid(c),
                            "clientmostsolditem", book.mostBoughtItem(c)),
                    "clienthistorydata", rows);
        });

        // ClientPreviewActivity: ?businessid=&userid=&clientid=. Answers the Client.
        server.route("GET", "Client/GetClient", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            return book.view(client(book, b, req.intParam("clientid")));
        });
    }

    /** The business the request names, which the signed-in account must work in; 400 otherwise. */
    private static Store.Business business(Store store, Req req, Integer businessId) {
        Store.Business b = businessId == null ? null : store.businesses.get(businessId);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    /** The business's client of that id, not deleted; 400 otherwise. */
    private static Clients.Client client(Clients book, Store.Business b, Integer id) {
        Clients.Client c = id == null ? null : book.get(id);
        if (c == null || c.businessId != b.id || c.deleted) {
            throw ApiError.bad("Client not found.");
        }
        return c;
    }

    /** The client fields of an add or update; the names are required and an e-mail must be one. */
    private static void fill(Clients.Client c, Req req) {
        c.firstName = req.required("firstname", "Please enter the first name.");
        c.lastName = req.required("lastname", "Please enter the last name.");
        c.companyEmail = req.text("companyemail");
        if (!c.companyEmail.isEmpty() && !c.companyEmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.bad("Please enter a valid email address.");
        }
        c.phoneNumber = req.text("phonenumber");
        c.country = req.text("country");
        c.companyName = req.text("companyname");
        c.note = req.text("note");
        c.birthday = req.text("clientBirthday");
        c.street = req.text("street");
    }

    private static void copy(Clients.Client from, Clients.Client to) {
        to.firstName = from.firstName;
        to.lastName = from.lastName;
        to.companyEmail = from.companyEmail;
        to.phoneNumber = from.phoneNumber;
        to.country = from.country;
        to.companyName = from.companyName;
        to.note = from.note;
        to.birthday = from.birthday;
        to.street = from.street;
    }
}
