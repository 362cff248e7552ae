/*
 * Holds a sticker's numeric id, display name and image URL.
 */
package com.melvatec.lipsi.model.ui.media

data class StickerpopUiModel(
    val id: Long,
    val name: String,
    val imageUrl: String
)
