/*
 * Holds one month's profit figures as Gson reads them from JSON, a month number and name with
 * total, sales and expense amounts, each behind a getter and setter.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfitDetail implements Serializable
{
    @SerializedName("month")
    @Expose
    private Integer month;

    @SerializedName("monthname")
    @Expose
    private String monthname;

    /**
     * Kept exactly as received; the class never computes total from the sales and expense figures.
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
     * Because this no-argument constructor exists, Gson calls it to build instances, leaving
     * unmatched fields null.
     */
    public ProfitDetail()
    {
        // Default Constructor
    }

    /**
     * month is an Integer beside a separate monthname String; nothing here checks that the two
     * agree.
     */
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
