/*
 * Holds one conversation row's display data. The date text is formatted once when the object is
 * built, and the two anonymity flags are read from whether the conversation is anonymous and which
 * side the user started.
 */
package com.melvatec.lipsi.model.ui.conversation

import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.views.adapters.LipsiConversationsAdapter

data class ConversationUiDataModelExtended(
    var uid: String,
    var lastText: String,
    val lastTimestamp: Long,
    var otherUserData: UserUiModel,
    var anonymousConversation: Boolean,
    var userIsStriker: Boolean,
    var hasSystemMessage: Boolean
) {

    /**
     * Computed only at construction from the immutable lastTimestamp, so it stays in step with it.
     */
    val lastTimestampDate: String = LipsiConversationsAdapter.convertTimestampToString(lastTimestamp)

    /**
     * At most one of userIsAnonymous and otherIsAnonymous is true, and both are false when
     * anonymousConversation is false.
     */
    val userIsAnonymous: Boolean
        get() = anonymousConversation && userIsStriker

    val otherIsAnonymous: Boolean
        get() = anonymousConversation && !userIsStriker
}
