/*
 * Declares the write, clear and read-all operations for ModExpenseIncome rows.
 */
package com.dallanex.model;

import java.util.List;

public interface ExpenseIncomeListDao {

    void insert(ModExpenseIncome expense);

    void delete(ModExpenseIncome expense);

    void update(ModExpenseIncome expense);

    void deleteAllFromTable();

    public List<ModExpenseIncome> getIncomeExpenseList();
}
