/*
 * Holds one sales summary that Gson reads from JSON. Each field's @SerializedName gives the exact
 * key it is read from and written to, and @Expose keeps the field in when Gson is built to require
 * that annotation. All values are boxed, so a key missing from the payload leaves null, and a
 * caller that unboxes it gets a NullPointerException. Money totals are Double, while invoice
 * count, previous and current sales, potential year sales and percent are Integer, so a fractional
 * number in one of those keys fails parsing.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class DashBoardSalesSummary implements Serializable {
    @SerializedName("isdata")
    @Expose
    private Boolean isdata;
    @SerializedName("totalsales")
    @Expose
    private Double totalsales;
    @SerializedName("totaloutstanding")
    @Expose
    private Double totaloutstanding;
    @SerializedName("totalreceived")
    @Expose
    private Double totalreceived;
    @SerializedName("IsGood")
    @Expose
    private Boolean isGood;
    /**
     * Integer, unlike totalsales, so a value such as 1500.5 under "Previoussale" does not parse.
     */
    @SerializedName("Previoussale")
    @Expose
    private Integer previoussale;
    /**
     * Also Integer, so a fractional percent such as 12.5 makes Gson reject the payload.
     */
    @SerializedName("percent")
    @Expose
    private Integer percent;

    @SerializedName("invoiceqty")
    @Expose
    private Integer invoiceqty;

    @SerializedName("currentsales")
    @Expose
    private Integer currentsales;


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

    public Double getTotalsales() {
        return totalsales;
    }

    public void setTotalsales(Double totalsales) {
        this.totalsales = totalsales;
    }

    public Double getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Double totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Double getTotalreceived() {
        return totalreceived;
    }

    public void setTotalreceived(Double totalreceived) {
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
