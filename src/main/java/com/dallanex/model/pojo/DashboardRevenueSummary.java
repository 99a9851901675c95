/*
 * Carries a revenue and receivables summary that Gson fills from JSON by the keys in
 * @SerializedName; the getters and setters only read and write the fields. Totals, previous
 * outstanding, percentage and day counts are Integer, while due and overdue are Double. So the
 * whole-number keys must arrive without a fraction, while the two Double keys accept one. Boxed
 * types keep absent keys as null.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class DashboardRevenueSummary implements Serializable {
    @SerializedName("totaloutstanding")
    @Expose
    private Integer totaloutstanding;
    @SerializedName("totaloverdue")
    @Expose
    private Integer totaloverdue;
    @SerializedName("totalnotpaid")
    @Expose
    private Integer totalnotpaid;
    @SerializedName("isdata")
    @Expose
    private Boolean isdata;
    /**
     * Lower-case "isgood" here, unlike the "IsGood" key in the sales summary; Gson matches keys
     * exactly.
     */
    @SerializedName("isgood")
    @Expose
    private Boolean isgood;
    /**
     * The capitalised "Prevoutstanding" must match the payload key letter for letter.
     */
    @SerializedName("Prevoutstanding")
    @Expose
    private Integer prevoutstanding;
    @SerializedName("percentage")
    @Expose
    private Integer percentage;
    @SerializedName("avgoutstandays")
    @Expose
    private Integer avgoutstandays;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: a string gives String, a
     * number gives Double and an object gives a map. Callers must check the type before casting.
     */
    @SerializedName("highestowedname")
    @Expose
    private Object highestowedname;
    @SerializedName("highestoweddays")
    @Expose
    private Integer highestoweddays;
    /**
     * Double, so due and overdue may carry fractions that the Integer totals above cannot.
     */
    @SerializedName("due")
    @Expose
    private Double due;
    @SerializedName("overdue")
    @Expose
    private Double overdue;

    public Integer getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Integer totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Integer getTotaloverdue() {
        return totaloverdue;
    }

    public void setTotaloverdue(Integer totaloverdue) {
        this.totaloverdue = totaloverdue;
    }

    public Integer getTotalnotpaid() {
        return totalnotpaid;
    }

    public void setTotalnotpaid(Integer totalnotpaid) {
        this.totalnotpaid = totalnotpaid;
    }

    public Boolean getIsdata() {
        return isdata;
    }

    public void setIsdata(Boolean isdata) {
        this.isdata = isdata;
    }

    public Boolean getIsgood() {
        return isgood;
    }

    public void setIsgood(Boolean isgood) {
        this.isgood = isgood;
    }

    public Integer getPrevoutstanding() {
        return prevoutstanding;
    }

    public void setPrevoutstanding(Integer prevoutstanding) {
        this.prevoutstanding = prevoutstanding;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Integer getAvgoutstandays() {
        return avgoutstandays;
    }

    public void setAvgoutstandays(Integer avgoutstandays) {
        this.avgoutstandays = avgoutstandays;
    }

    /**
     * Returns whatever Gson decoded, which is null for a missing key or a JSON null.
     */
    public Object getHighestowedname() {
        return highestowedname;
    }

    public void setHighestowedname(Object highestowedname) {
        this.highestowedname = highestowedname;
    }

    public Integer getHighestoweddays() {
        return highestoweddays;
    }

    public void setHighestoweddays(Integer highestoweddays) {
        this.highestoweddays = highestoweddays;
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
}
