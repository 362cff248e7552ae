/*
 * Shared open base for content models keyed by awsId.
 */
package com.melvatec.lipsi.model

import androidx.room.PrimaryKey

open class BaseLipsiSharedContentModel (
    @PrimaryKey
    var awsId:String = "",
    var id: String?,
    var likes: Int = 0,
    var likedByMe: Boolean,
    var valueToSort: Long)
