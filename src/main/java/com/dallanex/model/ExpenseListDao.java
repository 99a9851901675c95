/*
 * Declares insert, delete, update, clear and read-all operations on ModExpense rows.
 */
package com.dallanex.model;

import java.util.List;

public interface ExpenseListDao {

    void insert(ModExpense expense);

    void delete(ModExpense expense);

    void update(ModExpense expense);

    void deleteAllFromTable();

    public List<ModExpense> getExpenseList();
}
