/*
 * Holds one sales-tax report entry parsed by Gson: a Tax value, the sale amount subject to tax,
 * the tax amount on those sales and the transaction date as text.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportSaleTax implements Serializable
{
    /**
     * The "taxList" key binds to one Tax, so Gson expects a JSON object there and fails on an
     * array; Java serialization of this class also needs Tax to be Serializable.
     */
    @SerializedName("taxList")
    @Expose
    private Tax tax;

    @SerializedName("SaleSubjectToTax")
    @Expose
    private Double saleSubjectToTax;

    @SerializedName("TaxAmountOnSales")
    @Expose
    private Double taxAmountOnSales;

    @SerializedName("ClientTransactionDate")
    @Expose
    private String clientTransactionDate;

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    public Double getSaleSubjectToTax() {
        return saleSubjectToTax;
    }

    public void setSaleSubjectToTax(Double saleSubjectToTax) {
        this.saleSubjectToTax = saleSubjectToTax;
    }

    public Double getTaxAmountOnSales() {
        return taxAmountOnSales;
    }

    public void setTaxAmountOnSales(Double taxAmountOnSales) {
        this.taxAmountOnSales = taxAmountOnSales;
    }

    public String getClientTransactionDate() {
        return clientTransactionDate;
    }

    public void setClientTransactionDate(String clientTransactionDate) {
        this.clientTransactionDate = clientTransactionDate;
    }
}
