package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One expense category from the category list; its name is under "expense".
 */
public class ExpenseCategory implements Serializable {

    /**
     * Getter only: filled from the JSON, and null when the expense key is absent.
     */
    @SerializedName("expense")
    @Expose
    private String expense;

    public String getExpense() {
        return expense;
    }
}
