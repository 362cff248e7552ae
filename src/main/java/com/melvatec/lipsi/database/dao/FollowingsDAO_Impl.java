/*
 * Implements FollowingsDAO with Room over the Followings table, whose rows hold a user id and a
 * mutual flag stored as an integer. Writes go through one insertion adapter and two shared
 * prepared statements, which are built once in the constructor and then acquired and released on
 * each call. Most reads bind their arguments, open a cursor and copy each row into model objects;
 * the list reads do this inside a transaction. One query joins Followings to Users to attach full
 * user records. One method returns LiveData that re-runs its query whenever the Followings table
 * changes.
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
import com.melvatec.lipsi.model.UserDbModel;
import com.melvatec.lipsi.model.UserFollowingDbModel;
import com.melvatec.lipsi.model.UserFollowingDbModelExtended;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowingsDAO_Impl implements FollowingsDAO {
  private final RoomDatabase __db;

  // Holds the insert SQL and the way a UserFollowingDbModel is bound to it. insertFollowings
  // reuses it for every row.
  private final EntityInsertionAdapter<UserFollowingDbModel> __insertionAdapterOfUserFollowingDbModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFollowing;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public FollowingsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO. Each bind call fills both placeholders for one row.
    this.__insertionAdapterOfUserFollowingDbModel = new EntityInsertionAdapter<UserFollowingDbModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that breaks a uniqueness constraint replaces the existing
        // row instead of failing the batch.
        return "INSERT OR REPLACE INTO `Followings` (`userId`,`isMutual`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFollowingDbModel value) {
        // A null user id is bound as SQL NULL, because bindString would not accept it.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // turn any nonzero value back into true.
        _tmp = value.isMutual() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    // SharedSQLiteStatement compiles the SQL once and hands the same statement to callers through
    // acquire and release.
    this.__preparedStmtOfDeleteFollowing = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Followings WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Followings";
        return _query;
      }
    };
  }

  @Override
  public void insertFollowings(final List<UserFollowingDbModel> followings) {
    // Room throws here if the call runs inside a suspending transaction, because this method
    // blocks.
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list, so all rows commit together, or none do if an insert
    // throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFollowingDbModel.insert(followings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFollowing(final String userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must be returned through release in the finally block, or later calls
    // cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFollowing.acquire();
    int _argIndex = 1;
    // A null id binds NULL. Since userId = NULL is never true in SQL, that call deletes no rows.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement stays in use until the delete is
      // committed or rolled back.
      __preparedStmtOfDeleteFollowing.release(_stmt);
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // Removes every row from Followings, with the same acquire, transaction and release pattern as
    // deleteFollowing.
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
  public List<UserFollowingDbModel> getAllFollowings() {
    final String _sql = "SELECT * FROM Followings ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction. setTransactionSuccessful comes right before the return,
    // and endTransaction in the outer finally then commits.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        // The column indices are looked up by name once, and getColumnIndexOrThrow fails if a
        // column is missing from the result.
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
        // getCount() sizes the list up front. An empty table gives an empty list, not null.
        final List<UserFollowingDbModel> _result = new ArrayList<UserFollowingDbModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UserFollowingDbModel _item;
          final String _tmpUserId;
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          final boolean _tmpIsMutual;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          _tmpIsMutual = _tmp != 0;
          _item = new UserFollowingDbModel(_tmpUserId,_tmpIsMutual);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor and the pooled query object are freed even when reading a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getAllUserIds() {
    // The query selects only userId, so the value is read from column 0 without a name lookup.
    final String _sql = "SELECT userId FROM Followings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          _item = _cursor.getString(0);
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
  public List<UserFollowingDbModelExtended> getAllFollowingsExtended() {
    // An inner join, so a following whose userId has no matching Users row is left out of the
    // result.
    final String _sql = "SELECT Users.*, isMutual FROM Users JOIN Followings ON Users.userId = Followings.userId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
        final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
        final List<UserFollowingDbModelExtended> _result = new ArrayList<UserFollowingDbModelExtended>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UserFollowingDbModelExtended _item;
          final UserDbModel _tmpUser;
          // UserDbModel is built unless all sixteen user columns are NULL, in which case the user
          // is null. isMutual is left out of this test.
          if (! (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfPhotoUrl) && _cursor.isNull(_cursorIndexOfUserPath) && _cursor.isNull(_cursorIndexOfNumberOfFollowers) && _cursor.isNull(_cursorIndexOfGhostMode) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfThemeId) && _cursor.isNull(_cursorIndexOfHomeUrl) && _cursor.isNull(_cursorIndexOfInstagramUrl) && _cursor.isNull(_cursorIndexOfSnapchatUrl) && _cursor.isNull(_cursorIndexOfYoutubeUrl) && _cursor.isNull(_cursorIndexOfTwitterUrl) && _cursor.isNull(_cursorIndexOfFacebookUrl) && _cursor.isNull(_cursorIndexOfLastUpdate))) {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final String _tmpUserPath;
            _tmpUserPath = _cursor.getString(_cursorIndexOfUserPath);
            final Integer _tmpNumberOfFollowers;
            // Read as Integer with an explicit NULL check, so an empty column stays null instead
            // of being read as a number.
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
            // lastUpdate is nullable too and uses the same NULL check as numberOfFollowers.
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmpLastUpdate = null;
            } else {
              _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
            }
            _tmpUser = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
          } else {
            _tmpUser = null;
          }
          final boolean _tmpIsMutual;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          _tmpIsMutual = _tmp != 0;
          // Each result pairs the user record, which may be null, with the mutual flag from the
          // Followings side of the join.
          _item = new UserFollowingDbModelExtended(_tmpUser,_tmpIsMutual);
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
  public LiveData<List<UserFollowingDbModel>> getAllFollowingsByUserIdLiveData(final String userId) {
    final String _sql = "SELECT * FROM Followings WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Observes the Followings table only. The true argument runs the callable inside a
    // transaction, and Room re-runs it whenever that table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Followings"}, true, new Callable<List<UserFollowingDbModel>>() {
      @Override
      public List<UserFollowingDbModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
            final List<UserFollowingDbModel> _result = new ArrayList<UserFollowingDbModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final UserFollowingDbModel _item;
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final boolean _tmpIsMutual;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
              _tmpIsMutual = _tmp != 0;
              _item = new UserFollowingDbModel(_tmpUserId,_tmpIsMutual);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Each run closes its own cursor but keeps the bound statement, because the same
            // statement is used again on every later run.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Release happens only when the callable is garbage-collected, because the LiveData may
        // run the query many times before then.
        _statement.release();
      }
    });
  }

  @Override
  public UserFollowingDbModel getFollowingByUserId(final String userId) {
    final String _sql = "SELECT * FROM Followings WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // A single query with no transaction. The statement and cursor are both freed in the finally
    // block.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
      final UserFollowingDbModel _result;
      // Only the first matching row is read. When no row matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final boolean _tmpIsMutual;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
        _tmpIsMutual = _tmp != 0;
        _result = new UserFollowingDbModel(_tmpUserId,_tmpIsMutual);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean checkIfUserAddedToFollowings(final String userId) {
    // An aggregate query always returns exactly one row, which holds 1 when at least one row has
    // this userId and 0 otherwise.
    final String _sql = "SELECT CASE WHEN COUNT(1)>0 THEN 1 ELSE 0 END FROM Followings WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Fallback for a cursor with no rows, which this aggregate query does not produce.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
