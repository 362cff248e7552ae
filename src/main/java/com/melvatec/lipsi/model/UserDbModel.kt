/*
 * Room entity for one row of the Users table, keyed by userId, with optional profile, theme and
 * social link fields that mostly default to null.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Users")
data class UserDbModel(
    @PrimaryKey
    val userId: String,
    val username: String?,
    val photoUrl: String?,
    var userPath: String?,
    var numberOfFollowers: Int? = 0,
    var ghostMode: String? = null,
    var version: String? = null,
    var question: String? = null,
    var themeId: String? = null,
    var homeUrl: String? = null,
    var instagramUrl: String? = null,
    var snapchatUrl: String? = null,
    var youtubeUrl: String? = null,
    var twitterUrl: String? = null,
    var facebookUrl: String? = null,
    var lastUpdate: Int? = null
) {
    // Users are identified by their id only
    override fun equals(other: Any?): Boolean {
        // Any other type, null included, is unequal, and all fields except userId are ignored.
        if (other !is UserDbModel) {
            return false
        }
        return this.userId == other.userId
    }

    /**
     * Hashes only userId to match equals, so sets and maps keep one entry per user even when
     * profile fields differ.
     */
    override fun hashCode(): Int {
        return this.userId.hashCode()
    }
}
