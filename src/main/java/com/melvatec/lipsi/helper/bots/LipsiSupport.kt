package com.melvatec.lipsi.helper.bots

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.LipsiConvoDataAWS

object LipsiSupport {

    const val LIPSI_CHATBOT_ID = "LipsiChatbotId"
    const val LIPSI_CHATBOT_CONVERSATION_ID = "LipsiChatbotConversationId"

    const val LIPSI_CHATBOT_HAD_CONVERSATION = "LIPSI_CHATBOT_HAD_CONVERSATION"
    const val LIPSI_CHATBOT_BLOCKED = "LIPSI_CHATBOT_BLOCKED"

    private const val LIPSI_CHATBOT_THANKS_TEMPLATE = "[%thanks]"
    private const val LIPSI_CHATBOT_USERLINK_TEMPLATE = "[%userlink]"
    /**
     * The match stops at the first closing bracket, so "[%a] hi [%b]" keeps " hi " and loses only
     * both placeholders.
     */
    private const val LIPSI_CHATBOT_TEMPLATE_PATTERN = "\\[%[^\\]]*]"

    //-------------------------------------------------------------------------
    // Returns true if the provided Id belongs to the chatbot account
    //-------------------------------------------------------------------------
    fun isSupportUser(userId: String?): Boolean {
        // A null id never matches.
        return userId == LIPSI_CHATBOT_ID
    }

    //-------------------------------------------------------------------------
    // No specific action to perform for now
    //-------------------------------------------------------------------------
    fun onLipsiSupport(convo: LipsiConvoDataAWS) {
    }

    //-------------------------------------------------------------------------
    // Generates a new chatbot message id
    //-------------------------------------------------------------------------
    val newChatbotMessageId: String get() {
        // Two calls within the same millisecond return the same id.
        return "LipsiChatbotMessage_${System.currentTimeMillis()}"
    }

    //-------------------------------------------------------------------------
    // Fills in [%userlink] and removes any other placeholder like [%thanks]
    //-------------------------------------------------------------------------
    fun getModifiedChatbotMessage(message: String): String {
        // The user link goes in before the catch-all pattern runs, so it is not stripped; a null
        // link becomes empty text.
        return message
            .replace(LIPSI_CHATBOT_USERLINK_TEMPLATE, LipsiUser.getUserLink() ?: "")
            .replace(LIPSI_CHATBOT_THANKS_TEMPLATE, "")
            .replace(LIPSI_CHATBOT_TEMPLATE_PATTERN.toRegex(), "")
    }

    //-------------------------------------------------------------------------
    // Returns true if the message contains the thanks placeholder
    //-------------------------------------------------------------------------
    fun shouldShowReviewMePopup(message: String): Boolean {
        // Check the raw message, because getModifiedChatbotMessage removes this placeholder.
        return message.contains(LIPSI_CHATBOT_THANKS_TEMPLATE)
    }

    //-------------------------------------------------------------------------
    // Returns true if the user is flagged as having talked to the chatbot
    // or a chat 1-1 exists with the chatbot
    //-------------------------------------------------------------------------
    fun hadConversationWithChatbot(conversations: List<LipsiConvoDataAWS>): Boolean {
        val hadChatbotConversation = LipsiUser.hadChatbotConversation
        // The stored flag skips the scan entirely.
        if (hadChatbotConversation) return true

        for (aws in conversations) {
            // Only strikerID is compared here, not otherID.
            if (aws.strikerID == LIPSI_CHATBOT_ID) {
                return true
            }
        }
        return false
    }

    //-------------------------------------------------------------------------
    // Returns true if a chat 1-1 with the human support account exists
    // and has not been deleted by the user
    //-------------------------------------------------------------------------
    fun hasConversationWithHumanSupport(conversations: List<LipsiConvoDataAWS>): Boolean {
        for (aws in conversations) {
            // The first conversation with the support id decides the result; later matches are
            // never checked.
            if (aws.otherID == RemoteConfigManager.Support().getUserId()) {
                return aws.deletedByStriker == false
            }
        }
        return false
    }

    //-------------------------------------------------------------------------
    // Returns true if the feature flag allows this user to auto start a support
    // conversation
    //-------------------------------------------------------------------------
    fun isSupportAutostartEnabledForUser(userId: String): Boolean {
        return RemoteConfigManager.SupportAutostartConversation().enabledForUser(userId = userId)
    }
}
