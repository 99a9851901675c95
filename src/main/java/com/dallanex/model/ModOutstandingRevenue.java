/*
 * Describes one row of the outstandingRevenue table as OutstandingRevenueDao_Impl reads and writes
 * it. It holds outstanding, overdue and unpaid totals, a previous total, a percentage, the
 * most-owed name and day counts, all as text, plus two flags. The implementation builds its SQL
 * and its cursor reads from these column names. It reaches each value only through the getters and
 * setters here.
 */
package com.dallanex.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "outstandingRevenue")
public class ModOutstandingRevenue {


    /**
     * On insert, an id of 0 is bound through nullif(?, 0) and becomes NULL, so SQLite picks a
     * fresh key. Any other value is used as given, and a clash with an existing row aborts the
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotaloutstanding() {
        return totaloutstanding;
    }

    public void setTotaloutstanding(String totaloutstanding) {
        this.totaloutstanding = totaloutstanding;
    }

    public String getTotaloverdue() {
        return totaloverdue;
    }

    public void setTotaloverdue(String totaloverdue) {
        this.totaloverdue = totaloverdue;
    }

    public String getTotalnotpaid() {
        return totalnotpaid;
    }

    public void setTotalnotpaid(String totalnotpaid) {
        this.totalnotpaid = totalnotpaid;
    }

    public String getPrevoutstanding() {
        return Prevoutstanding;
    }

    public void setPrevoutstanding(String prevoutstanding) {
        Prevoutstanding = prevoutstanding;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getHighestowedname() {
        return highestowedname;
    }

    public void setHighestowedname(String highestowedname) {
        this.highestowedname = highestowedname;
    }

    public String getAvgoutstandays() {
        return avgoutstandays;
    }

    public void setAvgoutstandays(String avgoutstandays) {
        this.avgoutstandays = avgoutstandays;
    }

    public String getHighestoweddays() {
        return highestoweddays;
    }

    public void setHighestoweddays(String highestoweddays) {
        this.highestoweddays = highestoweddays;
    }

    public String getDue() {
        return due;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public boolean isIsdata() {
        return isdata;
    }

    public void setIsdata(boolean isdata) {
        this.isdata = isdata;
    }

    public boolean isIsgood() {
        return isgood;
    }

    public void setIsgood(boolean isgood) {
        this.isgood = isgood;
    }

    /**
     * Renaming a column here means changing the same name in the insert, update and read code of
     * OutstandingRevenueDao_Impl. When reading, any column that cannot be found is skipped and its
     * field keeps its Java default.
     */
    @ColumnInfo(name = "totaloutstanding")
    String totaloutstanding;

    @ColumnInfo(name = "totaloverdue")
    String totaloverdue;

    @ColumnInfo(name = "totalnotpaid")
    String totalnotpaid;

    @ColumnInfo(name = "Prevoutstanding")
    String Prevoutstanding;

    @ColumnInfo(name = "percentage")
    String percentage;

    @ColumnInfo(name = "highestowedname")
    String highestowedname;

    @ColumnInfo(name = "avgoutstandays")
    String avgoutstandays;

    @ColumnInfo(name = "highestoweddays")
    String highestoweddays;

    @ColumnInfo(name = "due")
    String due;

    @ColumnInfo(name = "overdue")
    String overdue;

    /**
     * Saved as 1 for true and 0 for false; on reading, any non-zero value becomes true.
     */
    @ColumnInfo(name = "isdata")
    boolean isdata;

    @ColumnInfo(name = "isgood")
    boolean isgood;

}
