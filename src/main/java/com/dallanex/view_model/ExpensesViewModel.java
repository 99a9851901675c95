/*
 * Holds an expense list and three summary strings (total, monthly and highest expense), which
 * callers compute elsewhere and store through the setters. As an AndroidX ViewModel it keeps these
 * values while its owner is recreated. Each getter returns null until its matching setter has run.
 */
package com.dallanex.view_model;

import androidx.lifecycle.ViewModel;

import com.dallanex.model.ModExpense;

import java.util.List;

public class ExpensesViewModel extends ViewModel {
    int count;
    String totalexpenses, monthlytotal, highestexpense, random;
    public String randomenumber = "";
    public List<ModExpense> expenseList;

    public List<ModExpense> getExpenseList()
    {
        return expenseList;
    }

    public void setExpenseList(List<ModExpense> expenseList) {
        this.expenseList = expenseList;
    }

    public String getTotalexpenses()
    {
        return totalexpenses;
    }

    public String getMonthlytotal()
    {
        return monthlytotal;
    }

    public String getHighestexpense()
    {
        return highestexpense;
    }

    public void setTotalexpenses(String totalexpense)
    {
        this.totalexpenses = totalexpense;
    }

    public void setMonthlytotal(String monthly)
    {
        this.monthlytotal = monthly;
    }

    public void setHighestexpense(String highest)
    {
        this.highestexpense = highest;
    }


    /**
     * Runs when the owning scope finishes for good, after which the stored list and strings are
     * dropped with the ViewModel. It logs to standard output after the base cleanup.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        System.out.println("View model destroyed");
    }
}
