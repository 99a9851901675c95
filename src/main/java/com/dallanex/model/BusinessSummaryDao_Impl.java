/*
 * Implements BusinessSummaryDao on a RoomDatabase, in the same way as the business-goal DAO but
 * for seven columns: id and six string totals. The constructor prepares every SQL statement and
 * its binding once. insert, update and delete run the matching adapter inside a transaction,
 * deleteAllFromTable runs the shared statement the same way, and getBusinessSummary maps query
 * rows to ModBusinessSummary objects. Writes commit only when the statement completes without
 * throwing; otherwise endTransaction rolls them back.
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
public final class BusinessSummaryDao_Impl implements BusinessSummaryDao {
  // Database used for every transaction, statement and query in this DAO.
  private final RoomDatabase __db;

  // INSERT statement and binding for the seven columns, reused across calls.
  private final EntityInsertionAdapter __insertionAdapterOfModBusinessSummary;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModBusinessSummary;

  // UPDATE statement and binding; positions 1 to 7 carry the new values and position 8 the id of
  // the row to change.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModBusinessSummary;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public BusinessSummaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModBusinessSummary = new EntityInsertionAdapter<ModBusinessSummary>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind positions: id 1, totalProfit 2, totalincomereceived 3,
        // totalexpenses 4, totaloutstanding 5, totalcustomersold 6, mostsolditem 7. nullif(?, 0)
        // stores an id of 0 as NULL so the table can assign the key, while any other id is stored
        // as given.
        return "INSERT OR ABORT INTO `businessSummary`(`id`,`totalProfit`,`totalincomereceived`,`totalexpenses`,`totaloutstanding`,`totalcustomersold`,`mostsolditem`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModBusinessSummary value) {
        stmt.bindLong(1, value.getId());
        // Each string column is bound as NULL when its getter returns null, since bindString does
        // not accept null; the six checks follow the positions above.
        if (value.getTotalProfit() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalProfit());
        }
        if (value.getTotalincomereceived() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotalincomereceived());
        }
        if (value.getTotalexpenses() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotalexpenses());
        }
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTotaloutstanding());
        }
        if (value.getTotalcustomersold() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTotalcustomersold());
        }
        if (value.getMostsolditem() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMostsolditem());
        }
      }
    };
    this.__deletionAdapterOfModBusinessSummary = new EntityDeletionOrUpdateAdapter<ModBusinessSummary>(__db) {
      @Override
      public String createQuery() {
        // Only id selects the row; the other six columns are not compared.
        return "DELETE FROM `businessSummary` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModBusinessSummary value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModBusinessSummary = new EntityDeletionOrUpdateAdapter<ModBusinessSummary>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT ends the statement with an exception on a constraint conflict instead of
        // replacing rows.
        return "UPDATE OR ABORT `businessSummary` SET `id` = ?,`totalProfit` = ?,`totalincomereceived` = ?,`totalexpenses` = ?,`totaloutstanding` = ?,`totalcustomersold` = ?,`mostsolditem` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModBusinessSummary value) {
        stmt.bindLong(1, value.getId());
        if (value.getTotalProfit() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalProfit());
        }
        if (value.getTotalincomereceived() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotalincomereceived());
        }
        if (value.getTotalexpenses() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotalexpenses());
        }
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTotaloutstanding());
        }
        if (value.getTotalcustomersold() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTotalcustomersold());
        }
        if (value.getMostsolditem() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMostsolditem());
        }
        // Position 8 is the WHERE id; because position 1 is also set from getId(), the row keeps
        // its key.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM businessSummary";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModBusinessSummary bs) {
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction rolls back any partial
      // work.
      __insertionAdapterOfModBusinessSummary.insert(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ModBusinessSummary bs) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfModBusinessSummary.handle(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ModBusinessSummary bs) {
    __db.beginTransaction();
    try {
      // An object whose id matches no row updates nothing and raises no error here.
      __updateAdapterOfModBusinessSummary.handle(bs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is taken before the transaction begins; release in the finally block hands it
    // back after endTransaction, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromTable.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromTable.release(_stmt);
    }
  }

  @Override
  public List<ModBusinessSummary> getBusinessSummary() {
    final String _sql = "SELECT * FROM businessSummary";
    // The SELECT has no placeholders, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The capacity comes from the row count; with no rows the loop never runs and an empty list
      // is returned.
      final List<ModBusinessSummary> _result = new ArrayList<ModBusinessSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModBusinessSummary _item;
        _item = __entityCursorConverter_comDallanexModelModBusinessSummary(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanups run in finally, so a mapping failure does not leak the cursor or the
      // acquired query.
      _cursor.close();
      _statement.release();
    }
  }

  private ModBusinessSummary __entityCursorConverter_comDallanexModelModBusinessSummary(
      Cursor cursor) {
    // Indexes are looked up by name for each row; -1 means the column is absent from this result,
    // and the matching setter is then skipped, leaving the constructor's value.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTotalProfit = cursor.getColumnIndex("totalProfit");
    final int _cursorIndexOfTotalincomereceived = cursor.getColumnIndex("totalincomereceived");
    final int _cursorIndexOfTotalexpenses = cursor.getColumnIndex("totalexpenses");
    final int _cursorIndexOfTotaloutstanding = cursor.getColumnIndex("totaloutstanding");
    final int _cursorIndexOfTotalcustomersold = cursor.getColumnIndex("totalcustomersold");
    final int _cursorIndexOfMostsolditem = cursor.getColumnIndex("mostsolditem");
    final ModBusinessSummary _entity = new ModBusinessSummary();
    final int _tmpId;
    if (_cursorIndexOfId != -1) {
      // getInt reads the stored key as an int for setId.
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpTotalProfit;
    if (_cursorIndexOfTotalProfit != -1) {
      // getString yields null for a NULL column, mirroring how bind writes null fields.
      _tmpTotalProfit = cursor.getString(_cursorIndexOfTotalProfit);
      _entity.setTotalProfit(_tmpTotalProfit);
    }
    final String _tmpTotalincomereceived;
    if (_cursorIndexOfTotalincomereceived != -1) {
      _tmpTotalincomereceived = cursor.getString(_cursorIndexOfTotalincomereceived);
      _entity.setTotalincomereceived(_tmpTotalincomereceived);
    }
    final String _tmpTotalexpenses;
    if (_cursorIndexOfTotalexpenses != -1) {
      _tmpTotalexpenses = cursor.getString(_cursorIndexOfTotalexpenses);
      _entity.setTotalexpenses(_tmpTotalexpenses);
    }
    final String _tmpTotaloutstanding;
    if (_cursorIndexOfTotaloutstanding != -1) {
      _tmpTotaloutstanding = cursor.getString(_cursorIndexOfTotaloutstanding);
      _entity.setTotaloutstanding(_tmpTotaloutstanding);
    }
    final String _tmpTotalcustomersold;
    if (_cursorIndexOfTotalcustomersold != -1) {
      _tmpTotalcustomersold = cursor.getString(_cursorIndexOfTotalcustomersold);
      _entity.setTotalcustomersold(_tmpTotalcustomersold);
    }
    final String _tmpMostsolditem;
    if (_cursorIndexOfMostsolditem != -1) {
      _tmpMostsolditem = cursor.getString(_cursorIndexOfMostsolditem);
      _entity.setMostsolditem(_tmpMostsolditem);
    }
    return _entity;
  }
}
