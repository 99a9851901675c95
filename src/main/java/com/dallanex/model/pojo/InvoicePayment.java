/*
 * Holds one payment against an invoice as Gson decodes it. Amounts are Double, dates and the
 * payment method stay raw strings, and the id is an Integer; each field is null when its key is
 * absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoicePayment implements Serializable {
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("paidwith")
    @Expose
    private String paidwith;
    /**
     * The key "date_paid" differs from the field name; the annotation fixes the mapping, and the
     * string is not parsed as a date.
     */
    @SerializedName("date_paid")
    @Expose
    private String datePaid;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * The capitalised key "TotalSale" must match the payload exactly, unlike the lower-case keys
     * around it.
     */
    @SerializedName("TotalSale")
    @Expose
    private Double totalSale;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getTotalSale() {
        return totalSale;
    }

    public void setTotalSale(Double totalSale) {
        this.totalSale = totalSale;
    }

    public String getPaidwith() {
        return paidwith;
    }

    public void setPaidwith(String paidwith) {
        this.paidwith = paidwith;
    }

    public String getDatePaid() {
        return datePaid;
    }

    public void setDatePaid(String datePaid) {
        this.datePaid = datePaid;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
