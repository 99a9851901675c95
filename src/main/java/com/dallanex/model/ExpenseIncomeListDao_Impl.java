/*
 * Implements ExpenseIncomeListDao with Room on the expenseIncomeList table, where each
 * ModExpenseIncome is one row of id, item and total. The constructor prepares one statement per
 * write, and each write runs in its own transaction. getIncomeExpenseList reads every row back
 * through a private converter that matches columns by name.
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
public final class ExpenseIncomeListDao_Impl implements ExpenseIncomeListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfModExpenseIncome;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModExpenseIncome;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModExpenseIncome;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public ExpenseIncomeListDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModExpenseIncome = new EntityInsertionAdapter<ModExpenseIncome>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new object whose id was never set does not
        // insert the key 0. OR ABORT throws on a conflict such as a duplicate id.
        return "INSERT OR ABORT INTO `expenseIncomeList`(`id`,`item`,`total`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpenseIncome value) {
        // id is read as a public field here and in the other adapters; item and total bind NULL
        // when the Java value is null.
        stmt.bindLong(1, value.id);
        if (value.getItem() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItem());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotal());
        }
      }
    };
    this.__deletionAdapterOfModExpenseIncome = new EntityDeletionOrUpdateAdapter<ModExpenseIncome>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; the item and total of the passed object are ignored.
        return "DELETE FROM `expenseIncomeList` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpenseIncome value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfModExpenseIncome = new EntityDeletionOrUpdateAdapter<ModExpenseIncome>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `expenseIncomeList` SET `id` = ?,`item` = ?,`total` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpenseIncome value) {
        stmt.bindLong(1, value.id);
        if (value.getItem() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItem());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotal());
        }
        // Position 4 feeds the WHERE, so the row is found by the same id it is set to and the key
        // does not change.
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is cleared.
        final String _query = "DELETE FROM expenseIncomeList";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModExpenseIncome expense) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // before the exception reaches the caller; delete and update follow the same pattern.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModExpenseIncome.insert(expense);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModExpenseIncome expense) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfModExpenseIncome.handle(expense);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModExpenseIncome expense) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModExpenseIncome.handle(expense);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // Acquired before the transaction and released after it, so the shared statement is handed
    // back even on failure.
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
  public List<ModExpenseIncome> getIncomeExpenseList() {
    final String _sql = "SELECT * FROM expenseIncomeList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty table gives an empty list; rows come back in whatever order SQLite returns, since
      // the query has no ORDER BY.
      final List<ModExpenseIncome> _result = new ArrayList<ModExpenseIncome>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModExpenseIncome _item;
        _item = __entityCursorConverter_comDallanexModelModExpenseIncome(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A column the cursor lacks gives index -1, and its field is left as the no-arg constructor set
  // it; getString gives null for NULL values.
  private ModExpenseIncome __entityCursorConverter_comDallanexModelModExpenseIncome(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfItem = cursor.getColumnIndex("item");
    final int _cursorIndexOfTotal = cursor.getColumnIndex("total");
    final ModExpenseIncome _result = new ModExpenseIncome();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _result.id = _tmpId;
    }
    if (_cursorIndexOfItem != -1) {
      final String _tmpItem;
      _tmpItem = cursor.getString(_cursorIndexOfItem);
      _result.setItem(_tmpItem);
    }
    if (_cursorIndexOfTotal != -1) {
      final String _tmpTotal;
      _tmpTotal = cursor.getString(_cursorIndexOfTotal);
      _result.setTotal(_tmpTotal);
    }
    return _result;
  }
}
