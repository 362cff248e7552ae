/*
 * Blocks and unblocks other users. The support bot is handled only on the device, through the
 * LIPSI_CHATBOT_BLOCKED preference, and the callback runs at once. Other users go through the
 * Blocks server calls, and the callback runs only on success. The conversation-based block
 * overload works out the other member and hands off to the id-based one. Unblock recognises the
 * bot through LipsiSupport.isSupportUser, while block compares the id with the literal
 * "LipsiChatbotId".
 */
package com.melvatec.lipsi.helper.manager

import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.bots.LipsiSupport
import com.melvatec.lipsi.model.LipsiConvoDataAWS

object LipsiBlockManager {

    /**
     * A null conversation sends a null conversation id. On failure, errorAction runs if one was
     * given, and action does not run.
     */
    fun unblock(blockeeConversation: LipsiConvoDataAWS?, blockee: String, action: Runnable, errorAction: Runnable? = null) {
        if (LipsiSupport.isSupportUser(blockee)) {
            LipsiPreferences["LIPSI_CHATBOT_BLOCKED"] = false

            action.run()
        } else {
            LipsiAWSCalls.Blocks.unblockUser(blockeeConversation?.awsId, blockee, object : BaseAWSCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    action.run()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    errorAction?.run()
                }
            })
        }
    }

    fun block(blockeeConversation: LipsiConvoDataAWS, reason: String, action: Runnable) {
        // The blockee is whichever side of the conversation the user is not
        val otherMemberId = if (blockeeConversation.userIsStriker) {
            blockeeConversation.receiverID
        } else {
            blockeeConversation.strikerID
        }
        // If the other member's id is null, the method returns early; nothing is blocked and
        // action never runs.
        block(
            conversationId = blockeeConversation.awsId,
            blockee = otherMemberId ?: return,
            reason = reason,
            action = action
        )
    }

    /**
     * On server failure only the stack trace is printed. No callback reports the error, and action
     * does not run.
     */
    fun block(conversationId: String? = null, blockee: String, reason: String, action: Runnable) {
        if (blockee == "LipsiChatbotId") {
            LipsiPreferences["LIPSI_CHATBOT_BLOCKED"] = true
            action.run()
        } else {
            LipsiAWSCalls.Blocks.blockUser(conversationId, blockee, reason, object : BaseAWSCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    action.run()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        }
    }

}
