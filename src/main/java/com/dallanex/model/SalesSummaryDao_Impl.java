/*
 * Implements SalesSummaryDao for the salesSummary table, whose rows hold an id and three text
 * totals. The constructor prepares an insert adapter, a delete adapter and an update adapter, plus
 * a shared statement that clears the table, all on one RoomDatabase. Every write method wraps its
 * statement in a transaction that rolls back if it throws. getSalesSummary maps each selected row
 * to a ModSalesSummary through the private converter.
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
public final class SalesSummaryDao_Impl implements SalesSummaryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfModSalesSummary;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModSalesSummary;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModSalesSummary;

  /**
   * Reused across calls to deleteAllFromTable; the statement taken by acquire must go back through
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public SalesSummaryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModSalesSummary = new EntityInsertionAdapter<ModSalesSummary>(__db) {
      @Override
      public String createQuery() {
        // A bound id of 0 is turned into NULL by nullif, so a new summary does not insert key 0.
        // With OR ABORT, a key conflict throws instead of overwriting the row.
        return "INSERT OR ABORT INTO `salesSummary`(`id`,`totalpaid`,`totaloutstanding`,`totaldraft`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSalesSummary value) {
        // Null totals are bound as SQL NULL rather than as text, and the converter reads them back
        // as null.
        stmt.bindLong(1, value.getId());
        if (value.getTotalpaid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalpaid());
        }
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotaloutstanding());
        }
        if (value.getTotaldraft() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotaldraft());
        }
      }
    };
    this.__deletionAdapterOfModSalesSummary = new EntityDeletionOrUpdateAdapter<ModSalesSummary>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `salesSummary` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSalesSummary value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModSalesSummary = new EntityDeletionOrUpdateAdapter<ModSalesSummary>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 5 both come from getId, so the row keeps its key; a summary whose id
        // matches no row changes nothing.
        return "UPDATE OR ABORT `salesSummary` SET `id` = ?,`totalpaid` = ?,`totaloutstanding` = ?,`totaldraft` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSalesSummary value) {
        stmt.bindLong(1, value.getId());
        if (value.getTotalpaid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalpaid());
        }
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTotaloutstanding());
        }
        if (value.getTotaldraft() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotaldraft());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM salesSummary";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModSalesSummary summary) {
    // Commits only when insert returns normally; on an exception, endTransaction undoes the
    // partial work.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModSalesSummary.insert(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModSalesSummary summary) {
    __db.beginTransaction();
    try {
      // Matches on id alone, so the three totals in the passed object play no part in the delete.
      __deletionAdapterOfModSalesSummary.handle(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModSalesSummary summary) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModSalesSummary.handle(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // Releasing after endTransaction in the finally block keeps the shared statement available
    // even if executeUpdateDelete fails.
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
  public List<ModSalesSummary> getSalesSummary() {
    final String _sql = "SELECT * FROM salesSummary";
    // Pooled query with no bind arguments; it is released, and the cursor closed, whether or not
    // the mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Capacity equals the row count, and an empty table gives an empty list rather than null.
      List<ModSalesSummary> result = new ArrayList<ModSalesSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        ModSalesSummary _item = __entityCursorConverter_comDallanexModelModSalesSummary(_cursor);
        result.add(_item);
      }
      return result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the current row by column name. A column missing from the result (index -1) leaves that
   * field at its constructor default, and a NULL text column becomes null.
   */
  private ModSalesSummary __entityCursorConverter_comDallanexModelModSalesSummary(
      final Cursor cursor) {
    final ModSalesSummary entity = new ModSalesSummary();
    final int indexId = cursor.getColumnIndex("id");
    final int indexTotalpaid = cursor.getColumnIndex("totalpaid");
    final int indexTotaloutstanding = cursor.getColumnIndex("totaloutstanding");
    final int indexTotaldraft = cursor.getColumnIndex("totaldraft");
    if (indexId != -1) {
      entity.setId(cursor.getInt(indexId));
    }
    if (indexTotalpaid != -1) {
      entity.setTotalpaid(cursor.getString(indexTotalpaid));
    }
    if (indexTotaloutstanding != -1) {
      entity.setTotaloutstanding(cursor.getString(indexTotaloutstanding));
    }
    if (indexTotaldraft != -1) {
      entity.setTotaldraft(cursor.getString(indexTotaldraft));
    }
    return entity;
  }
}
