/*
 * Room entity for the clientSummary table, holding an auto-numbered id and three client counts
 * stored as strings.
 */
package com.dallanex.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "clientSummary")
public class ModClientSummary {
    /**
     * Unlike the other fields, id is private, so Room reads and writes it through getId and setId,
     * and renaming either accessor breaks that mapping. An id of 0 lets the database pick the key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    String totalclient;
    String thismonthclients;
    String repeatclients;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotalclient() {
        return totalclient;
    }

    public void setTotalclient(String totalclient) {
        this.totalclient = totalclient;
    }

    public String getThismonthclients() {
        return thismonthclients;
    }

    public void setThismonthclients(String thismonthclients) {
        this.thismonthclients = thismonthclients;
    }

    public String getRepeatclients() {
        return repeatclients;
    }

    public void setRepeatclients(String repeatclients) {
        this.repeatclients = repeatclients;
    }
}
