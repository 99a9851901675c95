/*
 * Room entity for the businessSummary table: one auto-numbered id and six string figures
 * describing the business, each read and written through a matching getter and setter.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "businessSummary")
public class ModBusinessSummary {

    /**
     * An id of 0 marks an unsaved row, and Room then lets SQLite assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    /**
     * Money and count values are held as String, so the table stores text. Any sum or comparison
     * has to parse them first, and a null stays null.
     */
    String totalProfit;
    String totalincomereceived;
    String totalexpenses;
    String totaloutstanding;
    String totalcustomersold;
    String mostsolditem;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalincomereceived() {
        return totalincomereceived;
    }

    public void setTotalincomereceived(String totalincomereceived) {
        this.totalincomereceived = totalincomereceived;
    }

    public String getTotalexpenses() {
        return totalexpenses;
    }

    public void setTotalexpenses(String totalexpenses) {
        this.totalexpenses = totalexpenses;
    }

    public String getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(String totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public String getTotalcustomersold() {
        return totalcustomersold;
    }

    public void setTotalcustomersold(String totalcustomersold) {
        this.totalcustomersold = totalcustomersold;
    }

    public String getMostsolditem() {
        return mostsolditem;
    }

    public void setMostsolditem(String mostsolditem) {
        this.mostsolditem = mostsolditem;
    }
}
