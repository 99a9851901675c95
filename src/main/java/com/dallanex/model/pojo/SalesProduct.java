/*
 * Holds one product's income totals from a sales report as Gson reads them: the product name with
 * all income and paid income.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalesProduct implements Serializable
{
    @SerializedName("ProductName")
    @Expose
    private String productName;

    /**
     * The two amounts are independent; the class does no arithmetic on them, and a missing key
     * leaves a null Double rather than 0.
     */
    @SerializedName("AllIncome")
    @Expose
    private Double allIncome;

    @SerializedName("PaidIncome")
    @Expose
    private Double paidIncome;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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
