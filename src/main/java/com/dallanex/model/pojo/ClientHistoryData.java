/*
 * Represents one invoice row in a client's history, decoded by Gson and kept in the list that
 * ClientOutsandingSummary holds. It stores what it is given and computes nothing. If a payload
 * sends totalinvoiceamount 100 and totalpaid 40 but no totaloutstanding, getTotalOutstanding()
 * returns null, not 60.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable and has only boxed number and String fields, so a whole row can be
 * written with Java serialization.
 */
public class ClientHistoryData implements Serializable {

    @SerializedName("invoiceid")
    @Expose
    private Integer invoiceid;
    /**
     * The date is the raw string from the payload; no format is parsed or checked here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("invoicenumber")
    @Expose
    private String invoicenumber;
    @SerializedName("paidwith")
    @Expose
    private String paidwith;
    /**
     * Double, so both whole and fractional amounts parse; for example, 250 becomes 250.0. A
     * missing key leaves it null.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;

    @SerializedName("totalinvoiceamount")
    @Expose
    private Double totalInvoiceAmount;
    @SerializedName("totalpaid")
    @Expose
    private Double totalPaid;
    @SerializedName("totaloutstanding")
    @Expose
    private Double totalOutstanding;

    public Integer getInvoiceid() {
        return invoiceid;
    }

    public void setInvoiceid(Integer invoiceid) {
        this.invoiceid = invoiceid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInvoicenumber() {
        return invoicenumber;
    }

    public void setInvoicenumber(String invoicenumber) {
        this.invoicenumber = invoicenumber;
    }

    public String getPaidwith() {
        return paidwith;
    }

    public void setPaidwith(String paidwith) {
        this.paidwith = paidwith;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getTotalInvoiceAmount() {
        return totalInvoiceAmount;
    }

    public void setTotalInvoiceAmount(Double totalInvoiceAmount) {
        this.totalInvoiceAmount = totalInvoiceAmount;
    }

    public Double getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(Double totalPaid) {
        this.totalPaid = totalPaid;
    }

    public Double getTotalOutstanding() {
        return totalOutstanding;
    }

    public void setTotalOutstanding(Double totalOutstanding) {
        this.totalOutstanding = totalOutstanding;
    }
}
