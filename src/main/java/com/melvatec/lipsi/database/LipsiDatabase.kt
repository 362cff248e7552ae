/*
 * Builds and hands out a single shared Room database for the app, and carries the chain of schema
 * migrations that upgrades an on-device file from any older version up to 22. Callers go through
 * get(), which creates the instance lazily under a class-level lock. rebuild() constructs a fresh
 * instance from the application context, the file name supplied by the environment helper and
 * every migration object. When the database opens, Room applies the matching Migration objects in
 * sequence, each running raw SQL that must leave the tables exactly as the entity classes describe
 * them.
 */
package com.melvatec.lipsi.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.database.dao.ContactsConnectionDAO
import com.melvatec.lipsi.database.dao.ConversationsDAO
import com.melvatec.lipsi.database.dao.FollowersDAO
import com.melvatec.lipsi.database.dao.FollowingsDAO
import com.melvatec.lipsi.database.dao.MessagesDAO
import com.melvatec.lipsi.database.dao.SharedContentDAO
import com.melvatec.lipsi.database.dao.UsersDAO
import com.melvatec.lipsi.database.dao.ViewsDAO
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import com.melvatec.lipsi.model.ContactsConnectionsDbModel
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.LipsiMotivationQuote
import com.melvatec.lipsi.model.LipsiSharedByMeContent
import com.melvatec.lipsi.model.LipsiSharedContentPublic
import com.melvatec.lipsi.model.LipsiWebContent
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.model.UserFollowerDbModel
import com.melvatec.lipsi.model.UserFollowingDbModel
import com.melvatec.lipsi.model.ViewsDbModel

/**
 * Room creates and validates one table per listed entity, and version 22 must equal the highest
 * end version among the registered migrations. For example, a file stored at version 19 is
 * upgraded by running 19→20, then 20→21, then 21→22, in that order.
 */
@Database(
    entities = [LipsiConvoDataAWS::class, LipsiMessageAWS::class, UserDbModel::class, UserFollowingDbModel::class,
        UserFollowerDbModel::class, LipsiSharedContentPublic::class, LipsiSharedByMeContent::class,
        LipsiMotivationQuote::class, LipsiWebContent::class, ViewsDbModel::class, ContactsConnectionsDbModel::class],
    version = 22
)

/**
 * Abstract because Room generates the concrete subclass, including the DAO implementations, when
 * the code is built.
 */
abstract class LipsiDatabase : RoomDatabase() {

    /**
     * Each accessor returns a Room-generated DAO bound to this database instance, so DAOs taken
     * from an instance that rebuild later replaces keep using that older instance.
     */
    abstract val conversationsDAO: ConversationsDAO
    abstract val messagesDAO: MessagesDAO
    abstract val usersDAO: UsersDAO
    abstract val followingsDAO: FollowingsDAO
    abstract val sharedContentDAO: SharedContentDAO
    abstract val followersDAO: FollowersDAO
    abstract val viewsDAO: ViewsDAO
    abstract val contactsConnectionDAO: ContactsConnectionDAO

    companion object {

        /**
         * Volatile makes a write by one thread inside the lock visible to the unlocked null check
         * that other threads perform in get().
         */
        @Volatile
        private var instance: LipsiDatabase? = null

        /**
         * Double-checked locking: the first check skips the lock once an instance exists, and the
         * second check inside the lock stops two racing threads from both building one.
         */
        fun get(): LipsiDatabase {
            // rebuild() takes the same class lock again, which is allowed because JVM monitors are
            // reentrant for the thread that already holds them.
            if (instance == null) synchronized(LipsiDatabase::class) { if (instance == null) rebuild() }
            return instance!!
        }

        /**
         * Always replaces the shared instance, even when one already exists; callers that kept a
         * reference from an earlier get() still hold the previous object.
         */
        fun rebuild() {
            synchronized(LipsiDatabase::class) {
                // The order of addMigrations calls does not matter, because Room picks migrations
                // by their start and end versions. allowMainThreadQueries turns off Room's check
                // that rejects queries made on the main thread.
                instance = Room.databaseBuilder(
                    LipsiApplication.instance,
                    LipsiDatabase::class.java, LipsiEnvironmentHelper.getDbName()
                )
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addMigrations(MIGRATION_10_11)
                    .addMigrations(MIGRATION_11_12)
                    .addMigrations(MIGRATION_12_13)
                    .addMigrations(MIGRATION_13_14)
                    .addMigrations(MIGRATION_14_15)
                    .addMigrations(MIGRATION_15_16)
                    .addMigrations(MIGRATION_16_17)
                    .addMigrations(MIGRATION_17_18)
                    .addMigrations(MIGRATION_18_19)
                    .addMigrations(MIGRATION_19_20)
                    .addMigrations(MIGRATION_20_21)
                    .addMigrations(MIGRATION_21_22)
                    .allowMainThreadQueries()
                    .build()
            }
        }

        /**
         * Adds the table for ContactsConnectionsDbModel with userId as its key, so a second row
         * with the same userId is a key conflict rather than a duplicate entry.
         */
        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `ContactsConnections` " +
                            "(   `userId` TEXT NOT NULL,   " +
                            " `connectionRank` INTEGER NOT NULL,   " +
                            " `name` TEXT NOT NULL,   " +
                            " `profilePicUrl` TEXT NOT NULL,   " +
                            " `userPath` TEXT NOT NULL,   " +
                            " `numberOfFollowers` INTEGER NOT NULL,   " +
                            " PRIMARY KEY(`userId`))"
                )
            }
        }


        /**
         * Adds six nullable profile-link columns to Users, so existing user rows read NULL for
         * each of them until they are written again.
         */
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Users ADD COLUMN homeUrl TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN instagramUrl TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN snapchatUrl TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN youtubeUrl TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN twitterUrl TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN facebookUrl TEXT")
            }
        }

        /**
         * Creates Views keyed by timestamp, which allows at most one views count per timestamp
         * value.
         */
        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `Views` " +
                            "(   `timestamp` INTEGER NOT NULL,   " +
                            " `views` INTEGER NOT NULL,   " +
                            " PRIMARY KEY(`timestamp`))"
                )
            }
        }


        /**
         * Removes the Blocks table created by MIGRATION_4_5. This runs only on files at version
         * 18, where that table still exists; DROP TABLE without IF EXISTS would fail if it were
         * missing.
         */
        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE Blocks")
            }
        }

        /**
         * A nullable INTEGER column, so users stored before this step have a NULL lastUpdate.
         */
        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Users ADD COLUMN lastUpdate INTEGER")
            }
        }

        /**
         * Same layout pattern as MotivationQuotesContent, with article and author fields. Any
         * inserted row that leaves valueToSort out gets a random 64-bit integer from SQLite's
         * RANDOM(), so ordering by that column gives a shuffled order.
         */
        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `WebContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `title` TEXT,   " +
                            " `articleUrl` TEXT NOT NULL,   " +
                            " `previewImageUrl` TEXT,   " +
                            " `authorTitle` TEXT,   " +
                            " `authorImageUrl` TEXT,   " +
                            " `valueToSort` INTEGER NOT NULL DEFAULT (RANDOM()),   " +
                            " PRIMARY KEY(`awsId`))"
                )
            }
        }

        /**
         * Keyed by awsId. valueToSort defaults to RANDOM() in the same way as the other content
         * tables.
         */
        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `MotivationQuotesContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `quoteAuthor` TEXT NOT NULL,   " +
                            " `quoteText` TEXT NOT NULL,   " +
                            " `valueToSort` INTEGER NOT NULL DEFAULT (RANDOM()),   " +
                            " PRIMARY KEY(`awsId`))"
                )
            }
        }

        /**
         * SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column, so existing
         * rows in both tables receive the empty-string default.
         */
        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE SharedContentPublic ADD COLUMN sharedTo TEXT NOT NULL DEFAULT('')")
                database.execSQL("ALTER TABLE SharedByMeContent ADD COLUMN sharedTo TEXT NOT NULL DEFAULT('')")
            }
        }

        /**
         * Mirrors the layout that MIGRATION_10_11 gives Followings: one row per userId plus an
         * isMutual flag stored as an integer.
         */
        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `Followers` " +
                            "(   `userId` TEXT NOT NULL,   " + " `isMutual` INTEGER NOT NULL,   " +
                            " PRIMARY KEY(`userId`))"
                )
            }
        }

        /**
         * Two nullable TEXT columns; earlier rows keep NULL for both.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Users ADD COLUMN question TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN themeId TEXT")
            }
        }

        /**
         * Drops SharedContent and SharedByMeContentInfo together with all their rows, then creates
         * two new tables with identical columns. Cached shared content is therefore lost on
         * upgrade rather than copied over.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE `SharedContent`")
                database.execSQL("DROP TABLE `SharedByMeContentInfo`")
                database.execSQL(
                    "CREATE TABLE `SharedContentPublic` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " + " `caption` TEXT,   " +
                            " `creationDate` INTEGER NOT NULL,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `lastMessageTimestamp` INTEGER NOT NULL,   " +
                            " `creatorUserId` TEXT NOT NULL,   " +
                            " `conversationId` TEXT NOT NULL,    " +
                            "`valueToSort` INTEGER NOT NULL DEFAULT (RANDOM()),   " +
                            " PRIMARY KEY(`awsId`))"
                )
                // Same column set and RANDOM() default for valueToSort as SharedContentPublic just
                // above.
                database.execSQL(
                    "CREATE TABLE `SharedByMeContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " + " `caption` TEXT,   " +
                            " `creationDate` INTEGER NOT NULL,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `lastMessageTimestamp` INTEGER NOT NULL,   " +
                            " `creatorUserId` TEXT NOT NULL,   " +
                            " `conversationId` TEXT NOT NULL,    " +
                            "`valueToSort` INTEGER NOT NULL DEFAULT (RANDOM()),   " +
                            " PRIMARY KEY(`awsId`))"
                )
            }
        }

        /**
         * Rebuilds two tables. Followings is replaced empty with a new layout, and Users is
         * rebuilt by copying so that only the listed columns survive.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Dropping before creating discards every stored following row. That data is not
                // carried over.
                database.execSQL("DROP TABLE `Followings`")
                database.execSQL(
                    "CREATE TABLE `Followings` (   `userId` TEXT NOT NULL,    `isMutual` INTEGER NOT NULL,    PRIMARY KEY(`userId`))"
                )

                // SQLite's ALTER TABLE cannot reshape a table in place here, so the new layout is
                // created under a temporary name first. Any Users column not named in this
                // statement is left out of the copy.
                database.execSQL(
                    "CREATE TABLE `Users_copy` (   `userId` TEXT NOT NULL,    `username` TEXT,    `photoUrl` TEXT,    " +
                            "`userPath` TEXT,    `numberOfFollowers` INTEGER,    `ghostMode` TEXT,    `version` TEXT,    PRIMARY KEY(`userId`))"
                )
                // The INSERT copies only the seven listed columns. Each userId must be unique in
                // the old table, or the primary key on Users_copy makes this statement fail.
                database.execSQL(
                    "INSERT INTO Users_copy        " +
                            "(userId, username, photoUrl, userPath, numberOfFollowers, ghostMode, version)       " +
                            "SELECT          userId, username, photoUrl, userPath, numberOfFollowers, ghostMode, version     " +
                            "FROM Users"
                )
                // The old table is dropped only after the copy, and the rename comes last, so the
                // final table carries the expected Users name.
                database.execSQL("DROP TABLE `Users`")
                database.execSQL("ALTER TABLE `Users_copy` RENAME TO `Users`")
            }
        }


        /**
         * Recreates SharedContent to add valueToSort with a RANDOM() default. Existing rows are
         * dropped rather than migrated.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE `SharedContent`")
                database.execSQL(
                    "CREATE TABLE `SharedContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " + " `caption` TEXT,   " +
                            " `creationDate` INTEGER NOT NULL,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `lastMessageTimestamp` INTEGER NOT NULL,   " +
                            " `creatorUserId` TEXT NOT NULL,   " +
                            " `conversationId` TEXT NOT NULL,    " +
                            "`valueToSort` INTEGER NOT NULL DEFAULT (RANDOM()),   " +
                            " PRIMARY KEY(`awsId`))"
                )
            }
        }

        /**
         * Drops SharedContent and SharedContentLikes, then recreates SharedContent with likedByMe
         * held as a column of its own, which takes the place of the separate likes table.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE `SharedContent`")
                database.execSQL("DROP TABLE `SharedContentLikes`")
                database.execSQL(
                    "CREATE TABLE `SharedContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " + " `caption` TEXT,   " +
                            " `creationDate` INTEGER NOT NULL,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `lastMessageTimestamp` INTEGER NOT NULL,   " +
                            " `creatorUserId` TEXT NOT NULL,   " +
                            " `conversationId` TEXT NOT NULL,   " +
                            " PRIMARY KEY(`awsId`))"
                )
            }
        }

        /**
         * Replaces SharedContent, here without likedByMe and with lastMessageTimestamp added. Two
         * single-column key tables are added as well; MIGRATION_8_9 drops SharedContentLikes and
         * MIGRATION_11_12 drops SharedByMeContentInfo.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE `SharedContent`")
                database.execSQL(
                    "CREATE TABLE `SharedContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " + " `caption` TEXT,   " +
                            " `creationDate` INTEGER NOT NULL,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `lastMessageTimestamp` INTEGER NOT NULL,   " +
                            " `creatorUserId` TEXT NOT NULL,   " +
                            " `conversationId` TEXT NOT NULL,   " +
                            " PRIMARY KEY(`awsId`))"
                )
                database.execSQL(
                    "CREATE TABLE `SharedContentLikes` " +
                            "(   `sharedContentId` TEXT NOT NULL,    " +
                            "PRIMARY KEY(`sharedContentId`))"
                )
                database.execSQL(
                    "CREATE TABLE `SharedByMeContentInfo` " +
                            "(   `sharedContentId` TEXT NOT NULL,    " +
                            "PRIMARY KEY(`sharedContentId`))"
                )
            }
        }

        /**
         * The DEFAULT 0 is needed because the column is NOT NULL, and it marks every existing
         * conversation with 0.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `Conversations`  ADD COLUMN `reviewed` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * First creation of SharedContent. Later steps at 7→8, 8→9 and 9→10 drop and recreate it,
         * so rows stored at this version do not survive those steps.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    "CREATE TABLE `SharedContent` " +
                            "(   `awsId` TEXT  NOT NULL,   " +
                            " `id` TEXT,   " + " `caption` TEXT,   " +
                            " `creationDate` INTEGER NOT NULL,   " +
                            " `likes` INTEGER NOT NULL,   " +
                            " `likedByMe` INTEGER NOT NULL,   " +
                            " `creatorUserId` TEXT NOT NULL,   " +
                            " `conversationId` TEXT NOT NULL,   " +
                            " PRIMARY KEY(`awsId`))"
                )

                // Existing conversations get 0 through the required default for a NOT NULL column.
                database.execSQL("ALTER TABLE Conversations ADD COLUMN hasSystemMessage INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Creates Blocks keyed by blockedId. MIGRATION_18_19 removes it again.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `Blocks` " +
                            "(   `blockedId` TEXT NOT NULL,   " +
                            " PRIMARY KEY(`blockedId`))"
                )
            }
        }

        /**
         * Existing followings default to 0 for isMutual. MIGRATION_10_11 later recreates this
         * table with the column built in.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Followings ADD COLUMN isMutual INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Both columns are nullable, so old user rows read NULL. MIGRATION_10_11 keeps both
         * columns in its copy of Users.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Users ADD COLUMN ghostMode TEXT")
                database.execSQL("ALTER TABLE Users ADD COLUMN version TEXT")
            }
        }

        /**
         * Rebuilds Messages so that the primary key becomes the pair (id, conversationId). Under
         * that key the same message id may appear in different conversations, but not twice in
         * one.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `Messages_copy` ( " +
                            "  `id` TEXT NOT NULL,  " +
                            "  `senderID` TEXT,  " +
                            "  `text` TEXT,  " +
                            "  `timestamp` INTEGER NOT NULL,  " +
                            "  `toxic` INTEGER NOT NULL,  " +
                            "  `conversationId` TEXT NOT NULL,  " +
                            "  PRIMARY KEY(`id`, `conversationId`))"
                )
                // If the old table holds two rows with the same id and conversationId, this copy
                // fails on the new composite primary key.
                database.execSQL(
                    "INSERT INTO Messages_copy        " +
                            "(id, senderID, text, timestamp, toxic, conversationId)       " +
                            "SELECT          id, senderID, text, timestamp, toxic, conversationId     " +
                            "FROM Messages"
                )
                // The old index is dropped explicitly before its table goes. That frees the name
                // `conversation`, which is then reused for the index created on the renamed table.
                database.execSQL("DROP INDEX `conversation`")
                database.execSQL("DROP TABLE `Messages`")
                database.execSQL("ALTER TABLE `Messages_copy` RENAME TO `Messages`")
                database.execSQL(
                    "CREATE " +
                            " INDEX `conversation` ON `Messages` (`conversationId`)"
                )
            }
        }

    }
}
