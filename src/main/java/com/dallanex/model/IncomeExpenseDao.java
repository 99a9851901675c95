/*
 * Declares storage operations for ModIncomeExpenseSummary: insert, delete or update one object,
 * clear all rows, or list them all.
 */
package com.dallanex.model;

import java.util.List;

public interface IncomeExpenseDao {

    void insert(ModIncomeExpenseSummary incomeExpenseSummary);

    void delete(ModIncomeExpenseSummary incomeExpenseSummary);

    void update(ModIncomeExpenseSummary incomeExpenseSummary);

    public void deleteAllFromTable();

    List<ModIncomeExpenseSummary> getIncomeExpenseSummary();
}
