/*
 * Room data-access interface for the outstandingRevenue table; OutstandingRevenueDao_Impl supplies
 * each method.
 */
package com.dallanex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface OutstandingRevenueDao {

    /**
     * With ABORT, an insert or update that breaks a constraint, such as a reused id, throws and
     * undoes that statement.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(ModOutstandingRevenue obj);

    @Delete
    void delete(ModOutstandingRevenue obj);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ModOutstandingRevenue obj);

    @Query("SELECT * FROM outstandingRevenue")
    List<ModOutstandingRevenue> getOutstandingRevenue();

    @Query("DELETE FROM outstandingRevenue")
    void deleteAllFromTable();
}
