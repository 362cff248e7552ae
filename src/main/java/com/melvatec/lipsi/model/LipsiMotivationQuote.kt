/*
 * Stores a motivation quote in the Room table "MotivationQuotesContent", adding an author and text
 * to the shared content fields passed up to BaseLipsiSharedContentModel.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity

@Entity(
        tableName = "MotivationQuotesContent"
)
class LipsiMotivationQuote(
        awsId: String = "",
        id: String?,
        likes: Int = 0,
        likedByMe: Boolean = false,
        val quoteAuthor: String,
        val quoteText: String,
        valueToSort: Long = 0) : BaseLipsiSharedContentModel(awsId, id, likes, likedByMe, valueToSort) {

    /**
     * No-argument form with a blank key, author and text, a null id, and zero likes and sort
     * value.
     */
    @Suppress("unused")
    constructor() : this("", null, 0, false, "", "", 0)
}
