/*
 * Declares the same five operations for ModIncomeExpense: insert, delete, update, clear all, and
 * list all.
 */
package com.dallanex.model;

import java.util.List;

public interface IncomeExpenseListDao {

    void insert(ModIncomeExpense modIncomeExpense);

    void delete(ModIncomeExpense modIncomeExpense);

    void update(ModIncomeExpense modIncomeExpense);

    public void deleteAllFromTable();

    List<ModIncomeExpense> getIncomeExpenseList();
}
