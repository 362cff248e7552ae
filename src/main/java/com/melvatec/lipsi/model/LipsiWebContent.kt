/*
 * Room entity in table "WebContent" that adds article and author fields to the shared-content
 * fields passed up to BaseLipsiSharedContentModel.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity

@Entity(tableName = "WebContent")
class LipsiWebContent(awsId: String = "",
                      id: String?,
                      likes: Int = 0,
                      likedByMe: Boolean = false,
                      val title: String?,
                      val articleUrl: String,
                      val previewImageUrl: String?,
                      val authorTitle: String?,
                      val authorImageUrl: String?,
                      valueToSort: Long = 0) : BaseLipsiSharedContentModel(awsId, id, likes, likedByMe, valueToSort) {


    /**
     * Used as an empty placeholder, with a null id, empty strings, zero likes and a sort value of
     * 0.
     */
    constructor() : this("", null, 0, false, "", "", "", "", "", 0L)
}
