/*
 * Stores and reads ModItemSummary rows in the itemSummary table through Room, implementing
 * ItemSummaryDao. The constructor sets up four prepared pieces once against one RoomDatabase:
 * insert, delete and update adapters keyed on id, and a reusable statement that clears the table.
 * Each write method wraps its single statement in a transaction. getItemSummary walks a query
 * cursor and converts each row with the private converter.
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
public final class ItemSummaryDao_Impl implements ItemSummaryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfModItemSummary;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModItemSummary;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModItemSummary;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public ItemSummaryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfModItemSummary = new EntityInsertionAdapter<ModItemSummary>(__db) {
      @Override
      public String createQuery() {
        // The four columns map to parameters 1 to 4 in bind. nullif(?, 0) stores NULL instead of
        // an id of 0, so for an integer primary key the database picks the key for an unsaved
        // summary. A clash with an existing id makes OR ABORT throw.
        return "INSERT OR ABORT INTO `itemSummary`(`id`,`totalproducts`,`monthlytotal`,`mostsolditem`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModItemSummary value) {
        stmt.bindLong(1, value.getId());
        // A null string is bound as SQL NULL, because bindString rejects null.
        if (value.getTotalproducts() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalproducts());
        }
        if (value.getMonthlytotal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthlytotal());
        }
        if (value.getMostsolditem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMostsolditem());
        }
      }
    };
    this.__deletionAdapterOfModItemSummary = new EntityDeletionOrUpdateAdapter<ModItemSummary>(__db) {
      @Override
      public String createQuery() {
        // Only id decides which row is removed. A summary whose id is not in the table deletes
        // nothing.
        return "DELETE FROM `itemSummary` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModItemSummary value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfModItemSummary = new EntityDeletionOrUpdateAdapter<ModItemSummary>(__db) {
      @Override
      public String createQuery() {
        // Parameter 5 repeats id for the WHERE clause, so the row keeps its key. For example, id 3
        // with a new monthlytotal rewrites row 3 only.
        return "UPDATE OR ABORT `itemSummary` SET `id` = ?,`totalproducts` = ?,`monthlytotal` = ?,`mostsolditem` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModItemSummary value) {
        stmt.bindLong(1, value.getId());
        if (value.getTotalproducts() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalproducts());
        }
        if (value.getMonthlytotal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMonthlytotal());
        }
        if (value.getMostsolditem() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMostsolditem());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM itemSummary";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModItemSummary modItemSummary) {
    db.beginTransaction();
    try {
      // If the adapter throws, as OR ABORT does on a duplicate id, the success mark is never set
      // and endTransaction in finally discards the insert.
      __insertionAdapterOfModItemSummary.insert(modItemSummary);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ModItemSummary modItemSummary) {
    db.beginTransaction();
    try {
      __deletionAdapterOfModItemSummary.handle(modItemSummary);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ModItemSummary modItemSummary) {
    db.beginTransaction();
    try {
      __updateAdapterOfModItemSummary.handle(modItemSummary);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The shared statement goes back to its holder in finally, after the transaction has ended,
    // whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromTable.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAllFromTable.release(_stmt);
    }
  }

  @Override
  public List<ModItemSummary> getItemSummary() {
    final String _sql = "SELECT * FROM itemSummary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // An empty table gives an empty list. The query has no ORDER BY, so rows come in whatever
      // order SQLite returns.
      final List<ModItemSummary> _result = new ArrayList<ModItemSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModItemSummary _item;
        _item = __entityCursorConverter_comDallanexModelModItemSummary(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even when a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the current cursor row by column name. A column missing from the cursor (index -1)
  // leaves that field at its new-object default, and a SQL NULL string column becomes null.
  private ModItemSummary __entityCursorConverter_comDallanexModelModItemSummary(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTotalproducts = cursor.getColumnIndex("totalproducts");
    final int _cursorIndexOfMonthlytotal = cursor.getColumnIndex("monthlytotal");
    final int _cursorIndexOfMostsolditem = cursor.getColumnIndex("mostsolditem");
    final ModItemSummary _item;
    _item = new ModItemSummary();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfTotalproducts != -1) {
      final String _tmpTotalproducts;
      _tmpTotalproducts = cursor.getString(_cursorIndexOfTotalproducts);
      _item.setTotalproducts(_tmpTotalproducts);
    }
    if (_cursorIndexOfMonthlytotal != -1) {
      final String _tmpMonthlytotal;
      _tmpMonthlytotal = cursor.getString(_cursorIndexOfMonthlytotal);
      _item.setMonthlytotal(_tmpMonthlytotal);
    }
    if (_cursorIndexOfMostsolditem != -1) {
      final String _tmpMostsolditem;
      _tmpMostsolditem = cursor.getString(_cursorIndexOfMostsolditem);
      _item.setMostsolditem(_tmpMostsolditem);
    }
    return _item;
  }
}
