package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the expenseIncomeList table: an item with its total, kept as text.
 */
@Entity(tableName = "expenseIncomeList")
public class ModExpenseIncome {

    /**
     * Read and written directly by ExpenseIncomeListDao_Impl; 0 lets SQLite assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    String item;
    /**
     * The total is text, so parse it before summing. It is null for a row inserted without one.
     */
    String total;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
