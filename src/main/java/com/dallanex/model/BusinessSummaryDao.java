/*
 * Room DAO for the businessSummary table: insert, update and delete one row, a query that empties
 * the table, and one that returns every row.
 */
package com.dallanex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BusinessSummaryDao {
    @Insert
    void insert(ModBusinessSummary bs);

    @Delete
    void delete(ModBusinessSummary bs);

    @Update
    void update(ModBusinessSummary bs);

    @Query("DELETE FROM businessSummary")
    void deleteAllFromTable();

    @Query("SELECT * FROM businessSummary")
    List<ModBusinessSummary> getBusinessSummary();
}
