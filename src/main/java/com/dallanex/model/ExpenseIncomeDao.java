/*
 * Declares the income and expense summary store: insert, delete or update single rows, clear all
 * rows, and list every row.
 */
package com.dallanex.model;

import java.util.List;

public interface ExpenseIncomeDao {

    void insert(ModExpenseIncomeSummary incomeSummary);

    void delete(ModExpenseIncomeSummary incomeSummary);

    void update(ModExpenseIncomeSummary incomeSummary);

    void deleteAllFromTable();

    List<ModExpenseIncomeSummary> getIncomeExpenseSummary();
}
