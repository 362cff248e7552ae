/*
 * Keeps the local conversation tables in step with the server for the signed-in user, both through
 * a live subscription and through full resyncs. Sign-in events, returning connectivity and app
 * foregrounding all lead to subscribeToConversations, which only subscribes when there is a user,
 * no subscription yet, a signed-in state and internet. Pushed updates are written straight into
 * the conversation, message and user tables. Each new subscription also starts a full refresh in
 * DataRefreshingManager. That refresh diffs the server list against the database and then reloads
 * every stored conversation in parallel coroutines.
 */
package com.melvatec.lipsi.helper.manager

import android.os.Handler

import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.SubscribeToConversationSubscription
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiConvoDataAWSExtended
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.repository.LipsiMessagesRepository

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.newFixedThreadPoolContext

internal object LipsiConversationsManager :
    LipsiSignInManager.OnSignedInStateListener,
    NetworkStateReceiver.NetworkStateListener,
    LipsiApplication.AppLifecycleListener {
    // region variables #########################################
    private val messagesRepository = LipsiMessagesRepository

    private val handler = Handler()
    // endregion variables

    // region init ##############################################
    init {
        // Kotlin runs this block on first access to the object, so the listeners are registered
        // only once something touches the manager.
        NetworkStateReceiver.registerListener(this)
        LipsiApplication.getInstance().registerAppLifecycleListener(this)
    }
    // endregion init

    // region getters ###########################################
    private val conversationsDAO get() = LipsiDatabase.get().conversationsDAO
    private val messagesDAO get() = LipsiDatabase.get().messagesDAO
    private val usersDAO get() = LipsiDatabase.get().usersDAO
    // endregion getters

    // region events ############################################

    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {
        // Only the real-time state is used. SignedIn subscribes, SignedOut cancels, and every
        // other state leaves the subscription as it is.
        when (realTimeState) {
            SignedInState.SignedIn -> {
                LipsiUser.getSignedUserId()?.let {
                    subscribeToConversations(it)
                }
            }
            SignedInState.SignedOut -> {
                unsubscribeFromConversations()
            }
            else -> { }
        }
    }

    /**
     * This re-subscribes only if the subscription field was cleared, for example by an error or
     * interruption while offline, since subscribeToConversations returns early when one exists.
     */
    override fun onConnectionAppeared() {
        refreshSubscription()
    }

    override fun onConnectionDisappeared() {
    }

    override fun onAppForegrounded() {
        refreshSubscription()
    }
    // endregion events

    // region actions ###########################################

    private var conversationsSubscription: AppSyncSubscriptionCall<SubscribeToConversationSubscription.Data>? = null

    /**
     * The lock keeps two triggers arriving together, such as a connection event and a foreground
     * event, from both passing the null check and opening two subscriptions.
     */
    private fun subscribeToConversations(userId: String?) {
        synchronized(this) {
            // Any one of these returns without subscribing: no user, a live subscription, a state
            // other than the three signed-in variants, or no internet.
            if (userId == null
                || conversationsSubscription != null
                || !(LipsiSignInManager.getSignedInState() == SignedInState.SignedIn
                        || LipsiSignInManager.getSignedInState() == SignedInState.SignedInCached
                        || LipsiSignInManager.getSignedInState() == SignedInState.SignedInOfflineCached)
                || !NetworkStateReceiver.isConnectedToInternet()
            ) {
                return@subscribeToConversations
            }


            Logi.log("==== subscribeToConversations")
            val awsCallback =
                object : LipsiAWSCalls.AWSConversationsUpdatesListener {
                    override fun conversationUpdated(convo: LipsiConvoDataAWSExtended) {
                        // The flag is computed before the insert, so the stored row already
                        // carries it.
                        convo.hasSystemMessage =
                            LipsiMessagesHelper.hasSystemMessageInConversation(convo)
                        conversationsDAO.insertConversations(arrayListOf(convo))
                        convo.updatedMessagesFromAws?.let {
                            messagesDAO.insertMessages(ArrayList(it))
                        }
                        // The other participant is stored only when not anonymous and present.
                        if (!convo.otherIsAnonymous) {
                            convo.other?.let {
                                usersDAO.insertUser(it)
                            }
                        }
                    }

                    override fun onConversationError() {
                        Logi.log("==== onConversationError")
                        // This drops the reference without cancelling, so the next
                        // refreshSubscription call can open a fresh subscription.
                        conversationsSubscription = null
                    }

                    override fun onSubscriptionInterrupted() {
                        Logi.log("==== onSubscriptionInterrupted")
                        unsubscribeFromConversations()
                    }

                    override fun onSubscriptionFailed(e: Exception) {
                        Logi.log("==== onSubscriptionFailed $e")
                        unsubscribeFromConversations()
                    }
                }

            // The field is set inside the lock, so later calls see it and return early.
            conversationsSubscription = LipsiAWSCalls.startSubscription(
                userId,
                awsCallback
            )

            // The full refresh catches up on changes made before the subscription went live.
            DataRefreshingManager.refreshConversations()
        }
    }

    /**
     * When force is false and a subscription exists, this call does nothing.
     */
    private fun refreshSubscription(force: Boolean = false) {
        if (force) {
            unsubscribeFromConversations()
        }
        LipsiUser.getSignedUserId()?.let { subscribeToConversations(it) }
    }

    private fun unsubscribeFromConversations() {
        conversationsSubscription?.let {
            Logi.log("==== unsubscribeFromConversations")
            // The field is cleared before cancel, so it stays null even if cancel throws. The
            // exception is then only reported.
            conversationsSubscription = null
            try {
                it.cancel()
            } catch (e: Exception) {
                CrashlyticsProxy.logException(Throwable(e))
            }
        }
    }

    object DataRefreshingManager {

        /**
         * Per-conversation refreshes run on this pool of 10 named threads rather than on the
         * caller's thread.
         */
        private const val THREAD_POOL_SIZE = 10
        private const val THREAD_POOL_NAME = "Conversations data context"
        private val bgDispatcher: CoroutineDispatcher =
            newFixedThreadPoolContext(THREAD_POOL_SIZE, THREAD_POOL_NAME)

        /**
         * This method gets all convos from AWS and syncs the database with them:
         * adds the new ones, updates the changed ones and deletes the missing ones
         */
        fun refreshConversations() {
            LipsiAWSCalls.Conversation.getConversations(object : BaseAWSCallback<List<LipsiConvoDataAWSExtended>> {
                override fun onSuccess(data: List<LipsiConvoDataAWSExtended>?) {
                    // A null result leaves the database untouched and skips the per-conversation
                    // refresh.
                    data?.let {
                        val dbConvosToDeleteList = ArrayList<LipsiConvoDataAWS>()
                        val awsConvosToAddList = ArrayList<LipsiConvoDataAWSExtended>()
                        val dbConvosToUpdateList = ArrayList<LipsiConvoDataAWSExtended>()
                        val usersToAdd = ArrayList<UserDbModel>()

                        val currentDbConvosList = LipsiUser.getSignedUserId()
                            ?.let { conversationsDAO.getConversationsNow(it) }
                        // The two loops match rows by awsId. Example: database has A and B, server
                        // has B' and C, where B' differs from B. B' goes to update, A to delete
                        // and C to insert.
                        currentDbConvosList?.let { dbConvos ->
                            // First, collect db items to update or delete according to the convos in 'data'
                            for (dbConvo in dbConvos) {
                                var needsToBeDeleted = true
                                for (awsConvo in data) {
                                    if (dbConvo.awsId == awsConvo.awsId) {
                                        // The row is updated when it differs, or when it has a
                                        // system message that the server copy lacks. In both cases
                                        // the database's flag is copied onto the server object, so
                                        // an update never clears a flag that is already set.
                                        if (dbConvo != awsConvo || dbConvo.hasSystemMessage && !awsConvo.hasSystemMessage) {
                                            awsConvo.hasSystemMessage = dbConvo.hasSystemMessage
                                            dbConvosToUpdateList.add(awsConvo)
                                        }
                                        needsToBeDeleted = false
                                    }
                                }
                                // The chatbot conversation is never deleted, even though the
                                // server list does not contain it.
                                val isChatbotConvo = dbConvo.id == "LipsiChatbotConversationId"
                                if (needsToBeDeleted && !isChatbotConvo) {
                                    dbConvosToDeleteList.add(dbConvo)
                                }
                            }

                            // Then, collect convos from 'data' that are not on local db
                            for (awsConvo in data) {
                                var needsToAdd = true
                                for (dbConvo in dbConvos) {
                                    if (awsConvo.awsId == dbConvo.awsId && dbConvo.awsId == awsConvo.awsId) {
                                        needsToAdd = false
                                    }
                                }
                                if (needsToAdd) {
                                    awsConvosToAddList.add(awsConvo)
                                }
                            }

                            // Add to local db convos from server that are not on local db
                            conversationsDAO.insertConversations(awsConvosToAddList)
                            // Update local db with the changed conversations on server
                            conversationsDAO.deleteConversations(dbConvosToDeleteList)
                            conversationsDAO.updateConversations(dbConvosToUpdateList)
                        } ?: run {
                            conversationsDAO.clearTable()
                            conversationsDAO.insertConversations(data)
                        }

                        // Users come from every server conversation, not only the newly added
                        // ones, so existing user rows are written again as well.
                        for (convo in data) {
                            if (!convo.otherIsAnonymous && convo.other != null) {
                                usersToAdd.add(convo.other
                                    ?: throw NullPointerException())
                            }
                        }

                        if (!usersToAdd.isNullOrEmpty()) {
                            usersDAO.insertUsers(usersToAdd)
                        }

                        // This runs after the table writes above, so the per-conversation refresh
                        // reads the synced rows.
                        refreshConversationsData()
                    }
                }

                // On failure, errors are only printed, and the database and subscription stay as
                // they are.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        }

        internal fun refreshConversationsData() {
            // Nothing awaits this Deferred. A failed refresh is logged inside its child async, so
            // the outer job and the other refreshes keep running.
            GlobalScope.async {
                LipsiUser.getSignedUserId()?.let {
                    // The list is read from the database at this point. One child coroutine is
                    // started per conversation on the pool, and they run concurrently.
                    conversationsDAO.getConversationsNow(it).forEach { convo ->
                        async(bgDispatcher) {
                            try {
                                refreshConversation(convo.awsId)
                            } catch (e: Exception) {
                                CrashlyticsProxy.logException(Throwable(e))
                            }
                        }
                    }
                }
            }
        }

        /**
         * This turns the repository's callback into a suspend call. It returns once the
         * conversation loads and throws the listener's exception on failure, which the caller
         * above catches. If neither callback fires, the coroutine stays suspended.
         */
        suspend fun refreshConversation(convoId: String) =
            suspendCoroutine<Unit> { continuation ->
                messagesRepository.refreshConversation(
                    convoId,
                    object : LipsiAWSCalls.AWSConversationListener {
                        override fun conversationLoaded(convo: LipsiConvoDataAWS) {
                            continuation.resume(Unit)
                        }

                        override fun conversationFailed(e: java.lang.Exception) {
                            continuation.resumeWithException(e)
                        }
                    })
            }


    }
    // endregion actions
}
