/*
 * Carries client counts decoded by Gson: nine Integer fields, each bound to one JSON key and
 * returned unchanged by its getter. The class does not relate them: it does not check that the
 * status counts overdue, notpaid, depositpaid, fullypaid, draft and cancelled add up to
 * totalclient. Any key missing from the payload leaves its count null rather than 0.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Does not implement Serializable, so an instance cannot go through Java serialization as it
 * stands.
 */
public class ClientSummaryResponse {
    @SerializedName("totalclient")
    @Expose
    private Integer totalclient;
    @SerializedName("thismonthclients")
    @Expose
    private Integer thismonthclients;
    @SerializedName("repeatclients")
    @Expose
    private Integer repeatclients;
    /**
     * Here overdue and draft are Integer counts, while the same keys in ClientOutsandingSummary
     * and ClientPreviewSummary are Double amounts. A fractional value such as 2.5 fails to parse
     * in this class.
     */
    @SerializedName("overdue")
    @Expose
    private Integer overdue;
    @SerializedName("notpaid")
    @Expose
    private Integer notpaid;
    @SerializedName("depositpaid")
    @Expose
    private Integer depositpaid;
    @SerializedName("fullypaid")
    @Expose
    private Integer fullypaid;
    @SerializedName("draft")
    @Expose
    private Integer draft;
    @SerializedName("cancelled")
    @Expose
    private Integer cancelled;

    public Integer getTotalclient() {
        return totalclient;
    }

    public void setTotalclient(Integer totalclient) {
        this.totalclient = totalclient;
    }

    public Integer getThismonthclients() {
        return thismonthclients;
    }

    public void setThismonthclients(Integer thismonthclients) {
        this.thismonthclients = thismonthclients;
    }

    public Integer getRepeatclients() {
        return repeatclients;
    }

    public void setRepeatclients(Integer repeatclients) {
        this.repeatclients = repeatclients;
    }

    public Integer getOverdue() {
        return overdue;
    }

    public void setOverdue(Integer overdue) {
        this.overdue = overdue;
    }

    public Integer getNotpaid() {
        return notpaid;
    }

    public void setNotpaid(Integer notpaid) {
        this.notpaid = notpaid;
    }

    public Integer getDepositpaid() {
        return depositpaid;
    }

    public void setDepositpaid(Integer depositpaid) {
        this.depositpaid = depositpaid;
    }

    public Integer getFullypaid() {
        return fullypaid;
    }

    public void setFullypaid(Integer fullypaid) {
        this.fullypaid = fullypaid;
    }

    public Integer getDraft() {
        return draft;
    }

    public void setDraft(Integer draft) {
        this.draft = draft;
    }

    public Integer getCancelled() {
        return cancelled;
    }

    public void setCancelled(Integer cancelled) {
        this.cancelled = cancelled;
    }
}
