/*
 * Holds expense totals decoded by Gson: the two totals are Integer, while the highest monthly
 * expense and the highest expense arrive as strings and are returned unparsed.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseSummaryResponse implements Serializable {
    /**
     * Integer, so a fractional total in the payload fails parsing.
     */
    @SerializedName("totalexpenses")
    @Expose
    private Integer totalexpenses;
    @SerializedName("monthlytotal")
    @Expose
    private Integer monthlytotal;
    /**
     * Its Java name differs in case from the key "highestmonthlyexpense"; the annotation, not the
     * name, decides the mapping.
     */
    @SerializedName("highestmonthlyexpense")
    @Expose
    private String highestMonthlyExpense;

    @SerializedName("highestexpense")
    @Expose
    private String highestexpense;

    public Integer getTotalexpenses() {
        return totalexpenses;
    }

    public void setTotalexpenses(Integer totalexpenses) {
        this.totalexpenses = totalexpenses;
    }

    public Integer getMonthlytotal() {
        return monthlytotal;
    }

    public void setMonthlytotal(Integer monthlytotal) {
        this.monthlytotal = monthlytotal;
    }

    public String getHighestexpense() {
        return highestexpense;
    }

    public void setHighestexpense(String highestexpense) {
        this.highestexpense = highestexpense;
    }

    public String getHighestMonthlyExpense() {
        return highestMonthlyExpense;
    }

    public void setHighestMonthlyExpense(String highestMonthlyExpense) {
        this.highestMonthlyExpense = highestMonthlyExpense;
    }
}
