package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of invoice/NewGetAllInvoicesWithFilters.
 */
public class SalesAllInvoicesResponse {

    /**
     * Number of pages for the query; the list asks for the next page while its page is not past it.
     */
    @SerializedName("pagetotal")
    @Expose
    private Integer pagetotal;
    /**
     * Null, not empty, when the page has no "invoices" key, so readers must check before they
     * iterate.
     */
    @SerializedName("invoices")
    @Expose
    private ArrayList<SalesInvoice> invoices = null;

    /**
     * Null when "pagetotal" is absent, and unboxing it into an int then throws.
     */
    public Integer getPagetotal() {
        return pagetotal;
    }

    public void setPagetotal(Integer pagetotal) {
        this.pagetotal = pagetotal;
    }

    public ArrayList<SalesInvoice> getInvoices() {
        return invoices;
    }

    public void setInvoices(ArrayList<SalesInvoice> invoices) {
        this.invoices = invoices;
    }
}
