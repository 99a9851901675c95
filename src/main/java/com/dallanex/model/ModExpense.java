/*
 * Room entity for the expense table that can also be written with Java serialization. It holds an
 * auto-numbered int key, expenseid, and nine string fields about one expense, one of them a
 * separate string id. Each field has a plain getter and setter, and nothing is computed.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Serializable works because every field is an int or a String. Adding a field of a
 * non-serializable type would make serialization throw.
 */
@Entity(tableName = "expense")

public class ModExpense implements Serializable {
    /**
     * expenseid, not id, is the primary key. A value of 0 means the expense is not yet saved and
     * lets the database assign a key.
     */
    @PrimaryKey(autoGenerate = true)
    int expenseid;

    public int getExpenseid() {
        return expenseid;
    }

    public void setExpenseid(int expenseid) {
        this.expenseid = expenseid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpensenumber() {
        return expensenumber;
    }

    public void setExpensenumber(String expensenumber) {
        this.expensenumber = expensenumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExpensedate() {
        return expensedate;
    }

    public void setExpensedate(String expensedate) {
        this.expensedate = expensedate;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getPaidwith() {
        return paidwith;
    }

    public void setPaidwith(String paidwith) {
        this.paidwith = paidwith;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * These fields are declared after the accessors but still become columns named after the
     * fields. id here is an ordinary text column, not the key.
     */
    String id;
    String expensenumber;
    String description;
    String category;
    String expensedate;
    String vendor;
    String paidwith;
    String totalamount;
    String image;
}
