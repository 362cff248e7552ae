/*
 * Describes one sticker collection; the annotations map the snake_case JSON keys image_url and
 * stickers_count onto camelCase fields.
 */
package com.melvatec.lipsi.model.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StickerpopCollectionData(
        val id: Int,
        val name: String,
        val text: String?,
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("stickers_count") val stickersCount: Int
): Serializable
