/*
 * Holds six counts that Gson reads from a JSON object, one per key named in each @SerializedName,
 * and hands out through plain getters and setters. The fields carry no @Expose, so a Gson instance
 * built to require that annotation would leave every one of them null.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NextStepCounterResponse implements Serializable
{
    /**
     * The JSON key, not the Java field name, decides the match, and keys are case-sensitive:
     * "NumberofInvoicesCreated" fills numberOfInvoiceCreated.
     */
    @SerializedName("NumberofInvoicesCreated")
    private Integer numberOfInvoiceCreated;

    @SerializedName("TotalNumberofInvoices")
    private Integer totalNumberOfInvoices;

    @SerializedName("NumberofProducts")
    private Integer numberOfProducts;

    @SerializedName("NumberofClients")
    private Integer numberOfClients;

    @SerializedName("NumberofExpenses")
    private Integer numberOfExpenses;

    @SerializedName("NumberofProductsUpdated")
    private Integer numberOfProductsUpdated;

    /**
     * Returns null, not 0, when the key was absent or null in the JSON, so unboxing into an int
     * needs a null check first.
     */
    public Integer getNumberOfInvoiceCreated() {
        return numberOfInvoiceCreated;
    }

    public void setNumberOfInvoiceCreated(Integer numberOfInvoiceCreated) {
        this.numberOfInvoiceCreated = numberOfInvoiceCreated;
    }

    public Integer getTotalNumberOfInvoices() {
        return totalNumberOfInvoices;
    }

    public void setTotalNumberOfInvoices(Integer totalNumberOfInvoices) {
        this.totalNumberOfInvoices = totalNumberOfInvoices;
    }

    public Integer getNumberOfProducts() {
        return numberOfProducts;
    }

    public void setNumberOfProducts(Integer numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
    }

    public Integer getNumberOfClients() {
        return numberOfClients;
    }

    public void setNumberOfClients(Integer numberOfClients) {
        this.numberOfClients = numberOfClients;
    }

    public Integer getNumberOfExpenses() {
        return numberOfExpenses;
    }

    public void setNumberOfExpenses(Integer numberOfExpenses) {
        this.numberOfExpenses = numberOfExpenses;
    }

    public Integer getNumberOfProductsUpdated() {
        return numberOfProductsUpdated;
    }

    public void setNumberOfProductsUpdated(Integer numberOfProductsUpdated) {
        this.numberOfProductsUpdated = numberOfProductsUpdated;
    }
}
