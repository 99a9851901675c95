/*
 * Room entity for the expenseIncomeSummary table. It bundles one auto-numbered id, eleven string
 * figures about sales, customers and expenses, and two boolean flags. Every field is reached
 * through a plain getter and setter, and nothing is computed here.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "expenseIncomeSummary")
public class ModExpenseIncomeSummary {

    /**
     * An id of 0 marks an unsaved row and lets the database assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    String sum;
    String itemsqty;
    String status;
    String highestsolditem;
    /**
     * Capitalised field names such as Highestprodqty become column names as written, while their
     * accessors use lower case, as in getHighestprodqty. Renaming a field changes its column.
     */
    String Highestprodqty;
    String repeatcustomers;
    String highestoweddays;
    String Lastexpense;
    String expensechange;
    String Highestexpense;
    String potentialsavings;
    /**
     * Room stores the two booleans as integer columns holding 0 or 1.
     */
    boolean isdata;
    boolean IsGood;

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

    /**
     * isGood and setGood read and write the field IsGood; the accessor names drop the field's Is
     * prefix.
     */
    public boolean isGood() {
        return IsGood;
    }

    public void setGood(boolean good) {
        IsGood = good;
    }

    /**
     * sum is a String like the other figures, so null or non-numeric text can be stored and is
     * returned unchanged.
     */
    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
