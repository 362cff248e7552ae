/*
 * Reads and writes four content tables (SharedByMeContent, SharedContentPublic,
 * MotivationQuotesContent and WebContent) for SharedContentDAO, and reads Users to attach creator
 * profiles to paged rows. Writes go through insertion and update adapters or shared prepared
 * statements that the constructor builds once, and each write method wraps its statement in a
 * transaction that is committed only if the statement completes without throwing. The valueToSort
 * column ties the tables together: the shuffle methods fill it with RANDOM(), and the list, paging
 * and position queries all order by it. Paged queries return DataSource factories whose pages are
 * converted in two cursor passes, so that the creators of a whole page come from one batched IN
 * query. Synchronous methods assert that they are not inside a suspending transaction before they
 * touch the database.
 */
package com.melvatec.lipsi.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvatec.lipsi.model.LipsiMotivationQuote;
import com.melvatec.lipsi.model.LipsiSharedByMeContent;
import com.melvatec.lipsi.model.LipsiSharedContentAggregated;
import com.melvatec.lipsi.model.LipsiSharedContentExtended;
import com.melvatec.lipsi.model.LipsiSharedContentPublic;
import com.melvatec.lipsi.model.LipsiWebContent;
import com.melvatec.lipsi.model.UserDbModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every adapter and statement below is created once per instance against the same database and
 * reused by each call; a SharedSQLiteStatement hands out its compiled statement through acquire
 * and takes it back through release, so each method pairs the two in a finally block.
 */
public final class SharedContentDAO_Impl implements SharedContentDAO {
  /**
   * The database behind every adapter, statement and query here; its transactions wrap the writes,
   * and its invalidation tracker decides when paged and LiveData results are reloaded.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole SharedByMeContent rows; INSERT OR REPLACE makes a row that collides with a stored
   * unique key replace the stored row instead of failing the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLipsiSharedByMeContent;

  /**
   * Writes whole SharedContentPublic rows with the same replace-on-conflict rule and the same
   * eleven columns as the SharedByMeContent adapter.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLipsiSharedContentPublic;

  /**
   * Writes whole MotivationQuotesContent rows, replacing any stored row that collides on a unique
   * key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLipsiMotivationQuote;

  /**
   * Writes whole WebContent rows, replacing any stored row that collides on a unique key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLipsiWebContent;

  /**
   * Rewrites every column of the MotivationQuotesContent row whose awsId matches the entity's
   * awsId; updateMotivationQuotes uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLipsiMotivationQuote;

  /**
   * Rewrites every column of the WebContent row whose awsId matches the entity's awsId;
   * updateWebContent uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLipsiWebContent;

  /**
   * Gives every SharedContentPublic row a new random valueToSort; it takes no parameters, so
   * acquire and release are the only setup.
   */
  private final SharedSQLiteStatement __preparedStmtOfShuffleSharedContent;

  /**
   * Same random reordering as the shared-content statement, applied to MotivationQuotesContent.
   */
  private final SharedSQLiteStatement __preparedStmtOfShuffleMotivationQuotes;

  /**
   * Same random reordering, applied to WebContent.
   */
  private final SharedSQLiteStatement __preparedStmtOfShuffleWebContent;

  /**
   * Sets an absolute likes count on one SharedContentPublic row; the caller binds the count first
   * and the awsId second.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLikesCount;

  /**
   * Flips likedByMe on one SharedContentPublic row and moves likes up or down by one in the same
   * statement; the _1 suffix only separates it from the other updateLikesCount statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLikesCount_1;

  /**
   * Deletes a single row by awsId, and only from SharedByMeContent; SharedContentPublic rows are
   * not touched by it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSharedContent;

  /**
   * Empties SharedByMeContent.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearSharedByMeContent;

  /**
   * Empties SharedContentPublic.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPublicSharedContent;

  /**
   * Empties MotivationQuotesContent.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearMotivationContent;

  /**
   * Empties WebContent.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearWebContent;

  /**
   * Builds each adapter and statement up front; none of them compiles its SQL here, because
   * createQuery is only called when a statement is first needed.
   */
  public SharedContentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLipsiSharedByMeContent = new EntityInsertionAdapter<LipsiSharedByMeContent>(__db) {
      @Override
      public String createQuery() {
        // The eleven ? placeholders are numbered 1 to 11 in the order of the column list, and bind
        // below must follow that order; for example caption is 1, awsId is 7 and valueToSort is
        // 11.
        return "INSERT OR REPLACE INTO `SharedByMeContent`(`caption`,`creationDate`,`sharedTo`,`lastMessageTimestamp`,`creatorUserId`,`conversationId`,`awsId`,`id`,`likes`,`likedByMe`,`valueToSort`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiSharedByMeContent value) {
        // String columns bind NULL when the getter returns null, because the platform's bindString
        // rejects a null value; the same pattern repeats for each String column below.
        if (value.getCaption() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCaption());
        }
        // creationDate is bound with bindLong, although the read methods of this class fetch it
        // back with getInt.
        stmt.bindLong(2, value.getCreationDate());
        if (value.getSharedTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSharedTo());
        }
        // lastMessageTimestamp is a primitive here, so it is never bound as NULL.
        stmt.bindLong(4, value.getLastMessageTimestamp());
        if (value.getCreatorUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatorUserId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConversationId());
        }
        if (value.getAwsId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        stmt.bindLong(9, value.getLikes());
        final int _tmp;
        // SQLite has no boolean type, so likedByMe is stored as 1 for true and 0 for false; the
        // readers turn it back with != 0.
        _tmp = value.getLikedByMe() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // valueToSort is written as the entity carries it; a later shuffle call overwrites it with
        // a random value for every row in the table.
        stmt.bindLong(11, value.getValueToSort());
      }
    };
    this.__insertionAdapterOfLipsiSharedContentPublic = new EntityInsertionAdapter<LipsiSharedContentPublic>(__db) {
      @Override
      public String createQuery() {
        // Same column list as SharedByMeContent, so both tables hold rows of one shape, and the
        // union query below can read SharedContentPublic with the same column names.
        return "INSERT OR REPLACE INTO `SharedContentPublic`(`caption`,`creationDate`,`sharedTo`,`lastMessageTimestamp`,`creatorUserId`,`conversationId`,`awsId`,`id`,`likes`,`likedByMe`,`valueToSort`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiSharedContentPublic value) {
        // Bindings match the SharedByMeContent adapter position for position, including NULL for
        // null strings and 1 or 0 for likedByMe.
        if (value.getCaption() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCaption());
        }
        stmt.bindLong(2, value.getCreationDate());
        if (value.getSharedTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSharedTo());
        }
        stmt.bindLong(4, value.getLastMessageTimestamp());
        if (value.getCreatorUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatorUserId());
        }
        if (value.getConversationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConversationId());
        }
        if (value.getAwsId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        stmt.bindLong(9, value.getLikes());
        final int _tmp;
        // likedByMe true binds 1, false binds 0.
        _tmp = value.getLikedByMe() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getValueToSort());
      }
    };
    this.__insertionAdapterOfLipsiMotivationQuote = new EntityInsertionAdapter<LipsiMotivationQuote>(__db) {
      @Override
      public String createQuery() {
        // Seven columns; the shared fields awsId, id, likes, likedByMe and valueToSort come after
        // the quote fields, so their placeholder numbers are 3 to 7.
        return "INSERT OR REPLACE INTO `MotivationQuotesContent`(`quoteAuthor`,`quoteText`,`awsId`,`id`,`likes`,`likedByMe`,`valueToSort`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiMotivationQuote value) {
        // A null author or text is stored as NULL rather than as an empty string.
        if (value.getQuoteAuthor() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuoteAuthor());
        }
        if (value.getQuoteText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuoteText());
        }
        if (value.getAwsId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        stmt.bindLong(5, value.getLikes());
        final int _tmp;
        // The 1 or 0 written here is what the union query later reads back as likedByMe for a
        // quote row.
        _tmp = value.getLikedByMe() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getValueToSort());
      }
    };
    this.__insertionAdapterOfLipsiWebContent = new EntityInsertionAdapter<LipsiWebContent>(__db) {
      @Override
      public String createQuery() {
        // Ten columns; the five text and URL fields come first, so awsId is 6 and valueToSort is
        // 10.
        return "INSERT OR REPLACE INTO `WebContent`(`title`,`articleUrl`,`previewImageUrl`,`authorTitle`,`authorImageUrl`,`awsId`,`id`,`likes`,`likedByMe`,`valueToSort`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiWebContent value) {
        // Each nullable String column binds NULL instead of calling bindString with null.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getArticleUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleUrl());
        }
        if (value.getPreviewImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPreviewImageUrl());
        }
        if (value.getAuthorTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorTitle());
        }
        if (value.getAuthorImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorImageUrl());
        }
        if (value.getAwsId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        stmt.bindLong(8, value.getLikes());
        final int _tmp;
        // Stored as 1 or 0, like every likedByMe column here.
        _tmp = value.getLikedByMe() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getValueToSort());
      }
    };
    this.__updateAdapterOfLipsiMotivationQuote = new EntityDeletionOrUpdateAdapter<LipsiMotivationQuote>(__db) {
      @Override
      public String createQuery() {
        // awsId appears both in SET and in WHERE, so the row is found by its stored awsId and that
        // key is rewritten with the same value; OR REPLACE lets an update that would collide on a
        // unique key replace the colliding row.
        return "UPDATE OR REPLACE `MotivationQuotesContent` SET `quoteAuthor` = ?,`quoteText` = ?,`awsId` = ?,`id` = ?,`likes` = ?,`likedByMe` = ?,`valueToSort` = ? WHERE `awsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiMotivationQuote value) {
        // Placeholders 1 to 7 follow the SET list; placeholder 8 is the WHERE key.
        if (value.getQuoteAuthor() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuoteAuthor());
        }
        if (value.getQuoteText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuoteText());
        }
        if (value.getAwsId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        stmt.bindLong(5, value.getLikes());
        final int _tmp;
        _tmp = value.getLikedByMe() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // valueToSort is rewritten too, so an update restores whatever order value the entity
        // carries, including one taken from an earlier read.
        stmt.bindLong(7, value.getValueToSort());
        // awsId is bound a second time as the WHERE key (index 8, after index 3 in SET); a null
        // awsId binds NULL, and awsId = NULL matches no row, so nothing is updated for it.
        if (value.getAwsId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAwsId());
        }
      }
    };
    this.__updateAdapterOfLipsiWebContent = new EntityDeletionOrUpdateAdapter<LipsiWebContent>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: ten for the SET list and the last one for the WHERE key on awsId.
        return "UPDATE OR REPLACE `WebContent` SET `title` = ?,`articleUrl` = ?,`previewImageUrl` = ?,`authorTitle` = ?,`authorImageUrl` = ?,`awsId` = ?,`id` = ?,`likes` = ?,`likedByMe` = ?,`valueToSort` = ? WHERE `awsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LipsiWebContent value) {
        // Placeholders 1 to 10 follow the SET list in the same order as the insert adapter.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getArticleUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleUrl());
        }
        if (value.getPreviewImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPreviewImageUrl());
        }
        if (value.getAuthorTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorTitle());
        }
        if (value.getAuthorImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorImageUrl());
        }
        if (value.getAwsId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAwsId());
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        stmt.bindLong(8, value.getLikes());
        final int _tmp;
        _tmp = value.getLikedByMe() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // valueToSort is written back with the rest of the entity, so this update can undo a
        // shuffle for the rows it touches.
        stmt.bindLong(10, value.getValueToSort());
        // Index 11 repeats the awsId from index 6 as the lookup key; with a null awsId no row
        // matches.
        if (value.getAwsId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAwsId());
        }
      }
    };
    this.__preparedStmtOfShuffleSharedContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite's RANDOM() is evaluated once per row and yields a signed 64-bit integer, so ORDER
        // BY valueToSort afterwards lists the rows in a new random order; ties are possible but
        // unlikely.
        final String _query = "UPDATE SharedContentPublic SET valueToSort = RANDOM()";
        return _query;
      }
    };
    this.__preparedStmtOfShuffleMotivationQuotes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Shuffles quotes the same way; getMotivationQuotes and the union query both read them in
        // this new order.
        final String _query = "UPDATE MotivationQuotesContent SET valueToSort = RANDOM()";
        return _query;
      }
    };
    this.__preparedStmtOfShuffleWebContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Shuffles web content the same way for getWebContent and the union query.
        final String _query = "UPDATE WebContent SET valueToSort = RANDOM()";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikesCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces the count outright; unlike the other updateLikesCount statement, it leaves
        // likedByMe unchanged.
        final String _query = "UPDATE SharedContentPublic SET likes = ? WHERE awsId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikesCount_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is bound twice: once as the new likedByMe and once inside CASE. With likes 5,
        // binding 1 gives likedByMe 1 and likes 6, and binding 0 gives likedByMe 0 and likes 4;
        // every call moves the count by one, whatever likedByMe held before.
        final String _query = "UPDATE SharedContentPublic SET likedByMe = ?, likes = CASE WHEN (? == 1) THEN (likes + 1) ELSE (likes - 1) END WHERE awsId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSharedContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on awsId only; with no match the statement changes nothing and does not fail.
        final String _query = "DELETE FROM SharedByMeContent WHERE awsId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSharedByMeContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes; paged sources over this table are invalidated by the
        // change.
        final String _query = "DELETE FROM SharedByMeContent";
        return _query;
      }
    };
    this.__preparedStmtOfClearPublicSharedContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every public shared row, which also empties the third branch of the union query.
        final String _query = "DELETE FROM SharedContentPublic";
        return _query;
      }
    };
    this.__preparedStmtOfClearMotivationContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every quote row, which also empties the first branch of the union query.
        final String _query = "DELETE FROM MotivationQuotesContent";
        return _query;
      }
    };
    this.__preparedStmtOfClearWebContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every web row, which also empties the second branch of the union query.
        final String _query = "DELETE FROM WebContent";
        return _query;
      }
    };
  }

  @Override
  public void insertSharedByMePost(LipsiSharedByMeContent sharedByMeContent) {
    // Throws if called from inside a coroutine-based transaction, where a blocking write here
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside its own transaction, which nests in any transaction the caller
    // already holds.
    __db.beginTransaction();
    try {
      // Binds the entity through the adapter's bind method and runs its INSERT OR REPLACE once.
      __insertionAdapterOfLipsiSharedByMeContent.insert(sharedByMeContent);
      // Reached only when the insert returns normally; if it throws, the transaction ends unmarked
      // and is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, so an exception never leaves it open.
      __db.endTransaction();
    }
  }

  @Override
  public void insertSharedByMePosts(List<LipsiSharedByMeContent> sharedByMeContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts each list element with the same compiled statement, all in one
      // transaction, so a failure on one element rolls back the elements already inserted; an
      // empty list commits nothing.
      __insertionAdapterOfLipsiSharedByMeContent.insert(sharedByMeContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSharedPosts(List<LipsiSharedContentPublic> sharedPosts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All posts are written in one transaction; a row that collides on a unique key replaces the
      // stored one because of INSERT OR REPLACE.
      __insertionAdapterOfLipsiSharedContentPublic.insert(sharedPosts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSharedPost(LipsiSharedContentPublic lipsiSharedContentPublic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row form of insertSharedPosts, with the same replace-on-conflict rule.
      __insertionAdapterOfLipsiSharedContentPublic.insert(lipsiSharedContentPublic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMotivationQuotes(List<LipsiMotivationQuote> motivationQuotes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every quote is written in one transaction; a throw on any element rolls back the whole
      // list.
      __insertionAdapterOfLipsiMotivationQuote.insert(motivationQuotes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWebContent(List<LipsiWebContent> webContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every web item is written in one transaction, with the same all-or-nothing rule.
      __insertionAdapterOfLipsiWebContent.insert(webContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMotivationQuotes(List<LipsiMotivationQuote> quotes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per element; an element whose awsId matches no row
      // changes nothing, and no row is inserted for it.
      __updateAdapterOfLipsiMotivationQuote.handleMultiple(quotes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWebContent(List<LipsiWebContent> webContents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each web item is updated by its awsId inside one transaction, and unmatched items are
      // skipped silently.
      __updateAdapterOfLipsiWebContent.handleMultiple(webContents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void shuffleSharedContent() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement before the transaction opens; it is released after
    // the transaction ends, so the statement is handed back on success and on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfShuffleSharedContent.acquire();
    __db.beginTransaction();
    try {
      // One statement reassigns valueToSort for every row in the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for the next call, even when the
      // update threw.
      __preparedStmtOfShuffleSharedContent.release(_stmt);
    }
  }

  @Override
  public void shuffleMotivationQuotes() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfShuffleMotivationQuotes.acquire();
    __db.beginTransaction();
    try {
      // Reorders every quote at once; the next ordered read sees the new order.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfShuffleMotivationQuotes.release(_stmt);
    }
  }

  @Override
  public void shuffleWebContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfShuffleWebContent.acquire();
    __db.beginTransaction();
    try {
      // Reorders every web item at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfShuffleWebContent.release(_stmt);
    }
  }

  @Override
  public void updateLikesCount(String postReferenceId, int likesCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikesCount.acquire();
    int _argIndex = 1;
    // Index 1 is the new likes value and index 2 the awsId, matching the order of ? in the SQL.
    _stmt.bindLong(_argIndex, likesCount);
    _argIndex = 2;
    // A null postReferenceId binds NULL, and awsId = NULL matches nothing, so the call becomes a
    // no-op.
    if (postReferenceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postReferenceId);
    }
    // Parameters are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikesCount.release(_stmt);
    }
  }

  @Override
  public void updateLikesCount(String postReferenceId, boolean likedByMe) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikesCount_1.acquire();
    int _argIndex = 1;
    final int _tmp;
    // The flag becomes 1 or 0 and is bound at index 1 as the new likedByMe value.
    _tmp = likedByMe ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1;
    // The same 1 or 0 is bound again at index 2 for the CASE test, which adds one when it equals 1
    // and subtracts one otherwise.
    _tmp_1 = likedByMe ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    // Index 3 is the awsId; null binds NULL and updates no row.
    if (postReferenceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postReferenceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikesCount_1.release(_stmt);
    }
  }

  @Override
  public void deleteSharedContent(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSharedContent.acquire();
    int _argIndex = 1;
    // A null id matches nothing, so the delete removes no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSharedContent.release(_stmt);
    }
  }

  @Override
  public void clearSharedByMeContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSharedByMeContent.acquire();
    __db.beginTransaction();
    try {
      // Removes every SharedByMeContent row; the row count returned by executeUpdateDelete is
      // ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSharedByMeContent.release(_stmt);
    }
  }

  @Override
  public void clearPublicSharedContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPublicSharedContent.acquire();
    __db.beginTransaction();
    try {
      // Removes every SharedContentPublic row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPublicSharedContent.release(_stmt);
    }
  }

  @Override
  public void clearMotivationContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMotivationContent.acquire();
    __db.beginTransaction();
    try {
      // Removes every MotivationQuotesContent row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearMotivationContent.release(_stmt);
    }
  }

  @Override
  public void clearWebContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearWebContent.acquire();
    __db.beginTransaction();
    try {
      // Removes every WebContent row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearWebContent.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, LipsiSharedContentExtended> getSharedContentWithQuotes() {
    // Three SELECTs give the same eighteen columns in the same order, filling the fields a table
    // lacks with '' or -1, so that UNION can stack quotes, web items and public shared posts into
    // one list; UNION drops rows that are identical in all columns, and the final ORDER BY
    // valueToSort sorts the combined rows, so a shuffle interleaves the three sources.
    final String _sql = " SELECT mc.awsId, mc.id, mc.likes, mc.likedByMe,             '' as title, '' as articleUrl, '' as previewImageUrl, '' as authorTitle,  '' as authorImageUrl,             '' as caption, '' as sharedTo, -1 as creationDate, -1 as lastMessageTimestamp,             '' as creatorUserId, '' as conversationId, mc.quoteAuthor, mc.quoteText, mc.valueToSort        FROM MotivationQuotesContent mc     UNION        SELECT wc.awsId, wc.id, wc.likes, wc.likedByMe,             wc.title, wc.articleUrl, wc.previewImageUrl, wc.authorTitle,  wc.authorImageUrl,             '' as caption, '' as sharedTo, -1 as creationDate, -1 as lastMessageTimestamp,             ''  as creatorUserId, '' as conversationId, '' as quoteAuthor, '' as quoteText, wc.valueToSort        FROM WebContent wc      UNION        SELECT sc.awsId, sc.id, sc.likes, sc.likedByMe,             '' as title, '' as articleUrl, '' as previewImageUrl, '' as authorTitle,  '' as authorImageUrl,             sc.caption, sc.sharedTo, sc.creationDate, sc.lastMessageTimestamp,             sc.creatorUserId, sc.conversationId, '' as quoteAuthor, '' as quoteText, sc.valueToSort        FROM SharedContentPublic sc      ORDER BY valueToSort";
    // The query has no parameters and is acquired once for the factory, so every data source
    // created from it shares this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, LipsiSharedContentExtended>() {
      @Override
      public LimitOffsetDataSource<LipsiSharedContentExtended> create() {
        // Changes to any of these four tables invalidate the current source; Users is included
        // because creator profiles are read from it for every page.
        return new LimitOffsetDataSource<LipsiSharedContentExtended>(__db, _statement, true, new String[]{"Users","MotivationQuotesContent","WebContent","SharedContentPublic"}) {
          @Override
          protected List<LipsiSharedContentExtended> convertRows(Cursor cursor) {
            // Indices are looked up by column name; a column missing from the cursor throws
            // instead of being read from the wrong position.
            final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(cursor, "awsId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfLikedByMe = CursorUtil.getColumnIndexOrThrow(cursor, "likedByMe");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfArticleUrl = CursorUtil.getColumnIndexOrThrow(cursor, "articleUrl");
            final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "previewImageUrl");
            final int _cursorIndexOfAuthorTitle = CursorUtil.getColumnIndexOrThrow(cursor, "authorTitle");
            final int _cursorIndexOfAuthorImageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "authorImageUrl");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
            final int _cursorIndexOfSharedTo = CursorUtil.getColumnIndexOrThrow(cursor, "sharedTo");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            final int _cursorIndexOfLastMessageTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageTimestamp");
            final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(cursor, "creatorUserId");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
            final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "quoteAuthor");
            final int _cursorIndexOfQuoteText = CursorUtil.getColumnIndexOrThrow(cursor, "quoteText");
            final int _cursorIndexOfValueToSort = CursorUtil.getColumnIndexOrThrow(cursor, "valueToSort");
            // Collects each distinct creatorUserId on the page as a key with an empty user list,
            // so that all creators can be fetched with one batched query.
            final ArrayMap<String, ArrayList<UserDbModel>> _collectionUsers = new ArrayMap<String, ArrayList<UserDbModel>>();
            // First pass: reads only the key column of each row.
            while(cursor.moveToNext()) {
              final String _key;
              // Quote and web rows carry '' as creatorUserId, so they all share the '' key, which
              // finds users only if a Users row has an empty userId.
              _key = cursor.getString(_cursorIndexOfCreatorUserId);
              if (!_collectionUsers.containsKey(_key)) {
                _collectionUsers.put(_key, new ArrayList<UserDbModel>());
              }
            }
            // Moves back to before the first row, so the second pass below starts again at row 0.
            cursor.moveToPosition(-1);
            // Fills the lists in the map in place; the second pass reads them back by key.
            __fetchRelationshipUsersAscomMelvatecLipsiModelUserDbModel(_collectionUsers);
            // Sizes the list to the page's row count, since exactly one entry is added per row.
            final List<LipsiSharedContentExtended> _result = new ArrayList<LipsiSharedContentExtended>(cursor.getCount());
            while(cursor.moveToNext()) {
              final LipsiSharedContentAggregated _item;
              final boolean _isNull;
              // A null item is produced only when all eighteen columns are NULL; each branch of
              // the union fills at least one column with '' or -1, so rows from this query always
              // get an item.
              _isNull = cursor.isNull(_cursorIndexOfAwsId) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfLikes) && cursor.isNull(_cursorIndexOfLikedByMe) && cursor.isNull(_cursorIndexOfTitle) && cursor.isNull(_cursorIndexOfArticleUrl) && cursor.isNull(_cursorIndexOfPreviewImageUrl) && cursor.isNull(_cursorIndexOfAuthorTitle) && cursor.isNull(_cursorIndexOfAuthorImageUrl) && cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfSharedTo) && cursor.isNull(_cursorIndexOfCreationDate) && cursor.isNull(_cursorIndexOfLastMessageTimestamp) && cursor.isNull(_cursorIndexOfCreatorUserId) && cursor.isNull(_cursorIndexOfConversationId) && cursor.isNull(_cursorIndexOfQuoteAuthor) && cursor.isNull(_cursorIndexOfQuoteText) && cursor.isNull(_cursorIndexOfValueToSort);
              if (_isNull) {
                _item = null;
              } else {
                _item = new LipsiSharedContentAggregated();
                final String _tmpAwsId;
                _tmpAwsId = cursor.getString(_cursorIndexOfAwsId);
                _item.setAwsId(_tmpAwsId);
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpLikes;
                // likes is read as an int for every row, whichever of the three tables it came
                // from.
                _tmpLikes = cursor.getInt(_cursorIndexOfLikes);
                _item.setLikes(_tmpLikes);
                final boolean _tmpLikedByMe;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfLikedByMe);
                // Any non-zero stored value reads as true.
                _tmpLikedByMe = _tmp != 0;
                _item.setLikedByMe(_tmpLikedByMe);
                final String _tmpTitle;
                // Web fields are '' rather than NULL for quote and shared rows, because the query
                // fills them with literals.
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpArticleUrl;
                _tmpArticleUrl = cursor.getString(_cursorIndexOfArticleUrl);
                _item.setArticleUrl(_tmpArticleUrl);
                final String _tmpPreviewImageUrl;
                _tmpPreviewImageUrl = cursor.getString(_cursorIndexOfPreviewImageUrl);
                _item.setPreviewImageUrl(_tmpPreviewImageUrl);
                final String _tmpAuthorTitle;
                _tmpAuthorTitle = cursor.getString(_cursorIndexOfAuthorTitle);
                _item.setAuthorTitle(_tmpAuthorTitle);
                final String _tmpAuthorImageUrl;
                _tmpAuthorImageUrl = cursor.getString(_cursorIndexOfAuthorImageUrl);
                _item.setAuthorImageUrl(_tmpAuthorImageUrl);
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                _item.setCaption(_tmpCaption);
                final String _tmpSharedTo;
                _tmpSharedTo = cursor.getString(_cursorIndexOfSharedTo);
                _item.setSharedTo(_tmpSharedTo);
                final int _tmpCreationDate;
                // Quote and web rows carry -1 here and in lastMessageTimestamp, which is how they
                // differ from shared rows, whose real values are read with getInt.
                _tmpCreationDate = cursor.getInt(_cursorIndexOfCreationDate);
                _item.setCreationDate(_tmpCreationDate);
                final int _tmpLastMessageTimestamp;
                _tmpLastMessageTimestamp = cursor.getInt(_cursorIndexOfLastMessageTimestamp);
                _item.setLastMessageTimestamp(_tmpLastMessageTimestamp);
                final String _tmpCreatorUserId;
                _tmpCreatorUserId = cursor.getString(_cursorIndexOfCreatorUserId);
                _item.setCreatorUserId(_tmpCreatorUserId);
                final String _tmpConversationId;
                _tmpConversationId = cursor.getString(_cursorIndexOfConversationId);
                _item.setConversationId(_tmpConversationId);
                final String _tmpQuoteAuthor;
                // Quote fields are '' for web and shared rows.
                _tmpQuoteAuthor = cursor.getString(_cursorIndexOfQuoteAuthor);
                _item.setQuoteAuthor(_tmpQuoteAuthor);
                final String _tmpQuoteText;
                _tmpQuoteText = cursor.getString(_cursorIndexOfQuoteText);
                _item.setQuoteText(_tmpQuoteText);
                final long _tmpValueToSort;
                // valueToSort is read as a long, so the full 64-bit RANDOM() value survives.
                _tmpValueToSort = cursor.getLong(_cursorIndexOfValueToSort);
                _item.setValueToSort(_tmpValueToSort);
              }
              ArrayList<UserDbModel> _tmpUsersCollection;
              final String _tmpKey;
              // Same key as in the first pass, so the lookup finds the list that the batched fetch
              // filled for this creator.
              _tmpKey = cursor.getString(_cursorIndexOfCreatorUserId);
              _tmpUsersCollection = _collectionUsers.get(_tmpKey);
              // Falls back to an empty list, so every row is paired with a non-null collection
              // even when no user matched.
              if (_tmpUsersCollection == null) {
                _tmpUsersCollection = new ArrayList<UserDbModel>();
              }
              // Pairs the row with its creator list; the list is shared with every other row that
              // has the same creatorUserId.
              final LipsiSharedContentExtended _item_1 = new LipsiSharedContentExtended(_item,_tmpUsersCollection);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<LipsiSharedContentPublic> getSharedContentNow() {
    // Same ordering as the union query, restricted to public shared posts and read synchronously.
    final String _sql = "SELECT * FROM SharedContentPublic ORDER BY valueToSort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, which must be allowed to touch the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfSharedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedTo");
      final int _cursorIndexOfLastMessageTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTimestamp");
      final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUserId");
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfLikedByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedByMe");
      final int _cursorIndexOfValueToSort = CursorUtil.getColumnIndexOrThrow(_cursor, "valueToSort");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<LipsiSharedContentPublic> _result = new ArrayList<LipsiSharedContentPublic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LipsiSharedContentPublic _item;
        _item = new LipsiSharedContentPublic();
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final int _tmpCreationDate;
        // creationDate and lastMessageTimestamp are read with getInt, although the insert adapters
        // bind them with bindLong.
        _tmpCreationDate = _cursor.getInt(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
        final String _tmpSharedTo;
        _tmpSharedTo = _cursor.getString(_cursorIndexOfSharedTo);
        _item.setSharedTo(_tmpSharedTo);
        final int _tmpLastMessageTimestamp;
        _tmpLastMessageTimestamp = _cursor.getInt(_cursorIndexOfLastMessageTimestamp);
        _item.setLastMessageTimestamp(_tmpLastMessageTimestamp);
        final String _tmpCreatorUserId;
        _tmpCreatorUserId = _cursor.getString(_cursorIndexOfCreatorUserId);
        _item.setCreatorUserId(_tmpCreatorUserId);
        final String _tmpConversationId;
        _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        _item.setConversationId(_tmpConversationId);
        final String _tmpAwsId;
        _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
        _item.setAwsId(_tmpAwsId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        _item.setLikes(_tmpLikes);
        final boolean _tmpLikedByMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLikedByMe);
        // Stored 1 reads as true and 0 as false.
        _tmpLikedByMe = _tmp != 0;
        _item.setLikedByMe(_tmpLikedByMe);
        final long _tmpValueToSort;
        _tmpValueToSort = _cursor.getLong(_cursorIndexOfValueToSort);
        // The shuffle value is kept on the entity, so a later insert of the same object writes the
        // same order back.
        _item.setValueToSort(_tmpValueToSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getOrderValueForSharedContentInPosition(long position) {
    // LIMIT ?, 1 means skip position rows and return one, so position 0 gives the smallest
    // valueToSort and position 2 gives the third smallest.
    final String _sql = "SELECT valueToSort FROM SharedContentPublic ORDER BY valueToSort LIMIT ?,  1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // position is bound as the offset; with three rows, position 3 or more returns no row.
    _statement.bindLong(_argIndex, position);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Long _result;
      // No row means the position is past the end of the table, and the result is null.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // A row whose valueToSort is NULL also returns null, so null does not by itself mean the
        // position was out of range.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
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
  public long countSharedToEveryoneContent() {
    // COUNT(*) always returns exactly one row, 0 for an empty table.
    final String _sql = "SELECT COUNT(*) FROM SharedContentPublic";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // Fallback for a cursor with no row; with COUNT(*) the first row is always present.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countMotivationQuotes() {
    // Counts every quote, whatever its valueToSort.
    final String _sql = "SELECT COUNT(*) FROM MotivationQuotesContent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countWebContent() {
    // Counts every web item, whatever its valueToSort.
    final String _sql = "SELECT COUNT(*) FROM WebContent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LipsiMotivationQuote> getMotivationQuotes() {
    // Reads quotes in the current shuffle order.
    final String _sql = "SELECT * FROM MotivationQuotesContent ORDER BY valueToSort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfQuoteAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteAuthor");
      final int _cursorIndexOfQuoteText = CursorUtil.getColumnIndexOrThrow(_cursor, "quoteText");
      final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfLikedByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedByMe");
      final int _cursorIndexOfValueToSort = CursorUtil.getColumnIndexOrThrow(_cursor, "valueToSort");
      final List<LipsiMotivationQuote> _result = new ArrayList<LipsiMotivationQuote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LipsiMotivationQuote _item;
        final String _tmpQuoteAuthor;
        _tmpQuoteAuthor = _cursor.getString(_cursorIndexOfQuoteAuthor);
        final String _tmpQuoteText;
        _tmpQuoteText = _cursor.getString(_cursorIndexOfQuoteText);
        final String _tmpAwsId;
        _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final boolean _tmpLikedByMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLikedByMe);
        _tmpLikedByMe = _tmp != 0;
        final long _tmpValueToSort;
        _tmpValueToSort = _cursor.getLong(_cursorIndexOfValueToSort);
        // The constructor takes the shared fields first and the quote fields after them, which is
        // a different order from the table's column order.
        _item = new LipsiMotivationQuote(_tmpAwsId,_tmpId,_tmpLikes,_tmpLikedByMe,_tmpQuoteAuthor,_tmpQuoteText,_tmpValueToSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LipsiWebContent> getWebContent() {
    // Reads web items in the current shuffle order.
    final String _sql = "SELECT * FROM WebContent ORDER BY valueToSort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArticleUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "articleUrl");
      final int _cursorIndexOfPreviewImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageUrl");
      final int _cursorIndexOfAuthorTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "authorTitle");
      final int _cursorIndexOfAuthorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "authorImageUrl");
      final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(_cursor, "awsId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfLikedByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "likedByMe");
      final int _cursorIndexOfValueToSort = CursorUtil.getColumnIndexOrThrow(_cursor, "valueToSort");
      final List<LipsiWebContent> _result = new ArrayList<LipsiWebContent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LipsiWebContent _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpArticleUrl;
        _tmpArticleUrl = _cursor.getString(_cursorIndexOfArticleUrl);
        final String _tmpPreviewImageUrl;
        _tmpPreviewImageUrl = _cursor.getString(_cursorIndexOfPreviewImageUrl);
        final String _tmpAuthorTitle;
        _tmpAuthorTitle = _cursor.getString(_cursorIndexOfAuthorTitle);
        final String _tmpAuthorImageUrl;
        _tmpAuthorImageUrl = _cursor.getString(_cursorIndexOfAuthorImageUrl);
        final String _tmpAwsId;
        _tmpAwsId = _cursor.getString(_cursorIndexOfAwsId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpLikes;
        _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
        final boolean _tmpLikedByMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLikedByMe);
        _tmpLikedByMe = _tmp != 0;
        final long _tmpValueToSort;
        _tmpValueToSort = _cursor.getLong(_cursorIndexOfValueToSort);
        // Constructor order is awsId, id, likes, likedByMe, then the five web fields, then
        // valueToSort.
        _item = new LipsiWebContent(_tmpAwsId,_tmpId,_tmpLikes,_tmpLikedByMe,_tmpTitle,_tmpArticleUrl,_tmpPreviewImageUrl,_tmpAuthorTitle,_tmpAuthorImageUrl,_tmpValueToSort);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, LipsiSharedContentExtended> getSharedByMeContent() {
    // No ORDER BY here, so the row order of the pages is whatever SQLite returns.
    final String _sql = "SELECT * FROM SharedByMeContent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, LipsiSharedContentExtended>() {
      @Override
      public LimitOffsetDataSource<LipsiSharedContentExtended> create() {
        // Invalidated by changes to SharedByMeContent and to Users, the table the creator profiles
        // come from.
        return new LimitOffsetDataSource<LipsiSharedContentExtended>(__db, _statement, true, new String[]{"Users","SharedByMeContent"}) {
          @Override
          protected List<LipsiSharedContentExtended> convertRows(Cursor cursor) {
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(cursor, "caption");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
            final int _cursorIndexOfSharedTo = CursorUtil.getColumnIndexOrThrow(cursor, "sharedTo");
            final int _cursorIndexOfLastMessageTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageTimestamp");
            final int _cursorIndexOfCreatorUserId = CursorUtil.getColumnIndexOrThrow(cursor, "creatorUserId");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
            final int _cursorIndexOfAwsId = CursorUtil.getColumnIndexOrThrow(cursor, "awsId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(cursor, "likes");
            final int _cursorIndexOfLikedByMe = CursorUtil.getColumnIndexOrThrow(cursor, "likedByMe");
            final int _cursorIndexOfValueToSort = CursorUtil.getColumnIndexOrThrow(cursor, "valueToSort");
            // Same two-pass scheme as the union query: gather creator keys, fetch users in a
            // batch, then build rows.
            final ArrayMap<String, ArrayList<UserDbModel>> _collectionUsers = new ArrayMap<String, ArrayList<UserDbModel>>();
            while(cursor.moveToNext()) {
              final String _key;
              _key = cursor.getString(_cursorIndexOfCreatorUserId);
              if (!_collectionUsers.containsKey(_key)) {
                _collectionUsers.put(_key, new ArrayList<UserDbModel>());
              }
            }
            // Rewinds to before the first row so the second loop sees every row again.
            cursor.moveToPosition(-1);
            __fetchRelationshipUsersAscomMelvatecLipsiModelUserDbModel(_collectionUsers);
            final List<LipsiSharedContentExtended> _result = new ArrayList<LipsiSharedContentExtended>(cursor.getCount());
            while(cursor.moveToNext()) {
              final LipsiSharedContentAggregated _item;
              final boolean _isNull;
              // The item is null only if all eleven columns are NULL; each such row still gets a
              // wrapper with a users list.
              _isNull = cursor.isNull(_cursorIndexOfCaption) && cursor.isNull(_cursorIndexOfCreationDate) && cursor.isNull(_cursorIndexOfSharedTo) && cursor.isNull(_cursorIndexOfLastMessageTimestamp) && cursor.isNull(_cursorIndexOfCreatorUserId) && cursor.isNull(_cursorIndexOfConversationId) && cursor.isNull(_cursorIndexOfAwsId) && cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfLikes) && cursor.isNull(_cursorIndexOfLikedByMe) && cursor.isNull(_cursorIndexOfValueToSort);
              if (_isNull) {
                _item = null;
              } else {
                _item = new LipsiSharedContentAggregated();
                final String _tmpCaption;
                _tmpCaption = cursor.getString(_cursorIndexOfCaption);
                _item.setCaption(_tmpCaption);
                final int _tmpCreationDate;
                // Read with getInt, as in the other readers of creationDate.
                _tmpCreationDate = cursor.getInt(_cursorIndexOfCreationDate);
                _item.setCreationDate(_tmpCreationDate);
                final String _tmpSharedTo;
                _tmpSharedTo = cursor.getString(_cursorIndexOfSharedTo);
                _item.setSharedTo(_tmpSharedTo);
                final int _tmpLastMessageTimestamp;
                _tmpLastMessageTimestamp = cursor.getInt(_cursorIndexOfLastMessageTimestamp);
                _item.setLastMessageTimestamp(_tmpLastMessageTimestamp);
                final String _tmpCreatorUserId;
                _tmpCreatorUserId = cursor.getString(_cursorIndexOfCreatorUserId);
                _item.setCreatorUserId(_tmpCreatorUserId);
                final String _tmpConversationId;
                _tmpConversationId = cursor.getString(_cursorIndexOfConversationId);
                _item.setConversationId(_tmpConversationId);
                final String _tmpAwsId;
                _tmpAwsId = cursor.getString(_cursorIndexOfAwsId);
                _item.setAwsId(_tmpAwsId);
                final String _tmpId;
                _tmpId = cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final int _tmpLikes;
                _tmpLikes = cursor.getInt(_cursorIndexOfLikes);
                _item.setLikes(_tmpLikes);
                final boolean _tmpLikedByMe;
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfLikedByMe);
                _tmpLikedByMe = _tmp != 0;
                _item.setLikedByMe(_tmpLikedByMe);
                final long _tmpValueToSort;
                _tmpValueToSort = cursor.getLong(_cursorIndexOfValueToSort);
                _item.setValueToSort(_tmpValueToSort);
              }
              ArrayList<UserDbModel> _tmpUsersCollection;
              final String _tmpKey;
              // The key is read again from the row, so rows by the same creator share one list.
              _tmpKey = cursor.getString(_cursorIndexOfCreatorUserId);
              _tmpUsersCollection = _collectionUsers.get(_tmpKey);
              if (_tmpUsersCollection == null) {
                _tmpUsersCollection = new ArrayList<UserDbModel>();
              }
              // The wrapper pairs the aggregated row, which may be null, with its creator list.
              final LipsiSharedContentExtended _item_1 = new LipsiSharedContentExtended(_item,_tmpUsersCollection);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Integer getSharedContentLastTimestamp() {
    // Newest creationDate among public shared posts: ordering by creationDate DESC and keeping one
    // row picks the largest value.
    final String _sql = "SELECT creationDate FROM SharedContentPublic ORDER BY creationDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Returns null for a NULL creationDate, and also for an empty table through the else
        // branch below.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public Integer getSharedByMeContentLastTimestamp() {
    // Newest creationDate among the user's own shared posts, with the same null rules as the
    // public variant.
    final String _sql = "SELECT creationDate FROM SharedByMeContent ORDER BY creationDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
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
  public LiveData<Boolean> getConversationIsSharedByMe(String userId, String conversationId) {
    // CASE turns the match count into exactly 1 or 0, so a conversation with three matching rows
    // still yields 1.
    final String _sql = "SELECT CASE WHEN COUNT(1)>0 THEN 1 ELSE 0 END FROM SharedByMeContent WHERE creatorUserId = ? AND conversationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null userId or conversationId binds NULL, and = NULL matches nothing, so the result is
    // false.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    // The callable runs again whenever SharedByMeContent changes while the LiveData is observed;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SharedByMeContent"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        // The bound statement is reused on every run, so only the cursor is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // A single row with 0 or 1 always comes back, so this null branch only guards against
            // a NULL value.
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is garbage-collected, because every
        // invalidation re-runs it with the same bound arguments.
        _statement.release();
      }
    });
  }

  /**
   * Adds to each list in _map the Users rows whose userId equals that list's key; callers read the
   * lists back by key after it returns.
   */
  private void __fetchRelationshipUsersAscomMelvatecLipsiModelUserDbModel(
      final ArrayMap<String, ArrayList<UserDbModel>> _map) {
    // The key set is a live view of the map, so the IN placeholders below are bound from the
    // current keys.
    final Set<String> __mapKeySet = _map.keySet();
    // An empty page produces no keys, so no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // More keys than SQLite accepts as bind parameters are split into chunks, each fetched by a
    // recursive call.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds the same ArrayList objects as _map, so users added through a chunk
      // land in the caller's lists.
      ArrayMap<String, ArrayList<UserDbModel>> _tmpInnerMap = new ArrayMap<String, ArrayList<UserDbModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Keys are copied by index; with keys equal to 2.5 times the limit, two full chunks are
        // fetched inside the loop and the remaining half chunk after it.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once and replaced by a fresh map, so no chunk exceeds the
        // bind limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipUsersAscomMelvatecLipsiModelUserDbModel(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<UserDbModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the leftover keys that did not fill a last chunk; with an exact multiple of the
      // limit, _tmpIndex is 0 and this call is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipUsersAscomMelvatecLipsiModelUserDbModel(_tmpInnerMap);
      }
      // All chunks have been fetched, so the single-query path below is skipped.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one ? per key; with keys a and b the statement ends in IN (?,?).
    _stringBuilder.append("SELECT `userId`,`username`,`photoUrl`,`userPath`,`numberOfFollowers`,`ghostMode`,`version`,`question`,`themeId`,`homeUrl`,`instagramUrl`,`snapchatUrl`,`youtubeUrl`,`twitterUrl`,`facebookUrl`,`lastUpdate` FROM `Users` WHERE `userId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and none besides them.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key binds NULL, and IN never matches NULL, so its list stays empty.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userId");
      // Gives up without adding users when the cursor has no userId column to match on.
      if (_itemKeyIndex == -1) {
        return;
      }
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
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Each user row is attached to the list whose key equals its userId; a row whose userId is
        // not a key is skipped.
        ArrayList<UserDbModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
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
          // numberOfFollowers may be NULL and stays null instead of becoming 0.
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
          // lastUpdate keeps NULL as null for the same reason.
          if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
            _tmpLastUpdate = null;
          } else {
            _tmpLastUpdate = _cursor.getInt(_cursorIndexOfLastUpdate);
          }
          _item_1 = new UserDbModel(_tmpUserId,_tmpUsername,_tmpPhotoUrl,_tmpUserPath,_tmpNumberOfFollowers,_tmpGhostMode,_tmpVersion,_tmpQuestion,_tmpThemeId,_tmpHomeUrl,_tmpInstagramUrl,_tmpSnapchatUrl,_tmpYoutubeUrl,_tmpTwitterUrl,_tmpFacebookUrl,_tmpLastUpdate);
          // Appends rather than replaces, so two Users rows with the same userId would both appear
          // in the list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Only the cursor is closed here; the acquired query is not released in this method.
      _cursor.close();
    }
  }
}
