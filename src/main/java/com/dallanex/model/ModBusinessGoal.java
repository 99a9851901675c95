/*
 * Room entity for the businessGoal table: an auto-numbered id, a monthly target and a total income
 * figure, with both figures kept as strings.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "businessGoal")
public class ModBusinessGoal {
    /**
     * When id is left at 0 before insert, Room has SQLite assign a new key. Column names follow
     * the field names as written, including TotalIncomeRecived.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    String monthlytarget;
    String TotalIncomeRecived;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMonthlytarget() {
        return monthlytarget;
    }

    public void setMonthlytarget(String monthlytarget) {
        this.monthlytarget = monthlytarget;
    }

    public String getTotalIncomeRecived() {
        return TotalIncomeRecived;
    }

    public void setTotalIncomeRecived(String totalIncomeRecived) {
        TotalIncomeRecived = totalIncomeRecived;
    }
}
