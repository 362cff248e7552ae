/*
 * Carries a title, left and right options and optional image and emoji resource ids; as a
 * Serializable class, each field type must also be serializable.
 */
package com.melvatec.lipsi.model.ui.review_request

import java.io.Serializable

data class ReviewRequestModel(
    val title: String? = "",
    val leftOption: ReviewRequestOptionModel? = ReviewRequestOptionModel(),
    val rightOption: ReviewRequestOptionModel? = ReviewRequestOptionModel(),
    val frontImageResourceId: Int? = null,
    val frontEmojiStringId: Int? = null
) : Serializable
