/*
 * Holds one expense summary: an int id and three text values for total expenses, highest expense
 * and monthly total, reached through plain getters and setters. It implements Serializable, and
 * its three string fields are package-private, so classes in this package can also read them
 * directly.
 */
package com.dallanex.model;

import java.io.Serializable;

public class ExpenseSummary implements Serializable {
    private int id;
    String totalexpenses;
    String highestexpense;
    String monthlytotal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotalexpenses() {
        return totalexpenses;
    }

    public void setTotalexpenses(String totalexpenses) {
        this.totalexpenses = totalexpenses;
    }

    public String getHighestexpense() {
        return highestexpense;
    }

    public void setHighestexpense(String highestexpense) {
        this.highestexpense = highestexpense;
    }

    public String getMonthlytotal() {
        return monthlytotal;
    }

    public void setMonthlytotal(String monthlytotal) {
        this.monthlytotal = monthlytotal;
    }
}
