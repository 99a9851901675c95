/*
 * Gson-mapped expense summary: a list of TotalExpensesItem entries plus summary values, each bound
 * to a case-sensitive JSON key. It stores only what was parsed or set, and nothing recomputes the
 * summaries from the list or keeps the two consistent.
 */
package com.dallanex.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TotalExpensesResponse implements Serializable {

    /**
     * The list is held and returned by reference with no copy, so a caller that mutates it changes
     * this object. The field is null when "Expenselist" is absent.
     */
    @SerializedName("Expenselist")
    @Expose
    private List<TotalExpensesItem> expenselist;
    @SerializedName("isdata")
    @Expose
    private Boolean isdata;
    @SerializedName("Lastexpense")
    @Expose
    private Integer lastexpense;
    /**
     * "expensechange" and "potentialsavings" are Integer, so a fractional value such as 12.5 in
     * the JSON makes Gson throw rather than round.
     */
    @SerializedName("expensechange")
    @Expose
    private Integer expensechange;
    @SerializedName("IsGood")
    @Expose
    private Boolean isGood;
    @SerializedName("Highestexpense")
    @Expose
    private String highestexpense;
    @SerializedName("potentialsavings")
    @Expose
    private Integer potentialsavings;

    public List<TotalExpensesItem> getExpenselist() {
        return expenselist;
    }

    public void setExpenselist(List<TotalExpensesItem> expenselist) {
        this.expenselist = expenselist;
    }

    public Boolean getIsdata() {
        return isdata;
    }

    public void setIsdata(Boolean isdata) {
        this.isdata = isdata;
    }

    public Integer getLastexpense() {
        return lastexpense;
    }

    public void setLastexpense(Integer lastexpense) {
        this.lastexpense = lastexpense;
    }

    public Integer getExpensechange() {
        return expensechange;
    }

    public void setExpensechange(Integer expensechange) {
        this.expensechange = expensechange;
    }

    public Boolean getIsGood() {
        return isGood;
    }

    public void setIsGood(Boolean isGood) {
        this.isGood = isGood;
    }

    public String getHighestexpense() {
        return highestexpense;
    }

    public void setHighestexpense(String highestexpense) {
        this.highestexpense = highestexpense;
    }

    public Integer getPotentialsavings() {
        return potentialsavings;
    }

    public void setPotentialsavings(Integer potentialsavings) {
        this.potentialsavings = potentialsavings;
    }
}
