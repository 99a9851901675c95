/*
 * Maps ModSales objects to rows of the invoiceList table, whose key column is invoiceid. The
 * constructor builds one adapter for each of insert, delete and update, plus a shared statement
 * that empties the table; each adapter pairs an SQL string with a bind method that copies entity
 * fields into placeholders. Each public write method wraps its statement in a transaction that
 * commits only if no exception escapes, so a failed write leaves the table unchanged.
 * getInvoiceList runs a full-table query and turns each cursor row into a ModSales through
 * convertSales. All of them share the RoomDatabase given to the constructor.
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
public final class InvoiceListDao_Impl implements InvoiceListDao {
  /**
   * The insert, delete, update and query paths all run against this database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and its binder; insert drives it inside a transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModSales;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModSales;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModSales;

  /**
   * Reused across calls to deleteAllFromTable through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromTable;

  public InvoiceListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModSales = new EntityInsertionAdapter<ModSales>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns and fifteen placeholders. nullif turns an invoiceid of 0 into NULL so
        // SQLite can choose the value when invoiceid is the integer primary key. OR ABORT makes a
        // duplicate key or other constraint clash throw rather than overwrite a row.
        return "INSERT OR ABORT INTO `invoiceList`(`invoiceid`,`date`,`mode`,`amount`,`invoicenumber`,`salestype`,`name`,`id`,`amountdue`,`invoicetype`,`invoicestatus`,`firstname`,`lastname`,`amountpaid`,`sendstyle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSales value) {
        // Position 1 is invoiceid, bound as a long. Positions 2 to 15 each take a string, or SQL
        // NULL when the getter returns null, in the same order as the column list above.
        // Reordering one without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getInvoiceid());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getMode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMode());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAmount());
        }
        if (value.getInvoicenumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInvoicenumber());
        }
        if (value.getSalestype() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalestype());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        // The string id column goes to position 8. It is not the key: delete and update match rows
        // on invoiceid.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        if (value.getAmountdue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAmountdue());
        }
        if (value.getInvoicetype() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInvoicetype());
        }
        if (value.getInvoicestatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInvoicestatus());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastname());
        }
        if (value.getAmountpaid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAmountpaid());
        }
        if (value.getSendstyle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSendstyle());
        }
      }
    };
    // Matches on invoiceid alone; the other fields of the passed object are ignored, and an
    // invoiceid with no row removes nothing.
    this.__deletionAdapterOfModSales = new EntityDeletionOrUpdateAdapter<ModSales>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `invoiceList` WHERE `invoiceid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSales value) {
        stmt.bindLong(1, value.getInvoiceid());
      }
    };
    this.__updateAdapterOfModSales = new EntityDeletionOrUpdateAdapter<ModSales>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: fifteen for SET in the same order as the insert, and a sixteenth
        // for the WHERE clause.
        return "UPDATE OR ABORT `invoiceList` SET `invoiceid` = ?,`date` = ?,`mode` = ?,`amount` = ?,`invoicenumber` = ?,`salestype` = ?,`name` = ?,`id` = ?,`amountdue` = ?,`invoicetype` = ?,`invoicestatus` = ?,`firstname` = ?,`lastname` = ?,`amountpaid` = ?,`sendstyle` = ? WHERE `invoiceid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModSales value) {
        // Positions 1 to 15 repeat the insert binding, so the same null handling applies to each
        // string column.
        stmt.bindLong(1, value.getInvoiceid());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getMode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMode());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAmount());
        }
        if (value.getInvoicenumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInvoicenumber());
        }
        if (value.getSalestype() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSalestype());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        if (value.getAmountdue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAmountdue());
        }
        if (value.getInvoicetype() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInvoicetype());
        }
        if (value.getInvoicestatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInvoicestatus());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastname());
        }
        if (value.getAmountpaid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAmountpaid());
        }
        if (value.getSendstyle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSendstyle());
        }
        // Position 16 repeats invoiceid for the WHERE clause. For example, invoiceid 12 gives SET
        // invoiceid = 12 … WHERE invoiceid = 12, so only that row changes and its key stays 12. An
        // object whose invoiceid matches no row updates nothing.
        stmt.bindLong(16, value.getInvoiceid());
      }
    };
    // A DELETE with no WHERE clause removes every invoice row in one statement.
    this.__preparedStmtOfDeleteAllFromTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM invoiceList";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ModSales ModSales) {
    // If the adapter throws, for example on an OR ABORT constraint failure,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModSales.insert(ModSales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ModSales modSales) {
    __db.beginTransaction();
    try {
      // handle binds the object's invoiceid and runs the DELETE; the number of rows affected is
      // not returned to the caller.
      __deletionAdapterOfModSales.handle(modSales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ModSales modSales) {
    __db.beginTransaction();
    try {
      // handle binds all sixteen positions and runs the UPDATE inside this transaction.
      __updateAdapterOfModSales.handle(modSales);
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
  public List<ModSales> getInvoiceList() {
    final String _sql = "SELECT * FROM invoiceList";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized from the cursor's row count; an empty table yields an empty list
      // rather than null.
      final List<ModSales> _result = new ArrayList<ModSales>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModSales _item;
        _item = convertSales(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one ModSales from the cursor's current row. Each column position is looked up by name
   * on every call, and a position of -1 means the column is absent from the result, so that field
   * keeps the new object's default. invoiceid is read with getInt, and every other column with
   * getString.
   */
  private ModSales convertSales(Cursor cursor) {
    final int _cursorIndexOfInvoiceid = cursor.getColumnIndex("invoiceid");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final int _cursorIndexOfMode = cursor.getColumnIndex("mode");
    final int _cursorIndexOfAmount = cursor.getColumnIndex("amount");
    final int _cursorIndexOfInvoicenumber = cursor.getColumnIndex("invoicenumber");
    final int _cursorIndexOfSalestype = cursor.getColumnIndex("salestype");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfAmountdue = cursor.getColumnIndex("amountdue");
    final int _cursorIndexOfInvoicetype = cursor.getColumnIndex("invoicetype");
    final int _cursorIndexOfInvoicestatus = cursor.getColumnIndex("invoicestatus");
    final int _cursorIndexOfFirstname = cursor.getColumnIndex("firstname");
    final int _cursorIndexOfLastname = cursor.getColumnIndex("lastname");
    final int _cursorIndexOfAmountpaid = cursor.getColumnIndex("amountpaid");
    final int _cursorIndexOfSendstyle = cursor.getColumnIndex("sendstyle");
    final ModSales _item = new ModSales();
    if (_cursorIndexOfInvoiceid != -1) {
      _item.setInvoiceid(cursor.getInt(_cursorIndexOfInvoiceid));
    }
    if (_cursorIndexOfDate != -1) {
      _item.setDate(cursor.getString(_cursorIndexOfDate));
    }
    if (_cursorIndexOfMode != -1) {
      _item.setMode(cursor.getString(_cursorIndexOfMode));
    }
    if (_cursorIndexOfAmount != -1) {
      _item.setAmount(cursor.getString(_cursorIndexOfAmount));
    }
    if (_cursorIndexOfInvoicenumber != -1) {
      _item.setInvoicenumber(cursor.getString(_cursorIndexOfInvoicenumber));
    }
    if (_cursorIndexOfSalestype != -1) {
      _item.setSalestype(cursor.getString(_cursorIndexOfSalestype));
    }
    if (_cursorIndexOfName != -1) {
      _item.setName(cursor.getString(_cursorIndexOfName));
    }
    if (_cursorIndexOfId != -1) {
      _item.setId(cursor.getString(_cursorIndexOfId));
    }
    if (_cursorIndexOfAmountdue != -1) {
      _item.setAmountdue(cursor.getString(_cursorIndexOfAmountdue));
    }
    if (_cursorIndexOfInvoicetype != -1) {
      _item.setInvoicetype(cursor.getString(_cursorIndexOfInvoicetype));
    }
    if (_cursorIndexOfInvoicestatus != -1) {
      _item.setInvoicestatus(cursor.getString(_cursorIndexOfInvoicestatus));
    }
    if (_cursorIndexOfFirstname != -1) {
      _item.setFirstname(cursor.getString(_cursorIndexOfFirstname));
    }
    if (_cursorIndexOfLastname != -1) {
      _item.setLastname(cursor.getString(_cursorIndexOfLastname));
    }
    if (_cursorIndexOfAmountpaid != -1) {
      _item.setAmountpaid(cursor.getString(_cursorIndexOfAmountpaid));
    }
    if (_cursorIndexOfSendstyle != -1) {
      _item.setSendstyle(cursor.getString(_cursorIndexOfSendstyle));
    }
    return _item;
  }
}
