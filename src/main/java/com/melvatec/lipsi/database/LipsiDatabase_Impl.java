/*
 * Defines the concrete SQLite schema behind LipsiDatabase and hands out its data access objects.
 * createOpenHelper wires a RoomOpenHelper delegate. On a new file the delegate creates eleven
 * tables. It can drop them for a destructive rebuild. After a migration it compares each live
 * table with the expected shape and fails on the first mismatch. The same eleven table names
 * appear in createAllTables, dropAllTables, validateMigration, createInvalidationTracker and
 * clearAllTables, so a schema change has to be made in all of them together. Eight getters build
 * each DAO lazily against this instance and reuse it afterwards.
 */
package com.melvatec.lipsi.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melvatec.lipsi.database.dao.ContactsConnectionDAO;
import com.melvatec.lipsi.database.dao.ContactsConnectionDAO_Impl;
import com.melvatec.lipsi.database.dao.ConversationsDAO;
import com.melvatec.lipsi.database.dao.ConversationsDAO_Impl;
import com.melvatec.lipsi.database.dao.FollowersDAO;
import com.melvatec.lipsi.database.dao.FollowersDAO_Impl;
import com.melvatec.lipsi.database.dao.FollowingsDAO;
import com.melvatec.lipsi.database.dao.FollowingsDAO_Impl;
import com.melvatec.lipsi.database.dao.MessagesDAO;
import com.melvatec.lipsi.database.dao.MessagesDAO_Impl;
import com.melvatec.lipsi.database.dao.SharedContentDAO;
import com.melvatec.lipsi.database.dao.SharedContentDAO_Impl;
import com.melvatec.lipsi.database.dao.UsersDAO;
import com.melvatec.lipsi.database.dao.UsersDAO_Impl;
import com.melvatec.lipsi.database.dao.ViewsDAO;
import com.melvatec.lipsi.database.dao.ViewsDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements the abstract hooks of LipsiDatabase: an open helper, an invalidation tracker, a full
 * table wipe, and one accessor per DAO. Its own state is the eight cached DAO references. The open
 * callback also fills in the inherited mDatabase and reads the inherited mCallbacks list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LipsiDatabase_Impl extends LipsiDatabase {
  // Each DAO reference starts null and is set once by its getter while holding this instance's
  // lock. Because the field is volatile, threads that read it on the unlocked fast path see the
  // fully assigned object.
  private volatile ConversationsDAO _conversationsDAO;

  private volatile MessagesDAO _messagesDAO;

  private volatile UsersDAO _usersDAO;

  private volatile FollowingsDAO _followingsDAO;

  private volatile FollowersDAO _followersDAO;

  private volatile SharedContentDAO _sharedContentDAO;

  private volatile ViewsDAO _viewsDAO;

  private volatile ContactsConnectionDAO _contactsConnectionDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate gets 22 as its schema version. RoomOpenHelper compares that number with the
    // version stored in the file to choose between createAllTables, running migrations followed by
    // validateMigration, or dropping and recreating when the configuration allows it. The first
    // string passed after the delegate must stay identical to the one inserted into
    // room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // awsId is the only primary key column, so a second row with the same awsId conflicts with
        // the first. id is a separate column that may be null, as are lastText, receiverID and
        // strikerID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Conversations` (`awsId` TEXT NOT NULL, `id` TEXT, `deletedByStriker` INTEGER NOT NULL, `deletedByReceiver` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, `lastText` TEXT, `lastTimestamp` INTEGER NOT NULL, `receiverID` TEXT, `strikerID` TEXT, `reviewed` INTEGER NOT NULL, `hasSystemMessage` INTEGER NOT NULL, PRIMARY KEY(`awsId`))");
        // The composite key (id, conversationId) lets the same message id appear in two
        // conversations but only once within one conversation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Messages` (`id` TEXT NOT NULL, `senderID` TEXT, `text` TEXT, `timestamp` INTEGER NOT NULL, `toxic` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`id`, `conversationId`))");
        // A non-unique index named conversation serves lookups by conversationId.
        // validateMigration expects exactly this name, this uniqueness and this column list.
        _db.execSQL("CREATE  INDEX `conversation` ON `Messages` (`conversationId`)");
        // Every column except userId may be null. That includes the INTEGER columns
        // numberOfFollowers and lastUpdate, unlike the NOT NULL integers in the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Users` (`userId` TEXT NOT NULL, `username` TEXT, `photoUrl` TEXT, `userPath` TEXT, `numberOfFollowers` INTEGER, `ghostMode` TEXT, `version` TEXT, `question` TEXT, `themeId` TEXT, `homeUrl` TEXT, `instagramUrl` TEXT, `snapchatUrl` TEXT, `youtubeUrl` TEXT, `twitterUrl` TEXT, `facebookUrl` TEXT, `lastUpdate` INTEGER, PRIMARY KEY(`userId`))");
        // Followings and Followers share the same two-column shape keyed by userId, so a user
        // appears at most once in each table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Followings` (`userId` TEXT NOT NULL, `isMutual` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Followers` (`userId` TEXT NOT NULL, `isMutual` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // SharedContentPublic and SharedByMeContent have identical column lists and differ only by
        // name. Their trailing awsId, id, likes, likedByMe and valueToSort columns also end
        // MotivationQuotesContent and WebContent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SharedContentPublic` (`caption` TEXT, `creationDate` INTEGER NOT NULL, `sharedTo` TEXT NOT NULL, `lastMessageTimestamp` INTEGER NOT NULL, `creatorUserId` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `awsId` TEXT NOT NULL, `id` TEXT, `likes` INTEGER NOT NULL, `likedByMe` INTEGER NOT NULL, `valueToSort` INTEGER NOT NULL, PRIMARY KEY(`awsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SharedByMeContent` (`caption` TEXT, `creationDate` INTEGER NOT NULL, `sharedTo` TEXT NOT NULL, `lastMessageTimestamp` INTEGER NOT NULL, `creatorUserId` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `awsId` TEXT NOT NULL, `id` TEXT, `likes` INTEGER NOT NULL, `likedByMe` INTEGER NOT NULL, `valueToSort` INTEGER NOT NULL, PRIMARY KEY(`awsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MotivationQuotesContent` (`quoteAuthor` TEXT NOT NULL, `quoteText` TEXT NOT NULL, `awsId` TEXT NOT NULL, `id` TEXT, `likes` INTEGER NOT NULL, `likedByMe` INTEGER NOT NULL, `valueToSort` INTEGER NOT NULL, PRIMARY KEY(`awsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WebContent` (`title` TEXT, `articleUrl` TEXT NOT NULL, `previewImageUrl` TEXT, `authorTitle` TEXT, `authorImageUrl` TEXT, `awsId` TEXT NOT NULL, `id` TEXT, `likes` INTEGER NOT NULL, `likedByMe` INTEGER NOT NULL, `valueToSort` INTEGER NOT NULL, PRIMARY KEY(`awsId`))");
        // Keyed by timestamp, so at most one views count is stored per timestamp value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Views` (`timestamp` INTEGER NOT NULL, `views` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // All six columns are NOT NULL, so every insert must supply name, profilePicUrl and
        // userPath as well as the key and the two integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactsConnections` (`userId` TEXT NOT NULL, `connectionRank` INTEGER NOT NULL, `name` TEXT NOT NULL, `profilePicUrl` TEXT NOT NULL, `userPath` TEXT NOT NULL, `numberOfFollowers` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Holds the identity row that Room checks when opening. INSERT OR REPLACE overwrites an
        // existing row with the same id instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1301f2536242be177efe492ca645a66a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Conversations`");
        // Dropping Messages also removes its conversation index, because SQLite drops a table's
        // indices with the table.
        _db.execSQL("DROP TABLE IF EXISTS `Messages`");
        _db.execSQL("DROP TABLE IF EXISTS `Users`");
        _db.execSQL("DROP TABLE IF EXISTS `Followings`");
        _db.execSQL("DROP TABLE IF EXISTS `Followers`");
        _db.execSQL("DROP TABLE IF EXISTS `SharedContentPublic`");
        _db.execSQL("DROP TABLE IF EXISTS `SharedByMeContent`");
        _db.execSQL("DROP TABLE IF EXISTS `MotivationQuotesContent`");
        _db.execSQL("DROP TABLE IF EXISTS `WebContent`");
        _db.execSQL("DROP TABLE IF EXISTS `Views`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactsConnections`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are the name, the SQL type, the not-null flag and the position in the
        // primary key, where 0 means not part of the key. For example, awsId is ("TEXT", true, 1):
        // a NOT NULL text column that is the first and only key column. The map capacity matches
        // the column count.
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(11);
        _columnsConversations.put("awsId", new TableInfo.Column("awsId", "TEXT", true, 1));
        _columnsConversations.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsConversations.put("deletedByStriker", new TableInfo.Column("deletedByStriker", "INTEGER", true, 0));
        _columnsConversations.put("deletedByReceiver", new TableInfo.Column("deletedByReceiver", "INTEGER", true, 0));
        _columnsConversations.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0));
        _columnsConversations.put("lastText", new TableInfo.Column("lastText", "TEXT", false, 0));
        _columnsConversations.put("lastTimestamp", new TableInfo.Column("lastTimestamp", "INTEGER", true, 0));
        _columnsConversations.put("receiverID", new TableInfo.Column("receiverID", "TEXT", false, 0));
        _columnsConversations.put("strikerID", new TableInfo.Column("strikerID", "TEXT", false, 0));
        _columnsConversations.put("reviewed", new TableInfo.Column("reviewed", "INTEGER", true, 0));
        _columnsConversations.put("hasSystemMessage", new TableInfo.Column("hasSystemMessage", "INTEGER", true, 0));
        // The empty sets declare that Conversations has no foreign keys or indices in the expected
        // schema.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversations = new TableInfo("Conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(_db, "Conversations");
        if (!_infoConversations.equals(_existingConversations)) {
          // The message names the table and its entity class and prints the expected and found
          // TableInfo. Comparing the two shows which column type, nullability or key position a
          // migration got wrong.
          throw new IllegalStateException("Migration didn't properly handle Conversations(com.melvatec.lipsi.model.LipsiConvoDataAWS).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(6);
        // Key positions 1 for id and 2 for conversationId encode the key order. A migration that
        // declares PRIMARY KEY(conversationId, id) therefore fails this check.
        _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMessages.put("senderID", new TableInfo.Column("senderID", "TEXT", false, 0));
        _columnsMessages.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMessages.put("toxic", new TableInfo.Column("toxic", "INTEGER", true, 0));
        _columnsMessages.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(1);
        // The expected index is the non-unique conversation index on conversationId alone.
        // Renaming it or making it UNIQUE in a migration produces a mismatch.
        _indicesMessages.add(new TableInfo.Index("conversation", false, Arrays.asList("conversationId")));
        final TableInfo _infoMessages = new TableInfo("Messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        final TableInfo _existingMessages = TableInfo.read(_db, "Messages");
        if (!_infoMessages.equals(_existingMessages)) {
          throw new IllegalStateException("Migration didn't properly handle Messages(com.melvatec.lipsi.model.LipsiMessageAWS).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(16);
        _columnsUsers.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsUsers.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0));
        _columnsUsers.put("userPath", new TableInfo.Column("userPath", "TEXT", false, 0));
        // numberOfFollowers and lastUpdate are INTEGER but nullable here, matching the CREATE
        // statement. In ContactsConnections, numberOfFollowers is NOT NULL.
        _columnsUsers.put("numberOfFollowers", new TableInfo.Column("numberOfFollowers", "INTEGER", false, 0));
        _columnsUsers.put("ghostMode", new TableInfo.Column("ghostMode", "TEXT", false, 0));
        _columnsUsers.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsUsers.put("question", new TableInfo.Column("question", "TEXT", false, 0));
        _columnsUsers.put("themeId", new TableInfo.Column("themeId", "TEXT", false, 0));
        _columnsUsers.put("homeUrl", new TableInfo.Column("homeUrl", "TEXT", false, 0));
        _columnsUsers.put("instagramUrl", new TableInfo.Column("instagramUrl", "TEXT", false, 0));
        _columnsUsers.put("snapchatUrl", new TableInfo.Column("snapchatUrl", "TEXT", false, 0));
        _columnsUsers.put("youtubeUrl", new TableInfo.Column("youtubeUrl", "TEXT", false, 0));
        _columnsUsers.put("twitterUrl", new TableInfo.Column("twitterUrl", "TEXT", false, 0));
        _columnsUsers.put("facebookUrl", new TableInfo.Column("facebookUrl", "TEXT", false, 0));
        _columnsUsers.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("Users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "Users");
        if (!_infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle Users(com.melvatec.lipsi.model.UserDbModel).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Followings and Followers are checked with identical column expectations apart from the
        // table name.
        final HashMap<String, TableInfo.Column> _columnsFollowings = new HashMap<String, TableInfo.Column>(2);
        _columnsFollowings.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsFollowings.put("isMutual", new TableInfo.Column("isMutual", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowings = new TableInfo("Followings", _columnsFollowings, _foreignKeysFollowings, _indicesFollowings);
        final TableInfo _existingFollowings = TableInfo.read(_db, "Followings");
        if (!_infoFollowings.equals(_existingFollowings)) {
          throw new IllegalStateException("Migration didn't properly handle Followings(com.melvatec.lipsi.model.UserFollowingDbModel).\n"
                  + " Expected:\n" + _infoFollowings + "\n"
                  + " Found:\n" + _existingFollowings);
        }
        final HashMap<String, TableInfo.Column> _columnsFollowers = new HashMap<String, TableInfo.Column>(2);
        _columnsFollowers.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsFollowers.put("isMutual", new TableInfo.Column("isMutual", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowers = new TableInfo("Followers", _columnsFollowers, _foreignKeysFollowers, _indicesFollowers);
        final TableInfo _existingFollowers = TableInfo.read(_db, "Followers");
        if (!_infoFollowers.equals(_existingFollowers)) {
          throw new IllegalStateException("Migration didn't properly handle Followers(com.melvatec.lipsi.model.UserFollowerDbModel).\n"
                  + " Expected:\n" + _infoFollowers + "\n"
                  + " Found:\n" + _existingFollowers);
        }
        // Only awsId carries a key position. caption and id are the nullable columns, and
        // everything else must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSharedContentPublic = new HashMap<String, TableInfo.Column>(11);
        _columnsSharedContentPublic.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsSharedContentPublic.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0));
        _columnsSharedContentPublic.put("sharedTo", new TableInfo.Column("sharedTo", "TEXT", true, 0));
        _columnsSharedContentPublic.put("lastMessageTimestamp", new TableInfo.Column("lastMessageTimestamp", "INTEGER", true, 0));
        _columnsSharedContentPublic.put("creatorUserId", new TableInfo.Column("creatorUserId", "TEXT", true, 0));
        _columnsSharedContentPublic.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0));
        _columnsSharedContentPublic.put("awsId", new TableInfo.Column("awsId", "TEXT", true, 1));
        _columnsSharedContentPublic.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsSharedContentPublic.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0));
        _columnsSharedContentPublic.put("likedByMe", new TableInfo.Column("likedByMe", "INTEGER", true, 0));
        _columnsSharedContentPublic.put("valueToSort", new TableInfo.Column("valueToSort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedContentPublic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedContentPublic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedContentPublic = new TableInfo("SharedContentPublic", _columnsSharedContentPublic, _foreignKeysSharedContentPublic, _indicesSharedContentPublic);
        final TableInfo _existingSharedContentPublic = TableInfo.read(_db, "SharedContentPublic");
        if (!_infoSharedContentPublic.equals(_existingSharedContentPublic)) {
          throw new IllegalStateException("Migration didn't properly handle SharedContentPublic(com.melvatec.lipsi.model.LipsiSharedContentPublic).\n"
                  + " Expected:\n" + _infoSharedContentPublic + "\n"
                  + " Found:\n" + _existingSharedContentPublic);
        }
        // The expectations match SharedContentPublic except for the table name. A column change
        // meant for both tables needs matching edits in both blocks and in both CREATE statements.
        final HashMap<String, TableInfo.Column> _columnsSharedByMeContent = new HashMap<String, TableInfo.Column>(11);
        _columnsSharedByMeContent.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsSharedByMeContent.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0));
        _columnsSharedByMeContent.put("sharedTo", new TableInfo.Column("sharedTo", "TEXT", true, 0));
        _columnsSharedByMeContent.put("lastMessageTimestamp", new TableInfo.Column("lastMessageTimestamp", "INTEGER", true, 0));
        _columnsSharedByMeContent.put("creatorUserId", new TableInfo.Column("creatorUserId", "TEXT", true, 0));
        _columnsSharedByMeContent.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0));
        _columnsSharedByMeContent.put("awsId", new TableInfo.Column("awsId", "TEXT", true, 1));
        _columnsSharedByMeContent.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsSharedByMeContent.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0));
        _columnsSharedByMeContent.put("likedByMe", new TableInfo.Column("likedByMe", "INTEGER", true, 0));
        _columnsSharedByMeContent.put("valueToSort", new TableInfo.Column("valueToSort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedByMeContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedByMeContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedByMeContent = new TableInfo("SharedByMeContent", _columnsSharedByMeContent, _foreignKeysSharedByMeContent, _indicesSharedByMeContent);
        final TableInfo _existingSharedByMeContent = TableInfo.read(_db, "SharedByMeContent");
        if (!_infoSharedByMeContent.equals(_existingSharedByMeContent)) {
          throw new IllegalStateException("Migration didn't properly handle SharedByMeContent(com.melvatec.lipsi.model.LipsiSharedByMeContent).\n"
                  + " Expected:\n" + _infoSharedByMeContent + "\n"
                  + " Found:\n" + _existingSharedByMeContent);
        }
        final HashMap<String, TableInfo.Column> _columnsMotivationQuotesContent = new HashMap<String, TableInfo.Column>(7);
        // quoteAuthor and quoteText are both NOT NULL here, unlike caption in the shared-content
        // tables.
        _columnsMotivationQuotesContent.put("quoteAuthor", new TableInfo.Column("quoteAuthor", "TEXT", true, 0));
        _columnsMotivationQuotesContent.put("quoteText", new TableInfo.Column("quoteText", "TEXT", true, 0));
        _columnsMotivationQuotesContent.put("awsId", new TableInfo.Column("awsId", "TEXT", true, 1));
        _columnsMotivationQuotesContent.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsMotivationQuotesContent.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0));
        _columnsMotivationQuotesContent.put("likedByMe", new TableInfo.Column("likedByMe", "INTEGER", true, 0));
        _columnsMotivationQuotesContent.put("valueToSort", new TableInfo.Column("valueToSort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMotivationQuotesContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMotivationQuotesContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMotivationQuotesContent = new TableInfo("MotivationQuotesContent", _columnsMotivationQuotesContent, _foreignKeysMotivationQuotesContent, _indicesMotivationQuotesContent);
        final TableInfo _existingMotivationQuotesContent = TableInfo.read(_db, "MotivationQuotesContent");
        if (!_infoMotivationQuotesContent.equals(_existingMotivationQuotesContent)) {
          throw new IllegalStateException("Migration didn't properly handle MotivationQuotesContent(com.melvatec.lipsi.model.LipsiMotivationQuote).\n"
                  + " Expected:\n" + _infoMotivationQuotesContent + "\n"
                  + " Found:\n" + _existingMotivationQuotesContent);
        }
        final HashMap<String, TableInfo.Column> _columnsWebContent = new HashMap<String, TableInfo.Column>(10);
        _columnsWebContent.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        // articleUrl is the only NOT NULL text column besides the awsId key. title and the other
        // URL or author columns may be null.
        _columnsWebContent.put("articleUrl", new TableInfo.Column("articleUrl", "TEXT", true, 0));
        _columnsWebContent.put("previewImageUrl", new TableInfo.Column("previewImageUrl", "TEXT", false, 0));
        _columnsWebContent.put("authorTitle", new TableInfo.Column("authorTitle", "TEXT", false, 0));
        _columnsWebContent.put("authorImageUrl", new TableInfo.Column("authorImageUrl", "TEXT", false, 0));
        _columnsWebContent.put("awsId", new TableInfo.Column("awsId", "TEXT", true, 1));
        _columnsWebContent.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsWebContent.put("likes", new TableInfo.Column("likes", "INTEGER", true, 0));
        _columnsWebContent.put("likedByMe", new TableInfo.Column("likedByMe", "INTEGER", true, 0));
        _columnsWebContent.put("valueToSort", new TableInfo.Column("valueToSort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebContent = new TableInfo("WebContent", _columnsWebContent, _foreignKeysWebContent, _indicesWebContent);
        final TableInfo _existingWebContent = TableInfo.read(_db, "WebContent");
        if (!_infoWebContent.equals(_existingWebContent)) {
          throw new IllegalStateException("Migration didn't properly handle WebContent(com.melvatec.lipsi.model.LipsiWebContent).\n"
                  + " Expected:\n" + _infoWebContent + "\n"
                  + " Found:\n" + _existingWebContent);
        }
        final HashMap<String, TableInfo.Column> _columnsViews = new HashMap<String, TableInfo.Column>(2);
        // timestamp is both NOT NULL and key position 1, matching its role as the sole primary
        // key.
        _columnsViews.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsViews.put("views", new TableInfo.Column("views", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViews = new TableInfo("Views", _columnsViews, _foreignKeysViews, _indicesViews);
        final TableInfo _existingViews = TableInfo.read(_db, "Views");
        if (!_infoViews.equals(_existingViews)) {
          throw new IllegalStateException("Migration didn't properly handle Views(com.melvatec.lipsi.model.ViewsDbModel).\n"
                  + " Expected:\n" + _infoViews + "\n"
                  + " Found:\n" + _existingViews);
        }
        final HashMap<String, TableInfo.Column> _columnsContactsConnections = new HashMap<String, TableInfo.Column>(6);
        // Every column is expected to be NOT NULL, so a migration that adds any of these columns
        // as nullable fails here.
        _columnsContactsConnections.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsContactsConnections.put("connectionRank", new TableInfo.Column("connectionRank", "INTEGER", true, 0));
        _columnsContactsConnections.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsContactsConnections.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", true, 0));
        _columnsContactsConnections.put("userPath", new TableInfo.Column("userPath", "TEXT", true, 0));
        _columnsContactsConnections.put("numberOfFollowers", new TableInfo.Column("numberOfFollowers", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactsConnections = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactsConnections = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactsConnections = new TableInfo("ContactsConnections", _columnsContactsConnections, _foreignKeysContactsConnections, _indicesContactsConnections);
        final TableInfo _existingContactsConnections = TableInfo.read(_db, "ContactsConnections");
        if (!_infoContactsConnections.equals(_existingContactsConnections)) {
          throw new IllegalStateException("Migration didn't properly handle ContactsConnections(com.melvatec.lipsi.model.ContactsConnectionsDbModel).\n"
                  + " Expected:\n" + _infoContactsConnections + "\n"
                  + " Found:\n" + _existingContactsConnections);
        }
      }
    }, "1301f2536242be177efe492ca645a66a", "9d0a8dfcd74da3ccf405806327f629a1");
    // Takes the context and database name from Room's configuration and attaches the callback
    // built above. Create, open and migrate events of the file then reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration. The returned helper is what
    // getOpenHelper later supplies for writable connections, as in clearAllTables.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Conversations","Messages","Users","Followings","Followers","SharedContentPublic","SharedByMeContent","MotivationQuotesContent","WebContent","Views","ContactsConnections");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletions share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls them all back, so this call never leaves its deletes
      // partly applied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Conversations`");
      _db.execSQL("DELETE FROM `Messages`");
      _db.execSQL("DELETE FROM `Users`");
      _db.execSQL("DELETE FROM `Followings`");
      _db.execSQL("DELETE FROM `Followers`");
      _db.execSQL("DELETE FROM `SharedContentPublic`");
      _db.execSQL("DELETE FROM `SharedByMeContent`");
      _db.execSQL("DELETE FROM `MotivationQuotesContent`");
      _db.execSQL("DELETE FROM `WebContent`");
      _db.execSQL("DELETE FROM `Views`");
      _db.execSQL("DELETE FROM `ContactsConnections`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint copies write-ahead log pages into the main file, and its result cursor
      // is closed at once. Because it sits in finally, it also runs after a failed delete.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while the connection is
      // still in one, for example when clearAllTables is called inside an outer transaction.
      // Otherwise VACUUM rebuilds the file and releases the space the deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConversationsDAO getConversationsDAO() {
    if (_conversationsDAO != null) {
      return _conversationsDAO;
    } else {
      synchronized(this) {
        if(_conversationsDAO == null) {
          // The DAO is constructed against this database instance and stored before the lock is
          // released.
          _conversationsDAO = new ConversationsDAO_Impl(this);
        }
        return _conversationsDAO;
      }
    }
  }

  @Override
  public MessagesDAO getMessagesDAO() {
    if (_messagesDAO != null) {
      return _messagesDAO;
    } else {
      synchronized(this) {
        if(_messagesDAO == null) {
          _messagesDAO = new MessagesDAO_Impl(this);
        }
        return _messagesDAO;
      }
    }
  }

  @Override
  public UsersDAO getUsersDAO() {
    if (_usersDAO != null) {
      return _usersDAO;
    } else {
      synchronized(this) {
        if(_usersDAO == null) {
          _usersDAO = new UsersDAO_Impl(this);
        }
        return _usersDAO;
      }
    }
  }

  @Override
  public FollowingsDAO getFollowingsDAO() {
    if (_followingsDAO != null) {
      return _followingsDAO;
    } else {
      synchronized(this) {
        if(_followingsDAO == null) {
          _followingsDAO = new FollowingsDAO_Impl(this);
        }
        return _followingsDAO;
      }
    }
  }

  @Override
  public FollowersDAO getFollowersDAO() {
    if (_followersDAO != null) {
      return _followersDAO;
    } else {
      synchronized(this) {
        if(_followersDAO == null) {
          _followersDAO = new FollowersDAO_Impl(this);
        }
        return _followersDAO;
      }
    }
  }

  @Override
  public SharedContentDAO getSharedContentDAO() {
    if (_sharedContentDAO != null) {
      return _sharedContentDAO;
    } else {
      synchronized(this) {
        if(_sharedContentDAO == null) {
          _sharedContentDAO = new SharedContentDAO_Impl(this);
        }
        return _sharedContentDAO;
      }
    }
  }

  @Override
  public ViewsDAO getViewsDAO() {
    if (_viewsDAO != null) {
      return _viewsDAO;
    } else {
      synchronized(this) {
        if(_viewsDAO == null) {
          _viewsDAO = new ViewsDAO_Impl(this);
        }
        return _viewsDAO;
      }
    }
  }

  @Override
  public ContactsConnectionDAO getContactsConnectionDAO() {
    if (_contactsConnectionDAO != null) {
      return _contactsConnectionDAO;
    } else {
      synchronized(this) {
        if(_contactsConnectionDAO == null) {
          _contactsConnectionDAO = new ContactsConnectionDAO_Impl(this);
        }
        return _contactsConnectionDAO;
      }
    }
  }
}
