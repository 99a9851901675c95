// Part of the API stand-in (see ApiServer): the clients of every business, and the figures the app
// shows for them. ClientRoutes answers the app's Client/* calls from here; other areas (invoices,
// reports) read the records through of(store), and the invoice area tells it of each client's
// invoices through invoiceSource.
package com.dallanex.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The client book of one server. Every reader and writer runs under the Store's lock (the server
 * calls each handler holding it), so the plain collections need no other guard.
 */
public final class Clients {

    private static final Map<Store, Clients> BOOKS = new WeakHashMap<>();

    /** One client of a business, under the keys of model/pojo/Client. */
    public static final class Client {
        public int id;
        public int businessId;
        /** The account that added it. */
        public String userId;
        public String firstName = "";
        public String lastName = "";
        public String companyName = "";
        public String companyEmail = "";
        public String phoneNumber = "";
        public String country = "";
        public String street = "";
        public String note = "";
        /** As the app sends it ("clientBirthday"), kept as text. */
        public String birthday = "";
        /** Store.TIME_FORMAT. */
        public String dateCreated;
        /** A deleted client leaves the lists but stays readable, for the invoices made out to it. */
        public boolean deleted;
    }

    /**
     * One invoice or receipt of a client that counts as a sale (not a draft, cancelled or deleted),
     * as the client screens need it.
     */
    public static final class ClientInvoice {
        public int invoiceId;
        public String number = "";
        /** When it was issued (Store.TIME_FORMAT). */
        public String issueDate;
        /** The amount due on it. */
        public double total;
        /** What its payments add up to. */
        public double paid;
        /** How the last payment was made; "" when none. */
        public String paidWith = "";
        /** Item name to quantity sold on it. */
        public final Map<String, Double> items = new LinkedHashMap<>();
    }

    /** Where the client figures come from: the invoices the server holds. */
    public interface InvoiceSource {
        /** The client's invoices and receipts that count as sales, oldest first. */
        List<ClientInvoice> invoicesOf(int businessId, int clientId);
    }

    /**
     * The invoice area sets this when it registers (InvoiceRoutes); until then there are no
     * invoices, so every amount is 0.
     */
    public InvoiceSource invoiceSource = (businessId, clientId) -> Collections.emptyList();

    private final Map<Integer, Client> clients = new LinkedHashMap<>();
    private int nextId = 1;

    private Clients() {
    }

    /** The client book of the server that holds this store. */
    public static Clients of(Store store) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(store, s -> new Clients());
        }
    }

    /** A new client of the business, added now. */
    public Client add(int businessId, String userId) {
        Client c = new Client();
        c.id = nextId++;
        c.businessId = businessId;
        c.userId = userId;
        c.dateCreated = Store.now(Store.TIME_FORMAT);
        clients.put(c.id, c);
        return c;
    }

    /** The client of that id, deleted ones included; null when there is none. */
    public Client get(int id) {
        return clients.get(id);
    }

    /** The business's clients that are not deleted, in the order they were added. */
    public List<Client> ofBusiness(int businessId) {
        List<Client> list = new ArrayList<>();
        for (Client c : clients.values()) {
            if (c.businessId == businessId && !c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    public List<ClientInvoice> invoicesOf(Client c) {
        return invoiceSource.invoicesOf(c.businessId, c.id);
    }

    /** What the client still owes on its invoices. */
    public double owed(Client c) {
        double sum = 0;
        for (ClientInvoice i : invoicesOf(c)) {
            sum += Math.max(0, i.total - i.paid);
        }
        return Invoices.round2(sum);
    }

    /** What the client has paid on its invoices and receipts. */
    public double paid(Client c) {
        double sum = 0;
        for (ClientInvoice i : invoicesOf(c)) {
            sum += i.paid;
        }
        return Invoices.round2(sum);
    }

    /** The item the client has bought most of; "" when none. */
    public String mostBoughtItem(Client c) {
        Map<String, Double> quantities = new LinkedHashMap<>();
        for (ClientInvoice i : invoicesOf(c)) {
            for (Map.Entry<String, Double> e : i.items.entrySet()) {
                quantities.merge(e.getKey(), e.getValue(), Double::sum);
            }
        }
        String best = "";
        double most = 0;
        for (Map.Entry<String, Double> e : quantities.entrySet()) {
            if (e.getValue() > most) {
                best = e.getKey();
                most = e.getValue();
            }
        }
        return best;
    }

    /**
     * A client as the app reads it (model/pojo/Client). The list answers with these rather than
     * JsonObjects: a page may hold a whole plan's worth of clients, and Gson writes them faster.
     */
    static final class View {
        final int id;
        final String firstname;
        final String lastname;
        final String companyname;
        final String companyemail;
        final String phonenumber;
        final String country;
        final String street;
        final String note;
        final String clientBirthday;
        final double clientoutstanding;
        final double totalpaid;

        View(Client c, double owed, double paid) {
            id = c.id;
            firstname = c.firstName;
            lastname = c.lastName;
            companyname = c.companyName;
            companyemail = c.companyEmail;
            phonenumber = c.phoneNumber;
            country = c.country;
            street = c.street;
            note = c.note;
            clientBirthday = c.birthday;
            clientoutstanding = owed;
            totalpaid = paid;
        }
    }

    View listView(Client c) {
        return new View(c, owed(c), paid(c));
    }

    /** model/pojo/Client. */
    public JsonObject view(Client c) {
        return Json.GSON.toJsonTree(listView(c)).getAsJsonObject();
    }
}
