/*
 * Carries summary figures for one client preview, decoded by Gson into Double amounts plus one
 * String. It shares the keys totaloutstanding, due, overdue, draft and totalearning with
 * ClientOutsandingSummary, and adds client-level totals and the most sold item. None of the values
 * is derived from another here.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable and holds only Double and String fields, so an instance can be written
 * with Java serialization as it is.
 */
public class ClientPreviewSummary implements Serializable{
    @SerializedName("totaloutstanding")
    @Expose
    private Double totaloutstanding;
    @SerializedName("due")
    @Expose
    private Double due;
    @SerializedName("overdue")
    @Expose
    private Double overdue;
    @SerializedName("draft")
    @Expose
    private Double draft;
    @SerializedName("totalearning")
    @Expose
    private Double totalearning;
    /**
     * The field names differ in case from their keys; for example, clientOutstanding reads
     * "clientoutstanding". Only the annotation string matters to Gson, so renaming a field keeps
     * its binding.
     */
    @SerializedName("clientoutstanding")
    @Expose
    private Double clientOutstanding;
    @SerializedName("clienttotalpaid")
    @Expose
    private Double clientTotalPaid;
    @SerializedName("clientmostsolditem")
    @Expose
    private String clientMostSoldItem;

    /**
     * Returns null when the key was absent, and unboxing that into a double throws.
     */
    public Double getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Double totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Double getDue() {
        return due;
    }

    public void setDue(Double due) {
        this.due = due;
    }

    public Double getOverdue() {
        return overdue;
    }

    public void setOverdue(Double overdue) {
        this.overdue = overdue;
    }

    public Double getDraft() {
        return draft;
    }

    public void setDraft(Double draft) {
        this.draft = draft;
    }

    public Double getTotalearning() {
        return totalearning;
    }

    public void setTotalearning(Double totalearning) {
        this.totalearning = totalearning;
    }

    public Double getClientOutstanding() {
        return clientOutstanding;
    }

    public void setClientOutstanding(Double clientOutstanding) {
        this.clientOutstanding = clientOutstanding;
    }

    public Double getClientTotalPaid() {
        return clientTotalPaid;
    }

    public void setClientTotalPaid(Double clientTotalPaid) {
        this.clientTotalPaid = clientTotalPaid;
    }

    public String getClientMostSoldItem() {
        return clientMostSoldItem;
    }

    public void setClientMostSoldItem(String clientMostSoldItem) {
        this.clientMostSoldItem = clientMostSoldItem;
    }
}
