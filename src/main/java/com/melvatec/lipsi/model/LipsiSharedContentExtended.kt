/*
 * Room relation result pairing one LipsiSharedContentAggregated row with the UserDbModel rows
 * whose userId equals its creatorUserId. getContent then turns that flat row into a web link, a
 * quote or a plain post, depending on which type-specific columns hold text; the creator list is
 * not copied into the result.
 */
package com.melvatec.lipsi.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Post with the UserDbModel data of its creator.
 */
data class LipsiSharedContentExtended(
    @Embedded
    var post: LipsiSharedContentAggregated,
    @Relation(
        entity = UserDbModel::class,
        parentColumn = "creatorUserId",
        entityColumn = "userId"
    )
    var creator: List<UserDbModel>,
) {
    /**
     * Empty aggregated row and empty creator list.
     */
    constructor() : this(LipsiSharedContentAggregated(), ArrayList())

    /**
     * Checks run in order: a non-empty articleUrl wins even when quoteText is set, so articleUrl
     * "" with quoteText "x" gives a quote.
     */
    fun getContent(): BaseLipsiSharedContentModel {
        return if (!post.articleUrl.isNullOrEmpty()) {
            LipsiWebContent(
                awsId = post.awsId,
                id = post.id,
                likes = post.likes,
                likedByMe = post.likedByMe,
                title = post.title,
                articleUrl = post.articleUrl ?: "",
                previewImageUrl = post.previewImageUrl,
                authorTitle = post.authorTitle,
                authorImageUrl = post.authorImageUrl,
                valueToSort = post.valueToSort
            )
        } else if (!post.quoteText.isNullOrEmpty()) {
            LipsiMotivationQuote(
                awsId = post.awsId,
                id = post.id,
                likes = post.likes,
                likedByMe = post.likedByMe,
                quoteAuthor = post.quoteAuthor ?: "",
                quoteText = post.quoteText ?: "",
                valueToSort = post.valueToSort
            )
        } else {
            // Fallback when neither articleUrl nor quoteText has text; creator and conversation
            // stay null.
            LipsiSharedContent(
                awsId = post.awsId,
                id = post.id,
                caption = post.caption,
                creationDate = post.creationDate,
                likes = post.likes,
                likedByMe = post.likedByMe,
                sharedTo = post.sharedTo,
                lastMessageTimestamp = post.lastMessageTimestamp,
                creatorUserId = post.creatorUserId,
                conversationId = post.conversationId,
                valueToSort = post.valueToSort
            )
        }
    }
}
