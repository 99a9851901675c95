package com.dallanex.model.pojo;

/**
 * The same invoice/NewGetAllInvoicesWithFilters page, under the name CreateInvoiceActivity uses.
 */
public class AllInvoicesResponse extends SalesAllInvoicesResponse {
}
