/*
 * Describes one sticker found by search; Gson fills imageUrl from the JSON key image_url.
 */
package com.melvatec.lipsi.model.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StickerpopApiModel (
    val id: Long,
    val name: String,
    @SerializedName("image_url")
    val imageUrl: String)
    : Serializable
