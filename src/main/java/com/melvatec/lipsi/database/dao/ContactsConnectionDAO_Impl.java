/*
 * Stores and reads ranked contact connection rows in the ContactsConnections table through Room.
 * Each method first checks that it is not inside a suspending transaction and then runs its work
 * in its own transaction. It marks the transaction successful only after the statement completes,
 * so any exception makes endTransaction roll it back. The insertion adapter binds a model's six
 * fields to the positional parameters of an insert-or-replace statement, and the shared delete
 * statement empties the table. The query maps rows back into models, highest rank first.
 */
package com.melvatec.lipsi.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvatec.lipsi.model.ContactsConnectionsDbModel;

import java.util.ArrayList;
import java.util.List;

public final class ContactsConnectionDAO_Impl implements ContactsConnectionDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactsConnectionsDbModel> __insertionAdapterOfContactsConnectionsDbModel;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ContactsConnectionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactsConnectionsDbModel = new EntityInsertionAdapter<ContactsConnectionsDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an incoming row that collides with an existing one on a unique key
        // overwrites it instead of failing, so re-inserting the same contact updates it.
        return "INSERT OR REPLACE INTO `ContactsConnections`(`userId`,`connectionRank`,`name`,`profilePicUrl`,`userPath`,`numberOfFollowers`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactsConnectionsDbModel value) {
        // Parameter positions follow the column list above: 1 userId, 2 connectionRank, 3 name, 4
        // profilePicUrl, 5 userPath, 6 numberOfFollowers. Null strings are bound as SQL NULL,
        // while the two int fields are always bound as numbers.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getConnectionRank());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getProfilePicUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePicUrl());
        }
        if (value.getUserPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserPath());
        }
        stmt.bindLong(6, value.getNumberOfFollowers());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContactsConnections";
        return _query;
      }
    };
  }

  @Override
  public void insertContactsConnection(final ContactsConnectionsDbModel contactsConnection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactsConnectionsDbModel.insert(contactsConnection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertContactsConnection(final List<ContactsConnectionsDbModel> contactsConnection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go through one transaction, so a failure partway through leaves none of the list
      // stored.
      __insertionAdapterOfContactsConnectionsDbModel.insert(contactsConnection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally after
    // endTransaction, so it is returned for reuse whether or not the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<ContactsConnectionsDbModel> getContactsConnections(final int limit) {
    // SQLite treats a negative LIMIT as no limit, so limit -1 returns every row and 0 returns an
    // empty list. With ranks 5, 9 and 2 and a limit of 2, the result holds the rows ranked 9 then
    // 5.
    final String _sql = "SELECT * FROM ContactsConnections ORDER BY connectionRank DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        // Column positions are looked up once by name, so a missing column throws before any row
        // is read.
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfConnectionRank = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionRank");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
        final int _cursorIndexOfUserPath = CursorUtil.getColumnIndexOrThrow(_cursor, "userPath");
        final int _cursorIndexOfNumberOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFollowers");
        final List<ContactsConnectionsDbModel> _result = new ArrayList<ContactsConnectionsDbModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactsConnectionsDbModel _item;
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final int _tmpConnectionRank;
          // getInt on a NULL column yields 0 on Android cursors, so a null rank or follower count
          // comes back as 0 rather than failing.
          _tmpConnectionRank = _cursor.getInt(_cursorIndexOfConnectionRank);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final String _tmpProfilePicUrl;
          _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
          final String _tmpUserPath;
          _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
          final int _tmpNumberOfFollowers;
          _tmpNumberOfFollowers = _cursor.getInt(_cursorIndexOfNumberOfFollowers);
          _item = new ContactsConnectionsDbModel(_tmpUserId,_tmpConnectionRank,_tmpName,_tmpProfilePicUrl,_tmpUserPath,_tmpNumberOfFollowers);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
