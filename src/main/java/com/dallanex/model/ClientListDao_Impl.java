/*
 * Stores and loads ModClient rows in the clientList table through a RoomDatabase, implementing
 * ClientListDao. The constructor builds one adapter or statement per kind of write: insert, delete
 * by clientid, full-row update keyed by clientid, and clear-table, all on the same database. Each
 * public write method wraps its one statement in a transaction that commits only if the call
 * returns without throwing. getClientList runs SELECT * and turns each cursor row into a ModClient
 * through convertCursorToClient, which maps columns by name. The eighteen column names and their
 * order must agree across the insert SQL, the update SQL, both bind methods and the cursor
 * mapping.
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
public final class ClientListDao_Impl implements ClientListDao {
  /**
   * The single database that every adapter and statement here is built on; each write method opens
   * and closes a transaction on it around one statement.
   */
  private final RoomDatabase db;

  /**
   * Prepared INSERT for one ModClient; its bind method must fill the 18 placeholders in the same
   * order as the column list in its SQL.
   */
  private final EntityInsertionAdapter<ModClient> insertionAdapter;

  /**
   * Deletes by clientid alone; the other fields of the passed ModClient play no part in choosing
   * the row.
   */
  private final EntityDeletionOrUpdateAdapter<ModClient> deletionAdapter;

  /**
   * Rewrites every column of the row whose clientid equals the passed object's clientid.
   */
  private final EntityDeletionOrUpdateAdapter<ModClient> updateAdapter;

  /**
   * Pooled statement for clearing the table; every acquire must be matched by a release, as
   * deleteAllFromTable does in its finally block.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public ClientListDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ModClient>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a clientid of 0 into NULL, so a ModClient with clientid 0 is inserted
        // with no key value of its own, while clientid 7 is stored as 7. OR ABORT means a
        // constraint conflict, such as an existing clientid, stops the statement with an error
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `clientList`(`clientid`,`name`,`email`,`outstanding`,`company`,`id`,`firstname`,`lastname`,`companyname`,`phonenumber`,`country`,`companyemail`,`userid`,`businessid`,`note`,`address`,`street`,`city`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModClient value) {
        // clientid is bound as a number with no null check; positions 2 to 18 below are text
        // columns, each bound as SQL NULL when its getter returns null and as text otherwise.
        stmt.bindLong(1, value.getClientid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getOutstanding() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutstanding());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompany());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastname());
        }
        if (value.getCompanyname() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCompanyname());
        }
        if (value.getPhonenumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhonenumber());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry());
        }
        if (value.getCompanyemail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompanyemail());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserid());
        }
        if (value.getBusinessid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBusinessid());
        }
        if (value.getNote() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNote());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddress());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStreet());
        }
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ModClient>(db) {
      @Override
      public String createQuery() {
        // A clientid that matches no row deletes nothing and raises no error.
        return "DELETE FROM `clientList` WHERE `clientid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModClient value) {
        stmt.bindLong(1, value.getClientid());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ModClient>(db) {
      @Override
      public String createQuery() {
        // Both SET clientid and WHERE clientid take the object's current clientid, so an update
        // never moves a row to a new key; it overwrites whichever row already has that clientid,
        // or none. OR ABORT makes a constraint conflict fail the statement.
        return "UPDATE OR ABORT `clientList` SET `clientid` = ?,`name` = ?,`email` = ?,`outstanding` = ?,`company` = ?,`id` = ?,`firstname` = ?,`lastname` = ?,`companyname` = ?,`phonenumber` = ?,`country` = ?,`companyemail` = ?,`userid` = ?,`businessid` = ?,`note` = ?,`address` = ?,`street` = ?,`city` = ? WHERE `clientid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModClient value) {
        stmt.bindLong(1, value.getClientid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getOutstanding() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOutstanding());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompany());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastname());
        }
        if (value.getCompanyname() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCompanyname());
        }
        if (value.getPhonenumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhonenumber());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountry());
        }
        if (value.getCompanyemail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompanyemail());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserid());
        }
        if (value.getBusinessid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBusinessid());
        }
        if (value.getNote() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNote());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddress());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStreet());
        }
        if (value.getCity() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCity());
        }
        // Position 19 is the WHERE key; for example, clientid 7 yields SET clientid = 7, ... WHERE
        // clientid = 7.
        stmt.bindLong(19, value.getClientid());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of clientList is removed.
        final String _query = "DELETE FROM clientList";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModClient client) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back before the exception leaves this method.
    db.beginTransaction();
    try {
      insertionAdapter.insert(client);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ModClient client) {
    db.beginTransaction();
    try {
      // The affected-row count that handle returns is not used, so callers cannot tell whether a
      // row was removed.
      deletionAdapter.handle(client);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ModClient client) {
    db.beginTransaction();
    try {
      // As with delete, an update that matches no row completes without any signal to the caller.
      updateAdapter.handle(client);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is taken from the shared pool before the transaction starts and returned in
    // finally after endTransaction, so it goes back to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<ModClient> getClientList() {
    final String _sql = "SELECT * FROM clientList";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // The list is sized from the row count; an empty table gives an empty list, not null.
      final List<ModClient> _result = new ArrayList<ModClient>(_cursor.getCount());
      while(_cursor.moveToNext()) {
          final ModClient _item = convertCursorToClient(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released here, whether the loop finishes or a row
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the row the cursor currently points at, so the caller must have moved it onto a row
   * first. Columns are looked up by name on every call, which makes the mapping independent of
   * column order. A column the cursor lacks gives index -1, and its field keeps whatever new
   * ModClient() left there.
   */
  private ModClient convertCursorToClient(Cursor cursor){
      final int _cursorIndexOfClientid = cursor.getColumnIndex("clientid");
      final int _cursorIndexOfName = cursor.getColumnIndex("name");
      final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
      final int _cursorIndexOfOutstanding = cursor.getColumnIndex("outstanding");
      final int _cursorIndexOfCompany = cursor.getColumnIndex("company");
      final int _cursorIndexOfId = cursor.getColumnIndex("id");
      final int _cursorIndexOfFirstname = cursor.getColumnIndex("firstname");
      final int _cursorIndexOfLastname = cursor.getColumnIndex("lastname");
      final int _cursorIndexOfCompanyname = cursor.getColumnIndex("companyname");
      final int _cursorIndexOfPhonenumber = cursor.getColumnIndex("phonenumber");
      final int _cursorIndexOfCountry = cursor.getColumnIndex("country");
      final int _cursorIndexOfCompanyemail = cursor.getColumnIndex("companyemail");
      final int _cursorIndexOfUserid = cursor.getColumnIndex("userid");
      final int _cursorIndexOfBusinessid = cursor.getColumnIndex("businessid");
      final int _cursorIndexOfNote = cursor.getColumnIndex("note");
      final int _cursorIndexOfAddress = cursor.getColumnIndex("address");
      final int _cursorIndexOfStreet = cursor.getColumnIndex("street");
      final int _cursorIndexOfCity = cursor.getColumnIndex("city");
      final ModClient _item = new ModClient();
      if (_cursorIndexOfClientid != -1) {
        final int _tmpClientid = cursor.getInt(_cursorIndexOfClientid);
        _item.setClientid(_tmpClientid);
      }

      // The remaining seventeen columns are all read with getString and passed to their setters
      // unchanged.
      if (_cursorIndexOfName != -1) {
        final String _tmpName = cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
      }

      if (_cursorIndexOfEmail != -1) {
        final String _tmpEmail = cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
      }

      if (_cursorIndexOfOutstanding != -1) {
        final String _tmpOutstanding = cursor.getString(_cursorIndexOfOutstanding);
        _item.setOutstanding(_tmpOutstanding);
      }

      if (_cursorIndexOfCompany != -1) {
        final String _tmpCompany = cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
      }

      if (_cursorIndexOfId != -1) {
        final String _tmpId = cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
      }

      if (_cursorIndexOfFirstname != -1) {
        final String _tmpFirstname = cursor.getString(_cursorIndexOfFirstname);
        _item.setFirstname(_tmpFirstname);
      }

      if (_cursorIndexOfLastname != -1) {
        final String _tmpLastname = cursor.getString(_cursorIndexOfLastname);
        _item.setLastname(_tmpLastname);
      }

      if (_cursorIndexOfCompanyname != -1) {
        final String _tmpCompanyname = cursor.getString(_cursorIndexOfCompanyname);
        _item.setCompanyname(_tmpCompanyname);
      }

      if (_cursorIndexOfPhonenumber != -1) {
        final String _tmpPhonenumber = cursor.getString(_cursorIndexOfPhonenumber);
        _item.setPhonenumber(_tmpPhonenumber);
      }

      if (_cursorIndexOfCountry != -1) {
        final String _tmpCountry = cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
      }

      if (_cursorIndexOfCompanyemail != -1) {
        final String _tmpCompanyemail = cursor.getString(_cursorIndexOfCompanyemail);
        _item.setCompanyemail(_tmpCompanyemail);
      }

      if (_cursorIndexOfUserid != -1) {
        final String _tmpUserid = cursor.getString(_cursorIndexOfUserid);
        _item.setUserid(_tmpUserid);
      }

      if (_cursorIndexOfBusinessid != -1) {
        final String _tmpBusinessid = cursor.getString(_cursorIndexOfBusinessid);
        _item.setBusinessid(_tmpBusinessid);
      }

      if (_cursorIndexOfNote != -1) {
        final String _tmpNote = cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
      }

      if (_cursorIndexOfAddress != -1) {
        final String _tmpAddress = cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
      }

      if (_cursorIndexOfStreet != -1) {
        final String _tmpStreet = cursor.getString(_cursorIndexOfStreet);
        _item.setStreet(_tmpStreet);
      }

      if (_cursorIndexOfCity != -1) {
        final String _tmpCity = cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
      }

      return _item;
  }
}
