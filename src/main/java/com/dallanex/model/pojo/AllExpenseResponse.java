package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the expense list. Gson builds the list as an ArrayList, which is what the caller
 * casts it to.
 */
public class AllExpenseResponse implements Serializable {

    /**
     * pagetotal is an Integer, so it is null when the key is missing. Check it before unboxing.
     */
    @SerializedName("pagetotal")
    @Expose
    private Integer pagetotal;
    @SerializedName("expenses")
    @Expose
    private List<Expense> expenses = null;

    public Integer getPagetotal() {
        return pagetotal;
    }

    public List<Expense> getExpenses() {
        return expenses;
    }
}
