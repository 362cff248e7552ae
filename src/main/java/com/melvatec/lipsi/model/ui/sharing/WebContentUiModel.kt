/*
 * Wraps a shared web article for the UI: a required article URL plus optional title, preview image
 * and author details. Id, likes and like state go to the shared base class.
 */
package com.melvatec.lipsi.model.ui.sharing

import com.melvatec.lipsi.model.LipsiWebContent

class WebContentUiModel(
    id: String,
    likes: Int = 0,
    likedByMe: Boolean = false,
    val title: String?,
    val articleUrl: String,
    val previewImageUrl: String?,
    val authorTitle: String?,
    val authorImageUrl: String?
) : BaseSharedContentUiModel(
    id,
    likes,
    likedByMe
) {
    /**
     * Copies every field one-to-one from the database model.
     */
    constructor(dbModel: LipsiWebContent):
            this(
                dbModel.awsId,
                dbModel.likes,
                dbModel.likedByMe,
                dbModel.title,
                dbModel.articleUrl,
                dbModel.previewImageUrl,
                dbModel.authorTitle,
                dbModel.authorImageUrl)
}
