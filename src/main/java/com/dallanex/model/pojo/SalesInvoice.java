package com.dallanex.model.pojo;

/**
 * A row of the invoice list (invoice/NewGetAllInvoicesWithFilters). It is an Invoice under another
 * name: the receipt screen returns one under "receipt_delete" and the sales list reads it back as an
 * Invoice, so it adds nothing of its own.
 */
public class SalesInvoice extends Invoice {
}
