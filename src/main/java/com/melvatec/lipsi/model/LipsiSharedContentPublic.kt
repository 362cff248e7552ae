/*
 * Room entity stored in the SharedContentPublic table, with the same fields as LipsiSharedContent,
 * all handed to it unchanged; it adds only the table name and a no-argument constructor.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity

/**
 * Post público (feed).
 */
@Entity(tableName = "SharedContentPublic")
class LipsiSharedContentPublic(
    awsId: String = "",
    id: String?,
    caption: String?,
    creationDate: Int,
    likes: Int = 0,
    likedByMe: Boolean,
    sharedTo: String,
    lastMessageTimestamp: Int,
    creatorUserId: String,
    conversationId: String,
    valueToSort: Long,
    creator: UserDbModel? = null,
    conversation: LipsiConvoDataAWS? = null,
) : LipsiSharedContent(
    awsId = awsId,
    id = id,
    caption = caption,
    creationDate = creationDate,
    likes = likes,
    likedByMe = likedByMe,
    sharedTo = sharedTo,
    lastMessageTimestamp = lastMessageTimestamp,
    creatorUserId = creatorUserId,
    conversationId = conversationId,
    valueToSort = valueToSort,
    creator = creator,
    conversation = conversation
) {
    /**
     * Builds an empty post: null id and caption, empty strings, zero likes and valueToSort, not
     * liked, and both timestamps set to the current time in whole seconds, truncated by integer
     * division.
     */
    constructor() : this(
        awsId = "",
        id = null,
        caption = null,
        creationDate = (System.currentTimeMillis() / 1000).toInt(),
        likes = 0,
        likedByMe = false,
        sharedTo = "",
        lastMessageTimestamp = (System.currentTimeMillis() / 1000).toInt(),
        creatorUserId = "",
        conversationId = "",
        valueToSort = 0,
        creator = null,
        conversation = null,
    )
}
