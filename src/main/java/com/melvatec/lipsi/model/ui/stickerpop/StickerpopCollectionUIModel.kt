/*
 * Immutable display data for one sticker collection, including whether it is added.
 */
package com.melvatec.lipsi.model.ui.stickerpop

data class StickerpopCollectionUIModel(
    val id: Int,
    val name: String,
    val text: String?,
    val imageUrl: String,
    val stickersCount: Int,
    val added: Boolean
)
