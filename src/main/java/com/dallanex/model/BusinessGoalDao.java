/*
 * Room DAO for the businessGoal table: insert, update and delete one row, empty the table, and
 * read every row.
 */
package com.dallanex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BusinessGoalDao {

    @Insert
    void insert(ModBusinessGoal mbg);

    @Delete
    void delete(ModBusinessGoal mbg);

    @Update
    void update(ModBusinessGoal mbg);

    @Query("DELETE FROM businessGoal")
    void deleteAllFromTable();

    /**
     * There is no ORDER BY, so the order of rows is unspecified.
     */
    @Query("SELECT * FROM businessGoal")
    List<ModBusinessGoal> getBusinessGoal();

}
