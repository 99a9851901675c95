/*
 * Maps ModIncomeExpense objects to rows of the incomeExpenseList table, whose columns are id, item
 * and total. Each write method runs one prebuilt statement inside its own database transaction and
 * commits only if that statement returns without throwing. The insert, delete and update adapters
 * each own one SQL statement and bind an entity's fields to its placeholders. getIncomeExpenseList
 * reads every row back through convertIncomeExpense. All of them share the RoomDatabase passed to
 * the constructor.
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

@SuppressWarnings("unchecked")
public final class IncomeExpenseListDao_Impl implements IncomeExpenseListDao {
  /**
   * Every statement and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfModIncomeExpense;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModIncomeExpense;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModIncomeExpense;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public IncomeExpenseListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are bound in column order id, item, total. nullif turns an id of 0 into NULL,
    // so an object still holding id 0 lets SQLite choose the value when id is the table's integer
    // primary key.
    this.__insertionAdapterOfModIncomeExpense = new EntityInsertionAdapter<ModIncomeExpense>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as a duplicate id, throw instead of replacing
        // the existing row.
        return "INSERT OR ABORT INTO `incomeExpenseList`(`id`,`item`,`total`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModIncomeExpense value) {
        stmt.bindLong(1, value.id);
        // A null item or total is written as SQL NULL rather than passed to bindString.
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
    // Matches on id alone, so item and total play no part; an id with no matching row removes
    // nothing.
    this.__deletionAdapterOfModIncomeExpense = new EntityDeletionOrUpdateAdapter<ModIncomeExpense>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `incomeExpenseList` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModIncomeExpense value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfModIncomeExpense = new EntityDeletionOrUpdateAdapter<ModIncomeExpense>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, at position 1 as the new value and at position 4 in the WHERE
        // clause, so an object with id 5 rewrites row 5 and leaves its id at 5.
        return "UPDATE OR ABORT `incomeExpenseList` SET `id` = ?,`item` = ?,`total` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModIncomeExpense value) {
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
        stmt.bindLong(4, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM incomeExpenseList";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModIncomeExpense ModSales) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModIncomeExpense.insert(ModSales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModIncomeExpense ModSales) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfModIncomeExpense.handle(ModSales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModIncomeExpense ModSales) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModIncomeExpense.handle(ModSales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is handed back even when the delete throws.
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
  public List<ModIncomeExpense> getIncomeExpenseList() {
    final String _sql = "SELECT * FROM incomeExpenseList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<ModIncomeExpense> _result = new ArrayList<ModIncomeExpense>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModIncomeExpense _item;
        _item = convertIncomeExpense(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column positions are looked up by name for each row. A position of -1 means the column is
   * absent from the result, and that field keeps the new object's default.
   */
  private ModIncomeExpense convertIncomeExpense(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfItem = cursor.getColumnIndex("item");
    final int _cursorIndexOfTotal = cursor.getColumnIndex("total");
    final ModIncomeExpense _item = new ModIncomeExpense();
    if (_cursorIndexOfId != -1) {
      _item.id = cursor.getInt(_cursorIndexOfId);
    }
    if (_cursorIndexOfItem != -1) {
      _item.setItem(cursor.getString(_cursorIndexOfItem));
    }
    if (_cursorIndexOfTotal != -1) {
      _item.setTotal(cursor.getString(_cursorIndexOfTotal));
    }
    return _item;
  }
}
