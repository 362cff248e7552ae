/*
 * Builds a serializable snapshot of a message for forwarding. ModelMapper.from works out the
 * sender label and copies the text and timestamp. getTextToForward puts the text into a localized
 * template, and both rely on LipsiApplication.instance.
 */
package com.melvatec.lipsi.model.ui

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel
import com.melvatec.lipsi.repository.LipsiUserRepository

import java.io.Serializable

data class LipsiForwardedMessageData(
    val text: String,
    val from: String,
    val originalTimestamp: Long
): Serializable {
    object ModelMapper {
        fun from(
            message: LipsiMessageAWS,
            otherUsername: String?,
            convo: ConversationUiDataModel): LipsiForwardedMessageData {
            // For the signed user's own messages, an anonymous conversation shows the anonymous
            // label and otherwise their username. For the other party's messages, the anonymous
            // label is used if they are anonymous, or else otherUsername, which may be null.
            val name = when {
                message.textBySignedUser -> {
                    if (convo.anonymous) {
                        LipsiApplication.instance.getString(R.string.label_anonymous)
                    } else {
                        // A missing signed id or user record gives an empty string.
                        val id = LipsiUser.signedUserId
                        id?.let {
                            LipsiUserRepository.getUserByIdNow(it)?.username ?: ""
                        } ?: run { "" }
                    }
                }
                convo.otherIsAnonymous -> LipsiApplication.instance.getString(R.string.label_anonymous)
                else -> otherUsername
            }
            // Null text or name become empty strings, so the fields are never null.
            return LipsiForwardedMessageData(text = message.text?:"", from = name?:"", originalTimestamp = message.timestamp)
        }
    }

    companion object {
        /**
         * Only the text fills the template; the sender and timestamp are ignored.
         */
        fun getTextToForward(forwardedMessage: LipsiForwardedMessageData): String {
            val template = LipsiApplication.instance.getString(R.string.forward_message_template)
            return String.format(template, forwardedMessage.text)
        }
    }
}
