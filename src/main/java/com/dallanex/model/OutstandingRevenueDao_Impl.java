/*
 * Implements OutstandingRevenueDao on top of a RoomDatabase. The constructor prepares an insertion
 * adapter, a deletion adapter, an update adapter and a shared delete-all statement. Each holds its
 * SQL, and each adapter also has a bind step that copies a ModOutstandingRevenue into numbered
 * placeholders. Every write method wraps its statement in a transaction that is marked successful
 * only after the statement runs, so a failure rolls back and rethrows. Reading runs a plain query
 * and turns each cursor row into a new entity through a private converter that looks up columns by
 * name.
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
public final class OutstandingRevenueDao_Impl implements OutstandingRevenueDao {
  /**
   * The database that every adapter and query in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ModOutstandingRevenue> __insertionAdapterOfModOutstandingRevenue;

  private final EntityDeletionOrUpdateAdapter<ModOutstandingRevenue> __deletionAdapterOfModOutstandingRevenue;

  private final EntityDeletionOrUpdateAdapter<ModOutstandingRevenue> __updateAdapterOfModOutstandingRevenue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  /**
   * The adapters only hold SQL and bind logic at this point; no statement runs until a DAO method
   * is called.
   */
  public OutstandingRevenueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModOutstandingRevenue = new EntityInsertionAdapter<ModOutstandingRevenue>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below: 1 is id, 2 to 11 are the text
        // columns, and 12 and 13 are the flags. nullif(?, 0) turns an id of 0 into NULL so SQLite
        // assigns a new key. For example, id 0 gets the next free key, while id 7 is stored as 7
        // and aborts if row 7 already exists.
        return "INSERT OR ABORT INTO `outstandingRevenue`(`id`,`totaloutstanding`,`totaloverdue`,`totalnotpaid`,`Prevoutstanding`,`percentage`,`highestowedname`,`avgoutstandays`,`highestoweddays`,`due`,`overdue`,`isdata`,`isgood`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModOutstandingRevenue value) {
        stmt.bindLong(1, value.getId());
        // A null text field is bound as SQL NULL instead of being passed to bindString. The same
        // check repeats for every text column.
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotaloutstanding());
        }
        if (value.getTotaloverdue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotaloverdue());
        }
        if (value.getTotalnotpaid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotalnotpaid());
        }
        if (value.getPrevoutstanding() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrevoutstanding());
        }
        if (value.getPercentage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPercentage());
        }
        if (value.getHighestowedname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHighestowedname());
        }
        if (value.getAvgoutstandays() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvgoutstandays());
        }
        if (value.getHighestoweddays() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHighestoweddays());
        }
        if (value.getDue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDue());
        }
        if (value.getOverdue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOverdue());
        }
        // Flags are written as 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isIsdata() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIsgood() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    this.__deletionAdapterOfModOutstandingRevenue = new EntityDeletionOrUpdateAdapter<ModOutstandingRevenue>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the row removed is whichever row has that id. An object whose
        // id matches no row deletes nothing.
        return "DELETE FROM `outstandingRevenue` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModOutstandingRevenue value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModOutstandingRevenue = new EntityDeletionOrUpdateAdapter<ModOutstandingRevenue>(__db) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten, and the fourteenth placeholder in the WHERE
        // clause takes the same id again, so an update never moves a row to a new key. An id that
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `outstandingRevenue` SET `id` = ?,`totaloutstanding` = ?,`totaloverdue` = ?,`totalnotpaid` = ?,`Prevoutstanding` = ?,`percentage` = ?,`highestowedname` = ?,`avgoutstandays` = ?,`highestoweddays` = ?,`due` = ?,`overdue` = ?,`isdata` = ?,`isgood` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModOutstandingRevenue value) {
        stmt.bindLong(1, value.getId());
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotaloutstanding());
        }
        if (value.getTotaloverdue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotaloverdue());
        }
        if (value.getTotalnotpaid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotalnotpaid());
        }
        if (value.getPrevoutstanding() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrevoutstanding());
        }
        if (value.getPercentage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPercentage());
        }
        if (value.getHighestowedname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHighestowedname());
        }
        if (value.getAvgoutstandays() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvgoutstandays());
        }
        if (value.getHighestoweddays() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHighestoweddays());
        }
        if (value.getDue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDue());
        }
        if (value.getOverdue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOverdue());
        }
        final int _tmp;
        _tmp = value.isIsdata() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIsgood() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // Binds the WHERE clause from the same id used for index 1.
        stmt.bindLong(14, value.getId());
      }
    };
    // A single statement object shared across calls, acquired before each use and released after
    // it.
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM outstandingRevenue";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModOutstandingRevenue obj) {
    // Transaction pattern shared by insert, delete and update. If the adapter throws, for example
    // on an ABORT conflict, setTransactionSuccessful is skipped. endTransaction in finally then
    // rolls the work back before the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModOutstandingRevenue.insert(obj);
      // Marks the work to be committed; without this call, endTransaction would roll back even a
      // successful insert.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModOutstandingRevenue obj) {
    __db.beginTransaction();
    try {
      // handle binds and runs the DELETE for this one object; the affected-row count it returns is
      // dropped here.
      __deletionAdapterOfModOutstandingRevenue.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModOutstandingRevenue obj) {
    __db.beginTransaction();
    try {
      // Same as delete but with the UPDATE statement; the count of changed rows is not passed back
      // to the caller.
      __updateAdapterOfModOutstandingRevenue.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is acquired before the transaction and released in finally after it ends. This
    // hands the shared statement back whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; on an empty table it simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromTable.release(_stmt);
    }
  }

  @Override
  public List<ModOutstandingRevenue> getOutstandingRevenue() {
    final String _sql = "SELECT * FROM outstandingRevenue";
    // Zero arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This method does not wrap the read in a transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the row count, so an empty table gives an empty list, never null.
      final List<ModOutstandingRevenue> _result = new ArrayList<ModOutstandingRevenue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModOutstandingRevenue _item = __entityCursorConverter_comDallanexModelModOutstandingRevenue(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row. Column positions are found by name. Any
   * column that is absent (index -1) is skipped, leaving that field at its Java default: 0 for id,
   * null for text, false for flags.
   */
  private ModOutstandingRevenue __entityCursorConverter_comDallanexModelModOutstandingRevenue(
      final Cursor cursor) {
    final ModOutstandingRevenue _entity;
    // These lookups are repeated for every row, because this converter is called once per cursor
    // row.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTotaloutstanding = cursor.getColumnIndex("totaloutstanding");
    final int _cursorIndexOfTotaloverdue = cursor.getColumnIndex("totaloverdue");
    final int _cursorIndexOfTotalnotpaid = cursor.getColumnIndex("totalnotpaid");
    final int _cursorIndexOfPrevoutstanding = cursor.getColumnIndex("Prevoutstanding");
    final int _cursorIndexOfPercentage = cursor.getColumnIndex("percentage");
    final int _cursorIndexOfHighestowedname = cursor.getColumnIndex("highestowedname");
    final int _cursorIndexOfAvgoutstandays = cursor.getColumnIndex("avgoutstandays");
    final int _cursorIndexOfHighestoweddays = cursor.getColumnIndex("highestoweddays");
    final int _cursorIndexOfDue = cursor.getColumnIndex("due");
    final int _cursorIndexOfOverdue = cursor.getColumnIndex("overdue");
    final int _cursorIndexOfIsdata = cursor.getColumnIndex("isdata");
    final int _cursorIndexOfIsgood = cursor.getColumnIndex("isgood");
    _entity = new ModOutstandingRevenue();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfTotaloutstanding != -1) {
      final String _tmpTotaloutstanding;
      _tmpTotaloutstanding = cursor.getString(_cursorIndexOfTotaloutstanding);
      _entity.setTotaloutstanding(_tmpTotaloutstanding);
    }
    if (_cursorIndexOfTotaloverdue != -1) {
      final String _tmpTotaloverdue;
      _tmpTotaloverdue = cursor.getString(_cursorIndexOfTotaloverdue);
      _entity.setTotaloverdue(_tmpTotaloverdue);
    }
    if (_cursorIndexOfTotalnotpaid != -1) {
      final String _tmpTotalnotpaid;
      _tmpTotalnotpaid = cursor.getString(_cursorIndexOfTotalnotpaid);
      _entity.setTotalnotpaid(_tmpTotalnotpaid);
    }
    if (_cursorIndexOfPrevoutstanding != -1) {
      final String _tmpPrevoutstanding;
      _tmpPrevoutstanding = cursor.getString(_cursorIndexOfPrevoutstanding);
      _entity.setPrevoutstanding(_tmpPrevoutstanding);
    }
    if (_cursorIndexOfPercentage != -1) {
      final String _tmpPercentage;
      _tmpPercentage = cursor.getString(_cursorIndexOfPercentage);
      _entity.setPercentage(_tmpPercentage);
    }
    if (_cursorIndexOfHighestowedname != -1) {
      final String _tmpHighestowedname;
      _tmpHighestowedname = cursor.getString(_cursorIndexOfHighestowedname);
      _entity.setHighestowedname(_tmpHighestowedname);
    }
    if (_cursorIndexOfAvgoutstandays != -1) {
      final String _tmpAvgoutstandays;
      _tmpAvgoutstandays = cursor.getString(_cursorIndexOfAvgoutstandays);
      _entity.setAvgoutstandays(_tmpAvgoutstandays);
    }
    if (_cursorIndexOfHighestoweddays != -1) {
      final String _tmpHighestoweddays;
      _tmpHighestoweddays = cursor.getString(_cursorIndexOfHighestoweddays);
      _entity.setHighestoweddays(_tmpHighestoweddays);
    }
    if (_cursorIndexOfDue != -1) {
      final String _tmpDue;
      _tmpDue = cursor.getString(_cursorIndexOfDue);
      _entity.setDue(_tmpDue);
    }
    if (_cursorIndexOfOverdue != -1) {
      final String _tmpOverdue;
      _tmpOverdue = cursor.getString(_cursorIndexOfOverdue);
      _entity.setOverdue(_tmpOverdue);
    }
    if (_cursorIndexOfIsdata != -1) {
      final boolean _tmpIsdata;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsdata);
      // Any non-zero value reads as true, so a stored 2 would also give true.
      _tmpIsdata = _tmp != 0;
      _entity.setIsdata(_tmpIsdata);
    }
    if (_cursorIndexOfIsgood != -1) {
      final boolean _tmpIsgood;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsgood);
      _tmpIsgood = _tmp_1 != 0;
      _entity.setIsgood(_tmpIsgood);
    }
    return _entity;
  }
}
