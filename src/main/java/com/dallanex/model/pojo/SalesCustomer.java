/*
 * Holds one customer's income totals from a JSON sales report, all income and paid income, read by
 * Gson through the annotated keys.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesCustomer implements Serializable
{
    @SerializedName("CustomerName")
    @Expose
    private String customerName;

    /**
     * Both amounts are boxed Doubles stored as received; nothing here derives an unpaid figure
     * from them, and either may be null.
     */
    @SerializedName("AllIncome")
    @Expose
    private Double allIncome;

    @SerializedName("PaidIncome")
    @Expose
    private Double paidIncome;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(Double allIncome) {
        this.allIncome = allIncome;
    }

    public Double getPaidIncome() {
        return paidIncome;
    }

    public void setPaidIncome(Double paidIncome) {
        this.paidIncome = paidIncome;
    }
}
