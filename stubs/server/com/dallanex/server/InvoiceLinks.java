// Part of the API stand-in (see ApiServer): what an invoice reads from the other areas (its client
// from Clients, the bank account it names from AccountSettingsRoutes), and what it tells the
// clients area of each client's invoices.
package com.dallanex.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InvoiceLinks {

    private InvoiceLinks() {
    }

    /**
     * The business's client in the shape of model/pojo/Client; null when it has none of that id.
     * A deleted client is found only for invoices already made out to it (anyClient).
     */
    static JsonObject client(Store store, int businessId, int clientId, boolean anyClient) {
        Clients clients = Clients.of(store);
        Clients.Client c = clients.get(clientId);
        if (c == null || c.businessId != businessId || c.deleted && !anyClient) {
            return null;
        }
        return Json.GSON.toJsonTree(clients.view(c)).getAsJsonObject();
    }

    /** The business's bank account in the shape of model/pojo/Bank; null when it has none of that id. */
    static JsonObject bank(Store store, int businessId, int bankId) {
        AccountSettingsRoutes.Bank bank = AccountSettingsRoutes.bank(store, businessId, bankId);
        return bank == null ? null : bank.json();
    }

    /** Tells the clients area of a client's sales: its live invoices and receipts, oldest first. */
    static void feedClients(Store store, Invoices book) {
        Clients.of(store).invoiceSource = (businessId, clientId) -> {
            List<Clients.ClientInvoice> list = new ArrayList<>();
            for (Invoices.Invoice i : book.ofClient(businessId, clientId)) {
                if (!i.isLive()) {
                    continue;
                }
                Clients.ClientInvoice ci = new Clients.ClientInvoice();
                ci.invoiceId = i.id;
                ci.number = i.number;
                ci.issueDate = i.issueDate;
                ci.total = i.amountDue();
                ci.paid = i.amountPaid();
                ci.paidWith = i.payments.isEmpty() ? "" : i.payments.get(i.payments.size() - 1).paidWith;
                for (Invoices.Line l : i.lines) {
                    ci.items.merge(l.itemName, l.quantity, Double::sum);
                }
                list.add(ci);
            }
            return list;
        };
    }
}
