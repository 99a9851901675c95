/*
 * Wraps the single "expensenumber" string that Gson reads from a response; it stays null if the
 * key is absent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpenseNumberResponse implements Serializable {
    @SerializedName("expensenumber")
    @Expose
    private String expenseNumber;

    public String getExpenseNumber() {
        return expenseNumber;
    }

    public void setExpenseNumber(String expenseNumber) {
        this.expenseNumber = expenseNumber;
    }
}
