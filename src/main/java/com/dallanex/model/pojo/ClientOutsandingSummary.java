/*
 * Carries a client's outstanding-balance figures decoded by Gson, together with the
 * ClientHistoryData rows read from the "clienthistorydata" key. The totals and the rows are
 * independent: nothing here sums the rows or checks that due plus overdue matches
 * totaloutstanding.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Does not implement Serializable, unlike the ClientHistoryData rows it holds, so an instance of
 * this class cannot go through Java serialization.
 */
public class ClientOutsandingSummary {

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
     * Declared as ArrayList, so Gson builds an ArrayList. The field is null when the key is
     * missing, and the getter hands out this same list, not a copy.
     */
    @SerializedName("clienthistorydata")
    @Expose
    private ArrayList<ClientHistoryData> clientHistoryDataList = null;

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

    public ArrayList<ClientHistoryData> getClientHistoryDataList() {
        return clientHistoryDataList;
    }

    public void setClientHistoryDataList(ArrayList<ClientHistoryData> clientHistoryDataList) {
        this.clientHistoryDataList = clientHistoryDataList;
    }
}
