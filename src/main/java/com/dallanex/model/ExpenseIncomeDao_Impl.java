/*
 * Implements ExpenseIncomeDao with Room on the expenseIncomeSummary table. Each
 * ModExpenseIncomeSummary maps to one row of fourteen columns: an integer id, eleven text columns
 * and two 0/1 flags. The constructor builds one statement object per write operation around the
 * shared RoomDatabase. insert, update, delete and deleteAllFromTable each run their statement
 * inside their own transaction. Reads go the other way: getIncomeExpenseSummary selects every row
 * and hands each cursor row to a private converter, which fills a fresh ModExpenseIncomeSummary by
 * column name.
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
public final class ExpenseIncomeDao_Impl implements ExpenseIncomeDao {
  // Database shared by every adapter below; all transactions and queries in this class go through
  // it.
  private final RoomDatabase __db;

  // Writes one object as a new row; used only by insert.
  private final EntityInsertionAdapter __insertionAdapterOfModExpenseIncomeSummary;

  // Deletes by id alone; used only by delete.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModExpenseIncomeSummary;

  // Rewrites every column of the row whose id matches; used only by update.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModExpenseIncomeSummary;

  // Whole-table DELETE, borrowed with acquire and handed back with release in deleteAllFromTable.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public ExpenseIncomeDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModExpenseIncomeSummary = new EntityInsertionAdapter<ModExpenseIncomeSummary>(__db) {
      @Override
      public String createQuery() {
        // bind fills these ? positions by number, so the column list and the bind indexes must
        // change together. nullif(?, 0) stores an id of 0 as NULL, so an object whose id was never
        // set does not insert the key 0; an id of 7 goes in as 7. OR ABORT makes a constraint
        // conflict, such as an existing id, throw and abort this statement.
        return "INSERT OR ABORT INTO `expenseIncomeSummary`(`id`,`itemsqty`,`status`,`highestsolditem`,`Highestprodqty`,`repeatcustomers`,`highestoweddays`,`Lastexpense`,`expensechange`,`Highestexpense`,`potentialsavings`,`sum`,`isdata`,`IsGood`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpenseIncomeSummary value) {
        // Position 1 is the id; it comes from a primitive getter so it is never null, and the
        // query turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        // Each text field binds SQL NULL when the Java value is null; positions 2 through 12
        // follow the column order of the query.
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
        // Flags are stored as 1 for true and 0 for false; the converter reads any nonzero value
        // back as true.
        final int _tmp;
        _tmp = value.isIsdata() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        final int _tmp_1;
        // IsGood is read as a public field, not through a getter as isdata is.
        _tmp_1 = value.IsGood ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
      }
    };
    this.__deletionAdapterOfModExpenseIncomeSummary = new EntityDeletionOrUpdateAdapter<ModExpenseIncomeSummary>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed object play no part; an id with
        // no matching row deletes nothing and raises no error.
        return "DELETE FROM `expenseIncomeSummary` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpenseIncomeSummary value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModExpenseIncomeSummary = new EntityDeletionOrUpdateAdapter<ModExpenseIncomeSummary>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen for the new values in column order and a last one for the
        // WHERE. OR ABORT throws on a constraint conflict and leaves the row unchanged.
        return "UPDATE OR ABORT `expenseIncomeSummary` SET `id` = ?,`itemsqty` = ?,`status` = ?,`highestsolditem` = ?,`Highestprodqty` = ?,`repeatcustomers` = ?,`highestoweddays` = ?,`Lastexpense` = ?,`expensechange` = ?,`Highestexpense` = ?,`potentialsavings` = ?,`sum` = ?,`isdata` = ?,`IsGood` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModExpenseIncomeSummary value) {
        // id is set to the same value it is matched on, so the key stays unchanged.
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
        final int _tmp;
        _tmp = value.isIsdata() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = value.IsGood ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        // Position 15 feeds WHERE `id` = ?; if no row has this id, nothing changes.
        stmt.bindLong(15, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM expenseIncomeSummary";
        return _query;
      }
    };
  }

  // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
  // finally then commits, or rolls back on a failure such as an OR ABORT conflict, and the
  // exception still reaches the caller.
  @Override
  public void insert(final ModExpenseIncomeSummary modExpenseIncomeSummary) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfModExpenseIncomeSummary.insert(modExpenseIncomeSummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert; handle binds the object's id and runs the DELETE.
  @Override
  public void delete(final ModExpenseIncomeSummary modExpenseIncomeSummary) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfModExpenseIncomeSummary.handle(modExpenseIncomeSummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern; handle binds all fifteen positions and runs the UPDATE.
  @Override
  public void update(final ModExpenseIncomeSummary modExpenseIncomeSummary) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModExpenseIncomeSummary.handle(modExpenseIncomeSummary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // Acquired before the transaction and released only after endTransaction, so the statement is
    // handed back for reuse even when the delete throws.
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

  // Runs on the calling thread and returns an empty list, not null, when the table has no rows.
  @Override
  public List<ModExpenseIncomeSummary> getIncomeExpenseSummary() {
    final String _sql = "SELECT * FROM expenseIncomeSummary";
    // 0 is the number of bind arguments, since the query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count up front; one object is added per row in cursor order, and the SQL
      // sets no ORDER BY.
      final List<ModExpenseIncomeSummary> _result = new ArrayList<ModExpenseIncomeSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModExpenseIncomeSummary _item;
        _item = __entityCursorConverter_comDallanexModelModExpenseIncomeSummary(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Column positions are looked up by name on each call, so once per row. A name the cursor lacks
  // gives -1, and the matching field is then skipped and keeps whatever the no-arg constructor
  // set.
  private ModExpenseIncomeSummary __entityCursorConverter_comDallanexModelModExpenseIncomeSummary(
      final Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfItemsqty = cursor.getColumnIndex("itemsqty");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfHighestsolditem = cursor.getColumnIndex("highestsolditem");
    final int _cursorIndexOfHighestprodqty = cursor.getColumnIndex("Highestprodqty");
    final int _cursorIndexOfRepeatcustomers = cursor.getColumnIndex("repeatcustomers");
    final int _cursorIndexOfHighestoweddays = cursor.getColumnIndex("highestoweddays");
    final int _cursorIndexOfLastexpense = cursor.getColumnIndex("Lastexpense");
    final int _cursorIndexOfExpensechange = cursor.getColumnIndex("expensechange");
    final int _cursorIndexOfHighestexpense = cursor.getColumnIndex("Highestexpense");
    final int _cursorIndexOfPotentialsavings = cursor.getColumnIndex("potentialsavings");
    final int _cursorIndexOfSum = cursor.getColumnIndex("sum");
    final int _cursorIndexOfIsdata = cursor.getColumnIndex("isdata");
    final int _cursorIndexOfIsgood = cursor.getColumnIndex("IsGood");
    final ModExpenseIncomeSummary _result = new ModExpenseIncomeSummary();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _result.setId(_tmpId);
    }
    if (_cursorIndexOfItemsqty != -1) {
      final String _tmpItemsqty;
      // getString gives null for a NULL column, so a field that was bound as NULL comes back as
      // null.
      _tmpItemsqty = cursor.getString(_cursorIndexOfItemsqty);
      _result.setItemsqty(_tmpItemsqty);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      _result.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfHighestsolditem != -1) {
      final String _tmpHighestsolditem;
      _tmpHighestsolditem = cursor.getString(_cursorIndexOfHighestsolditem);
      _result.setHighestsolditem(_tmpHighestsolditem);
    }
    if (_cursorIndexOfHighestprodqty != -1) {
      final String _tmpHighestprodqty;
      _tmpHighestprodqty = cursor.getString(_cursorIndexOfHighestprodqty);
      _result.setHighestprodqty(_tmpHighestprodqty);
    }
    if (_cursorIndexOfRepeatcustomers != -1) {
      final String _tmpRepeatcustomers;
      _tmpRepeatcustomers = cursor.getString(_cursorIndexOfRepeatcustomers);
      _result.setRepeatcustomers(_tmpRepeatcustomers);
    }
    if (_cursorIndexOfHighestoweddays != -1) {
      final String _tmpHighestoweddays;
      _tmpHighestoweddays = cursor.getString(_cursorIndexOfHighestoweddays);
      _result.setHighestoweddays(_tmpHighestoweddays);
    }
    if (_cursorIndexOfLastexpense != -1) {
      final String _tmpLastexpense;
      _tmpLastexpense = cursor.getString(_cursorIndexOfLastexpense);
      _result.setLastexpense(_tmpLastexpense);
    }
    if (_cursorIndexOfExpensechange != -1) {
      final String _tmpExpensechange;
      _tmpExpensechange = cursor.getString(_cursorIndexOfExpensechange);
      _result.setExpensechange(_tmpExpensechange);
    }
    if (_cursorIndexOfHighestexpense != -1) {
      final String _tmpHighestexpense;
      _tmpHighestexpense = cursor.getString(_cursorIndexOfHighestexpense);
      _result.setHighestexpense(_tmpHighestexpense);
    }
    if (_cursorIndexOfPotentialsavings != -1) {
      final String _tmpPotentialsavings;
      _tmpPotentialsavings = cursor.getString(_cursorIndexOfPotentialsavings);
      _result.setPotentialsavings(_tmpPotentialsavings);
    }
    if (_cursorIndexOfSum != -1) {
      final String _tmpSum;
      _tmpSum = cursor.getString(_cursorIndexOfSum);
      _result.setSum(_tmpSum);
    }
    if (_cursorIndexOfIsdata != -1) {
      final boolean _tmpIsdata;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsdata);
      // Any nonzero value counts as true, so 1 becomes true and 0 becomes false.
      _tmpIsdata = _tmp != 0;
      _result.setIsdata(_tmpIsdata);
    }
    if (_cursorIndexOfIsgood != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsgood);
      // Written straight to the public field, matching how bind reads it.
      _result.IsGood = _tmp_1 != 0;
    }
    return _result;
  }
}
