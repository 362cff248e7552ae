/*
 * Rebuilds the message list of a MessageActivity as a block with an AnkoAsyncContext receiver. It
 * merges received messages with pending outgoing ones and maps them to adapter models. It then
 * posts to the activity to swap in the data, scroll to the end and show or hide the warning text.
 * Two further posts on baseHandler queue any shared texts and forwarded messages as pending
 * messages, send the first pending one, and clear the source list.
 */
package com.melvatec.lipsi.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import org.jetbrains.anko.AnkoAsyncContext

internal class UpdateConvoTask(private val activity: MessageActivity, private val updatedData: List<LipsiMessageAWS>) :
    (AnkoAsyncContext<MessageActivity>) -> Unit {

    override fun invoke(anko: AnkoAsyncContext<MessageActivity>) {

        // construct new data to display (messages received + pending messages to be sent)
        val rebuiltData = ArrayList(updatedData)
        // The list is locked while it is copied because the posted blocks below add to it. Pending
        // messages are appended after the received ones.
        synchronized(activity.pendingMessages) { rebuiltData.addAll(activity.pendingMessages) }
        val adapterData = BaseMessageAdapterModel.ModelMapper.fromMessages(rebuiltData)

        activity.post(Runnable {

            activity.messageAdapter.dataModel = adapterData
            activity.messageAdapter.notifyDataSetChanged()
            // The list scrolls only when it has items, since an empty list would give position -1.
            when {
                activity.messageAdapter.itemCount > 0 -> activity.findViewById<RecyclerView>(R.id.messagesRecyclerView).smoothScrollToPosition(
                    activity.messageAdapter.itemCount - 1
                )
            }

            // The warning shows only while the conversation has no items.
            activity.findViewById<TextView>(R.id.harassingWarningTetView).visibility = when {
                activity.messageAdapter.itemCount > 0 -> View.GONE
                else -> View.VISIBLE
            }

            /*
            * Someone wants to share messages with this contact
            */
            activity.baseHandler.post {
                activity.sharedMessages?.let {
                    // currentConvo may not be initialized yet
                    val conversationId = try {
                        activity.currentConvo.id ?: ""
                    } catch (e: UninitializedPropertyAccessException) {
                        ""
                    }
                    for (text in it) {
                        val lipsiMessageAWS = LipsiMessageAWS("",
                            LipsiUser.signedUserId, text, activity.messageTimestamp, conversationId = conversationId)
                        synchronized(activity.pendingMessages) { activity.pendingMessages.add(lipsiMessageAWS) }
                    }
                    // Only the first pending message is handed to onSendMessage, and it may be one
                    // queued earlier rather than a shared text.
                    if (activity.pendingMessages.isNotEmpty()) {
                        activity.onSendMessage(activity.pendingMessages[0])

                    }
                    // Clearing the list keeps a later update from queuing the same texts again.
                    activity.sharedMessages = null
                }
            }

            /*
            * Someone wants to forward messages to this contact
            */
            activity.baseHandler.post {
                activity.forwardedMessages?.let {
                    // Each forwarded item is turned into plain text by getTextToForward and queued
                    // under the current conversation id.
                    for (data in it) {
                        synchronized(activity.pendingMessages) { activity.pendingMessages.add(
                            LipsiMessageAWS("",
                                LipsiUser.signedUserId, LipsiForwardedMessageData.getTextToForward(data),
                                activity.messageTimestamp, conversationId = activity.currentConvo.id ?: "")
                        ) }
                    }
                    if (activity.pendingMessages.isNotEmpty()) {
                        activity.onSendMessage(activity.pendingMessages[0])

                    }
                    // Clearing the list keeps a later update from forwarding the same messages
                    // again.
                    activity.forwardedMessages = null
                }

            }
        })

    }
}
