/*
 * Plain holder, not a Room table, pairing a month name with its total; both are text.
 */
package com.dallanex.model;

public class ModProfit {

    String monthname;
    String total;

    public String getMonthname() {
        return monthname;
    }

    public void setMonthname(String monthname) {
        this.monthname = monthname;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
