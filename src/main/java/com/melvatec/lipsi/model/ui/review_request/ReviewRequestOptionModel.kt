/*
 * One review option as an emoji and text, both defaulting to empty strings.
 */
package com.melvatec.lipsi.model.ui.review_request

import java.io.Serializable

data class ReviewRequestOptionModel(
    val emoji: String? = "",
    val text: String? = ""
): Serializable
