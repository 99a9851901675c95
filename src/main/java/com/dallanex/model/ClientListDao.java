/*
 * Room DAO for the clientList table: insert, update and delete one ModClient, empty the table, and
 * read all rows as a list.
 */
package com.dallanex.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ClientListDao {

    @Insert
    void insert(ModClient modClient);

    @Delete
    void delete(ModClient modClient);

    @Update
    void update(ModClient modClient);

    @Query("DELETE FROM clientList")
    void deleteAllFromTable();

    @Query("SELECT * FROM clientList")
    List<ModClient> getClientList();

}
