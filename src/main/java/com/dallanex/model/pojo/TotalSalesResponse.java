/*
 * Gson-mapped sales summary: a list of IncomeItemList entries alongside counts, a total, a status
 * string and the name of a top item, each tied to a case-sensitive JSON key. Values are stored as
 * parsed; nothing derives TotalSales or itemsqty from the list.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TotalSalesResponse implements Serializable {

    /**
     * Held by reference. Java serialization of this Serializable object also writes the list, so
     * the list and its elements must be Serializable at that point.
     */
    @SerializedName("IncomeItemList")
    @Expose
    private List<IncomeItemList> incomeItemList;
    @SerializedName("isdata")
    @Expose
    private Boolean isdata;
    @SerializedName("itemsqty")
    @Expose
    private Integer itemsqty;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * TotalSales is a Double, while itemsqty, Highestprodqty, repeatcustomers and highestoweddays
     * are Integer; a fractional value under one of those Integer keys makes Gson throw.
     */
    @SerializedName("TotalSales")
    @Expose
    private Double totalSales;
    @SerializedName("highestsolditem")
    @Expose
    private String highestsolditem;
    @SerializedName("Highestprodqty")
    @Expose
    private Integer highestprodqty;
    @SerializedName("repeatcustomers")
    @Expose
    private Integer repeatcustomers;
    /**
     * Key casing varies between fields, as in "TotalSales", "Highestprodqty" and
     * "highestsolditem". Each string must match the response exactly or the field stays null.
     */
    @SerializedName("highestoweddays")
    @Expose
    private Integer highestoweddays;


    /**
     * Returns null, not 0.0, when the key was absent, so arithmetic on it needs a null check.
     */
    public Double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(Double totalSales) {
        this.totalSales = totalSales;
    }

    public List<IncomeItemList> getIncomeItemList() {
        return incomeItemList;
    }

    public void setIncomeItemList(List<IncomeItemList> incomeItemList) {
        this.incomeItemList = incomeItemList;
    }

    public Boolean getIsdata() {
        return isdata;
    }

    public void setIsdata(Boolean isdata) {
        this.isdata = isdata;
    }

    public Integer getItemsqty() {
        return itemsqty;
    }

    public void setItemsqty(Integer itemsqty) {
        this.itemsqty = itemsqty;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHighestsolditem() {
        return highestsolditem;
    }

    public void setHighestsolditem(String highestsolditem) {
        this.highestsolditem = highestsolditem;
    }

    public Integer getHighestprodqty() {
        return highestprodqty;
    }

    public void setHighestprodqty(Integer highestprodqty) {
        this.highestprodqty = highestprodqty;
    }

    public Integer getRepeatcustomers() {
        return repeatcustomers;
    }

    public void setRepeatcustomers(Integer repeatcustomers) {
        this.repeatcustomers = repeatcustomers;
    }

    public Integer getHighestoweddays() {
        return highestoweddays;
    }

    public void setHighestoweddays(Integer highestoweddays) {
        this.highestoweddays = highestoweddays;
    }
}
