/*
 * Stores and loads ModClientSummary rows in the clientSummary table through a RoomDatabase,
 * implementing ClientSummaryDao. The constructor prepares insert, delete and update adapters keyed
 * by id, plus a clear-table statement. Each write method runs its one statement inside a
 * transaction that commits only if no exception is thrown. getClientSummary reads every row with
 * SELECT * and converts each through convertCursorToClientSummary.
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
public final class ClientSummaryDao_Impl implements ClientSummaryDao {
  /**
   * Database shared by all adapters and the clear-table statement; every write method wraps its
   * statement in a transaction on it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ModClientSummary> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ModClientSummary> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<ModClientSummary> updateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public ClientSummaryDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ModClientSummary>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a fresh ModClientSummary with id 0 gets no
        // explicit key, while id 3 is stored as 3. OR ABORT fails the statement on a constraint
        // conflict.
        return "INSERT OR ABORT INTO `clientSummary`(`id`,`totalclient`,`thismonthclients`,`repeatclients`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModClientSummary value) {
        // Position 1 is the numeric id; positions 2 to 4 are text, bound as SQL NULL whenever the
        // getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getTotalclient() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalclient());
        }
        if (value.getThismonthclients() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThismonthclients());
        }
        if (value.getRepeatclients() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRepeatclients());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ModClientSummary>(db) {
      @Override
      public String createQuery() {
        // Only id selects the row; an id with no match deletes nothing.
        return "DELETE FROM `clientSummary` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModClientSummary value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ModClientSummary>(db) {
      @Override
      public String createQuery() {
        // The WHERE id and the SET id both come from the object's id, so the update overwrites the
        // row that already has that id and never moves it to another key.
        return "UPDATE OR ABORT `clientSummary` SET `id` = ?,`totalclient` = ?,`thismonthclients` = ?,`repeatclients` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModClientSummary value) {
        stmt.bindLong(1, value.getId());
        if (value.getTotalclient() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTotalclient());
        }
        if (value.getThismonthclients() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThismonthclients());
        }
        if (value.getRepeatclients() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRepeatclients());
        }
        // The fifth placeholder is the WHERE key; for example, id 3 gives SET id = 3, ... WHERE id
        // = 3.
        stmt.bindLong(5, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clientSummary";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModClientSummary clientSummary) {
    // A throw from the adapter skips setTransactionSuccessful, so endTransaction rolls the write
    // back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(clientSummary);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ModClientSummary clientSummary) {
    db.beginTransaction();
    try {
      deletionAdapter.handle(clientSummary);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ModClientSummary clientSummary) {
    db.beginTransaction();
    try {
      updateAdapter.handle(clientSummary);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllFromTable() {
    // The statement is acquired before the transaction and released after it in finally, so the
    // pooled statement is returned even on failure.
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
  public List<ModClientSummary> getClientSummary() {
    final String _sql = "SELECT * FROM clientSummary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // An empty table yields an empty list.
      final List<ModClientSummary> _result = new ArrayList<ModClientSummary>(_cursor.getCount());
      while(_cursor.moveToNext()) {
          final ModClientSummary _item = convertCursorToClientSummary(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the read succeeds or throws, freeing both the cursor and the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the current cursor row by column name; a missing column (index -1) leaves that field as
   * new ModClientSummary() set it. id is read with getInt and the three counts with getString.
   */
  private ModClientSummary convertCursorToClientSummary(Cursor cursor){
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTotalclient = cursor.getColumnIndex("totalclient");
    final int _cursorIndexOfThismonthclients = cursor.getColumnIndex("thismonthclients");
    final int _cursorIndexOfRepeatclients = cursor.getColumnIndex("repeatclients");
      final ModClientSummary _item = new ModClientSummary();
      if (_cursorIndexOfId != -1) {
        final int _tmpId = cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
      }

      if (_cursorIndexOfTotalclient != -1) {
        final String _tmpTotalclient = cursor.getString(_cursorIndexOfTotalclient);
        _item.setTotalclient(_tmpTotalclient);
      }

      if (_cursorIndexOfThismonthclients != -1) {
        final String _tmpThismonthclients = cursor.getString(_cursorIndexOfThismonthclients);
        _item.setThismonthclients(_tmpThismonthclients);
      }

      if (_cursorIndexOfRepeatclients != -1) {
        final String _tmpRepeatclients = cursor.getString(_cursorIndexOfRepeatclients);
        _item.setRepeatclients(_tmpRepeatclients);
      }

      return _item;
  }
}
