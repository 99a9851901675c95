// Part of the API stand-in (see ApiServer): the routes of expenses (Expense/*), and the expenses of
// every business, which the reports read through expenses(store, businessId).
package com.dallanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

final class ExpenseRoutes {

    /**
     * The categories the server offers, as the cat_* strings of the app's strings.xml name them
     * (ExpensesSummaryAdapter keys its colours and icons on these names).
     */
    static final String[] CATEGORIES = {"Advertising & Marketing", "Cost of Goods Sold", "Education & Training",
            "Engineering", "Meals & Entertainment", "Office Expenses", "Phone Credit", "Professional Expenses", "Rent",
            "Salary", "Transportation", "Utilities", "Other Expenses"};

    /** One expense of a business, under the keys of model/pojo/Expense. */
    static final class Expense {
        final int id;
        final int businessId;
        String userId;
        String expenseNumber;
        String vendor;
        String description;
        String category;
        String paidWith;
        double totalAmount;
        /** The day of the expense, in Store.TIME_FORMAT at midnight. */
        String expenseDate;
        /** The receipt's link, or "" for none. */
        String image;
        /** When it was recorded, in Store.TIME_FORMAT. */
        final String dateCreated;

        Expense(int id, int businessId, String dateCreated) {
            this.id = id;
            this.businessId = businessId;
            this.dateCreated = dateCreated;
        }

        JsonObject json() {
            return Json.obj("id", id,
                    "expensenumber", expenseNumber,
                    "vendor", vendor,
                    "description", description,
                    "category", category,
                    "paidwith", paidWith,
                    "totalamount", totalAmount,
                    "expensedate", expenseDate,
                    "image", image,
                    "date_created", dateCreated,
                    "userid", userId,
                    "businessid", businessId,
                    "utime", 0);
        }
    }

    /** The expenses of one server. */
    private static final class Book {
        final Map<Integer, Expense> expenses = new LinkedHashMap<>();
        final Map<Integer, Integer> numbersMade = new HashMap<>();
        int nextId = 1;
    }

    private static final Map<Store, Book> BOOKS = new WeakHashMap<>();

    private ExpenseRoutes() {
    }

    private static Book book(Store store) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(store, s -> new Book());
        }
    }

    /** The business's expenses, oldest first. Call while holding the store's lock. */
    static List<Expense> expenses(Store store, int businessId) {
        List<Expense> list = new ArrayList<>();
        for (Expense e : book(store).expenses.values()) {
            if (e.businessId == businessId) {
                list.add(e);
            }
        }
        return list;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Book book = book(store);
        Images images = Images.of(server);

        // AddExpenseActivity. A bare array of ExpenseCategory.
        server.route("GET", "Expense/GetExpenseList", req -> {
            JsonArray list = new JsonArray();
            for (String category : CATEGORIES) {
                list.add(Json.obj("expense", category));
            }
            return list;
        });

        // AddExpenseActivity, for a new expense: ?userId=&businessId=. Answers ExpenseNumberResponse.
        server.route("GET", "Expense/GetExpenseNumber", req -> {
            AccountRoutes.self(req, req.param("userId"));
            Store.Business b = business(store, req, req.intParam("businessId"));
            return Json.obj("expensenumber", nextNumber(store, book, b.id));
        });

        // AddExpenseActivity: expensenumber, vendor, description, expensedate (dd/MM/yyyy),
        // totalamount, paidwith, category, Image (base64, a link, or ""), date_created, userid,
        // businessid, utime. Answers the Expense.
        server.route("POST", "Expense/AddExpense", req -> {
            Store.Account a = AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Expense e = new Expense(book.nextId, b.id, Store.now(Store.TIME_FORMAT));
            fill(e, req, images);
            String number = req.text("expensenumber");
            e.expenseNumber = number.isEmpty() ? nextNumber(store, book, b.id) : number;
            e.userId = a.userId;
            book.nextId++;
            book.numbersMade.merge(b.id, 1, Integer::sum);
            book.expenses.put(e.id, e);
            return e.json();
        });

        // AddExpenseActivity with an "expense": the same keys and its id. Answers the Expense.
        server.route("POST", "Expense/UpdateExpense", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Expense e = expense(book, b, req.integer("id"));
            fill(e, req, images);
            return e.json();
        });

        // ExpensesSummaryFragment: expenseid, userid, businessid. Answers the removed Expense.
        server.route("POST", "Expense/DeleteExpense", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req, req.integer("businessid"));
            Expense e = expense(book, b, req.integer("expenseid"));
            book.expenses.remove(e.id);
            return e.json();
        });

        // ExpensesSummaryFragment: ?businessid=&userid=&sortby=date_created&fromdate=&todate=
        // &limit=&page=&sortorder=desc|asc. Answers AllExpenseResponse, one page of the list.
        server.route("GET", "Expense/GetAllExpenses", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            String[] period = Invoices.period(null, req.param("fromdate"), req.param("todate"));
            List<Expense> list = new ArrayList<>();
            for (Expense e : expenses(store, b.id)) {
                if (Invoices.within(e.expenseDate, period)) {
                    list.add(e);
                }
            }
            list.sort((x, y) -> {
                int c = x.dateCreated.compareTo(y.dateCreated);
                return c != 0 ? c : Integer.compare(x.id, y.id);
            });
            if (!"asc".equalsIgnoreCase(req.param("sortorder"))) {
                Collections.reverse(list);
            }
            Integer limit = req.intParam("limit");
            Integer page = req.intParam("page");
            int size = limit == null || limit < 1 ? Math.max(1, list.size()) : limit;
            int current = page == null || page < 1 ? 1 : page;
            int pageTotal = Math.max(1, (list.size() + size - 1) / size);
            JsonArray items = new JsonArray();
            for (int i = (current - 1) * size; i < Math.min(list.size(), current * size); i++) {
                items.add(list.get(i).json());
            }
            return Json.obj("currentpage", current, "pagetotal", pageTotal, "expenses", items);
        });

        // ExpensesSummaryFragment: ?businessid=&userid= and sortby (yesterday, today, thisweek,
        // thismonth, thisyear) or fromdate=&todate= (d/MM/yyyy). Answers ExpenseSummaryResponse:
        // the period's total, this month's total, the period's largest expense (its vendor) and
        // the category it spent most on.
        server.route("GET", "Expense/GetExpenseSummaryData", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req, req.intParam("businessid"));
            String[] period = Invoices.period(req.param("sortby"), req.param("fromdate"), req.param("todate"));
            String[] month = Invoices.period("thismonth", null, null);
            double total = 0;
            double monthTotal = 0;
            Expense largest = null;
            Map<String, Double> byCategory = new LinkedHashMap<>();
            for (Expense e : expenses(store, b.id)) {
                if (Invoices.within(e.expenseDate, month)) {
                    monthTotal += e.totalAmount;
                }
                if (!Invoices.within(e.expenseDate, period)) {
                    continue;
                }
                total += e.totalAmount;
                byCategory.merge(e.category, e.totalAmount, Double::sum);
                if (largest == null || e.totalAmount > largest.totalAmount) {
                    largest = e;
                }
            }
            String topCategory = "";
            double top = 0;
            for (Map.Entry<String, Double> c : byCategory.entrySet()) {
                if (c.getValue() > top) {
                    top = c.getValue();
                    topCategory = c.getKey();
                }
            }
            return Json.obj("totalexpenses", Math.round(total),
                    "monthlytotal", Math.round(monthTotal),
                    "highestmonthlyexpense", largest == null ? "" : largest.vendor,
                    "highestexpense", topCategory);
        });
    }

    /** The business with the id, which the signed-in account works in. */
    private static Store.Business business(Store store, Req req, Integer id) {
        Store.Business b = id == null ? null : store.businesses.get(id);
        Store.Member m = b == null ? null : store.member(req.user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    private static Expense expense(Book book, Store.Business b, Integer id) {
        Expense e = id == null ? null : book.expenses.get(id);
        if (e == null || e.businessId != b.id) {
            throw ApiError.bad("Expense not found.");
        }
        return e;
    }

    /** Copies what the form sends, after checking it as the form does. */
    private static void fill(Expense e, Req req, Images images) {
        String vendor = req.required("vendor", "Please enter the expense name.");
        String category = req.required("category", "Please select an expense category.");
        Double amount = req.number("totalamount");
        if (amount == null) {
            throw ApiError.bad("Please enter the expense amount.");
        }
        String date = toTime(req.text("expensedate"));
        if (date == null) {
            throw ApiError.bad("Please select the expense date.");
        }
        e.image = images.url(req.text("Image"), "The receipt is not a valid image.");
        e.vendor = vendor;
        e.category = category;
        e.totalAmount = amount;
        e.expenseDate = date;
        e.description = req.text("description");
        e.paidWith = req.text("paidwith");
    }

    /** One past how many expenses the business has recorded, skipping a number still in use. */
    private static String nextNumber(Store store, Book book, int businessId) {
        int n = book.numbersMade.getOrDefault(businessId, 0) + 1;
        String number;
        boolean used;
        do {
            number = String.format(Locale.US, "EXP-%04d", n++);
            used = false;
            for (Expense e : expenses(store, businessId)) {
                used |= number.equalsIgnoreCase(e.expenseNumber);
            }
        } while (used);
        return number;
    }

    /**
     * A day as the app sends it ("5/03/2024", "05/03/2024", or one it was given,
     * "2024-03-05T00:00:00") in Store.TIME_FORMAT at midnight; null when it is none of these.
     */
    private static String toTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        for (String format : new String[]{Store.TIME_FORMAT, "d/M/yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setLenient(false);
            try {
                Date d = f.parse(text.trim());
                return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(d);
            } catch (ParseException ignored) {
                // tries the next form
            }
        }
        return null;
    }
}
