/*
 * Stores ModExpense records in the expenseList table through Room. Single-row insert, delete and
 * update each run a prepared adapter inside their own transaction. deleteAllFromTable empties the
 * table with a shared statement, and getExpenseList maps every cursor row back to a ModExpense.
 * The constructor builds the adapters and the shared statement once, and every later call reuses
 * them against the one RoomDatabase it was given. Rows are keyed by expenseid, and the nine text
 * fields are bound as SQL NULL whenever their getter returns null.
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

public final class ExpenseListDao_Impl implements ExpenseListDao {
  /**
   * Every adapter, the shared statement and the read query run against this database, and each
   * write method opens and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ModExpense> __insertionAdapterOfModExpense;

  private final EntityDeletionOrUpdateAdapter<ModExpense> __deletionAdapterOfModExpense;

  private final EntityDeletionOrUpdateAdapter<ModExpense> __updateAdapterOfModExpense;

  /**
   * Hands out a reusable statement through acquire, and deleteAllFromTable returns it with release
   * so the next call can reuse it instead of compiling another.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public ExpenseListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModExpense = new EntityInsertionAdapter<ModExpense>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw and undo just this statement. nullif turns an
        // expenseid of 0 into NULL, so a new ModExpense left at 0 lets SQLite choose the key if
        // the column is an auto-assigned integer key, while an expenseid of 7 is stored as 7.
        return "INSERT OR ABORT INTO `expenseList`(`expenseid`,`id`,`expensenumber`,`description`,`category`,`expensedate`,`vendor`,`paidwith`,`totalamount`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpense value) {
        // Parameter positions must follow the column list in createQuery: 1 is expenseid, and 2 to
        // 10 run from id through image.
        stmt.bindLong(1, value.getExpenseid());
        // Each nullable text field binds SQL NULL explicitly rather than passing null to
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getExpensenumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExpensenumber());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategory());
        }
        if (value.getExpensedate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExpensedate());
        }
        if (value.getVendor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVendor());
        }
        if (value.getPaidwith() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPaidwith());
        }
        if (value.getTotalamount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTotalamount());
        }
        if (value.getImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfModExpense = new EntityDeletionOrUpdateAdapter<ModExpense>(__db) {
      @Override
      public String createQuery() {
        // Only expenseid picks the row, so every other field of the passed object is ignored, and
        // an id with no matching row deletes nothing.
        return "DELETE FROM `expenseList` WHERE `expenseid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpense value) {
        stmt.bindLong(1, value.getExpenseid());
      }
    };
    this.__updateAdapterOfModExpense = new EntityDeletionOrUpdateAdapter<ModExpense>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 writes expenseid back and parameter 11 finds the row by it; both come from
        // the same getter, so this statement never changes a row's key.
        return "UPDATE OR ABORT `expenseList` SET `expenseid` = ?,`id` = ?,`expensenumber` = ?,`description` = ?,`category` = ?,`expensedate` = ?,`vendor` = ?,`paidwith` = ?,`totalamount` = ?,`image` = ? WHERE `expenseid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpense value) {
        stmt.bindLong(1, value.getExpenseid());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getExpensenumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExpensenumber());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategory());
        }
        if (value.getExpensedate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExpensedate());
        }
        if (value.getVendor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVendor());
        }
        if (value.getPaidwith() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPaidwith());
        }
        if (value.getTotalamount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTotalamount());
        }
        if (value.getImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage());
        }
        // WHERE key: if no row has this expenseid the update changes nothing and raises no error.
        stmt.bindLong(11, value.getExpenseid());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause and no parameters, every row in the table is removed.
        final String _query = "DELETE FROM expenseList";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModExpense expense) {
    // The change is committed only if setTransactionSuccessful is reached; if insert throws,
    // endTransaction in finally rolls the row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModExpense.insert(expense);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModExpense expense) {
    __db.beginTransaction();
    try {
      // handle binds this object's expenseid and runs the delete once.
      __deletionAdapterOfModExpense.handle(expense);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModExpense expense) {
    __db.beginTransaction();
    try {
      // The same commit-or-roll-back pattern as insert applies, so a failed update leaves the row
      // unchanged.
      __updateAdapterOfModExpense.handle(expense);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared holder even when the delete throws.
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
  public List<ModExpense> getExpenseList() {
    final String _sql = "SELECT * FROM expenseList";
    // There are zero bind arguments because the SQL has no placeholders; the acquired query object
    // is handed back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count, so an empty table yields an empty list and never
      // null.
      final List<ModExpense> _result = new ArrayList<ModExpense>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final ModExpense _item = __entityCursorConverter_comDallanexModelModExpense(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one ModExpense from the cursor's current row. Column indexes are looked up by name on
   * every call. A column missing from the result gives -1, and its field then keeps whatever
   * default a new ModExpense has.
   */
  private ModExpense __entityCursorConverter_comDallanexModelModExpense(
      Cursor cursor) {
    final int _cursorIndexOfExpenseid = cursor.getColumnIndex("expenseid");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfExpensenumber = cursor.getColumnIndex("expensenumber");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfCategory = cursor.getColumnIndex("category");
    final int _cursorIndexOfExpensedate = cursor.getColumnIndex("expensedate");
    final int _cursorIndexOfVendor = cursor.getColumnIndex("vendor");
    final int _cursorIndexOfPaidwith = cursor.getColumnIndex("paidwith");
    final int _cursorIndexOfTotalamount = cursor.getColumnIndex("totalamount");
    final int _cursorIndexOfImage = cursor.getColumnIndex("image");
    final ModExpense _item = new ModExpense();
    if (_cursorIndexOfExpenseid != -1) {
      // expenseid is read back with getInt, which is the counterpart of the bindLong used on every
      // write.
      _item.setExpenseid(cursor.getInt(_cursorIndexOfExpenseid));
    }
    if (_cursorIndexOfId != -1) {
      _item.setId(cursor.getString(_cursorIndexOfId));
    }
    if (_cursorIndexOfExpensenumber != -1) {
      _item.setExpensenumber(cursor.getString(_cursorIndexOfExpensenumber));
    }
    if (_cursorIndexOfDescription != -1) {
      _item.setDescription(cursor.getString(_cursorIndexOfDescription));
    }
    if (_cursorIndexOfCategory != -1) {
      _item.setCategory(cursor.getString(_cursorIndexOfCategory));
    }
    if (_cursorIndexOfExpensedate != -1) {
      _item.setExpensedate(cursor.getString(_cursorIndexOfExpensedate));
    }
    if (_cursorIndexOfVendor != -1) {
      _item.setVendor(cursor.getString(_cursorIndexOfVendor));
    }
    if (_cursorIndexOfPaidwith != -1) {
      _item.setPaidwith(cursor.getString(_cursorIndexOfPaidwith));
    }
    if (_cursorIndexOfTotalamount != -1) {
      _item.setTotalamount(cursor.getString(_cursorIndexOfTotalamount));
    }
    if (_cursorIndexOfImage != -1) {
      _item.setImage(cursor.getString(_cursorIndexOfImage));
    }
    return _item;
  }
}
