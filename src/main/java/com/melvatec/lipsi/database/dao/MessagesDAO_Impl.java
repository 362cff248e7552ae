/*
 * Implements the MessagesDAO operations over a Room database with a single Messages table. It
 * offers a list insert that replaces rows on a key conflict, a delete of every row, and several
 * reads filtered by conversation id. Each read binds its arguments into a pooled RoomSQLiteQuery,
 * runs inside a transaction, maps each cursor row to a LipsiMessageAWS by looking up column
 * indices by name, and then closes the cursor and releases the statement. One read returns
 * LiveData that reruns its query whenever the Messages table is invalidated. The others run
 * synchronously on the caller's thread and return a list, or a single message that is null when
 * nothing matches.
 */
package com.melvatec.lipsi.database.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.melvatec.lipsi.model.LipsiMessageAWS;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one insert adapter and one shared delete statement, both bound to the database passed to
 * the constructor, so every method here works against that same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDAO_Impl implements MessagesDAO {
  // Every statement and transaction goes through this database, and its invalidation tracker
  // drives the LiveData read.
  private final RoomDatabase __db;

  // Positions 1 to 6 used in bind must stay in step with the column list in createQuery, or values
  // land in the wrong columns.
  private final EntityInsertionAdapter<LipsiMessageAWS> __insertionAdapterOfLipsiMessageAWS;

  // Reused across clearTable calls through acquire and release rather than being rebuilt each
  // time.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Stores the database and builds the insert adapter and the delete statement that later calls
  // reuse.
  public MessagesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLipsiMessageAWS = new EntityInsertionAdapter<LipsiMessageAWS>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing key is removed and the new one is
        // written, so inserting a message again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Messages` (`id`,`senderID`,`text`,`timestamp`,`toxic`,`conversationId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiMessageAWS value) {
        // A null string binds SQL NULL, because bindString on Android's SQLite statements rejects
        // null; the same pattern repeats for each nullable text column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSenderID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSenderID());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        // Timestamp is a primitive long and cannot be null, so it is bound directly with no null
        // branch.
        stmt.bindLong(4, value.getTimestamp());
        final int _tmp;
        // SQLite has no boolean type, so toxic is stored as 1 or 0; the readers below turn any
        // nonzero value back into true.
        _tmp = value.getToxic() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getConversationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConversationId());
        }
      }
    };
    // Deletes every row with no WHERE clause, so the table keeps its schema but ends up empty.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Messages";
        return _query;
      }
    };
  }

  @Override
  public void insertMessages(final List<LipsiMessageAWS> messages) {
    // Throws if called from inside a suspending transaction, because this method blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list, so if any insert throws, none of the messages in this
    // call are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLipsiMessageAWS.insert(messages);
      // Reached only after every insert succeeds; an exception skips it, and endTransaction then
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and is released in the finally block
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the next clearTable call can reuse the same statement.
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LipsiMessageAWS>> getMessagesForConversation(final String conversationId) {
    // Returns every message of one conversation, oldest first, as ordered by timestamp.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and because conversationId = NULL is never true, the query then
    // returns no rows.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // The true flag runs each recompute in a transaction; while the LiveData is observed, any
    // change to Messages reruns the callable with the same bound statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Messages"}, true, new Callable<List<LipsiMessageAWS>>() {
      @Override
      public List<LipsiMessageAWS> call() throws Exception {
        // The transaction gives the column lookups and the row loop a single consistent view of
        // the table.
        __db.beginTransaction();
        try {
          // Passing false reads the cursor directly instead of first copying it into memory.
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            // Indices are looked up by name, so the column order of SELECT * does not matter, but
            // a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
            // Presized to the row count, so adding rows never grows the list.
            final List<LipsiMessageAWS> _result = new ArrayList<LipsiMessageAWS>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final LipsiMessageAWS _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpSenderID;
              _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
              final String _tmpText;
              _tmpText = _cursor.getString(_cursorIndexOfText);
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final boolean _tmpToxic;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfToxic);
              // Any nonzero stored value maps to true, so 1 gives true and 0 gives false.
              _tmpToxic = _tmp != 0;
              final String _tmpConversationId;
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
              _item = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
              _result.add(_item);
            }
            // The transaction only reads, so marking it successful just lets endTransaction commit
            // without a rollback.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor closes before endTransaction runs in the outer finally block.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Each recompute reuses the bound statement, so it is returned to the pool only when the
        // callable itself is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public List<LipsiMessageAWS> getMessagesForConversationNow(final String conversationId) {
    // Same query as the LiveData version, but it runs once on the calling thread and returns a
    // plain list.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // The arguments are bound before this check, but the statement is released in the finally
    // block below either way.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        final List<LipsiMessageAWS> _result = new ArrayList<LipsiMessageAWS>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final LipsiMessageAWS _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSenderID;
          _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final boolean _tmpToxic;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfToxic);
          _tmpToxic = _tmp != 0;
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _item = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released on every call, so each invocation acquires and binds a fresh statement.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LipsiMessageAWS getLastMessagesForConversation(final String conversationId) {
    // DESC with LIMIT 1 keeps only the newest message; when several rows share the top timestamp,
    // the query does not fix which one is returned.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        final LipsiMessageAWS _result;
        // moveToFirst returns false on an empty result, for example an unknown conversation, and
        // that case gives null.
        if(_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSenderID;
          _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final boolean _tmpToxic;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfToxic);
          _tmpToxic = _tmp != 0;
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _result = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
        } else {
          _result = null;
        }
        // Reached on both the found and the empty path, so a null result still ends the
        // transaction normally.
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

  @Override
  public LipsiMessageAWS getLastMessageForConversationNow(final String conversationId) {
    // Runs the same query, binding and row mapping as getLastMessagesForConversation, so both
    // return the same message for the same id.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        final LipsiMessageAWS _result;
        if(_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSenderID;
          _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final boolean _tmpToxic;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfToxic);
          _tmpToxic = _tmp != 0;
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _result = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
        } else {
          _result = null;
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

  @Override
  public LipsiMessageAWS getLastMessagesForConversationIgnoreId(final String conversationId, final String ignoreSenderId) {
    // The != filter drops messages from ignoreSenderId, and it also drops rows whose senderID is
    // NULL, since that comparison yields no match; a null ignoreSenderId makes the condition never
    // true, so the method returns null.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? and senderID != ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // Placeholders are numbered from 1 in the order they appear in the SQL, so the sender goes in
    // position 2.
    _argIndex = 2;
    if (ignoreSenderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ignoreSenderId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        final LipsiMessageAWS _result;
        // Example: messages at times 10 and 20 from the ignored sender and one at 15 from someone
        // else give the message at 15.
        if(_cursor.moveToFirst()) {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSenderID;
          _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final boolean _tmpToxic;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfToxic);
          _tmpToxic = _tmp != 0;
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _result = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
        } else {
          _result = null;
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

  @Override
  public List<LipsiMessageAWS> getMessagesForConversationNow(final String conversationId, final int before) {
    // The bound is inclusive: with before = 500, a row at 500 is kept and a row at 501 is dropped,
    // and the result stays in ascending timestamp order.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? AND timestamp <= ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    // The int argument widens to long when bound, matching the long timestamp column.
    _statement.bindLong(_argIndex, before);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        final List<LipsiMessageAWS> _result = new ArrayList<LipsiMessageAWS>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final LipsiMessageAWS _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSenderID;
          _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final boolean _tmpToxic;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfToxic);
          _tmpToxic = _tmp != 0;
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _item = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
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

  @Override
  public List<LipsiMessageAWS> getMessagesForConversationNow(final String conversationId, final String senderId) {
    // Exact match on both columns; a null id or a null senderId binds NULL, and that placeholder
    // then matches no row.
    final String _sql = "SELECT * FROM Messages WHERE conversationId = ? AND senderID = ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    _argIndex = 2;
    if (senderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, senderId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSenderID = CursorUtil.getColumnIndexOrThrow(_cursor, "senderID");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfToxic = CursorUtil.getColumnIndexOrThrow(_cursor, "toxic");
        final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
        // An empty cursor gives an empty list, not null, unlike the single-message methods above.
        final List<LipsiMessageAWS> _result = new ArrayList<LipsiMessageAWS>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final LipsiMessageAWS _item;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpSenderID;
          _tmpSenderID = _cursor.getString(_cursorIndexOfSenderID);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfText);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final boolean _tmpToxic;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfToxic);
          _tmpToxic = _tmp != 0;
          final String _tmpConversationId;
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
          _item = new LipsiMessageAWS(_tmpId,_tmpSenderID,_tmpText,_tmpTimestamp,_tmpToxic,_tmpConversationId);
          _result.add(_item);
        }
        // Marked successful only after every row has been mapped; an exception while mapping skips
        // this step.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The cursor closes before the statement goes back to the pool, and both happen before the
        // transaction ends.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
