/*
 * Serves conversation data from the local database and writes the results of remote conversation
 * actions back into it. Reads go straight to the conversations DAO, as LiveData or as immediate
 * values. Delete, reveal and rate call LipsiAWSCalls.Conversation and update the local tables from
 * the success callback. Both DAOs are fetched through LipsiDatabase.get() on every access.
 */
package com.melvatec.lipsi.repository

import androidx.lifecycle.LiveData
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.LipsiEventsHelper
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiConvoDataAWSExtended

object LipsiConversationsRepository {

    private val conversationsDAO
        get() = LipsiDatabase.get().conversationsDAO

    private val usersDAO
        get() = LipsiDatabase.get().usersDAO

    /* LIVE LIVE DATA */

    fun getConversations(userId: String): LiveData<List<LipsiConvoDataAWS>> {
        return conversationsDAO.getConversations(userId)
    }

    /**
     * Returns a plain count, so unlike the LiveData reads it does not follow later row changes.
     */
    fun getConversationsCount(userId: String): Long {
        return conversationsDAO.getConversationsCount(userId)
    }

    fun getConversation(id: String): LiveData<LipsiConvoDataAWS> {
        return conversationsDAO.getConversation(id)
    }

    /* GET NOW */

    fun getConversationNow(id: String): LipsiConvoDataAWS? {
        return conversationsDAO.getConversationNow(id)
    }

    fun getConversationsNow(userId: String): List<LipsiConvoDataAWS> {
        return conversationsDAO.getConversationsNow(userId)
    }

    /* SPEC */

    fun getConversation(id: String, listener: LipsiAWSCalls.AWSConversationListener): LipsiConvoDataAWS? {
        val fromDB = conversationsDAO.getConversationNow(id)
        // Only a missing local row triggers the refresh. The listener is passed to
        // LipsiMessagesRepository.refreshConversation and this call returns null at once, so
        // callers must handle a null return.
        if (fromDB == null) LipsiMessagesRepository.refreshConversation(id, listener)
        return fromDB
    }

    fun getNotAnonymousConversationWithUser(signedUserId: String, otherId: String): LipsiConvoDataAWS? {
        return conversationsDAO.getNotAnonymousConversationWithUser(signedUserId, otherId)
    }

    /* ACTIONS */

    fun deleteConversation(conversation: LipsiConvoDataAWS, errorCallback: (() -> Unit)? = null) {
        // The chatbot conversation only exists locally, so it is just flagged as deleted
        if (conversation.id != "LipsiChatbotConversationId") {
            // The remote delete needs the other participant's ID. When otherID is null, no request
            // is made, CODE_2110 is logged and errorCallback runs instead.
            val others = conversation.otherID
            if (others != null) {
                LipsiAWSCalls.Conversation.deleteConversation(conversation.awsId, others, object :
                    BaseAWSCallback<LipsiConvoDataAWSExtended> {

                    override fun onSuccess(data: LipsiConvoDataAWSExtended?) {
                        data?.let {
                            // The returned conversation replaces the local row, but
                            // hasSystemMessage is first copied from the existing local row, or set
                            // to false when there is none. For example, a local row with
                            // hasSystemMessage true stays true after the update.
                            val oldConvo = conversationsDAO.getConversationNow(it.awsId)
                            it.hasSystemMessage = oldConvo?.hasSystemMessage ?: false
                            conversationsDAO.updateConversation(it)
                            // The other user's record is stored only when they are not anonymous.
                            if (!it.otherIsAnonymous) {
                                it.other?.let { other -> usersDAO.insertUser(other) }
                            }
                        }
                    }

                    // Remote failures are printed and the caller is notified through errorCallback.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        errorCallback?.invoke()
                    }
                })
            } else {
                LipsiErrorCodes.logGEException(rwm(LipsiErrorCodes.CODE_2110))
                errorCallback?.invoke()
            }
        } else {
            // No remote call is made here. The row stays in the table with deletedByStriker set,
            // and errorCallback is never invoked.
            conversation.deletedByStriker = true
            conversationsDAO.updateConversation(conversation)
        }
    }

    fun revealUserInConversation(conversation: LipsiConvoDataAWS) {
        // Follows the same update pattern as a successful delete. It stores the other user
        // whenever present, with no anonymity check, and records a conversationReveal event.
        LipsiAWSCalls.Conversation.revealConversation(conversation.awsId, conversation.otherID ?: "", object :
            BaseAWSCallback<LipsiConvoDataAWSExtended> {

            override fun onSuccess(data: LipsiConvoDataAWSExtended?) {
                data?.let {
                    val oldConvo = conversationsDAO.getConversationNow(it.awsId)
                    it.hasSystemMessage = oldConvo?.hasSystemMessage ?: false
                    conversationsDAO.updateConversation(it)
                    it.other?.let { other -> usersDAO.insertUser(other) }
                    LipsiEventsHelper.saveEvent("conversationReveal")
                }
            }

            // Failures are only printed, since this method takes no callback to notify the caller.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    fun rateConversation(conversation: LipsiConvoDataAWS, rating: String) {
        LipsiAWSCalls.Conversation.rateConversation(conversation.awsId, rating, object: BaseAWSCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // Any non-null response, false included, marks the passed-in conversation as
                // reviewed and writes that same object back. A null response leaves it unchanged.
                data?.let {
                    conversation.reviewed = true
                    conversationsDAO.updateConversation(conversation)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }
}
