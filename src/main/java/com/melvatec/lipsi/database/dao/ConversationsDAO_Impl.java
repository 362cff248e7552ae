/*
 * Reads and writes conversation rows in the SQLite table Conversations through Room, and maps the
 * eleven fields of each LipsiConvoDataAWS to eleven columns. The constructor builds the insert,
 * delete, update and clear statements once, and they live as long as the object; each write method
 * runs one of them inside its own transaction. Read methods bind their arguments into a pooled
 * RoomSQLiteQuery, run it in a transaction, find the columns by name and turn 1/0 integers back
 * into booleans. Two readers return LiveData that runs the query again whenever the Conversations
 * table changes. The others block and return the result directly, and each first asserts that it
 * is not inside a suspending transaction.
 */
package com.melvatec.lipsi.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvatec.lipsi.model.LipsiConvoDataAWS;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields are declared with raw types but hold parameterized instances, so calls
 * through them are unchecked; this annotation hides those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class ConversationsDAO_Impl implements ConversationsDAO {
  /**
   * Database that every statement, transaction and invalidation-tracked LiveData in this class
   * goes through; it is shared by all methods, so their transactions nest or serialize on it.
   */
  private final RoomDatabase db;

  /**
   * Adapter that binds one LipsiConvoDataAWS into the INSERT OR REPLACE statement; it is used both
   * for single objects and for lists.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLipsiConvoDataAWS;

  /**
   * Adapter for deleting one or many objects, matched only by their awsId value.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLipsiConvoDataAWS;

  /**
   * Adapter for rewriting every column of the row whose awsId equals the object's awsId.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLipsiConvoDataAWS;

  /**
   * Statement with no parameters that empties the table; it is acquired and released around each
   * use so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Builds all four write statements up front; each one only describes its SQL and how to bind a
   * LipsiConvoDataAWS, and the queries are prepared when they are first used.
   */
  public ConversationsDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    // The insertion adapter pairs the column list in createQuery with the bind indexes below;
    // adding a column means changing both in the same order.
    this.__insertionAdapterOfLipsiConvoDataAWS = new EntityInsertionAdapter<LipsiConvoDataAWS>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that hits a uniqueness conflict deletes the old row and
        // writes the new one instead of failing, so inserting an object again overwrites it.
        return "INSERT OR REPLACE INTO `Conversations`(`awsId`,`id`,`deletedByStriker`,`deletedByReceiver`,`anonymous`,`lastText`,`lastTimestamp`,`receiverID`,`strikerID`,`reviewed`,`hasSystemMessage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiConvoDataAWS value) {
        // Each String column is bound as SQL NULL when the getter returns null, because bindString
        // is never given a null value here; the same pattern repeats for id, lastText, receiverID
        // and strikerID.
        if (value.getAwsId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // Boolean fields are stored as integers: true is bound as 1 and false as 0, which is the
        // encoding the read methods undo with "!= 0" and which the "!= 1" and "= 0" tests in
        // getNotAnonymousConversationWithUser rely on.
        final int _tmp;
        _tmp = value.getDeletedByStriker() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDeletedByReceiver() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getAnonymous() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getLastText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastText());
        }
        // lastTimestamp is bound directly as a long with no null branch, since the getter's value
        // is used as a primitive here.
        stmt.bindLong(7, value.getLastTimestamp());
        if (value.getReceiverID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiverID());
        }
        if (value.getStrikerID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStrikerID());
        }
        final int _tmp_3;
        _tmp_3 = value.getReviewed() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getHasSystemMessage() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
      }
    };
    // The deletion adapter binds only the key value; the other fields of the passed object play no
    // part in which row is removed.
    this.__deletionAdapterOfLipsiConvoDataAWS = new EntityDeletionOrUpdateAdapter<LipsiConvoDataAWS>(__db) {
      @Override
      public String createQuery() {
        // When awsId is null the parameter is bound as NULL, and "awsId = NULL" is never true in
        // SQL, so such an object deletes nothing.
        return "DELETE FROM `Conversations` WHERE `awsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiConvoDataAWS value) {
        if (value.getAwsId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAwsId());
        }
      }
    };
    // The update adapter binds the eleven SET values in the same order as the insert adapter, then
    // binds the key once more for the WHERE clause.
    this.__updateAdapterOfLipsiConvoDataAWS = new EntityDeletionOrUpdateAdapter<LipsiConvoDataAWS>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation during the update abort the statement and raise an
        // error rather than replace another row; if no row has the given awsId, nothing is
        // changed.
        return "UPDATE OR ABORT `Conversations` SET `awsId` = ?,`id` = ?,`deletedByStriker` = ?,`deletedByReceiver` = ?,`anonymous` = ?,`lastText` = ?,`lastTimestamp` = ?,`receiverID` = ?,`strikerID` = ?,`reviewed` = ?,`hasSystemMessage` = ? WHERE `awsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiConvoDataAWS value) {
        if (value.getAwsId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        final int _tmp;
        _tmp = value.getDeletedByStriker() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDeletedByReceiver() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getAnonymous() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getLastText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastText());
        }
        stmt.bindLong(7, value.getLastTimestamp());
        if (value.getReceiverID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiverID());
        }
        if (value.getStrikerID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStrikerID());
        }
        final int _tmp_3;
        _tmp_3 = value.getReviewed() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getHasSystemMessage() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        // Parameter 12 is the WHERE key and takes the same awsId as parameter 1, so the matched
        // row keeps its awsId; a null awsId matches no row and the update has no effect.
        if (value.getAwsId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAwsId());
        }
      }
    };
    // Shared statement whose SQL is compiled once and handed out by acquire; it must be released
    // after each use.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in Conversations is removed regardless of user or flags.
        final String _query = "DELETE FROM Conversations";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction: if any row fails, setTransactionSuccessful is never
   * reached and endTransaction rolls back every row of this call.
   */
  @Override
  public void insertConversations(List<? extends LipsiConvoDataAWS> conversations) {
    // Fails fast when called from inside a suspending (coroutine) transaction, where a blocking
    // call like this one may not be used.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter binds and runs its statement once per list element; an empty list leaves the
      // table unchanged and still commits an empty transaction.
      __insertionAdapterOfLipsiConvoDataAWS.insert(conversations);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Single-object insert; it follows the same begin, mark successful, end order as the list
   * version, so an exception rolls the insert back.
   */
  @Override
  public void insertConversation(LipsiConvoDataAWS conversation) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfLipsiConvoDataAWS.insert(conversation);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes the row whose awsId equals the object's awsId, inside its own transaction.
   */
  @Override
  public void deleteConversation(LipsiConvoDataAWS conversation) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle binds the object's key and runs the DELETE once.
      __deletionAdapterOfLipsiConvoDataAWS.handle(conversation);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes each object's row by awsId inside one transaction, so either all deletes take effect
   * or none do.
   */
  @Override
  public void deleteConversations(List<? extends LipsiConvoDataAWS> conversations) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element; keys with no matching row are skipped
      // without error.
      __deletionAdapterOfLipsiConvoDataAWS.handleMultiple(conversations);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the row with the object's awsId; the row must already exist, because
   * an update never creates one.
   */
  @Override
  public void updateConversation(LipsiConvoDataAWS conversation) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __updateAdapterOfLipsiConvoDataAWS.handle(conversation);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Updates a list of rows in one transaction; a failure on any element rolls back the updates
   * already made by this call.
   */
  @Override
  public void updateConversations(List<? extends LipsiConvoDataAWS> conversations) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __updateAdapterOfLipsiConvoDataAWS.handleMultiple(conversations);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes every conversation row in a single transaction.
   */
  @Override
  public void clearTable() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE; the count of removed rows it returns is ignored.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  /**
   * Returns a LiveData list of the conversations visible to userId, newest first, which refreshes
   * whenever the Conversations table changes.
   */
  @Override
  public LiveData<List<LipsiConvoDataAWS>> getConversations(final String userId) {
    // A row passes when the striker has not deleted it and userId is its striker or receiver; if
    // userId is the receiver, the row must also have deletedByReceiver = 0. For example, with
    // userId "u": a row with strikerID "u", receiverID "v" and deletedByReceiver 1 is kept, while
    // a row with strikerID "v", receiverID "u" and deletedByReceiver 1 is dropped. A NULL userId
    // or a NULL receiverID makes the comparisons unknown, so no such row is returned.
    final String _sql = "SELECT * FROM Conversations WHERE NOT deletedByStriker AND ((NOT deletedByReceiver AND (receiverID = ?)) OR (receiverID != ?)) AND (strikerID = ? OR receiverID = ?) ORDER BY lastTimestamp DESC";
    // Takes a pooled query object sized for four arguments; the same userId is bound into all four
    // placeholders below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The LiveData watches the table named in the array, and the true flag makes each run happen
    // in a transaction; the callable runs again after every invalidation, so the bound statement
    // is kept and reused rather than released after one query.
    return  db.getInvalidationTracker().createLiveData(new String[]{"Conversations"}, true, new Callable<List<LipsiConvoDataAWS>>() {
      @Override
      public List<LipsiConvoDataAWS> call() throws Exception {
        // The read runs inside a transaction so that one pass over the cursor sees a consistent
        // set of rows.
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, false);
          try {
            // Column positions are looked up by name on each run, so the SELECT * column order
            // does not matter; a missing column throws instead of reading the wrong data.
            final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeletedByStriker = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByStriker");
            final int _cursorIndexOfDeletedByReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByReceiver");
            final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
            final int _cursorIndexOfLastText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastText");
            final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
            final int _cursorIndexOfReceiverID = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverID");
            final int _cursorIndexOfStrikerID = CursorUtil.getColumnIndexOrThrow(_cursor, "strikerID");
            final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
            final int _cursorIndexOfHasSystemMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSystemMessage");
            // The list is sized to the cursor's row count, so an empty result gives an empty list,
            // never null.
            final List<LipsiConvoDataAWS> _result = new ArrayList<LipsiConvoDataAWS>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final LipsiConvoDataAWS _item;
              _item = new LipsiConvoDataAWS();
              final String _tmpAwsId;
              _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
              _item.setAwsId(_tmpAwsId);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _item.setId(_tmpId);
              final boolean _tmpDeletedByStriker;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfDeletedByStriker);
              // Any nonzero integer reads back as true, matching the 1/0 encoding used when
              // binding.
              _tmpDeletedByStriker = _tmp != 0;
              _item.setDeletedByStriker(_tmpDeletedByStriker);
              final boolean _tmpDeletedByReceiver;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedByReceiver);
              _tmpDeletedByReceiver = _tmp_1 != 0;
              _item.setDeletedByReceiver(_tmpDeletedByReceiver);
              final boolean _tmpAnonymous;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAnonymous);
              _tmpAnonymous = _tmp_2 != 0;
              _item.setAnonymous(_tmpAnonymous);
              final String _tmpLastText;
              _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
              _item.setLastText(_tmpLastText);
              final long _tmpLastTimestamp;
              _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
              _item.setLastTimestamp(_tmpLastTimestamp);
              final String _tmpReceiverID;
              _tmpReceiverID = _cursor.getString(_cursorIndexOfReceiverID);
              _item.setReceiverID(_tmpReceiverID);
              final String _tmpStrikerID;
              _tmpStrikerID = _cursor.getString(_cursorIndexOfStrikerID);
              _item.setStrikerID(_tmpStrikerID);
              final boolean _tmpReviewed;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfReviewed);
              _tmpReviewed = _tmp_3 != 0;
              _item.setReviewed(_tmpReviewed);
              final boolean _tmpHasSystemMessage;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSystemMessage);
              _tmpHasSystemMessage = _tmp_4 != 0;
              _item.setHasSystemMessage(_tmpHasSystemMessage);
              _result.add(_item);
            }
            // The transaction is marked successful only after every row has been mapped; an
            // exception while mapping skips this, and endTransaction then rolls back the read-only
            // transaction.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      // Releases the pooled query when the callable is garbage collected, since the LiveData may
      // run the query any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData holding the single row with the given awsId, run again whenever
   * Conversations changes.
   */
  @Override
  public LiveData<LipsiConvoDataAWS> getConversation(final String conversationId) {
    // A NULL conversationId never matches because "awsId = NULL" is not true in SQL, so the
    // LiveData then emits null.
    final String _sql = "SELECT * FROM Conversations WHERE awsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // Same observing setup as getConversations: it watches only the Conversations table and runs
    // each query in a transaction.
    return  db.getInvalidationTracker().createLiveData(new String[]{"Conversations"}, true, new Callable<LipsiConvoDataAWS>() {
      @Override
      public LipsiConvoDataAWS call() throws Exception {
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, false);
          try {
            final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDeletedByStriker = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByStriker");
            final int _cursorIndexOfDeletedByReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByReceiver");
            final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
            final int _cursorIndexOfLastText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastText");
            final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
            final int _cursorIndexOfReceiverID = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverID");
            final int _cursorIndexOfStrikerID = CursorUtil.getColumnIndexOrThrow(_cursor, "strikerID");
            final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
            final int _cursorIndexOfHasSystemMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSystemMessage");
            final LipsiConvoDataAWS _result;
            // Only the first row is mapped; when no row matches, the value is null, so observers
            // must accept null, for example after the row is deleted.
            if(_cursor.moveToFirst()) {
              _result = new LipsiConvoDataAWS();
              final String _tmpAwsId;
              _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
              _result.setAwsId(_tmpAwsId);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _result.setId(_tmpId);
              final boolean _tmpDeletedByStriker;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfDeletedByStriker);
              _tmpDeletedByStriker = _tmp != 0;
              _result.setDeletedByStriker(_tmpDeletedByStriker);
              final boolean _tmpDeletedByReceiver;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedByReceiver);
              _tmpDeletedByReceiver = _tmp_1 != 0;
              _result.setDeletedByReceiver(_tmpDeletedByReceiver);
              final boolean _tmpAnonymous;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfAnonymous);
              _tmpAnonymous = _tmp_2 != 0;
              _result.setAnonymous(_tmpAnonymous);
              final String _tmpLastText;
              _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
              _result.setLastText(_tmpLastText);
              final long _tmpLastTimestamp;
              _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
              _result.setLastTimestamp(_tmpLastTimestamp);
              final String _tmpReceiverID;
              _tmpReceiverID = _cursor.getString(_cursorIndexOfReceiverID);
              _result.setReceiverID(_tmpReceiverID);
              final String _tmpStrikerID;
              _tmpStrikerID = _cursor.getString(_cursorIndexOfStrikerID);
              _result.setStrikerID(_tmpStrikerID);
              final boolean _tmpReviewed;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfReviewed);
              _tmpReviewed = _tmp_3 != 0;
              _result.setReviewed(_tmpReviewed);
              final boolean _tmpHasSystemMessage;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasSystemMessage);
              _tmpHasSystemMessage = _tmp_4 != 0;
              _result.setHasSystemMessage(_tmpHasSystemMessage);
            } else {
              _result = null;
            }
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      // Returns the pooled query for reuse once the callable is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking counterpart of getConversations: same filter and ordering, run once on the calling
   * thread and returned directly.
   */
  @Override
  public List<LipsiConvoDataAWS> getConversationsNow(final String userId) {
    // Same visibility rule as the LiveData version: the striker's deletion always hides a row,
    // while the receiver's deletion hides it only when userId is the receiver.
    final String _sql = "SELECT * FROM Conversations WHERE NOT deletedByStriker AND ((NOT deletedByReceiver AND (receiverID = ?)) OR (receiverID != ?)) AND (strikerID = ? OR receiverID = ?) ORDER BY lastTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The assertion and transaction come after binding, so the query object is only released in
    // the inner finally once the cursor has been opened.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
        final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDeletedByStriker = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByStriker");
        final int _cursorIndexOfDeletedByReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByReceiver");
        final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
        final int _cursorIndexOfLastText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastText");
        final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
        final int _cursorIndexOfReceiverID = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverID");
        final int _cursorIndexOfStrikerID = CursorUtil.getColumnIndexOrThrow(_cursor, "strikerID");
        final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
        final int _cursorIndexOfHasSystemMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSystemMessage");
        // An empty result gives an empty list; the rows come in descending lastTimestamp order as
        // the SQL sorts them.
        final List<LipsiConvoDataAWS> _result = new ArrayList<LipsiConvoDataAWS>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final LipsiConvoDataAWS _item;
          _item = new LipsiConvoDataAWS();
          final String _tmpAwsId;
          _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
          _item.setAwsId(_tmpAwsId);
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final boolean _tmpDeletedByStriker;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDeletedByStriker);
          _tmpDeletedByStriker = _tmp != 0;
          _item.setDeletedByStriker(_tmpDeletedByStriker);
          final boolean _tmpDeletedByReceiver;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedByReceiver);
          _tmpDeletedByReceiver = _tmp_1 != 0;
          _item.setDeletedByReceiver(_tmpDeletedByReceiver);
          final boolean _tmpAnonymous;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAnonymous);
          _tmpAnonymous = _tmp_2 != 0;
          _item.setAnonymous(_tmpAnonymous);
          final String _tmpLastText;
          _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
          _item.setLastText(_tmpLastText);
          final long _tmpLastTimestamp;
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
          _item.setLastTimestamp(_tmpLastTimestamp);
          final String _tmpReceiverID;
          _tmpReceiverID = _cursor.getString(_cursorIndexOfReceiverID);
          _item.setReceiverID(_tmpReceiverID);
          final String _tmpStrikerID;
          _tmpStrikerID = _cursor.getString(_cursorIndexOfStrikerID);
          _item.setStrikerID(_tmpStrikerID);
          final boolean _tmpReviewed;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfReviewed);
          _tmpReviewed = _tmp_3 != 0;
          _item.setReviewed(_tmpReviewed);
          final boolean _tmpHasSystemMessage;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasSystemMessage);
          _tmpHasSystemMessage = _tmp_4 != 0;
          _item.setHasSystemMessage(_tmpHasSystemMessage);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // A one-shot query, unlike the LiveData versions, so the statement is released as soon as
        // the cursor is closed.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Counts the rows that getConversationsNow would return for userId, without loading them.
   */
  @Override
  public long getConversationsCount(final String userId) {
    // Uses the same WHERE clause as the list queries with no ORDER BY, since ordering does not
    // change a count.
    final String _sql = "SELECT COUNT(1) FROM Conversations WHERE NOT deletedByStriker AND ((NOT deletedByReceiver AND (receiverID = ?)) OR (receiverID != ?)) AND (strikerID = ? OR receiverID = ?)";
    // All four placeholders get the same userId; a null userId is bound as NULL in each and counts
    // zero rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 4;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
        final long _result;
        // COUNT returns one row even when nothing matches, so the 0L fallback applies only if the
        // cursor has no row at all.
        if(_cursor.moveToFirst()) {
          _result = _cursor.getLong(0);
        } else {
          _result = 0L;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Blocking lookup of one conversation by awsId; it returns null when no row matches or when
   * conversationAwsId is null.
   */
  @Override
  public LipsiConvoDataAWS getConversationNow(final String conversationAwsId) {
    final String _sql = "SELECT * FROM Conversations WHERE awsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationAwsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationAwsId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
        final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDeletedByStriker = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByStriker");
        final int _cursorIndexOfDeletedByReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByReceiver");
        final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
        final int _cursorIndexOfLastText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastText");
        final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
        final int _cursorIndexOfReceiverID = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverID");
        final int _cursorIndexOfStrikerID = CursorUtil.getColumnIndexOrThrow(_cursor, "strikerID");
        final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
        final int _cursorIndexOfHasSystemMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSystemMessage");
        final LipsiConvoDataAWS _result;
        // Maps only the first row of the cursor; otherwise the result stays null.
        if(_cursor.moveToFirst()) {
          _result = new LipsiConvoDataAWS();
          final String _tmpAwsId;
          _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
          _result.setAwsId(_tmpAwsId);
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final boolean _tmpDeletedByStriker;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDeletedByStriker);
          _tmpDeletedByStriker = _tmp != 0;
          _result.setDeletedByStriker(_tmpDeletedByStriker);
          final boolean _tmpDeletedByReceiver;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedByReceiver);
          _tmpDeletedByReceiver = _tmp_1 != 0;
          _result.setDeletedByReceiver(_tmpDeletedByReceiver);
          final boolean _tmpAnonymous;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAnonymous);
          _tmpAnonymous = _tmp_2 != 0;
          _result.setAnonymous(_tmpAnonymous);
          final String _tmpLastText;
          _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
          _result.setLastText(_tmpLastText);
          final long _tmpLastTimestamp;
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
          _result.setLastTimestamp(_tmpLastTimestamp);
          final String _tmpReceiverID;
          _tmpReceiverID = _cursor.getString(_cursorIndexOfReceiverID);
          _result.setReceiverID(_tmpReceiverID);
          final String _tmpStrikerID;
          _tmpStrikerID = _cursor.getString(_cursorIndexOfStrikerID);
          _result.setStrikerID(_tmpStrikerID);
          final boolean _tmpReviewed;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfReviewed);
          _tmpReviewed = _tmp_3 != 0;
          _result.setReviewed(_tmpReviewed);
          final boolean _tmpHasSystemMessage;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasSystemMessage);
          _tmpHasSystemMessage = _tmp_4 != 0;
          _result.setHasSystemMessage(_tmpHasSystemMessage);
        } else {
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement goes back to the pool here, whether or not a row was found.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Runs the same query and mapping as getConversationNow, so a null result means no row with this
   * awsId is stored.
   */
  @Override
  public LipsiConvoDataAWS getConversationNowToCheckIfExists(final String awsId) {
    final String _sql = "SELECT * FROM Conversations WHERE awsId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (awsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, awsId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
        final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDeletedByStriker = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByStriker");
        final int _cursorIndexOfDeletedByReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByReceiver");
        final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
        final int _cursorIndexOfLastText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastText");
        final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
        final int _cursorIndexOfReceiverID = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverID");
        final int _cursorIndexOfStrikerID = CursorUtil.getColumnIndexOrThrow(_cursor, "strikerID");
        final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
        final int _cursorIndexOfHasSystemMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSystemMessage");
        final LipsiConvoDataAWS _result;
        // A non-null return holds every column of the stored row, not only its key.
        if(_cursor.moveToFirst()) {
          _result = new LipsiConvoDataAWS();
          final String _tmpAwsId;
          _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
          _result.setAwsId(_tmpAwsId);
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final boolean _tmpDeletedByStriker;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDeletedByStriker);
          _tmpDeletedByStriker = _tmp != 0;
          _result.setDeletedByStriker(_tmpDeletedByStriker);
          final boolean _tmpDeletedByReceiver;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedByReceiver);
          _tmpDeletedByReceiver = _tmp_1 != 0;
          _result.setDeletedByReceiver(_tmpDeletedByReceiver);
          final boolean _tmpAnonymous;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAnonymous);
          _tmpAnonymous = _tmp_2 != 0;
          _result.setAnonymous(_tmpAnonymous);
          final String _tmpLastText;
          _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
          _result.setLastText(_tmpLastText);
          final long _tmpLastTimestamp;
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
          _result.setLastTimestamp(_tmpLastTimestamp);
          final String _tmpReceiverID;
          _tmpReceiverID = _cursor.getString(_cursorIndexOfReceiverID);
          _result.setReceiverID(_tmpReceiverID);
          final String _tmpStrikerID;
          _tmpStrikerID = _cursor.getString(_cursorIndexOfStrikerID);
          _result.setStrikerID(_tmpStrikerID);
          final boolean _tmpReviewed;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfReviewed);
          _tmpReviewed = _tmp_3 != 0;
          _result.setReviewed(_tmpReviewed);
          final boolean _tmpHasSystemMessage;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasSystemMessage);
          _tmpHasSystemMessage = _tmp_4 != 0;
          _result.setHasSystemMessage(_tmpHasSystemMessage);
        } else {
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the newest conversation between myId and adminId that passes the deletion and
   * anonymity rules below, or null if there is none.
   */
  @Override
  public LipsiConvoDataAWS getNotAnonymousConversationWithUser(final String myId,
      final String adminId) {
    // The first branch matches rows where myId is striker and adminId is receiver and the striker
    // has not deleted the row, whether or not it is anonymous. The second matches non-anonymous
    // rows where myId is receiver and adminId is striker and neither side has deleted it. For
    // example, an anonymous row with striker adminId and receiver myId is never returned. ORDER BY
    // lastTimestamp DESC LIMIT 1 keeps only the latest match.
    final String _sql = "SELECT * FROM Conversations WHERE (strikerID = ? AND receiverID = ? AND deletedByStriker != 1) OR (anonymous = 0 AND receiverID = ? AND strikerID = ? AND deletedByStriker != 1 AND deletedByReceiver != 1) ORDER BY lastTimestamp DESC LIMIT 1 ";
    // Four arguments are bound in the order myId, adminId, myId, adminId, following the
    // placeholders of the two branches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (myId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, myId);
    }
    _argIndex = 2;
    // A null adminId binds NULL, which makes both branches unknown for every row, so the method
    // returns null.
    if (adminId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminId);
    }
    _argIndex = 3;
    if (myId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, myId);
    }
    _argIndex = 4;
    if (adminId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminId);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false);
      try {
        final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDeletedByStriker = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByStriker");
        final int _cursorIndexOfDeletedByReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedByReceiver");
        final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
        final int _cursorIndexOfLastText = CursorUtil.getColumnIndexOrThrow(_cursor, "lastText");
        final int _cursorIndexOfLastTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimestamp");
        final int _cursorIndexOfReceiverID = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverID");
        final int _cursorIndexOfStrikerID = CursorUtil.getColumnIndexOrThrow(_cursor, "strikerID");
        final int _cursorIndexOfReviewed = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewed");
        final int _cursorIndexOfHasSystemMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSystemMessage");
        final LipsiConvoDataAWS _result;
        // LIMIT 1 means the cursor holds at most one row, so only this first row is ever mapped.
        if(_cursor.moveToFirst()) {
          _result = new LipsiConvoDataAWS();
          final String _tmpAwsId;
          _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
          _result.setAwsId(_tmpAwsId);
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final boolean _tmpDeletedByStriker;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDeletedByStriker);
          _tmpDeletedByStriker = _tmp != 0;
          _result.setDeletedByStriker(_tmpDeletedByStriker);
          final boolean _tmpDeletedByReceiver;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedByReceiver);
          _tmpDeletedByReceiver = _tmp_1 != 0;
          _result.setDeletedByReceiver(_tmpDeletedByReceiver);
          final boolean _tmpAnonymous;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfAnonymous);
          _tmpAnonymous = _tmp_2 != 0;
          _result.setAnonymous(_tmpAnonymous);
          final String _tmpLastText;
          _tmpLastText = _cursor.getString(_cursorIndexOfLastText);
          _result.setLastText(_tmpLastText);
          final long _tmpLastTimestamp;
          _tmpLastTimestamp = _cursor.getLong(_cursorIndexOfLastTimestamp);
          _result.setLastTimestamp(_tmpLastTimestamp);
          final String _tmpReceiverID;
          _tmpReceiverID = _cursor.getString(_cursorIndexOfReceiverID);
          _result.setReceiverID(_tmpReceiverID);
          final String _tmpStrikerID;
          _tmpStrikerID = _cursor.getString(_cursorIndexOfStrikerID);
          _result.setStrikerID(_tmpStrikerID);
          final boolean _tmpReviewed;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfReviewed);
          _tmpReviewed = _tmp_3 != 0;
          _result.setReviewed(_tmpReviewed);
          final boolean _tmpHasSystemMessage;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasSystemMessage);
          _tmpHasSystemMessage = _tmp_4 != 0;
          _result.setHasSystemMessage(_tmpHasSystemMessage);
        } else {
          // Null here means neither branch of the WHERE clause matched any row.
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The single-use statement is released after the cursor closes, before the transaction
        // ends in the outer finally.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }
}
