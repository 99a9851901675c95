// Part of the API stand-in (see ApiServer): the routes of the dashboard, goals and reports (Dashboard/*, TAccount/*).
// Every figure is computed from what the server holds: the invoices, receipts and payments of
// Invoices, the expenses of ExpenseRoutes and the items of Products. A sale counts while it is live
// (not a draft, cancelled or deleted) and falls in a period by its issue date; a payment by the
// day it was paid; an expense by its date.
package com.dallanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class DashboardRoutes {

    /** The TotalBalanceResponse key of each expense category of ExpenseRoutes.CATEGORIES. */
    private static final String[][] CATEGORY_KEYS = {
            {"Advertising & Marketing", "AdvertisingMarketing"},
            {"Cost of Goods Sold", "CostofGoodsSold"},
            {"Education & Training", "EducationandTraining"},
            {"Engineering", "Engineering"},
            {"Meals & Entertainment", "MealsandEntertainment"},
            {"Office Expenses", "OfficeExpenses"},
            {"Phone Credit", "PhoneCredit"},
            {"Professional Expenses", "ProfessionalExpenses"},
            {"Rent", "Rent"},
            {"Salary", "Salary"},
            {"Transportation", "Transportation"},
            {"Utilities", "Utilities"},
            {"Other Expenses", "OtherExpenses"}};

    private DashboardRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        // SalesReportActivity: ?userid=&businessid=&FromDate=&ToDate= (dd/MM/yyyy).
        // SalesByCustomerResponse: per client, what the period's sales billed and what was paid on them.
        server.route("GET", "Dashboard/SalesByCustomer", req -> {
            Scope s = new Scope(store, req, Invoices.period(null, req.param("FromDate"), req.param("ToDate")));
            Map<String, double[]> byClient = new LinkedHashMap<>();
            for (Invoices.Invoice i : s.sales) {
                double[] sums = byClient.computeIfAbsent(clientName(store, i), k -> new double[2]);
                sums[0] += i.amountDue();
                sums[1] += i.amountPaid();
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, double[]> e : sorted(byClient)) {
                rows.add(Json.obj("CustomerName", e.getKey(), "AllIncome", Invoices.round2(e.getValue()[0]),
                        "PaidIncome", Invoices.round2(e.getValue()[1])));
            }
            return Json.obj("SaleReportCustomers", rows);
        });

        // SalesReportActivity, as above. SalesByProductReponse: per item, its lines' amounts, and the
        // part of them paid (each line paid in the share its invoice is paid).
        server.route("GET", "Dashboard/SalesByProduct", req -> {
            Scope s = new Scope(store, req, Invoices.period(null, req.param("FromDate"), req.param("ToDate")));
            Map<String, double[]> byItem = new LinkedHashMap<>();
            for (Invoices.Invoice i : s.sales) {
                double due = i.amountDue();
                double share = due > 0 ? Math.min(1, i.amountPaid() / due) : 1;
                for (Invoices.Line l : i.lines) {
                    double[] sums = byItem.computeIfAbsent(l.itemName, k -> new double[2]);
                    sums[0] += l.amount();
                    sums[1] += l.amount() * share;
                }
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, double[]> e : sorted(byItem)) {
                rows.add(Json.obj("ProductName", e.getKey(), "AllIncome", Invoices.round2(e.getValue()[0]),
                        "PaidIncome", Invoices.round2(e.getValue()[1])));
            }
            return Json.obj("SaleReportProduct", rows);
        });

        // DebtorsReportActivity: ?userid=&businessid=. A bare array of ReportDebtor: each client that
        // owes on live invoices, with what it owes in all.
        server.route("GET", "Dashboard/GetDebtorsReport", req -> {
            Scope s = new Scope(store, req, null);
            Map<String, double[]> byClient = new LinkedHashMap<>();
            for (Invoices.Invoice i : s.sales) {
                if (i.balance() > 0) {
                    byClient.computeIfAbsent(clientName(store, i), k -> new double[1])[0] += i.balance();
                }
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, double[]> e : sorted(byClient)) {
                rows.add(Json.obj("ClientName", e.getKey(), "Amount_notPaid", Invoices.round2(e.getValue()[0])));
            }
            return rows;
        });

        // SalesTaxReportActivity: ?userid=&businessid=&FromDate=&ToDate=. SalesTaxReportResponse: per
        // tax rate charged in the period, the sales it was charged on (after discount) and the tax.
        server.route("GET", "Dashboard/SaleTaxReport", req -> {
            Scope s = new Scope(store, req, Invoices.period(null, req.param("FromDate"), req.param("ToDate")));
            Map<Double, double[]> byRate = new LinkedHashMap<>();
            for (Invoices.Invoice i : s.sales) {
                if (i.taxPercent <= 0) {
                    continue;
                }
                double[] sums = byRate.computeIfAbsent(i.taxPercent, k -> new double[2]);
                sums[0] += i.subtotal() - i.discount;
                sums[1] += i.taxAmount();
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<Double, double[]> e : byRate.entrySet()) {
                rows.add(Json.obj("taxList", Json.obj("tax", e.getKey()),
                        "SaleSubjectToTax", Invoices.round2(e.getValue()[0]),
                        "TaxAmountOnSales", Invoices.round2(e.getValue()[1])));
            }
            return Json.obj("SaleTaxList", rows);
        });

        // ProfitAndLossReportActivity, ExpenseAnalysisActivity: ?userid=&businessid=&FromDate=&ToDate=.
        // TotalBalanceResponse: the period's sales (lines before discount), discounts, and what each
        // expense category took. The server records no income other than sales.
        server.route("GET", "TAccount/GetTotalBalance", req -> {
            Scope s = new Scope(store, req, Invoices.period(null, req.param("FromDate"), req.param("ToDate")));
            double sales = 0;
            double discounts = 0;
            for (Invoices.Invoice i : s.sales) {
                sales += i.subtotal();
                discounts += i.discount;
            }
            JsonObject o = Json.obj("SalesRevenue", Invoices.round2(sales), "Discounts", Invoices.round2(discounts),
                    "OtherIncome", 0.0);
            Map<String, Double> byKey = new LinkedHashMap<>();
            for (String[] c : CATEGORY_KEYS) {
                byKey.put(c[1], 0.0);
            }
            for (Map.Entry<String, Double> e : byCategory(s.expenses).entrySet()) {
                String key = key(e.getKey());
                byKey.merge(key == null ? "OtherExpenses" : key, e.getValue(), Double::sum);
            }
            for (Map.Entry<String, Double> e : byKey.entrySet()) {
                o.addProperty(e.getKey(), Invoices.round2(e.getValue()));
            }
            return o;
        });

        // ProfitDetailsActivity (?fromdate=&todate=, the whole year) and PaidIncomeFragment
        // (?sortby=thisyear). A bare array of ProfitDetail, one per month of the period from its
        // first: what was paid in the month (TotalSales) and what was spent (TotalExpense).
        server.route("GET", "Dashboard/GetProfit", req -> {
            Scope s = new Scope(store, req, period(req));
            JsonArray months = new JsonArray();
            if (s.period == null || s.period[0].startsWith("0000") || s.period[1].startsWith("9999")) {
                return months;
            }
            LocalDate end = LocalDate.parse(s.period[1]);
            String[] names = new DateFormatSymbols(Locale.US).getMonths();
            for (LocalDate m = LocalDate.parse(s.period[0]).withDayOfMonth(1); m.isBefore(end); m = m.plusMonths(1)) {
                String[] month = {m.toString(), m.plusMonths(1).toString()};
                double paid = received(s.live, month);
                double spent = 0;
                for (ExpenseRoutes.Expense e : s.allExpenses) {
                    if (Invoices.within(e.expenseDate, month)) {
                        spent += e.totalAmount;
                    }
                }
                months.add(Json.obj("monthname", names[m.getMonthValue() - 1],
                        "TotalSales", Invoices.round2(paid), "TotalExpense", Invoices.round2(spent)));
            }
            return months;
        });

        // PaidIncomeFragment: ?userid=&businessid=&sortby=&fromdate=&todate=.
        // BusinessSalesBreakDownResponse, in whole units: the period's paid income against the one
        // before.
        server.route("GET", "Dashboard/GetBusinessSalesBreakdownData",
                req -> salesSummary(new Scope(store, req, period(req)), true));

        // BusinessValueActivity, TotalProfitsActivity, ProfitDetailsActivity, DashboardSummaryFragment,
        // InventoryValueFragment: ?userid=&businessid=&sortby= (or sortBy), maybe &fromdate=&todate=.
        // BusinessSummaryResponse: the period's sales, what was paid in it, what its sales still owe,
        // its expenses, the clients sold to, the best-selling item, the number of sales, and the
        // value of the stock held now.
        server.route("GET", "Dashboard/GetBusinessSummary", req -> {
            Scope s = new Scope(store, req, period(req));
            double sales = 0;
            double owed = 0;
            Set<Integer> clients = new HashSet<>();
            for (Invoices.Invoice i : s.sales) {
                sales += i.amountDue();
                owed += Math.max(0, i.balance());
                clients.add(i.clientId);
            }
            double spent = 0;
            for (ExpenseRoutes.Expense e : s.expenses) {
                spent += e.totalAmount;
            }
            Map<String, double[]> items = items(s.sales);
            return Json.obj("totalsales", Invoices.round2(sales),
                    "totalincomereceived", received(s.live, s.period),
                    "totaloutstanding", Invoices.round2(owed),
                    "totalexpenses", Invoices.round2(spent),
                    "totalcustomersold", clients.size(),
                    "mostsolditem", top(items, 0),
                    "totalinventory", Products.of(store).inventoryValue(s.business.id),
                    "nooforders", (double) s.sales.size(),
                    "salessummary", salesSummary(s, false));
        });

        // TotalExpensesFragment: ?userid=&businessid=&sortby=. TotalExpensesResponse: the period's
        // expenses by category, largest first, against the period before.
        server.route("GET", "Dashboard/GetExpenseBreakDown", req -> {
            Scope s = new Scope(store, req, period(req));
            Map<String, Double> byCategory = byCategory(s.expenses);
            List<Map.Entry<String, Double>> list = new ArrayList<>(byCategory.entrySet());
            list.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
            JsonArray rows = new JsonArray();
            double total = 0;
            for (Map.Entry<String, Double> e : list) {
                rows.add(Json.obj("category", e.getKey(), "total", Invoices.round2(e.getValue())));
                total += e.getValue();
            }
            double before = 0;
            String[] previous = previous(s.period);
            for (ExpenseRoutes.Expense e : s.allExpenses) {
                if (previous != null && Invoices.within(e.expenseDate, previous)) {
                    before += e.totalAmount;
                }
            }
            return Json.obj("Expenselist", rows,
                    "Lastexpense", Math.round(before),
                    "expensechange", Math.abs(change(total, before)),
                    "IsGood", total > before,
                    "Highestexpense", list.isEmpty() ? "" : list.get(0).getKey(),
                    "potentialsavings", Math.round(total - before));
        });

        // TotalSalesFragment, PaidIncomeFragment: ?userid=&businessid=&sortby=. TotalSalesResponse:
        // the period's income by item (its lines), largest first, the quantity sold, the item sold
        // most and on how many sales, and how many clients bought more than once.
        server.route("GET", "Dashboard/GetIncomeSources", req -> {
            Scope s = new Scope(store, req, period(req));
            Map<String, double[]> items = items(s.sales);
            List<Map.Entry<String, double[]>> list = sorted(items);
            JsonArray rows = new JsonArray();
            double total = 0;
            double quantity = 0;
            for (Map.Entry<String, double[]> e : list) {
                rows.add(Json.obj("item", e.getKey(), "total", Invoices.round2(e.getValue()[1])));
                total += e.getValue()[1];
                quantity += e.getValue()[0];
            }
            String best = top(items, 0);
            int orders = 0;
            Map<Integer, Integer> salesPerClient = new LinkedHashMap<>();
            for (Invoices.Invoice i : s.sales) {
                salesPerClient.merge(i.clientId, 1, Integer::sum);
                for (Invoices.Line l : i.lines) {
                    if (l.itemName.equals(best)) {
                        orders++;
                        break;
                    }
                }
            }
            int repeat = 0;
            for (int n : salesPerClient.values()) {
                repeat += n > 1 ? 1 : 0;
            }
            return Json.obj("IncomeItemList", rows,
                    "itemsqty", Math.round(quantity),
                    "status", periodWords(req.param("sortby")),
                    "TotalSales", Invoices.round2(total),
                    "highestsolditem", best,
                    "Highestprodqty", orders,
                    "repeatcustomers", repeat);
        });

        // TotalOwedIncomeFragment: ?userid=&businessid=&sortby=. TotalOwedIncomeResponse: what the
        // period's sales still owe, split into due (due date not passed) and overdue, against what
        // the period before's sales owe; how long the open ones have been owed, and the client
        // owing most.
        server.route("GET", "Dashboard/GetOutStandingRevenuesummary", req -> {
            Scope s = new Scope(store, req, period(req));
            LocalDate today = LocalDate.now();
            double due = 0;
            double overdue = 0;
            long days = 0;
            int open = 0;
            Map<String, double[]> byClient = new LinkedHashMap<>();
            for (Invoices.Invoice i : s.sales) {
                double owed = i.balance();
                if (owed <= 0) {
                    continue;
                }
                if (day(i.dueDate).isBefore(today)) {
                    overdue += owed;
                } else {
                    due += owed;
                }
                long age = ChronoUnit.DAYS.between(day(i.issueDate), today);
                days += age;
                open++;
                double[] c = byClient.computeIfAbsent(clientName(store, i), k -> new double[2]);
                c[0] += owed;
                c[1] = Math.max(c[1], age);
            }
            double before = 0;
            String[] previous = previous(s.period);
            for (Invoices.Invoice i : s.live) {
                if (previous != null && Invoices.within(i.issueDate, previous)) {
                    before += Math.max(0, i.balance());
                }
            }
            List<Map.Entry<String, double[]>> debtors = sorted(byClient);
            double owed = due + overdue;
            return Json.obj("totaloutstanding", Math.round(owed),
                    "isgood", owed <= before,
                    "Prevoutstanding", Math.round(before),
                    "percentage", change(owed, before),
                    "avgoutstandays", open == 0 ? 0 : Math.round((double) days / open),
                    "highestowedname", debtors.isEmpty() ? "" : debtors.get(0).getKey(),
                    "highestoweddays", debtors.isEmpty() ? 0 : Math.round(debtors.get(0).getValue()[1]),
                    "due", Invoices.round2(due),
                    "overdue", Invoices.round2(overdue));
        });
    }

    /** The business a report is asked for, its live sales and its expenses, in a period. */
    private static final class Scope {
        final Store.Business business;
        /** Null for all time. */
        final String[] period;
        /** Live invoices and receipts, all time. */
        final List<Invoices.Invoice> live = new ArrayList<>();
        /** Live invoices and receipts issued in the period. */
        final List<Invoices.Invoice> sales = new ArrayList<>();
        final List<ExpenseRoutes.Expense> allExpenses;
        /** Expenses dated in the period. */
        final List<ExpenseRoutes.Expense> expenses = new ArrayList<>();

        Scope(Store store, Req req, String[] period) {
            AccountRoutes.self(req, req.param("userid"));
            Integer id = req.intParam("businessid");
            Store.Business b = id == null ? null : store.businesses.get(id);
            Store.Member m = b == null ? null : store.member(req.user, b.id);
            if (m == null || m.permissionLevel == Views.BLOCKED) {
                throw ApiError.bad("Business not found.");
            }
            business = b;
            this.period = period;
            for (Invoices.Invoice i : Invoices.of(store).ofBusiness(b.id)) {
                if (i.isLive()) {
                    live.add(i);
                    if (Invoices.within(i.issueDate, period)) {
                        sales.add(i);
                    }
                }
            }
            allExpenses = ExpenseRoutes.expenses(store, b.id);
            for (ExpenseRoutes.Expense e : allExpenses) {
                if (Invoices.within(e.expenseDate, period)) {
                    expenses.add(e);
                }
            }
        }
    }

    /** The period a dashboard call names: sortby (any case of the name), or a fromdate/todate range. */
    private static String[] period(Req req) {
        return Invoices.period(req.param("sortby"), req.param("fromdate"), req.param("todate"));
    }

    /**
     * The period just before one of the same kind: the month or year before a calendar month or
     * year, else as many days before; null when the period has an open end.
     */
    static String[] previous(String[] period) {
        if (period == null || period[0].startsWith("0000") || period[1].startsWith("9999")) {
            return null;
        }
        LocalDate start = LocalDate.parse(period[0]);
        LocalDate end = LocalDate.parse(period[1]);
        LocalDate before;
        if (start.getDayOfYear() == 1 && end.equals(start.plusYears(1))) {
            before = start.minusYears(1);
        } else if (start.getDayOfMonth() == 1 && end.equals(start.plusMonths(1))) {
            before = start.minusMonths(1);
        } else {
            before = start.minusDays(ChronoUnit.DAYS.between(start, end));
        }
        return new String[]{before.toString(), start.toString()};
    }

    /**
     * The paid income side of the dashboard (BusinessSalesBreakDownResponse, DashBoardSalesSummary):
     * the period's sales; what was paid in it against the period before, with the change in
     * percent; how many invoices took a payment in it; and this year's payments carried on at
     * their pace to the year's end. Sales in whole units where the breakdown's model takes them.
     */
    private static JsonObject salesSummary(Scope s, boolean whole) {
        double sales = 0;
        for (Invoices.Invoice i : s.sales) {
            sales += i.amountDue();
        }
        double paid = received(s.live, s.period);
        String[] previous = previous(s.period);
        double before = previous == null ? 0 : received(s.live, previous);
        int paidInvoices = 0;
        for (Invoices.Invoice i : s.live) {
            for (Invoices.Payment p : i.payments) {
                if (Invoices.within(p.datePaid, s.period)) {
                    paidInvoices++;
                    break;
                }
            }
        }
        LocalDate today = LocalDate.now();
        String[] year = {today.withDayOfYear(1).toString(), today.withDayOfYear(1).plusYears(1).toString()};
        double yearPace = received(s.live, year) * today.lengthOfYear() / today.getDayOfYear();
        return Json.obj("totalsales", whole ? (Object) Math.round(sales) : Invoices.round2(sales),
                "IsGood", paid >= before,
                "Previoussale", Math.round(before),
                "percent", change(paid, before),
                "invoiceqty", paidInvoices,
                "potentialyearsales", Math.round(yearPace));
    }

    /** What was paid in the period on the invoices and receipts, rounded to cents. */
    private static double received(List<Invoices.Invoice> live, String[] period) {
        double sum = 0;
        for (Invoices.Invoice i : live) {
            for (Invoices.Payment p : i.payments) {
                if (Invoices.within(p.datePaid, period)) {
                    sum += p.amount;
                }
            }
        }
        return Invoices.round2(sum);
    }

    /** The change from before to now in whole percent; 100 when there was nothing before. */
    private static long change(double now, double before) {
        if (before == 0) {
            return now == 0 ? 0 : 100;
        }
        return Math.round((now - before) * 100 / before);
    }

    /** Item name to {quantity, amount} over the sales' lines. */
    private static Map<String, double[]> items(List<Invoices.Invoice> sales) {
        Map<String, double[]> items = new LinkedHashMap<>();
        for (Invoices.Invoice i : sales) {
            for (Invoices.Line l : i.lines) {
                double[] sums = items.computeIfAbsent(l.itemName, k -> new double[2]);
                sums[0] += l.quantity;
                sums[1] += l.amount();
            }
        }
        return items;
    }

    /** The name whose figure at index is largest; "" for none. */
    private static String top(Map<String, double[]> sums, int index) {
        String best = "";
        double most = 0;
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            if (e.getValue()[index] > most) {
                most = e.getValue()[index];
                best = e.getKey();
            }
        }
        return best;
    }

    /** The entries by their first figure, largest first. */
    private static List<Map.Entry<String, double[]>> sorted(Map<String, double[]> sums) {
        List<Map.Entry<String, double[]>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        return list;
    }

    private static Map<String, Double> byCategory(List<ExpenseRoutes.Expense> expenses) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (ExpenseRoutes.Expense e : expenses) {
            sums.merge(e.category, e.totalAmount, Double::sum);
        }
        return sums;
    }

    /** The TotalBalanceResponse key of a category; null for one the server does not offer. */
    private static String key(String category) {
        for (String[] c : CATEGORY_KEYS) {
            if (c[0].equalsIgnoreCase(category)) {
                return c[1];
            }
        }
        return null;
    }

    /** The client's name as the sale shows it: first and last name, else its company. */
    private static String clientName(Store store, Invoices.Invoice i) {
        JsonObject c = InvoiceRoutes.client(store, i);
        if (c == null) {
            return "";
        }
        String name = (text(c, "firstname") + " " + text(c, "lastname")).trim();
        return name.isEmpty() ? text(c, "companyname") : name;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    /** The day of a Store.TIME_FORMAT time. */
    private static LocalDate day(String time) {
        return LocalDate.parse(time.substring(0, 10));
    }

    /** How the sales sentence names a period ("You sold 3 items this month"). */
    private static String periodWords(String sortBy) {
        String name = sortBy == null ? "" : sortBy.trim().toLowerCase(Locale.ROOT);
        switch (name) {
            case "yesterday":
                return "yesterday";
            case "today":
                return "today";
            case "thisweek":
                return "this week";
            case "thismonth":
                return "this month";
            case "thisyear":
                return "this year";
            default:
                return "in this period";
        }
    }
}
