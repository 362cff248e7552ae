package com.melvatec.lipsi.model

import androidx.room.Ignore

/**
 * Post básico.
 * Los posts pueden ser públicos (feed) o privados (dentro de
 * una conversación).
 */
open class LipsiSharedContent(
    awsId: String = "",
    id: String?,
    var caption: String?,
    var creationDate: Int,
    likes: Int = 0,
    likedByMe: Boolean,
    var sharedTo: String,
    var lastMessageTimestamp: Int,
    var creatorUserId: String,
    var conversationId: String,
    valueToSort: Long,
    @Ignore var creator: UserDbModel? = null,
    @Ignore var conversation: LipsiConvoDataAWS? = null, // Si es privado

) : BaseLipsiSharedContentModel(
    awsId = awsId,
    id = id,
    likes = likes,
    likedByMe = likedByMe,
    valueToSort = valueToSort
)
