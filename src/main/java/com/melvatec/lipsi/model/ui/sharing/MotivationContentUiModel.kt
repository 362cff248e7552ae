/*
 * Wraps a motivation quote for the UI, passing id, likes and like state to the shared base class;
 * the secondary constructor copies all of them from the database quote.
 */
package com.melvatec.lipsi.model.ui.sharing

import com.melvatec.lipsi.model.LipsiMotivationQuote

class MotivationContentUiModel(
    id: String,
    likes: Int = 0,
    likedByMe: Boolean = false,
    val quoteText: String,
    val quoteAuthor: String
) : BaseSharedContentUiModel(
    id,
    likes,
    likedByMe,
) {
    constructor(dbModel: LipsiMotivationQuote):
            this(dbModel.awsId,dbModel.likes,dbModel.likedByMe,dbModel.quoteText,dbModel.quoteAuthor)
}
