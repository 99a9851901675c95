/*
 * Holds one row of a combined income-and-expense summary that Room stores in the
 * incomeExpenseSummary table: an auto-numbered id, a set of figures kept as text, and two flags.
 * Every figure is a String, counts and amounts alike. Code that compares or adds them has to parse
 * them first, so an unparsable or null value only shows up at that point, not when the row is
 * saved.
 */
package com.dallanex.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "incomeExpenseSummary")
public class ModIncomeExpenseSummary {

    /**
     * Room treats an id of 0 as unset on insert and lets SQLite assign the next key, so new
     * objects can be inserted without setting it. When updating or deleting, keep the id read back
     * from the table.
     */
    @PrimaryKey(autoGenerate = true)
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemsqty() {
        return itemsqty;
    }

    public void setItemsqty(String itemsqty) {
        this.itemsqty = itemsqty;
    }

    @ColumnInfo(name = "itemsqty")
    String itemsqty;

    @ColumnInfo(name = "status")
    String status;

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

    @ColumnInfo(name = "highestsolditem")
    String highestsolditem;

    /**
     * The field name is capitalised but the column name given here is lowercase. Queries use the
     * column name, not the field name, and the accessors below are getHighestprodqty and
     * setHighestprodqty.
     */
    @ColumnInfo(name = "highestprodqty")
    String Highestprodqty;

    @ColumnInfo(name = "repeatcustomers")
    String repeatcustomers;

    @ColumnInfo(name = "highestoweddays")
    String highestoweddays;

    @ColumnInfo(name = "Lastexpense")
    String Lastexpense;

    @ColumnInfo(name = "expensechange")
    String expensechange;

    @ColumnInfo(name = "Highestexpense")
    String Highestexpense;

    @ColumnInfo(name = "potentialsavings")
    String potentialsavings;

    /**
     * Room stores both flags as integer columns holding 0 or 1.
     */
    @ColumnInfo(name = "isdata")
    boolean isdata;

    /**
     * The accessors for this field are isGood and setGood, not isIsGood.
     */
    @ColumnInfo(name = "IsGood")
    boolean IsGood;

    @ColumnInfo(name = "sum")
    String sum;

    public String getHighestprodqty() {
        return Highestprodqty;
    }

    public void setHighestprodqty(String highestprodqty) {
        Highestprodqty = highestprodqty;
    }

    public String getRepeatcustomers() {
        return repeatcustomers;
    }

    public void setRepeatcustomers(String repeatcustomers) {
        this.repeatcustomers = repeatcustomers;
    }

    public String getHighestoweddays() {
        return highestoweddays;
    }

    public void setHighestoweddays(String highestoweddays) {
        this.highestoweddays = highestoweddays;
    }

    public String getLastexpense() {
        return Lastexpense;
    }

    public void setLastexpense(String lastexpense) {
        Lastexpense = lastexpense;
    }

    public String getExpensechange() {
        return expensechange;
    }

    public void setExpensechange(String expensechange) {
        this.expensechange = expensechange;
    }

    public String getHighestexpense() {
        return Highestexpense;
    }

    public void setHighestexpense(String highestexpense) {
        Highestexpense = highestexpense;
    }

    public String getPotentialsavings() {
        return potentialsavings;
    }

    public void setPotentialsavings(String potentialsavings) {
        this.potentialsavings = potentialsavings;
    }

    public boolean isIsdata() {
        return isdata;
    }

    public void setIsdata(boolean isdata) {
        this.isdata = isdata;
    }

    public boolean isGood() {
        return IsGood;
    }

    public void setGood(boolean good) {
        IsGood = good;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
