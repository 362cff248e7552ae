/*
 * Implements the UsersDAO contract as SQL over a Room database for the Users table. Writes go
 * through two insertion adapters that differ only in conflict policy (replace versus ignore) and
 * two reusable delete statements. Reads map each selected row into a UserDbModel after looking up
 * the sixteen column indexes by name. Every operation opens a transaction on the shared
 * RoomDatabase, marks it successful only after its work is done, and ends it in a finally block,
 * so an exception rolls the work back. Shared statements and pooled queries are acquired, bound
 * from position 1, executed and then released, while getUser hands its query to a LiveData that
 * reruns it whenever the Users table changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvatec.lipsi.model.UserDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All state is the database handle and four statement holders created once in the constructor;
 * each method builds its own query or borrows a holder's statement and hands it back afterwards.
 */
public final class UsersDAO_Impl implements UsersDAO {
  /**
   * Database that every statement is compiled against and every transaction is opened on.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole UserDbModel rows with INSERT OR REPLACE; insertUser and insertUsers use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserDbModel;

  /**
   * Same sixteen-column insert but with INSERT OR IGNORE; only insertUsersWithoutReplacing uses
   * it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserDbModelNoReplace;

  /**
   * Reusable single-row delete keyed on userId, borrowed by deleteUser through acquire and
   * release.
   */
  private final SharedSQLiteStatement __deleteUserStatement;

  /**
   * Reusable statement that removes every row of Users, borrowed by clearTable.
   */
  private final SharedSQLiteStatement __clearTableStatement;

  /**
   * No SQL runs here; the holders only keep the database and supply their query text when a
   * statement is needed.
   */
  public UsersDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // When a new row conflicts with an existing one under the table's key or unique constraints,
    // SQLite deletes the old row and inserts this one, so every column is overwritten, including
    // ones the new object leaves null.
    this.__insertionAdapterOfUserDbModel = new EntityInsertionAdapter<UserDbModel>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter positions: bind below must put userId at 1 and so on
        // through lastUpdate at 16 in exactly this order, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `Users`(`userId`,`username`,`photoUrl`,`userPath`,`numberOfFollowers`,`ghostMode`,`version`,`question`,`themeId`,`homeUrl`,`instagramUrl`,`snapchatUrl`,`youtubeUrl`,`twitterUrl`,`facebookUrl`,`lastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Run for each object before it is executed; every position gets either a value or an
      // explicit bindNull, so no position keeps a value bound for an earlier element of a list.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserDbModel value) {
        // Position 1 is userId, the value that deleteUser, deleteUsers and the lookups later match
        // on.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoUrl());
        }
        if (value.getUserPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserPath());
        }
        // Numeric fields are boxed and compared with null: null becomes SQL NULL, any other value
        // goes through bindLong, so 250 followers is stored as the integer 250.
        if (value.getNumberOfFollowers() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNumberOfFollowers());
        }
        if (value.getGhostMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGhostMode());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQuestion());
        }
        if (value.getThemeId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThemeId());
        }
        if (value.getHomeUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHomeUrl());
        }
        if (value.getInstagramUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInstagramUrl());
        }
        if (value.getSnapchatUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSnapchatUrl());
        }
        if (value.getYoutubeUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getYoutubeUrl());
        }
        if (value.getTwitterUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTwitterUrl());
        }
        if (value.getFacebookUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFacebookUrl());
        }
        // lastUpdate is bound as an integer like numberOfFollowers; the readers turn it back into
        // an Integer with getInt.
        if (value.getLastUpdate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLastUpdate());
        }
      }
    };
    // Identical to the adapter above except for the conflict clause: a row that would break a
    // constraint is skipped, the stored row stays unchanged, and the remaining elements are still
    // inserted.
    this.__insertionAdapterOfUserDbModelNoReplace = new EntityInsertionAdapter<UserDbModel>(__db) {
      @Override
      public String createQuery() {
        // Example: with user A already stored and the list [A', B], this statement leaves A
        // untouched and adds B, whereas the replacing adapter would overwrite A with A'.
        return "INSERT OR IGNORE INTO `Users`(`userId`,`username`,`photoUrl`,`userPath`,`numberOfFollowers`,`ghostMode`,`version`,`question`,`themeId`,`homeUrl`,`instagramUrl`,`snapchatUrl`,`youtubeUrl`,`twitterUrl`,`facebookUrl`,`lastUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binding mirrors the replacing adapter position for position; a column added to one query
      // must be added to both column lists and both bind methods.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserDbModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoUrl());
        }
        if (value.getUserPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserPath());
        }
        // As in the other adapter, a missing follower count is stored as NULL rather than 0, so
        // readers get null back, not zero.
        if (value.getNumberOfFollowers() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNumberOfFollowers());
        }
        if (value.getGhostMode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGhostMode());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQuestion());
        }
        if (value.getThemeId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThemeId());
        }
        if (value.getHomeUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHomeUrl());
        }
        if (value.getInstagramUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInstagramUrl());
        }
        if (value.getSnapchatUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSnapchatUrl());
        }
        if (value.getYoutubeUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getYoutubeUrl());
        }
        if (value.getTwitterUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTwitterUrl());
        }
        if (value.getFacebookUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFacebookUrl());
        }
        if (value.getLastUpdate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getLastUpdate());
        }
      }
    };
    // Only the query text lives here; deleteUser binds the userId at position 1 each time it
    // acquires the statement.
    this.__deleteUserStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, = never matches when either side is NULL, so a null argument deletes no rows.
        final String _query = "DELETE FROM Users WHERE userId = ?";
        return _query;
      }
    };
    // Has no parameters, so the acquired statement can run without any binding.
    this.__clearTableStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Users";
        return _query;
      }
    };
  }

  /**
   * Inserts or overwrites one user in its own transaction; if the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertUser(final UserDbModel user) {
    // Room check that throws if this blocking call is made from a context inherited from a
    // suspending transaction; it runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // The transaction opens only after the check, so a failed check leaves nothing to end.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserDbModel.insert(user);
      // Must come after the insert: endTransaction commits only if this line was reached.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is closed even when the insert throws.
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so one failing element rolls back every element
   * of this call, not just itself.
   */
  @Override
  public void insertUsers(final List<UserDbModel> listUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are bound and executed in list order, so a later element with the same key as an
      // earlier one replaces it within the same call.
      __insertionAdapterOfUserDbModel.insert(listUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch insert that keeps existing rows: elements that would break a constraint are skipped
   * without throwing or aborting the transaction.
   */
  @Override
  public void insertUsersWithoutReplacing(final List<UserDbModel> listUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With duplicates inside the list the first one wins: for [A1, A2] sharing one userId, A1 is
      // stored and A2 is dropped.
      __insertionAdapterOfUserDbModelNoReplace.insert(listUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with this userId; a null or unknown id deletes nothing and raises no error.
   */
  @Override
  public void deleteUser(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it has to go back through release in the finally so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = __deleteUserStatement.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction begins, because binding touches only the
    // statement and not the database.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, which is discarded here, so
      // callers cannot tell whether the user existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on failure as well, returning the statement to its
      // holder.
      __deleteUserStatement.release(_stmt);
    }
  }

  /**
   * Empties Users with the same acquire, execute and release order as deleteUser, just without a
   * parameter.
   */
  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __clearTableStatement.acquire();
    __db.beginTransaction();
    try {
      // A table that is already empty gives zero affected rows and no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __clearTableStatement.release(_stmt);
    }
  }

  /**
   * Reads every row of Users into a new list; an empty table yields an empty list, never null.
   */
  @Override
  public List<UserDbModel> getUsers() {
    final String _sql = "SELECT * FROM Users";
    // Pooled query with zero parameters; it is released in the inner finally once the cursor has
    // been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so the cursor sees one state of the table while rows are
    // copied out.
    __db.beginTransaction();
    try {
      // The cursor must be closed in the finally below on every path, including when mapping a row
      // throws.
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        // Column positions are looked up by name once, before the loop, because SELECT * fixes no
        // order; a column missing from the table makes this throw.
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
        final int _cursorIndexOfUserPath = CursorUtil.getColumnIndexOrThrow(_cursor, "userPath");
        final int _cursorIndexOfNumberOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFollowers");
        final int _cursorIndexOfGhostMode = CursorUtil.getColumnIndexOrThrow(_cursor, "ghostMode");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
        final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUrl");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
        final int _cursorIndexOfSnapchatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "snapchatUrl");
        final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeUrl");
        final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterUrl");
        final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookUrl");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        // Capacity comes from the row count so the list does not grow while it is filled.
        final List<UserDbModel> _result = new ArrayList<UserDbModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UserDbModel _item;
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpPhotoUrl;
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          final String _tmpUserPath;
          _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
          final Integer _tmpNumberOfFollowers;
          // Numeric columns are tested with isNull first, because getInt on a NULL returns 0 and
          // the field would wrongly read as zero instead of null.
          if (_cursor.isNull(_cursorIndexOfNumberOfFollowers)) {
            _tmpNumberOfFollowers = null;
          } else {
            _tmpNumberOfFollowers = _cursor.getInt(_cursorIndexOfNumberOfFollowers);
          }
          final String _tmpGhostMode;
          _tmpGhostMode = _cursor.getString(_cursorIndexOfGhostMode);
          final String _tmpVersion;
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
          final String _tmpQuestion;
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          final String _tmpThemeId;
          _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
          final String _tmpHomeUrl;
          _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
          final String _tmpInstagramUrl;
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
          final String _tmpSnapchatUrl;
          _tmpSnapchatUrl = _cursor.getString(_cursorIndexOfSnapchatUrl);
          final String _tmpYoutubeUrl;
          _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
          final String _tmpTwitterUrl;
          _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
          final String _tmpFacebookUrl;
          _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
          final Integer _tmpLastUpdate;
          if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
            _tmpLastUpdate = null;
          } else {
            _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
          }
          // The constructor arguments follow the same sixteen-column order as the insert
          // statements; swapping two String arguments would still compile but mix up fields.
          _item = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
          _result.add(_item);
        }
        // Committed only after every row has been copied; the return then passes through both
        // finally blocks, closing the cursor and releasing the query before the transaction ends.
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

  /**
   * Returns the users linked to the given id through Conversations rows, each Users row at most
   * once, mapped the same way as getUsers().
   */
  @Override
  public List<UserDbModel> getContactedNotAnonymousUsers(final String userId) {
    // A user qualifies through either branch: its userId is the receiverID of a conversation whose
    // strikerID is the argument and deletedByStriker is false, or its userId is a strikerID that
    // differs from the argument and from the fixed literal, where deletedByReceiver and anonymous
    // are both false. NOT applied to a NULL flag yields NULL, so such conversations count in
    // neither branch.
    final String _sql = "SELECT DISTINCT * FROM Users WHERE userId IN (SELECT receiverID FROM Conversations WHERE strikerID = ? AND NOT deletedByStriker) OR userId IN (SELECT strikerID FROM Conversations WHERE strikerID != ? AND strikerID != 'LipsiChatbotId' AND NOT deletedByReceiver AND NOT anonymous)";
    // Two placeholders, both filled with the same userId: position 1 for the striker match in the
    // first branch and position 2 for the exclusion in the second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // With a null argument, strikerID = NULL and strikerID != NULL both evaluate to NULL, so
    // neither branch matches and the result is empty.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // From here the mapping is the same as getUsers(): indexes by name, then one UserDbModel per
      // cursor row.
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
        final int _cursorIndexOfUserPath = CursorUtil.getColumnIndexOrThrow(_cursor, "userPath");
        final int _cursorIndexOfNumberOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFollowers");
        final int _cursorIndexOfGhostMode = CursorUtil.getColumnIndexOrThrow(_cursor, "ghostMode");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
        final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUrl");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
        final int _cursorIndexOfSnapchatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "snapchatUrl");
        final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeUrl");
        final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterUrl");
        final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookUrl");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        final List<UserDbModel> _result = new ArrayList<UserDbModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UserDbModel _item;
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpPhotoUrl;
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          final String _tmpUserPath;
          _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
          final Integer _tmpNumberOfFollowers;
          if (_cursor.isNull(_cursorIndexOfNumberOfFollowers)) {
            _tmpNumberOfFollowers = null;
          } else {
            _tmpNumberOfFollowers = _cursor.getInt(_cursorIndexOfNumberOfFollowers);
          }
          final String _tmpGhostMode;
          _tmpGhostMode = _cursor.getString(_cursorIndexOfGhostMode);
          final String _tmpVersion;
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
          final String _tmpQuestion;
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          final String _tmpThemeId;
          _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
          final String _tmpHomeUrl;
          _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
          final String _tmpInstagramUrl;
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
          final String _tmpSnapchatUrl;
          _tmpSnapchatUrl = _cursor.getString(_cursorIndexOfSnapchatUrl);
          final String _tmpYoutubeUrl;
          _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
          final String _tmpTwitterUrl;
          _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
          final String _tmpFacebookUrl;
          _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
          final Integer _tmpLastUpdate;
          if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
            _tmpLastUpdate = null;
          } else {
            _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
          }
          _item = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
          _result.add(_item);
        }
        // Committed only after all rows are read; rows come back in whatever order SQLite returns
        // them, since the query has no ORDER BY.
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

  /**
   * Observable single-user lookup: the returned LiveData runs the query when it becomes active and
   * again each time a write invalidates the Users table.
   */
  @Override
  public LiveData<UserDbModel> getUser(final String userId) {
    final String _sql = "SELECT * FROM Users WHERE userId = ?";
    // Bound once here and reused by every rerun of the callable, so the argument stays fixed for
    // the life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The table name array tells the invalidation tracker which writes trigger a rerun; the true
    // flag has the LiveData run the callable on the database's transaction executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Users"}, true, new Callable<UserDbModel>() {
      @Override
      public UserDbModel call() throws Exception {
        // Each run opens its own transaction, so a single evaluation reads one state of the row.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
            final int _cursorIndexOfUserPath = CursorUtil.getColumnIndexOrThrow(_cursor, "userPath");
            final int _cursorIndexOfNumberOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFollowers");
            final int _cursorIndexOfGhostMode = CursorUtil.getColumnIndexOrThrow(_cursor, "ghostMode");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
            final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
            final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUrl");
            final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
            final int _cursorIndexOfSnapchatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "snapchatUrl");
            final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeUrl");
            final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterUrl");
            final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookUrl");
            final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
            final UserDbModel _result;
            // Only the first matching row is used; with no match the LiveData emits null, for
            // example after deleteUser has removed this id.
            if(_cursor.moveToFirst()) {
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final String _tmpUsername;
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
              final String _tmpPhotoUrl;
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
              final String _tmpUserPath;
              _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
              final Integer _tmpNumberOfFollowers;
              if (_cursor.isNull(_cursorIndexOfNumberOfFollowers)) {
                _tmpNumberOfFollowers = null;
              } else {
                _tmpNumberOfFollowers = _cursor.getInt(_cursorIndexOfNumberOfFollowers);
              }
              final String _tmpGhostMode;
              _tmpGhostMode = _cursor.getString(_cursorIndexOfGhostMode);
              final String _tmpVersion;
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              final String _tmpQuestion;
              _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
              final String _tmpThemeId;
              _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
              final String _tmpHomeUrl;
              _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
              final String _tmpInstagramUrl;
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
              final String _tmpSnapchatUrl;
              _tmpSnapchatUrl = _cursor.getString(_cursorIndexOfSnapchatUrl);
              final String _tmpYoutubeUrl;
              _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
              final String _tmpTwitterUrl;
              _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
              final String _tmpFacebookUrl;
              _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
              final Integer _tmpLastUpdate;
              if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
                _tmpLastUpdate = null;
              } else {
                _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
              }
              _result = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Only the cursor is closed on each run; the query is not released here because later
            // reruns still need it.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is returned only when the garbage collector finalizes this callable,
      // after nothing references the LiveData that holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fetches the rows whose userId appears in the list; ids with no row are simply absent, and the
   * result follows neither the input order nor its repeats.
   */
  @Override
  public List<UserDbModel> getUsers(final List<String> userIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Users WHERE userId IN (");
    // A null list throws here, before any SQL has been built.
    final int _inputSize = userIds.size();
    // Writes one ? per id separated by commas, so three ids give IN (?,?,?) and the statement text
    // changes with the list size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Exactly one argument per id, bound from position 1 in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : userIds) {
      // A null element is bound as NULL, which the IN test never matches, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
        final int _cursorIndexOfUserPath = CursorUtil.getColumnIndexOrThrow(_cursor, "userPath");
        final int _cursorIndexOfNumberOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFollowers");
        final int _cursorIndexOfGhostMode = CursorUtil.getColumnIndexOrThrow(_cursor, "ghostMode");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
        final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUrl");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
        final int _cursorIndexOfSnapchatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "snapchatUrl");
        final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeUrl");
        final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterUrl");
        final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookUrl");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        // The rest maps rows exactly as getUsers() does, filling a list sized from the cursor's
        // row count.
        final List<UserDbModel> _result = new ArrayList<UserDbModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UserDbModel _item_1;
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpPhotoUrl;
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          final String _tmpUserPath;
          _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
          final Integer _tmpNumberOfFollowers;
          if (_cursor.isNull(_cursorIndexOfNumberOfFollowers)) {
            _tmpNumberOfFollowers = null;
          } else {
            _tmpNumberOfFollowers = _cursor.getInt(_cursorIndexOfNumberOfFollowers);
          }
          final String _tmpGhostMode;
          _tmpGhostMode = _cursor.getString(_cursorIndexOfGhostMode);
          final String _tmpVersion;
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
          final String _tmpQuestion;
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          final String _tmpThemeId;
          _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
          final String _tmpHomeUrl;
          _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
          final String _tmpInstagramUrl;
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
          final String _tmpSnapchatUrl;
          _tmpSnapchatUrl = _cursor.getString(_cursorIndexOfSnapchatUrl);
          final String _tmpYoutubeUrl;
          _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
          final String _tmpTwitterUrl;
          _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
          final String _tmpFacebookUrl;
          _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
          final Integer _tmpLastUpdate;
          if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
            _tmpLastUpdate = null;
          } else {
            _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
          }
          _item_1 = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
          _result.add(_item_1);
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

  /**
   * Blocking counterpart of getUser: runs the lookup once on the calling thread and returns the
   * first matching row or null.
   */
  @Override
  public UserDbModel getUserNow(final String userId) {
    final String _sql = "SELECT * FROM Users WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
        final int _cursorIndexOfUserPath = CursorUtil.getColumnIndexOrThrow(_cursor, "userPath");
        final int _cursorIndexOfNumberOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfFollowers");
        final int _cursorIndexOfGhostMode = CursorUtil.getColumnIndexOrThrow(_cursor, "ghostMode");
        final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
        final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
        final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
        final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "homeUrl");
        final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
        final int _cursorIndexOfSnapchatUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "snapchatUrl");
        final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeUrl");
        final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterUrl");
        final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookUrl");
        final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
        final UserDbModel _result;
        // moveToFirst returns false on an empty result, which leads to the null branch; matches
        // beyond the first are ignored.
        if(_cursor.moveToFirst()) {
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final String _tmpUsername;
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
          final String _tmpPhotoUrl;
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          final String _tmpUserPath;
          _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
          final Integer _tmpNumberOfFollowers;
          if (_cursor.isNull(_cursorIndexOfNumberOfFollowers)) {
            _tmpNumberOfFollowers = null;
          } else {
            _tmpNumberOfFollowers = _cursor.getInt(_cursorIndexOfNumberOfFollowers);
          }
          final String _tmpGhostMode;
          _tmpGhostMode = _cursor.getString(_cursorIndexOfGhostMode);
          final String _tmpVersion;
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
          final String _tmpQuestion;
          _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
          final String _tmpThemeId;
          _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
          final String _tmpHomeUrl;
          _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
          final String _tmpInstagramUrl;
          _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
          final String _tmpSnapchatUrl;
          _tmpSnapchatUrl = _cursor.getString(_cursorIndexOfSnapchatUrl);
          final String _tmpYoutubeUrl;
          _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
          final String _tmpTwitterUrl;
          _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
          final String _tmpFacebookUrl;
          _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
          final Integer _tmpLastUpdate;
          if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
            _tmpLastUpdate = null;
          } else {
            _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
          }
          _result = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
        } else {
          _result = null;
        }
        // Committed only after the row, if any, has been mapped; the cursor and query are then
        // freed in the finally blocks.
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

  /**
   * Deletes every row whose userId is in the list with one statement inside one transaction.
   */
  @Override
  public void deleteUsers(final List<String> userIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Users WHERE userId IN (");
    // As in getUsers(List), a null list throws here, and the number of placeholders grows with the
    // list.
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled afresh on each call because the SQL text depends on the list size, so the
    // fixed-text statement holders above cannot serve it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Positions follow list order from 1; null elements bind NULL and match no row.
    for (String _item : userIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The affected row count is discarded; ids with no stored row cause no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
