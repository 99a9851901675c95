/*
 * Maps ModItem objects to rows of the itemList table and back through Android Room. The
 * constructor builds an insert adapter, a delete adapter, an update adapter and a reusable
 * clear-table statement, all tied to the same RoomDatabase held in db. insert, delete, update and
 * deleteAllFromTable each wrap one statement in its own transaction, so a statement that throws is
 * rolled back. getItemList runs a plain query and turns each cursor row into a ModItem through the
 * private converter.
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
public final class ItemListDao_Impl implements ItemListDao {
  // Every method opens and ends its transactions on this database, and each adapter and the shared
  // statement are built on it as well.
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfModItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public ItemListDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfModItem = new EntityInsertionAdapter<ModItem>(__db) {
      @Override
      public String createQuery() {
        // bind fills the ten placeholders in this column order. nullif(?, 0) turns an itemid of 0
        // into NULL, so an object whose itemid was never set does not store key 0; for an integer
        // primary key SQLite then picks the key itself. OR ABORT makes a conflicting row, such as
        // a duplicate itemid, throw and undoes the statement.
        return "INSERT OR ABORT INTO `itemList`(`itemid`,`item`,`description`,`unitPrice`,`stockNumber`,`id`,`unitCost`,`total`,`quantity`,`quantityInStock`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModItem value) {
        // Parameter 1 is itemid as a long; for example, an itemid of 0 binds 0, which nullif in
        // the query turns into NULL.
        stmt.bindLong(1, value.getItemid());
        // Each string column binds SQL NULL when its getter returns null, because bindString
        // rejects a null value.
        if (value.getItem() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItem());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getUnitPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitPrice());
        }
        if (value.getStockNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStockNumber());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
        if (value.getUnitCost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnitCost());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQuantity());
        }
        if (value.getQuantityInStock() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getQuantityInStock());
        }
      }
    };
    this.__deletionAdapterOfModItem = new EntityDeletionOrUpdateAdapter<ModItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on itemid only, and the other fields of the passed object are ignored.
        // An itemid with no row deletes nothing and raises no error.
        return "DELETE FROM `itemList` WHERE `itemid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModItem value) {
        stmt.bindLong(1, value.getItemid());
      }
    };
    this.__updateAdapterOfModItem = new EntityDeletionOrUpdateAdapter<ModItem>(__db) {
      @Override
      public String createQuery() {
        // itemid appears twice: parameter 1 sets it and parameter 11 finds the row. Both come from
        // the same getter, so an update never moves a row to another key. An item whose itemid
        // matches no row changes nothing.
        return "UPDATE OR ABORT `itemList` SET `itemid` = ?,`item` = ?,`description` = ?,`unitPrice` = ?,`stockNumber` = ?,`id` = ?,`unitCost` = ?,`total` = ?,`quantity` = ?,`quantityInStock` = ? WHERE `itemid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModItem value) {
        stmt.bindLong(1, value.getItemid());
        if (value.getItem() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItem());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getUnitPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitPrice());
        }
        if (value.getStockNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStockNumber());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
        if (value.getUnitCost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnitCost());
        }
        if (value.getTotal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTotal());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQuantity());
        }
        if (value.getQuantityInStock() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getQuantityInStock());
        }
        // Parameter 11 feeds the WHERE clause, so it must stay last to match the query text.
        stmt.bindLong(11, value.getItemid());
      }
    };
    // One compiled DELETE is kept here, handed out by acquire and taken back by release, so it is
    // not rebuilt on each call.
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM itemList";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModItem modItem) {
    // setTransactionSuccessful is reached only when insert returns. If insert throws,
    // endTransaction in finally rolls the write back and the exception passes to the caller.
    db.beginTransaction();
    try {
      __insertionAdapterOfModItem.insert(modItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ModItem modItem) {
    db.beginTransaction();
    try {
      // handle binds this object's itemid and runs the DELETE.
      __deletionAdapterOfModItem.handle(modItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ModItem modItem) {
    db.beginTransaction();
    try {
      __updateAdapterOfModItem.handle(modItem);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is acquired before the transaction starts. It is released in finally after the
    // transaction ends, so it goes back to the holder even when the delete throws.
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
  public List<ModItem> getItemList() {
    final String _sql = "SELECT * FROM itemList";
    // The query has no arguments, so zero bind slots are requested; the pooled query object is
    // returned by release below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // getCount sizes the list up front. For an empty table the loop never runs and an empty list
      // comes back. The query has no ORDER BY, so rows arrive in whatever order SQLite yields.
      final List<ModItem> _result = new ArrayList<ModItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModItem _item;
        _item = __entityCursorConverter_comDallanexModelModItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one ModItem from the cursor's current row. Columns are found by name, so the order of
  // the SELECT * columns does not matter.
  private ModItem __entityCursorConverter_comDallanexModelModItem(Cursor cursor) {
    final int _cursorIndexOfItemid = cursor.getColumnIndex("itemid");
    final int _cursorIndexOfItem = cursor.getColumnIndex("item");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfUnitPrice = cursor.getColumnIndex("unitPrice");
    final int _cursorIndexOfStockNumber = cursor.getColumnIndex("stockNumber");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfUnitCost = cursor.getColumnIndex("unitCost");
    final int _cursorIndexOfTotal = cursor.getColumnIndex("total");
    final int _cursorIndexOfQuantity = cursor.getColumnIndex("quantity");
    final int _cursorIndexOfQuantityInStock = cursor.getColumnIndex("quantityInStock");
    final ModItem _item;
    _item = new ModItem();
    // getColumnIndex returns -1 for a column the cursor lacks. That field then keeps the value a
    // new ModItem starts with, and the method does not fail.
    if (_cursorIndexOfItemid != -1) {
      final int _tmpItemid;
      _tmpItemid = cursor.getInt(_cursorIndexOfItemid);
      _item.setItemid(_tmpItemid);
    }
    if (_cursorIndexOfItem != -1) {
      final String _tmpItem;
      // getString returns null for a SQL NULL, so a null bound on insert comes back as null.
      _tmpItem = cursor.getString(_cursorIndexOfItem);
      _item.setItem(_tmpItem);
    }
    if (_cursorIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      _item.setDescription(_tmpDescription);
    }
    if (_cursorIndexOfUnitPrice != -1) {
      final String _tmpUnitPrice;
      _tmpUnitPrice = cursor.getString(_cursorIndexOfUnitPrice);
      _item.setUnitPrice(_tmpUnitPrice);
    }
    if (_cursorIndexOfStockNumber != -1) {
      final String _tmpStockNumber;
      _tmpStockNumber = cursor.getString(_cursorIndexOfStockNumber);
      _item.setStockNumber(_tmpStockNumber);
    }
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      _tmpId = cursor.getString(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfUnitCost != -1) {
      final String _tmpUnitCost;
      _tmpUnitCost = cursor.getString(_cursorIndexOfUnitCost);
      _item.setUnitCost(_tmpUnitCost);
    }
    if (_cursorIndexOfTotal != -1) {
      final String _tmpTotal;
      _tmpTotal = cursor.getString(_cursorIndexOfTotal);
      _item.setTotal(_tmpTotal);
    }
    if (_cursorIndexOfQuantity != -1) {
      final String _tmpQuantity;
      _tmpQuantity = cursor.getString(_cursorIndexOfQuantity);
      _item.setQuantity(_tmpQuantity);
    }
    if (_cursorIndexOfQuantityInStock != -1) {
      final String _tmpQuantityInStock;
      _tmpQuantityInStock = cursor.getString(_cursorIndexOfQuantityInStock);
      _item.setQuantityInStock(_tmpQuantityInStock);
    }
    return _item;
  }
}
