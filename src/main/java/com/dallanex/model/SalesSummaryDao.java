/*
 * Declares the Room operations on the salesSummary table: insert, delete and update by entity,
 * read all rows, and clear the table; SalesSummaryDao_Impl supplies the bodies.
 */
package com.dallanex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SalesSummaryDao {

    @Insert
    public void insert(ModSalesSummary summary);

    @Delete
    public void delete(ModSalesSummary summary);

    @Update
    public void update(ModSalesSummary summary);

    @Query("SELECT * FROM salesSummary")
    List<ModSalesSummary> getSalesSummary();

    @Query("DELETE FROM salesSummary")
    public void deleteAllFromTable();

}
