/*
 * Builds the callback run when a send succeeds: it logs an event, then on the UI thread sends the
 * next pending message or re-enables sending.
 */
package com.melvatec.lipsi.activity

import com.melvatec.lipsi.helper.LipsiEventsHelper
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel

/**
 * Success handler for send: log event, process next pending message or re-enable send, sync current convo.
 */
internal fun sendSuccessHandler(activity: MessageActivity): (ConversationUiDataModel) -> Unit = { conversation ->
    LipsiEventsHelper.saveEvent("messageSent")

    activity.runOnUiThread(Runnable {
        if (activity.pendingMessages.isNotEmpty()) {
            activity.baseHandler.postDelayed({
                val message = activity.pendingMessages[0]
                activity.onSendMessage(message)
            }, 50)
        } else {
            activity.setSendTextViewClickable(true)
        }

        // When the returned conversation has a different id, it becomes current, and observers are
        // removed before being registered again for its id.
        if (activity.currentConvo.id != conversation.id) {
            activity.currentConvo = conversation
            activity.removeObservers()
            activity.addObservers(activity.currentConvo.id)
        }
    })
}
