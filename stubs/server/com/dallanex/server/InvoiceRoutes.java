// Part of the API stand-in (see ApiServer): the routes of invoices, receipts and payments (invoice/*).
package com.dallanex.server;

final class InvoiceRoutes {

    private InvoiceRoutes() {
    }

    static void register(ApiServer server) {
    }
}
