/*
 * Records follower entries in the Followers table and reads them back joined with their Users
 * profile. A Followers row holds only a user id and a mutual flag. The insert adapter writes these
 * rows with insert-or-replace, the shared delete statement empties the table, and
 * getAllFollowersExtended pairs each follower row with its matching Users columns. Every method
 * runs inside its own Room transaction, marked successful only after the work completes, so a
 * thrown exception rolls it back.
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

import com.melvatec.lipsi.model.UserDbModel;
import com.melvatec.lipsi.model.UserFollowerDbModel;
import com.melvatec.lipsi.model.UserFollowingDbModelExtended;

import java.util.ArrayList;
import java.util.List;

public final class FollowersDAO_Impl implements FollowersDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserFollowerDbModel> __insertionAdapterOfUserFollowerDbModel;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public FollowersDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFollowerDbModel = new EntityInsertionAdapter<UserFollowerDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a second entry for an existing user overwrite the first, for example to
        // change isMutual, instead of failing on a unique key.
        return "INSERT OR REPLACE INTO `Followers`(`userId`,`isMutual`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFollowerDbModel value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; reading
        // it back treats any nonzero value as true.
        _tmp = value.isMutual() ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Followers";
        return _query;
      }
    };
  }

  @Override
  public void insertFollowers(final List<UserFollowerDbModel> followers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so either all followers are stored or, on an
      // exception, none are.
      __insertionAdapterOfUserFollowerDbModel.insert(followers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally after it, so it
    // is returned even when the delete throws.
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
  public List<UserFollowingDbModelExtended> getAllFollowersExtended() {
    // This is an inner join, so a Followers row whose userId has no Users row is dropped, and
    // Users rows without a Followers entry are never returned. Only isMutual is taken from
    // Followers, so the userId column comes from Users alone.
    final String _sql = "SELECT Users.*, isMutual FROM Users JOIN Followers ON Users.userId = Followers.userId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        // Each index is resolved by column name once before the loop, and a column missing from
        // the result set throws here.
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
        // The list is presized to the row count, and rows keep whatever order SQLite returns,
        // since the query has no ORDER BY.
        final List<UserFollowingDbModelExtended> _result = new ArrayList<UserFollowingDbModelExtended>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UserFollowingDbModelExtended _item;
          final UserDbModel _tmpUser;
          // The embedded user is null only when all sixteen of its columns are NULL. If even one
          // is present, a UserDbModel is built and the remaining absent columns become null
          // fields.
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
            // The count is read as a nullable Integer with an explicit NULL check, because getInt
            // would turn a NULL count into 0.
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
            // This uses the same NULL check as numberOfFollowers, so an unknown lastUpdate stays
            // null rather than becoming 0.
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
          // isMutual is read outside the user null check, so each result carries a flag even when
          // its user is null.
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          _tmpIsMutual = _tmp != 0;
          _item = new UserFollowingDbModelExtended(_tmpUser,_tmpIsMutual);
          _result.add(_item);
        }
        // The transaction is marked successful only after every row is mapped. The cursor and
        // query are released in the inner finally before endTransaction runs in the outer one.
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
