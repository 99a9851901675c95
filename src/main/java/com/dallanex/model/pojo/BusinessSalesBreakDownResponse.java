/*
 * Carries a sales breakdown decoded by Gson: ten fields, eight Integer and two Boolean, each bound
 * to one JSON key and returned unchanged. Nothing is derived here. For example, totaloutstanding
 * is not recomputed from totalsales minus totalreceived; each value is what the payload sent, or
 * null when its key was absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every amount here is Integer, so a payload value like 1500.75 makes Gson throw a
 * JsonSyntaxException rather than truncate it. BusinessSummaryResponse reads the same "totalsales"
 * key as a Double.
 */
public class BusinessSalesBreakDownResponse implements Serializable {
    @SerializedName("percent")
    @Expose
    private Integer percent;
    /**
     * The keys "IsGood" and "Previoussale" are capitalized and Gson matches them exactly, so a
     * differently cased key leaves the field null.
     */
    @SerializedName("IsGood")
    @Expose
    private Boolean isGood;
    @SerializedName("totalsales")
    @Expose
    private Integer totalsales;
    @SerializedName("totaloutstanding")
    @Expose
    private Integer totaloutstanding;
    @SerializedName("totalreceived")
    @Expose
    private Integer totalreceived;
    /**
     * A Boolean wrapper that is null when the key is missing. Test it with
     * Boolean.TRUE.equals(getIsdata()) rather than unboxing it.
     */
    @SerializedName("isdata")
    @Expose
    private Boolean isdata;
    @SerializedName("Previoussale")
    @Expose
    private Integer previoussale;
    @SerializedName("invoiceqty")
    @Expose
    private Integer invoiceqty;
    @SerializedName("currentsales")
    @Expose
    private Integer currentsales;
    /**
     * Taken as sent, like every other field here: no relation to currentsales or previoussale is
     * computed or checked.
     */
    @SerializedName("potentialyearsales")
    @Expose
    private Integer potentialyearsales;

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public Boolean getIsGood() {
        return isGood;
    }

    public void setIsGood(Boolean isGood) {
        this.isGood = isGood;
    }

    public Integer getTotalsales() {
        return totalsales;
    }

    public void setTotalsales(Integer totalsales) {
        this.totalsales = totalsales;
    }

    public Integer getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Integer totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Integer getTotalreceived() {
        return totalreceived;
    }

    public void setTotalreceived(Integer totalreceived) {
        this.totalreceived = totalreceived;
    }

    public Boolean getIsdata() {
        return isdata;
    }

    public void setIsdata(Boolean isdata) {
        this.isdata = isdata;
    }

    public Integer getPrevioussale() {
        return previoussale;
    }

    public void setPrevioussale(Integer previoussale) {
        this.previoussale = previoussale;
    }

    public Integer getInvoiceqty() {
        return invoiceqty;
    }

    public void setInvoiceqty(Integer invoiceqty) {
        this.invoiceqty = invoiceqty;
    }

    public Integer getCurrentsales() {
        return currentsales;
    }

    public void setCurrentsales(Integer currentsales) {
        this.currentsales = currentsales;
    }

    public Integer getPotentialyearsales() {
        return potentialyearsales;
    }

    public void setPotentialyearsales(Integer potentialyearsales) {
        this.potentialyearsales = potentialyearsales;
    }
}
