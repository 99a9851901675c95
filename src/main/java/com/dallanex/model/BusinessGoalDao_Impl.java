/*
 * Implements BusinessGoalDao over a RoomDatabase. The constructor builds one insertion adapter,
 * two adapters for deletes and updates, and a shared DELETE-all statement, each holding its SQL
 * and how to bind a ModBusinessGoal's id, monthlytarget and TotalIncomeRecived to it. Each write
 * method runs its adapter or statement inside a transaction that is marked successful only after
 * the statement returns, so a failure rolls it back. getBusinessGoal runs a plain SELECT and maps
 * each cursor row to a new ModBusinessGoal through the private converter.
 */
package com.dallanex.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessGoalDao_Impl implements BusinessGoalDao {
  private final RoomDatabase __db;

  // Holds the INSERT SQL and its binding, reused for each insert call.
  private final EntityInsertionAdapter __insertionAdapterOfModBusinessGoal;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModBusinessGoal;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModBusinessGoal;

  // DELETE-all statement that is acquired and released around each deleteAllFromTable call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public BusinessGoalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModBusinessGoal = new EntityInsertionAdapter<ModBusinessGoal>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object still holding id 0 is inserted
        // with NULL and the table can pick the key, while an id of 7 is stored as 7. OR ABORT
        // makes a constraint conflict abort the statement with an exception.
        return "INSERT OR ABORT INTO `businessGoal`(`id`,`monthlytarget`,`TotalIncomeRecived`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModBusinessGoal value) {
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so a null field is bound as SQL NULL instead.
        if (value.getMonthlytarget() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthlytarget());
        }
        if (value.getTotalIncomeRecived() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotalIncomeRecived());
        }
      }
    };
    this.__deletionAdapterOfModBusinessGoal = new EntityDeletionOrUpdateAdapter<ModBusinessGoal>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone; an object whose id matches no row deletes nothing.
        return "DELETE FROM `businessGoal` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModBusinessGoal value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModBusinessGoal = new EntityDeletionOrUpdateAdapter<ModBusinessGoal>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice, at position 1 to set it and at position 4 to select the row, and both
        // come from getId(), so the key stays unchanged.
        return "UPDATE OR ABORT `businessGoal` SET `id` = ?,`monthlytarget` = ?,`TotalIncomeRecived` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModBusinessGoal value) {
        stmt.bindLong(1, value.getId());
        if (value.getMonthlytarget() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMonthlytarget());
        }
        if (value.getTotalIncomeRecived() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotalIncomeRecived());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM businessGoal";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModBusinessGoal mbg) {
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      __insertionAdapterOfModBusinessGoal.insert(mbg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ModBusinessGoal mbg) {
    __db.beginTransaction();
    try {
      // handle binds the object's id and runs the DELETE.
      __deletionAdapterOfModBusinessGoal.handle(mbg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ModBusinessGoal mbg) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModBusinessGoal.handle(mbg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it is handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromTable.release(_stmt);
    }
  }

  @Override
  public List<ModBusinessGoal> getBusinessGoal() {
    final String _sql = "SELECT * FROM businessGoal";
    // The query has no placeholders, hence the argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized to the row count; an empty table yields an empty list rather than null.
      final List<ModBusinessGoal> _result = new ArrayList<ModBusinessGoal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModBusinessGoal _item;
        _item = __entityCursorConverter_comDallanexModelModBusinessGoal(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  private ModBusinessGoal __entityCursorConverter_comDallanexModelModBusinessGoal(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column missing from the result, and that field is then left
    // as the no-argument constructor set it.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfMonthlytarget = cursor.getColumnIndex("monthlytarget");
    final int _cursorIndexOfTotalIncomeRecived = cursor.getColumnIndex("TotalIncomeRecived");
    final ModBusinessGoal _entity = new ModBusinessGoal();
    final int _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpMonthlytarget;
    if (_cursorIndexOfMonthlytarget != -1) {
      // getString returns null for a NULL column, matching the null handling in bind.
      _tmpMonthlytarget = cursor.getString(_cursorIndexOfMonthlytarget);
      _entity.setMonthlytarget(_tmpMonthlytarget);
    }
    final String _tmpTotalIncomeRecived;
    if (_cursorIndexOfTotalIncomeRecived != -1) {
      _tmpTotalIncomeRecived = cursor.getString(_cursorIndexOfTotalIncomeRecived);
      _entity.setTotalIncomeRecived(_tmpTotalIncomeRecived);
    }
    return _entity;
  }
}
