/*
 * Holds the title, message, optional drawable id and intro-actions flag for a community review
 * intro, as a Serializable value.
 */
package com.melvatec.lipsi.model.ui.community

import java.io.Serializable

data class CommunityReviewIntroUIModel(val title: String,
                                       val message: String,
                                       val drawableId: Int? = null,
                                       val actionsIntroVisible: Boolean = false) : Serializable
