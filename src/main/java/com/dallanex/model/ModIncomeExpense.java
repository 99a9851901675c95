package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the incomeExpenseList table: an item with its total, kept as text.
 */
@Entity(tableName = "incomeExpenseList")
public class ModIncomeExpense {

    /**
     * Read and written directly by IncomeExpenseListDao_Impl; 0 lets SQLite assign it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    String item;
    /**
     * The total is kept as text. Parse it before any arithmetic, and expect null if it was never
     * set.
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
