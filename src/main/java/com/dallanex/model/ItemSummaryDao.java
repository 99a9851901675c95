/*
 * Declares the insert, delete, update, clear and read-all operations on the itemSummary table that
 * ItemSummaryDao_Impl carries out.
 */
package com.dallanex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ItemSummaryDao {
    @Insert
    void insert(ModItemSummary modItemSummary);

    @Delete
    void delete(ModItemSummary modItemSummary);

    @Update
    void update(ModItemSummary modItemSummary);

    @Query("DELETE FROM itemSummary")
    void deleteAllFromTable();


    /**
     * Returns every row in no fixed order, and an empty list when the table is empty.
     */
    @Query("SELECT * FROM itemSummary" )
    List<ModItemSummary> getItemSummary();
}
