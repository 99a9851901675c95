// Part of the API stand-in (see ApiServer): the routes of the home screen: goals and the
// dashboard counters (Dashboard/AddGoal, UpdateGoal, GetGoal, CounterAPIDataForDashBorad).
package com.dallanex.server;

import com.google.gson.JsonObject;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(ApiServer server) {
        Store store = server.store;

        // SetBusinessGoalActivity: monthlytarget, estimatedmonthlyrevenue, userid, businessid. The
        // goal is kept in the business's settings (model/pojo/Business monthlytarget,
        // estimatedmonthlyrevenue). Answers the goal as GetGoal does.
        server.route("POST", "Dashboard/AddGoal", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req.user, req.integer("businessid"));
            int target = positive(req.number("monthlytarget"), "Please enter your monthly business revenue.");
            int estimated = positive(req.number("estimatedmonthlyrevenue"), "Please enter your estimated business revenue.");
            b.fields.addProperty("monthlytarget", target);
            b.fields.addProperty("estimatedmonthlyrevenue", estimated);
            return goal(store, b);
        });

        // SetBusinessGoalActivity in update mode: monthlytarget, userid, businessid; the estimate
        // stays as it was.
        server.route("POST", "Dashboard/UpdateGoal", req -> {
            AccountRoutes.self(req, req.str("userid"));
            Store.Business b = business(store, req.user, req.integer("businessid"));
            b.fields.addProperty("monthlytarget", positive(req.number("monthlytarget"),
                    "Please enter your current business revenue."));
            return goal(store, b);
        });

        // MainActivity: ?userid=&businessid=. model/pojo/GetGoalResponse.
        server.route("GET", "Dashboard/GetGoal", req -> {
            AccountRoutes.self(req, req.param("userid"));
            return goal(store, business(store, req.user, req.intParam("businessid")));
        });

        // MainActivity: ?userid=&businessid= (also sent as a body, which a GET does not carry).
        // model/pojo/NextStepCounterResponse: how many records the business holds.
        server.route("GET", "Dashboard/CounterAPIDataForDashBorad", req -> {
            AccountRoutes.self(req, req.param("userid"));
            Store.Business b = business(store, req.user, req.intParam("businessid"));
            int invoices = 0;
            int invoicesByUser = 0;
            for (Invoices.Invoice i : Invoices.of(store).ofBusiness(b.id)) {
                if (!Invoices.DELETED.equals(i.state)) {
                    invoices++;
                    if (req.user.userId.equals(i.userId)) {
                        invoicesByUser++;
                    }
                }
            }
            int products = 0;
            int stockTracked = 0;
            for (Products.Product p : Products.of(store).ofBusiness(b.id)) {
                products++;
                if (p.trackInventory) {
                    stockTracked++;
                }
            }
            return Json.obj("NumberofInvoicesCreated", invoicesByUser,
                    "TotalNumberofInvoices", invoices,
                    "NumberofProducts", products,
                    "NumberofClients", Clients.of(store).ofBusiness(b.id).size(),
                    "NumberofExpenses", ExpenseRoutes.expenses(store, b.id).size(),
                    "NumberofProductsUpdated", stockTracked);
        });
    }

    /** The business of that id, which the account works in; 400 otherwise. */
    private static Store.Business business(Store store, Store.Account user, Integer businessId) {
        Store.Business b = businessId == null ? null : store.businesses.get(businessId);
        Store.Member m = b == null ? null : store.member(user, b.id);
        if (m == null || m.permissionLevel == Views.BLOCKED) {
            throw ApiError.bad("Business not found.");
        }
        return b;
    }

    /** A whole amount above zero (the goal's fields are whole numbers); 400 with the message otherwise. */
    private static int positive(Double value, String message) {
        if (value == null || value <= 0 || value != Math.rint(value) || value > Integer.MAX_VALUE) {
            throw ApiError.bad(message);
        }
        return value.intValue();
    }

    /**
     * model/pojo/GetGoalResponse: the goal (0 when none is set) and what the business has been paid
     * this month on its live invoices and receipts, in whole units.
     */
    static JsonObject goal(Store store, Store.Business b) {
        String[] month = Invoices.period("thismonth", null, null);
        double received = 0;
        for (Invoices.Invoice i : Invoices.of(store).ofBusiness(b.id)) {
            if (i.isLive()) {
                for (Invoices.Payment p : i.payments) {
                    if (Invoices.within(p.datePaid, month)) {
                        received += p.amount;
                    }
                }
            }
        }
        return Json.obj("monthlytarget", whole(b.fields, "monthlytarget"),
                "estimatedmonthlytarget", whole(b.fields, "estimatedmonthlyrevenue"),
                "TotalIncomeRecived", (int) Math.round(received));
    }

    private static int whole(JsonObject fields, String key) {
        return fields.has(key) && !fields.get(key).isJsonNull() ? fields.get(key).getAsInt() : 0;
    }
}
