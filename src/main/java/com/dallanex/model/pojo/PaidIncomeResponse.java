/*
 * Carries one month's income figures read by Gson from JSON: a month number and name plus three
 * amounts, each exposed through a getter and setter.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaidIncomeResponse implements Serializable
{
    @SerializedName("month")
    @Expose
    private Integer month;

    @SerializedName("monthname")
    @Expose
    private String monthname;

    /**
     * Stored as received; nothing here derives total from totalSales and totalExpense or checks
     * them against each other.
     */
    @SerializedName("total")
    @Expose
    private Double total;

    @SerializedName("TotalSales")
    @Expose
    private Double totalSales;

    @SerializedName("TotalExpense")
    @Expose
    private Double totalExpense;

    /**
     * Gson uses this no-argument constructor to create the object before filling fields, so every
     * field left out of the JSON stays null.
     */
    public PaidIncomeResponse()
    {
        // Default Constructor
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getMonthname() {
        return monthname;
    }

    public void setMonthname(String monthname) {
        this.monthname = monthname;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(Double totalSales) {
        this.totalSales = totalSales;
    }

    public Double getTotalExpense() {
        return totalExpense;
    }

    public void setTotalExpense(Double totalExpense) {
        this.totalExpense = totalExpense;
    }
}
