/*
 * Carries dashboard totals decoded by Gson, plus two nested objects, DashBoardSalesSummary and
 * DashboardRevenueSummary, which Gson builds from the "salessummary" and "revenuesummary" keys.
 * Values pass through the setters and getters unchanged, and no field is derived from another. A
 * missing key leaves its field null, nested objects included, so callers must check
 * getSalessummary() or getRevenuesummary() before reading from them.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, but writing an instance with Java serialization also writes the two
 * nested summary objects. It only succeeds if those types are serializable as well.
 */
public class BusinessSummaryResponse implements Serializable {

    @SerializedName("totalsales")
    @Expose
    private Double totalSales;
    @SerializedName("totalincomereceived")
    @Expose
    private Double totalincomereceived;
    @SerializedName("totaloutstanding")
    @Expose
    private Double totaloutstanding;
    @SerializedName("totalexpenses")
    @Expose
    private Double totalexpenses;
    /**
     * An Integer count, so a fractional value fails to parse, while the money totals around it are
     * Double.
     */
    @SerializedName("totalcustomersold")
    @Expose
    private Integer totalcustomersold;
    @SerializedName("mostsolditem")
    @Expose
    private String mostsolditem;
    @SerializedName("totalinventory")
    @Expose
    private Double totalinventory;
    /**
     * Gson builds a new DashBoardSalesSummary from the nested JSON object, and the getter hands
     * back that same instance.
     */
    @SerializedName("salessummary")
    @Expose
    private DashBoardSalesSummary salessummary;
    @SerializedName("revenuesummary")
    @Expose
    private DashboardRevenueSummary revenuesummary;

    /**
     * A count stored as Double: a payload value of 12 is read as 12.0, so showing it as a whole
     * number needs an explicit conversion such as intValue().
     */
    @SerializedName("nooforders")
    @Expose
    private Double noOfOrders;

    public Double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(Double totalSales) {
        this.totalSales = totalSales;
    }

    public Double getTotalincomereceived() {
        return totalincomereceived;
    }

    public void setTotalincomereceived(Double totalincomereceived) {
        this.totalincomereceived = totalincomereceived;
    }

    public Double getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(Double totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public Double getTotalexpenses() {
        return totalexpenses;
    }

    public void setTotalexpenses(Double totalexpenses) {
        this.totalexpenses = totalexpenses;
    }

    public Integer getTotalcustomersold() {
        return totalcustomersold;
    }

    public void setTotalcustomersold(Integer totalcustomersold) {
        this.totalcustomersold = totalcustomersold;
    }

    public String getMostsolditem() {
        return mostsolditem;
    }

    public void setMostsolditem(String mostsolditem) {
        this.mostsolditem = mostsolditem;
    }

    public Double getTotalinventory() {
        return totalinventory;
    }

    public void setTotalinventory(Double totalinventory) {
        this.totalinventory = totalinventory;
    }

    public DashBoardSalesSummary getSalessummary() {
        return salessummary;
    }

    public void setSalessummary(DashBoardSalesSummary salessummary) {
        this.salessummary = salessummary;
    }

    public DashboardRevenueSummary getRevenuesummary() {
        return revenuesummary;
    }

    public void setRevenuesummary(DashboardRevenueSummary revenuesummary) {
        this.revenuesummary = revenuesummary;
    }

    public Double getNoOfOrders() {
        return noOfOrders;
    }

    public void setNoOfOrders(Double noOfOrders) {
        this.noOfOrders = noOfOrders;
    }
}
