package com.melvatec.lipsi.model.ui.conversation

/**
 *  Minimum data model to display the conversation list.
 */
data class ConversationUiDataModel(
        var id: String? = null,
        var anonymous: Boolean = true,
        val userIsStriker: Boolean
)
{
        /**
         * In an anonymous conversation exactly one side is anonymous, the striker.
         */
        val userIsAnonymous
        get() = anonymous && userIsStriker

        val otherIsAnonymous
        get() = anonymous && !userIsStriker
}
