// Part of the API stand-in (see ApiServer): the routes of expenses (Expense/*).
package com.dallanex.server;

final class ExpenseRoutes {

    private ExpenseRoutes() {
    }

    static void register(ApiServer server) {
    }
}
