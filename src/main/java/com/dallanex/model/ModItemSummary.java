/*
 * Stores one item-summary row in the itemsummary table: an auto-numbered id plus the product
 * total, monthly total and most-sold item. All three are kept as text, so numbers must be parsed
 * before any arithmetic.
 */
package com.dallanex.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "itemsummary")
public class ModItemSummary {

    /**
     * Unlike the other fields this one is private, so Room reaches it through getId and setId. An
     * id of 0 lets SQLite assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "totalproducts")
    String totalproducts;

    @ColumnInfo(name = "monthlytotal")
    String monthlytotal;

    @ColumnInfo(name = "mostsolditem")
    String mostsolditem;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotalproducts() {
        return totalproducts;
    }

    public void setTotalproducts(String totalproducts) {
        this.totalproducts = totalproducts;
    }

    public String getMonthlytotal() {
        return monthlytotal;
    }

    public void setMonthlytotal(String monthlytotal) {
        this.monthlytotal = monthlytotal;
    }

    public String getMostsolditem() {
        return mostsolditem;
    }

    public void setMostsolditem(String mostsolditem) {
        this.mostsolditem = mostsolditem;
    }
}
