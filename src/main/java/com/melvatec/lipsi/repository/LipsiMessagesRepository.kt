/*
 * Keeps chat conversations and their messages in the local database and sends new messages, either
 * to the built-in chatbot or through the AWS calls layer. Reads go straight to the DAOs. Writes
 * store the conversation row first and then its messages, then invoke the caller's completion
 * callback with the updated conversation. Chatbot messages are saved locally at once. The bot's
 * reply is then fetched over Retrofit in a coroutine on the main dispatcher and saved through
 * answerBack. Refreshing skips the network when the stored conversation's last timestamp already
 * matches its stored messages.
 */
package com.melvatec.lipsi.repository

import androidx.lifecycle.LiveData

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAwsException
import com.melvatec.lipsi.api.RetrofitManager
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.database.dao.ConversationsDAO
import com.melvatec.lipsi.database.dao.MessagesDAO
import com.melvatec.lipsi.database.dao.UsersDAO
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.bots.LipsiSupport
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiConvoDataAWSExtended
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.api.SupportAnswerData

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LipsiMessagesRepository {
    /**
     * Each access asks LipsiDatabase.get() again rather than holding a DAO reference, so these
     * three getters always use whatever instance it returns at the time of the call.
     */
    internal val messagesDao: MessagesDAO get() = LipsiDatabase.get().messagesDAO
    internal val conversationsDAO: ConversationsDAO get() = LipsiDatabase.get().conversationsDAO
    internal val usersDAO: UsersDAO get() = LipsiDatabase.get().usersDAO

    /**
     * The refresh is started before the query is returned. Any conversation and messages it stores
     * land in the same table this query reads.
     */
    fun getMessages(conversationId: String): LiveData<List<LipsiMessageAWS>> {
        refreshConversation(conversationId)
        return messagesDao.getMessagesForConversation(conversationId)
    }

    fun getLastMessageForConversationNow(conversationId: String) = messagesDao.getLastMessageForConversationNow(conversationId)

    fun getMessagesNow(conversationId: String) = messagesDao.getMessagesForConversationNow(conversationId)
    fun getMessagesNow(conversationId: String, before: Int) = messagesDao.getMessagesForConversationNow(conversationId, before)
    fun getMessagesNow(conversationId: String, senderId: String) = messagesDao.getMessagesForConversationNow(conversationId, senderId)

    fun sendMessage(
        conversationId: String?, otherId: String, text: String,
        failedAction: ((error: Throwable) -> Unit)?, completeAction: ((conversation: LipsiConvoDataAWS) -> Unit)?,
        onOtherIsBlockedAction: ((errorMessage: String?) -> Unit)?,
        onShowDialogAction: (() -> Unit)?
    ) {
        // The chatbot is never reached through AWS. Its messages are written locally, and only the
        // reply comes from the remote chatbot service.
        if(otherId == "LipsiChatbotId") {
            val sentByInitiateBlock = LipsiPreferences.getBoolean("LIPSI_CHATBOT_BLOCKED", false)
            if(sentByInitiateBlock) {
                // When the chatbot block preference is set, the call returns before anything is
                // stored or sent, so neither completeAction nor the chatbot request runs.
                onOtherIsBlockedAction?.invoke(null); return
            }

            if(conversationId != null) {
                // Timestamps are whole seconds since the epoch, the same unit that saved messages
                // and conversation lastTimestamp use everywhere in this object.
                val timestamp = System.currentTimeMillis() / 1000
                val convo = conversationsDAO.getConversationNow(conversationId)
                // If no stored conversation matches the given id, nothing is saved and
                // completeAction is not called. The chatbot request below is still sent.
                if(convo != null) {
                    val message = LipsiMessageAWS(LipsiSupport.newChatbotMessageId, LipsiUser.signedUserId, text, timestamp, false,
                                                    conversationId = conversationId)

                    convo.lastText = text
                    convo.lastTimestamp = timestamp
                    convo.hasSystemMessage = LipsiMessagesHelper.hasSystemMessageInConversation(convo)

                    conversationsDAO.insertConversations(mutableListOf(convo))
                    messagesDao.insertMessages(mutableListOf(message))

                    completeAction?.invoke(convo)
                }
            } else {
                // With no conversation id, a fresh chatbot conversation is built with the
                // signed-in user as striker and the chatbot as receiver. This is the reverse of
                // sendFirstMessageAsChatbot.
                val timestamp = System.currentTimeMillis() / 1000
                val message = LipsiMessageAWS(LipsiSupport.newChatbotMessageId, LipsiUser.signedUserId, text, timestamp, false, conversationId = "LipsiChatbotConversationId")

                val convo = LipsiConvoDataAWS().apply {
                    awsId = "LipsiChatbotConversationId"
                    id = "LipsiChatbotConversationId"
                    strikerID = LipsiUser.signedUserId
                    receiverID = "LipsiChatbotId"
                    lastText = text
                    lastTimestamp = timestamp
                    anonymous = false; deletedByStriker = false; deletedByReceiver = false
                    hasSystemMessage = LipsiMessagesHelper.hasSystemMessageInConversation(this)
                }

                conversationsDAO.insertConversations(mutableListOf(convo))
                messagesDao.insertMessages(mutableListOf(message))

                completeAction?.invoke(convo)
            }

            // The reply is always saved under the fixed chatbot conversation id, whichever branch
            // ran above. A null user id is sent as "0". Failures are only printed.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    answerBack("LipsiChatbotConversationId", RetrofitManager.dialogFlowService.sendMessageToChatbot(LipsiUser.signedUserId ?: "0", text).await().body(), completeAction, onShowDialogAction)
                } catch(e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            LipsiAWSCalls.Messages.sendMessage(text, convoId = conversationId, receiverId = otherId, callback = object :
                BaseAWSCallback<LipsiConvoDataAWS?> {
                // A null result calls neither completeAction nor failedAction.
                override fun onSuccess(data: LipsiConvoDataAWS?) {
                    data?.let {
                        it.hasSystemMessage = LipsiMessagesHelper.hasSystemMessageInConversation(it)
                        conversationsDAO.insertConversations(arrayListOf(it))
                        // Messages are inserted only after the conversation row, matching the
                        // order used by every other write here.
                        it.updatedMessagesFromAws?.let { messages -> messagesDao.insertMessages(messages) }
                        completeAction?.invoke(it)
                    }
                }

                override fun onError(e: Throwable) {
                    // Three checks must all pass to treat the error as a block: the exception
                    // type, error code 412, and a message containing "blocked". Anything else goes
                    // to failedAction.
                    if(e is BaseAwsException && e.errorCode == OTHER_IS_BLOCKED_ERROR_CODE && e.message?.contains(OTHER_IS_BLOCKED_KEYWORD) == true) {
                        onOtherIsBlockedAction?.invoke(e.getErrorMessage()); return
                    }

                    failedAction?.invoke(e)
                }
            })
        }
    }

    /**
     * This seeds the chatbot conversation with the bot as sender, so the user's first view shows a
     * bot message. Unlike sendMessage, it does not compute hasSystemMessage. The
     * hadChatbotConversation flag is set only after completeAction returns.
     */
    fun sendFirstMessageAsChatbot(text: String, completeAction: ((conversation: LipsiConvoDataAWS) -> Unit)? = null) {
        val conversationId = "LipsiChatbotConversationId"
        val timestamp = System.currentTimeMillis() / 1000

        val message = LipsiMessageAWS(LipsiSupport.newChatbotMessageId, "LipsiChatbotId", text, timestamp, false, conversationId = conversationId)
        val convo = LipsiConvoDataAWS().apply {
            awsId = conversationId
            id = conversationId
            strikerID = "LipsiChatbotId"
            receiverID = LipsiUser.signedUserId
            lastText = text
            lastTimestamp = timestamp
            anonymous = false; deletedByStriker = false; deletedByReceiver = false
        }

        conversationsDAO.insertConversations(mutableListOf(convo))
        messagesDao.insertMessages(mutableListOf(message))

        completeAction?.invoke(convo)

        LipsiUser.hadChatbotConversation = true
    }

    internal fun answerBack(
        conversationID: String, response: SupportAnswerData?,
        completeAction: ((conversation: LipsiConvoDataAWS) -> Unit)?, onShowDialogAction: (() -> Unit)?
    ) {
        // The timestamp is a var so that each reply gets its own second. Three replies at T are
        // stored at T, T+1 and T+2, and the conversation ends with lastTimestamp T+2.
        var timestamp = System.currentTimeMillis() / 1000
        // Without a stored conversation, no reply is saved, no app-state message is sent, and no
        // dialog is shown.
        val convo = conversationsDAO.getConversationNow(conversationID) ?: return

        var shouldShowDialog = false
        // A null response or an empty message list saves nothing. The app-state message below is
        // still sent.
        response?.result?.fulfillment?.messages?.forEach { message ->
            shouldShowDialog = LipsiSupport.shouldShowReviewMePopup(message.speech)
            saveAnswer(LipsiSupport.getModifiedChatbotMessage(message.speech), convo, timestamp, completeAction)
            timestamp += 1
        }

        // Inform chatbot about defined app use
        GlobalScope.launch(Dispatchers.Main) {
            // The state text is the user id, the user path and the current clock time, separated
            // by spaces, with " GM" added only when ghostMode is true.
            val appState = LipsiUser.signedUserId.plus(" ").plus(LipsiUser.userPath).plus(" ").plus(SimpleDateFormat("hh:mm:ss", Locale.CANADA).format(Date()))
                .plus(if(LipsiUser.signedUser?.ghostMode == true) " GM" else "")

            try {
                // The reply to this request is awaited but its body is discarded, so nothing from
                // it reaches the database.
                RetrofitManager.dialogFlowService.sendMessageToChatbot(LipsiUser.signedUserId ?: "0", "ignore [v323004-3.23.4 $appState]").await()
            } catch(e: Exception) {
                e.printStackTrace()
            }
        }

        // The dialog callback runs right away. It does not wait for the app-state coroutine
        // launched above.
        if(shouldShowDialog) onShowDialogAction?.invoke()
    }

    /**
     * The passed conversation object is modified in place. Successive calls from answerBack
     * therefore build on the same instance, and completeAction fires once per saved answer.
     */
    private fun saveAnswer(answer: String, conversation: LipsiConvoDataAWS, timestamp: Long, completeAction:((conversation: LipsiConvoDataAWS) -> Unit)?) {
        conversation.lastText = answer
        conversation.lastTimestamp = timestamp

        val message = LipsiMessageAWS(LipsiSupport.newChatbotMessageId, "LipsiChatbotId", answer, timestamp, false, conversationId = conversation.awsId)

        conversationsDAO.insertConversations(mutableListOf(conversation))
        messagesDao.insertMessages(mutableListOf(message))

        completeAction?.invoke(conversation)
    }

    /**
     * On success, the conversation, its messages and, unless the other side is anonymous, the
     * other user are stored before successAction runs. A null result calls neither callback.
     */
    fun claimConversation(code: String, successAction: ((conversation: LipsiConvoDataAWS) -> Unit)? = null, errorAction: ((error: Throwable) -> Unit)? = null) {
        LipsiAWSCalls.Conversation.claimConversation(code, object : BaseAWSCallback<LipsiConvoDataAWSExtended?> {
            override fun onSuccess(data: LipsiConvoDataAWSExtended?) {
                data?.let {
                    it.hasSystemMessage = LipsiMessagesHelper.hasSystemMessageInConversation(it)
                    conversationsDAO.insertConversations(arrayListOf(it))
                    it.awsMessages?.let { messages -> messagesDao.insertMessages(messages) }

                    if(!it.otherIsAnonymous) it.other?.let { user -> usersDAO.insertUser(user) }
                    successAction?.invoke(it)
                }
            }

            override fun onError(e: Throwable) {
                errorAction?.invoke(e)
            }

        })
    }

    /**
     * When a stored conversation does not need refreshing, the listener gets the local copy and no
     * network call is made. Otherwise the remote data is fetched. Errors there are only printed,
     * and the listener is never called.
     */
    fun refreshConversation(conversationId: String, listener: LipsiAWSCalls.AWSConversationListener? = null) {
        conversationsDAO.getConversationNow(conversationId)?.let {
            if(!checkIfConversationShouldBeRefreshed(it)) { listener?.conversationLoaded(it); return }
        }

        LipsiAWSCalls.Conversation.getConversationData(conversationId, object : BaseAWSCallback<LipsiConvoDataAWSExtended?> {
            override fun onSuccess(data: LipsiConvoDataAWSExtended?) {
                data?.let { convo ->
                    // A stored system-message flag is kept, as a conversations sync keeps it.
                    if(conversationsDAO.getConversationNow(conversationId)?.hasSystemMessage == true
                        || convo.awsMessages?.any { LipsiMessagesHelper.isSystemMessage(it) } == true) convo.hasSystemMessage = true
                    // Messages and the other user are stored after the conversation row, and the
                    // listener gets the fetched object rather than a reread one.
                    conversationsDAO.insertConversations(arrayListOf(convo))
                    convo.awsMessages?.let { messages -> messagesDao.insertMessages(messages) }

                    if(!convo.otherIsAnonymous) convo.other?.let { usersDAO.insertUser(it) }
                    listener?.conversationLoaded(convo)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

        })
    }

    /**
     * A hidden conversation is never refreshed, and one with no stored messages always is.
     * Otherwise a refresh is skipped when the stored last message matches the conversation's
     * lastTimestamp.
     */
    private fun checkIfConversationShouldBeRefreshed(convo: LipsiConvoDataAWS): Boolean {
        if(convo.shouldBeHidden()) return false

        val lastMessage = messagesDao.getLastMessagesForConversation(convo.awsId) ?: return true
        if(convo.lastTimestamp == lastMessage.timestamp) return false

        // Notification messages are set aside for this check. For example, with lastTimestamp 100,
        // a notification at 120 and the latest other message at 100, the result is false. If that
        // other message were at 90 instead, the result would be true.
        if(lastMessage.senderID == "LIPSI-NOTIFICATION") {
            val lastMessageNotNotification = messagesDao.getLastMessagesForConversationIgnoreId(convo.awsId, "LIPSI-NOTIFICATION")

            return (lastMessageNotNotification == null || lastMessageNotNotification.timestamp != convo.lastTimestamp)
        }

        return true
    }

    /**
     * The error code and the lowercase keyword must both match in onError for a failed send to be
     * reported as a blocked receiver.
     */
    private const val OTHER_IS_BLOCKED_ERROR_CODE = 412
    private const val OTHER_IS_BLOCKED_KEYWORD = "blocked"
}
