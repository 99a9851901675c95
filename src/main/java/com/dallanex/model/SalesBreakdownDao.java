/*
 * Room data-access interface for the salesBreakdown table: insert, delete or update one
 * ModSalesBreakdown, read all rows, or clear the table.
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
public interface SalesBreakdownDao {

	/**
	 * With ABORT, a conflicting insert or update throws instead of replacing the row.
	 */
	@Insert(onConflict = OnConflictStrategy.ABORT)
	void insert(ModSalesBreakdown obj);

	@Delete
	void delete(ModSalesBreakdown obj);

	@Update(onConflict = OnConflictStrategy.ABORT)
	void update(ModSalesBreakdown obj);

	@Query("SELECT * FROM salesBreakdown")
	List<ModSalesBreakdown> getSalesBreakdown();

	@Query("DELETE FROM salesBreakdown")
	void deleteAllFromTable();
}
