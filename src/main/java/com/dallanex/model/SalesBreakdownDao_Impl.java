/*
 * Implements SalesBreakdownDao on the salesBreakdown table through Room. The constructor builds
 * four reusable statement objects on one RoomDatabase. insert, delete and update each run their
 * adapter inside a transaction that commits only if the adapter returns normally.
 * deleteAllFromTable does the same with a shared statement that it borrows and gives back.
 * getSalesBreakdown reads every row with a plain SELECT and turns each cursor row into a
 * ModSalesBreakdown through the private converter, which maps columns by name.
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
public final class SalesBreakdownDao_Impl implements SalesBreakdownDao {
  /**
   * Database that every adapter, shared statement and query in this class runs on; all
   * transactions and cursors are opened here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfModSalesBreakdown;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModSalesBreakdown;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModSalesBreakdown;

  /**
   * Built once and reused: acquire hands out its compiled DELETE and release returns it, so each
   * acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public SalesBreakdownDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModSalesBreakdown = new EntityInsertionAdapter<ModSalesBreakdown>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity that has not been given an id does
        // not insert key 0; if id is an integer primary key, SQLite then picks the key. OR ABORT
        // makes a conflicting row fail the statement with an exception instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `salesBreakdown`(`id`,`percent`,`IsGood`,`totalsales`,`totaloutstanding`,`totalreceived`,`isdata`,`Previoussale`,`invoiceqty`,`currentsales`,`potentialyearsales`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSalesBreakdown value) {
        stmt.bindLong(1, value.getId());
        // Each text column gets SQL NULL when its getter returns null, and the converter's
        // getString reads that back as null, so null survives a round trip.
        if (value.getPercent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPercent());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the converter reads any nonzero value back as true;
        // IsGood is read as a field directly, while isdata goes through its getter.
        _tmp = value.IsGood ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getTotalsales() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotalsales());
        }
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTotaloutstanding());
        }
        if (value.getTotalreceived() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTotalreceived());
        }
        final int _tmp_1;
        _tmp_1 = value.isIsdata() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getPrevioussale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrevioussale());
        }
        if (value.getInvoiceqty() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInvoiceqty());
        }
        if (value.getCurrentsales() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrentsales());
        }
        if (value.getPotentialyearsales() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPotentialyearsales());
        }
      }
    };
    this.__deletionAdapterOfModSalesBreakdown = new EntityDeletionOrUpdateAdapter<ModSalesBreakdown>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row, so the entity's other fields are ignored; an id that matches
        // no row deletes nothing and raises no error.
        return "DELETE FROM `salesBreakdown` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSalesBreakdown value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModSalesBreakdown = new EntityDeletionOrUpdateAdapter<ModSalesBreakdown>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and as the WHERE match, both from getId. The key
        // therefore never changes, and an entity whose id has no row updates nothing.
        return "UPDATE OR ABORT `salesBreakdown` SET `id` = ?,`percent` = ?,`IsGood` = ?,`totalsales` = ?,`totaloutstanding` = ?,`totalreceived` = ?,`isdata` = ?,`Previoussale` = ?,`invoiceqty` = ?,`currentsales` = ?,`potentialyearsales` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSalesBreakdown value) {
        stmt.bindLong(1, value.getId());
        if (value.getPercent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPercent());
        }
        final int _tmp;
        _tmp = value.IsGood ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getTotalsales() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTotalsales());
        }
        if (value.getTotaloutstanding() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTotaloutstanding());
        }
        if (value.getTotalreceived() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTotalreceived());
        }
        final int _tmp_1;
        _tmp_1 = value.isIsdata() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getPrevioussale() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrevioussale());
        }
        if (value.getInvoiceqty() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getInvoiceqty());
        }
        if (value.getCurrentsales() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrentsales());
        }
        if (value.getPotentialyearsales() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPotentialyearsales());
        }
        // Parameter 12 fills the WHERE id = ? match.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM salesBreakdown";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModSalesBreakdown modSalesBreakdown) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back before the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModSalesBreakdown.insert(modSalesBreakdown);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModSalesBreakdown modSalesBreakdown) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this entity; the affected row count it produces is not
      // passed back to the caller.
      __deletionAdapterOfModSalesBreakdown.handle(modSalesBreakdown);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModSalesBreakdown modSalesBreakdown) {
    __db.beginTransaction();
    try {
      // Same commit-or-rollback pattern as insert; the count of updated rows is dropped.
      __updateAdapterOfModSalesBreakdown.handle(modSalesBreakdown);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // Acquired before the transaction and released only after endTransaction, so the shared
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
  public List<ModSalesBreakdown> getSalesBreakdown() {
    final String _sql = "SELECT * FROM salesBreakdown";
    // The second argument is the number of bind arguments, zero here. The query object comes from
    // Room's pool and is returned by release in the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the write methods, the read runs without opening a transaction of its own.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count; an empty table yields an empty list, not null.
      List<ModSalesBreakdown> result = new ArrayList<ModSalesBreakdown>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        ModSalesBreakdown _item = __entityCursorConverter_comDallanexModelModSalesBreakdown(_cursor);
        result.add(_item);
      }
      return result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row without moving the cursor. getColumnIndex
   * gives -1 for a column absent from the result, and that field then keeps whatever the
   * no-argument constructor set. A stored NULL becomes null in text fields and false in IsGood or
   * isdata, because getInt returns 0 for it.
   */
  private ModSalesBreakdown __entityCursorConverter_comDallanexModelModSalesBreakdown(
      final Cursor cursor) {
    final ModSalesBreakdown entity = new ModSalesBreakdown();
    final int indexId = cursor.getColumnIndex("id");
    final int indexPercent = cursor.getColumnIndex("percent");
    final int indexIsGood = cursor.getColumnIndex("IsGood");
    final int indexTotalsales = cursor.getColumnIndex("totalsales");
    final int indexTotaloutstanding = cursor.getColumnIndex("totaloutstanding");
    final int indexTotalreceived = cursor.getColumnIndex("totalreceived");
    final int indexIsdata = cursor.getColumnIndex("isdata");
    final int indexPrevioussale = cursor.getColumnIndex("Previoussale");
    final int indexInvoiceqty = cursor.getColumnIndex("invoiceqty");
    final int indexCurrentsales = cursor.getColumnIndex("currentsales");
    final int indexPotentialyearsales = cursor.getColumnIndex("potentialyearsales");
    if (indexId != -1) {
      entity.setId(cursor.getInt(indexId));
    }
    if (indexPercent != -1) {
      entity.setPercent(cursor.getString(indexPercent));
    }
    if (indexIsGood != -1) {
      final boolean _tmpIsGood;
      final int _tmp;
      _tmp = cursor.getInt(indexIsGood);
      _tmpIsGood = _tmp != 0;
      entity.IsGood = _tmpIsGood;
    }
    if (indexTotalsales != -1) {
      entity.setTotalsales(cursor.getString(indexTotalsales));
    }
    if (indexTotaloutstanding != -1) {
      entity.setTotaloutstanding(cursor.getString(indexTotaloutstanding));
    }
    if (indexTotalreceived != -1) {
      entity.setTotalreceived(cursor.getString(indexTotalreceived));
    }
    if (indexIsdata != -1) {
      final boolean _tmpIsdata;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(indexIsdata);
      _tmpIsdata = _tmp_1 != 0;
      entity.setIsdata(_tmpIsdata);
    }
    if (indexPrevioussale != -1) {
      entity.setPrevioussale(cursor.getString(indexPrevioussale));
    }
    if (indexInvoiceqty != -1) {
      entity.setInvoiceqty(cursor.getString(indexInvoiceqty));
    }
    if (indexCurrentsales != -1) {
      entity.setCurrentsales(cursor.getString(indexCurrentsales));
    }
    if (indexPotentialyearsales != -1) {
      entity.setPotentialyearsales(cursor.getString(indexPotentialyearsales));
    }
    return entity;
  }
}
