/*
 * Represents one client's row in a debt report, read by Gson from JSON: the client name, a not-due
 * amount, four owed amounts keyed by day ranges, and an unpaid total. Each value sits behind a
 * plain getter and setter with no calculation.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportDebtor implements Serializable
{
    @SerializedName("ClientName")
    @Expose
    private String clientName;

    @SerializedName("Notdue")
    @Expose
    private Double notdue;

    @SerializedName("Owed_Less30")
    @Expose
    private Double owedLess30;

    @SerializedName("Owed_31to60days")
    @Expose
    private Double owed31to60days;

    @SerializedName("Owed_61to90days")
    @Expose
    private Double owed61to90days;

    @SerializedName("Owed_from91days")
    @Expose
    private Double owedFrom91days;

    /**
     * Stored as received; no code here adds up the range fields or compares them with this amount.
     */
    @SerializedName("Amount_notPaid")
    @Expose
    private Double amountNotPaid;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Double getNotdue() {
        return notdue;
    }

    public void setNotdue(Double notdue) {
        this.notdue = notdue;
    }

    public Double getOwedLess30() {
        return owedLess30;
    }

    public void setOwedLess30(Double owedLess30) {
        this.owedLess30 = owedLess30;
    }

    public Double getOwed31to60days() {
        return owed31to60days;
    }

    public void setOwed31to60days(Double owed31to60days) {
        this.owed31to60days = owed31to60days;
    }

    public Double getOwed61to90days() {
        return owed61to90days;
    }

    public void setOwed61to90days(Double owed61to90days) {
        this.owed61to90days = owed61to90days;
    }

    public Double getOwedFrom91days() {
        return owedFrom91days;
    }

    public void setOwedFrom91days(Double owedFrom91days) {
        this.owedFrom91days = owedFrom91days;
    }

    public Double getAmountNotPaid() {
        return amountNotPaid;
    }

    public void setAmountNotPaid(Double amountNotPaid) {
        this.amountNotPaid = amountNotPaid;
    }
}
