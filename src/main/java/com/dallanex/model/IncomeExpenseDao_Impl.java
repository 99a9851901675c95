/*
 * Stores ModIncomeExpenseSummary rows in the incomeExpenseSummary table through Room. Insert,
 * delete and update each wrap a reusable adapter in their own transaction. deleteAllFromTable
 * empties the table with a shared statement, and getIncomeExpenseSummary reads every row back into
 * objects. Rows are keyed by id. Eleven text fields go in and out as strings, with null mapped to
 * SQL NULL. The two flags isdata and IsGood are stored as 1 or 0, and any non-zero value reads
 * back as true.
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

public final class IncomeExpenseDao_Impl implements IncomeExpenseDao {
  /**
   * All three adapters, the shared statement and the read query use this database, and each write
   * method opens and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ModIncomeExpenseSummary> __insertionAdapterOfModIncomeExpenseSummary;

  private final EntityDeletionOrUpdateAdapter<ModIncomeExpenseSummary> __deletionAdapterOfModIncomeExpenseSummary;

  private final EntityDeletionOrUpdateAdapter<ModIncomeExpenseSummary> __updateAdapterOfModIncomeExpenseSummary;

  /**
   * Reused across calls through acquire and release, so deleteAllFromTable must return it when
   * finished.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public IncomeExpenseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModIncomeExpenseSummary = new EntityInsertionAdapter<ModIncomeExpenseSummary>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint clash into an exception that undoes this statement. nullif
        // stores an id of 0 as NULL, letting SQLite choose the key if id is an auto-assigned
        // integer key, while a non-zero id such as 5 is stored as given.
        return "INSERT OR ABORT INTO `incomeExpenseSummary`(`id`,`itemsqty`,`status`,`highestsolditem`,`Highestprodqty`,`repeatcustomers`,`highestoweddays`,`Lastexpense`,`expensechange`,`Highestexpense`,`potentialsavings`,`sum`,`isdata`,`IsGood`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModIncomeExpenseSummary value) {
        // Positions follow the column list: 1 is id, 2 to 12 are the text fields in order, 13 is
        // isdata and 14 is IsGood.
        stmt.bindLong(1, value.getId());
        // Each nullable text field binds SQL NULL explicitly instead of passing null to
        // bindString.
        if (value.getItemsqty() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemsqty());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getHighestsolditem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHighestsolditem());
        }
        if (value.getHighestprodqty() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHighestprodqty());
        }
        if (value.getRepeatcustomers() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRepeatcustomers());
        }
        if (value.getHighestoweddays() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHighestoweddays());
        }
        if (value.getLastexpense() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastexpense());
        }
        if (value.getExpensechange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExpensechange());
        }
        if (value.getHighestexpense() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHighestexpense());
        }
        if (value.getPotentialsavings() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPotentialsavings());
        }
        if (value.getSum() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSum());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        _tmp = value.isIsdata() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        final int _tmp_1;
        // IsGood is read straight from the field, while isdata goes through its getter; both are
        // stored the same way.
        _tmp_1 = value.IsGood ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
      }
    };
    this.__deletionAdapterOfModIncomeExpenseSummary = new EntityDeletionOrUpdateAdapter<ModIncomeExpenseSummary>(__db) {
      @Override
      public String createQuery() {
        // Only id selects the row, so the other fields of the passed object play no part, and an
        // id with no matching row deletes nothing.
        return "DELETE FROM `incomeExpenseSummary` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModIncomeExpenseSummary value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModIncomeExpenseSummary = new EntityDeletionOrUpdateAdapter<ModIncomeExpenseSummary>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, from the values bound below; the WHERE uses the
        // same id, so the key stays as it was.
        return "UPDATE OR ABORT `incomeExpenseSummary` SET `id` = ?,`itemsqty` = ?,`status` = ?,`highestsolditem` = ?,`Highestprodqty` = ?,`repeatcustomers` = ?,`highestoweddays` = ?,`Lastexpense` = ?,`expensechange` = ?,`Highestexpense` = ?,`potentialsavings` = ?,`sum` = ?,`isdata` = ?,`IsGood` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModIncomeExpenseSummary value) {
        stmt.bindLong(1, value.getId());
        if (value.getItemsqty() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemsqty());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getHighestsolditem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHighestsolditem());
        }
        if (value.getHighestprodqty() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHighestprodqty());
        }
        if (value.getRepeatcustomers() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRepeatcustomers());
        }
        if (value.getHighestoweddays() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHighestoweddays());
        }
        if (value.getLastexpense() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastexpense());
        }
        if (value.getExpensechange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExpensechange());
        }
        if (value.getHighestexpense() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHighestexpense());
        }
        if (value.getPotentialsavings() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPotentialsavings());
        }
        if (value.getSum() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSum());
        }
        // The flags are converted the same way as on insert, so an update writes true as 1 and
        // false as 0.
        final int _tmp;
        _tmp = value.isIsdata() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = value.IsGood ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        // This is the same id as parameter 1, so the WHERE finds the row this object already
        // names; an unmatched id updates nothing and raises no error.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause and no parameters, every row is removed.
        final String _query = "DELETE FROM incomeExpenseSummary";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModIncomeExpenseSummary incomeExpenseSummary) {
    // The change is committed only if setTransactionSuccessful runs; an exception skips it, and
    // endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModIncomeExpenseSummary.insert(incomeExpenseSummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModIncomeExpenseSummary incomeExpenseSummary) {
    __db.beginTransaction();
    try {
      // handle binds this object's id and runs the delete once inside the open transaction.
      __deletionAdapterOfModIncomeExpenseSummary.handle(incomeExpenseSummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModIncomeExpenseSummary incomeExpenseSummary) {
    __db.beginTransaction();
    try {
      // The same commit-or-roll-back pattern applies, so a failed update leaves the row as it was.
      __updateAdapterOfModIncomeExpenseSummary.handle(incomeExpenseSummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned for reuse even if the delete throws.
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
  public List<ModIncomeExpenseSummary> getIncomeExpenseSummary() {
    final String _sql = "SELECT * FROM incomeExpenseSummary";
    // There are zero bind arguments because the SQL has no placeholders; the query object is
    // released in finally once reading is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count, so an empty table returns an empty list rather than
      // null.
      final List<ModIncomeExpenseSummary> _result = new ArrayList<ModIncomeExpenseSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModIncomeExpenseSummary _item = __entityCursorConverter_comDallanexModelModIncomeExpenseSummary(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query object is released, whether or not reading
      // succeeded.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Turns the cursor's current row into a ModIncomeExpenseSummary. Each column index is looked up
   * by name on every call. A column absent from the result gives -1, and that field keeps the
   * default of a new object.
   */
  private ModIncomeExpenseSummary __entityCursorConverter_comDallanexModelModIncomeExpenseSummary(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfItemsqty = cursor.getColumnIndex("itemsqty");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfHighestsolditem = cursor.getColumnIndex("highestsolditem");
    // The name is looked up with the same mixed-case spelling the INSERT and UPDATE column lists
    // use.
    final int _cursorIndexOfHighestprodqty = cursor.getColumnIndex("Highestprodqty");
    final int _cursorIndexOfRepeatcustomers = cursor.getColumnIndex("repeatcustomers");
    final int _cursorIndexOfHighestoweddays = cursor.getColumnIndex("highestoweddays");
    final int _cursorIndexOfLastexpense = cursor.getColumnIndex("Lastexpense");
    final int _cursorIndexOfExpensechange = cursor.getColumnIndex("expensechange");
    final int _cursorIndexOfHighestexpense = cursor.getColumnIndex("Highestexpense");
    final int _cursorIndexOfPotentialsavings = cursor.getColumnIndex("potentialsavings");
    final int _cursorIndexOfSum = cursor.getColumnIndex("sum");
    final int _cursorIndexOfIsdata = cursor.getColumnIndex("isdata");
    final int _cursorIndexOfIsGood = cursor.getColumnIndex("IsGood");
    final ModIncomeExpenseSummary _item = new ModIncomeExpenseSummary();
    if (_cursorIndexOfId != -1) {
      _item.setId(cursor.getInt(_cursorIndexOfId));
    }
    if (_cursorIndexOfItemsqty != -1) {
      _item.setItemsqty(cursor.getString(_cursorIndexOfItemsqty));
    }
    if (_cursorIndexOfStatus != -1) {
      _item.setStatus(cursor.getString(_cursorIndexOfStatus));
    }
    if (_cursorIndexOfHighestsolditem != -1) {
      _item.setHighestsolditem(cursor.getString(_cursorIndexOfHighestsolditem));
    }
    if (_cursorIndexOfHighestprodqty != -1) {
      _item.setHighestprodqty(cursor.getString(_cursorIndexOfHighestprodqty));
    }
    if (_cursorIndexOfRepeatcustomers != -1) {
      _item.setRepeatcustomers(cursor.getString(_cursorIndexOfRepeatcustomers));
    }
    if (_cursorIndexOfHighestoweddays != -1) {
      _item.setHighestoweddays(cursor.getString(_cursorIndexOfHighestoweddays));
    }
    if (_cursorIndexOfLastexpense != -1) {
      _item.setLastexpense(cursor.getString(_cursorIndexOfLastexpense));
    }
    if (_cursorIndexOfExpensechange != -1) {
      _item.setExpensechange(cursor.getString(_cursorIndexOfExpensechange));
    }
    if (_cursorIndexOfHighestexpense != -1) {
      _item.setHighestexpense(cursor.getString(_cursorIndexOfHighestexpense));
    }
    if (_cursorIndexOfPotentialsavings != -1) {
      _item.setPotentialsavings(cursor.getString(_cursorIndexOfPotentialsavings));
    }
    if (_cursorIndexOfSum != -1) {
      _item.setSum(cursor.getString(_cursorIndexOfSum));
    }
    if (_cursorIndexOfIsdata != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsdata);
      // Any non-zero value reads as true, so a stored 1 comes back true and 0 comes back false.
      _item.setIsdata(_tmp != 0);
    }
    if (_cursorIndexOfIsGood != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsGood);
      // The flag is assigned to the field directly, matching how bind reads it without a getter.
      _item.IsGood = _tmp_1 != 0;
    }
    return _item;
  }
}
