/*
 * Persists view counts per timestamp in the Room table Views and reads them back. The constructor
 * builds two reusable statements, an insert adapter and a delete, both tied to the same database.
 * insertView, clearTable and getLinkViews each run inside one transaction that commits only once
 * setTransactionSuccessful is reached, so an exception before it rolls the work back. Rows come
 * back as ViewsDbModel objects ordered by timestamp.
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
import com.melvatec.lipsi.model.ViewsDbModel;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewsDAO_Impl implements ViewsDAO {
  private final RoomDatabase __db;

  // Compiles its INSERT once and reuses it; each insert binds timestamp to parameter 1 and views
  // to parameter 2, matching the column list order.
  private final EntityInsertionAdapter<ViewsDbModel> __insertionAdapterOfViewsDbModel;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ViewsDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewsDbModel = new EntityInsertionAdapter<ViewsDbModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key overwrite the stored row
        // instead of failing.
        return "INSERT OR REPLACE INTO `Views` (`timestamp`,`views`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewsDbModel value) {
        stmt.bindLong(1, value.getTimestamp());
        stmt.bindLong(2, value.getViews());
      }
    };
    // One DELETE statement is shared across calls; acquire hands it out and release returns it, so
    // every acquire needs a matching release.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Views";
        return _query;
      }
    };
  }

  @Override
  public void insertView(final ViewsDbModel view) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewsDbModel.insert(view);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement goes back whether the delete succeeded or
      // threw.
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<ViewsDbModel> getLinkViews(final int after) {
    final String _sql = "SELECT * FROM Views WHERE timestamp >= ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound value is inclusive: with after 100, rows at timestamp 100 and later come back,
    // oldest first.
    _statement.bindLong(_argIndex, after);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
        // Sized from the row count; no matching rows gives an empty list, not null.
        final List<ViewsDbModel> _result = new ArrayList<ViewsDbModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ViewsDbModel _item;
          final int _tmpTimestamp;
          _tmpTimestamp = _cursor.getInt(_cursorIndexOfTimestamp);
          final int _tmpViews;
          _tmpViews = _cursor.getInt(_cursorIndexOfViews);
          _item = new ViewsDbModel(_tmpTimestamp,_tmpViews);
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
