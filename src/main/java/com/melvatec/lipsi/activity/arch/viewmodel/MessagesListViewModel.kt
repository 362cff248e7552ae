/*
 * Backs one chat screen between the signed-in user and another user. Construction resolves a
 * conversation record and hands it to onConvoData. The record comes from one of three places: the
 * repository by id, an existing non-anonymous conversation with the other user, or a new local
 * anonymous record. onConvoData publishes UI data and starts watching the other user and the
 * favorites state. Once the record has an id, it also starts the conversation and message streams.
 * Those streams update shared flags (reveal states, rate and share prompts) and push one-shot
 * actions to the screen. Public methods act on the current convoData, so onConvoData must have set
 * it first.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.livedata.SingleActionLiveData
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiEventsHelper
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.bots.LipsiSupport
import com.melvatec.lipsi.helper.manager.LipsiBlockManager
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.conversation.ConversationMapper
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel
import com.melvatec.lipsi.repository.LipsiConversationsRepository
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.repository.LipsiSharedContentRepository
import com.melvatec.lipsi.repository.LipsiUserRepository

/**
 * convoId is null when the screen opens without a known conversation; other.id is then used to
 * find or create one, and unblockUser always uses it.
 */
class MessagesListViewModel(convoId: String?, val other: UserUiModel) : ViewModel() {
    val errorLiveData = MutableLiveData<String>()
    val userBlockedByMeAction = SingleActionLiveData<Boolean>()
    val userReportedAction = SingleActionLiveData<Boolean>()
    val favoriteLivaData = MutableLiveData<Boolean>()
    /**
     * Registered in onConvoData and removed in onCleared; on each favorites change it re-reads
     * whether convoData.otherID is a favorite, which relies on convoData already being set before
     * registration.
     */
    private val favoritesListener = object : LipsiFollowingManager.DataChangedListener {
        override fun onFavoritesChanged() {
            this@MessagesListViewModel.updateFavoritesLiveData(convoData)
        }
    }

    /**
     * Becomes true only when initConversation finds an id. send uses it to choose between creating
     * a conversation (null id) and posting into the existing one, and revealUser refuses to reveal
     * while it is false.
     */
    private var conversationStarted = false
    /**
     * True once the rate prompt was turned off, by checkRateConversationState or by the dispatcher
     * seeing a reviewed record; after that only a one-message list re-evaluates the prompt.
     */
    private var rateMessageDisabled = false
    /**
     * Keeps updateOtherData from adding a user source to otherLiveData more than once.
     */
    private var otherDataObserved = false
    /**
     * Must be set by onConvoData before any public method reads it; when a convoId's record is not
     * returned directly, that happens only once conversationLoaded fires.
     */
    private lateinit var convoData: LipsiConvoDataAWS

    /**
     * Makes the sharing decision one-shot: checkShareConversationState runs on every message list
     * but decides only on the first.
     */
    private var sharingInitialized = false
    /**
     * Last anonymity values the dispatcher compared against; both start true, so the first
     * non-anonymous record fires a reveal action once and later records fire only on a change.
     */
    private var previousOwnAnonymousState = true
    private var previousOtherAnonymousState = true

    val clearedConvoLiveData = SingleActionLiveData<Boolean>()
    val otherRevealedHimselfLiveData = SingleActionLiveData<Boolean>()
    val userRevealedHimselfLiveData = SingleActionLiveData<Boolean>()
    val enabledRateMessageLiveData = SingleActionLiveData<Boolean>()
    /**
     * Posts the inverse of "already shared by me", or false when sharing does not apply.
     */
    var sharingEnabledLiveData = MediatorLiveData<Boolean>()
    /**
     * Emits the other user's profile only once updateOtherData subscribes; until then it has no
     * value.
     */
    val otherLiveData = MediatorLiveData<UserUiModel?>()
    /**
     * Reassigned in initConversation; an observer attached earlier stays on the previous instance
     * and does not see the new stream. The same holds for conversationLiveData.
     */
    var messagesLiveData: LiveData<List<LipsiMessageAWS>> = MutableLiveData()
    val conversationDataLiveData = MutableLiveData<ConversationUiDataModel?>()
    /**
     * Its values are always false; observing it only drives ConversationStateDispatcher's side
     * effects.
     */
    var conversationLiveData: LiveData<Boolean>? = MutableLiveData()

    private val conversationRepository = LipsiConversationsRepository
    private val messagesRepository = LipsiMessagesRepository
    private val usersRepository = LipsiUserRepository
    private val sharedContentRepository = LipsiSharedContentRepository

    init {
        // The returned record, if any, and the listener's conversationLoaded both feed
        // onConvoData; a failure is only logged, leaving convoData unset.
        if (convoId != null) {
            conversationRepository.getConversation(convoId, object : LipsiAWSCalls.AWSConversationListener {
                override fun conversationLoaded(convoData: LipsiConvoDataAWS) {
                    this@MessagesListViewModel.onConvoData(convoData)
                }

                override fun conversationFailed(e: Exception) {
                    CrashlyticsProxy.logException(Throwable("${LipsiErrorCodes.CODE_2086}:$convoId"))
                }
            })?.let {
                this@MessagesListViewModel.onConvoData(it)
            }
        } else {
            // With no signed-in user nothing is loaded and convoData stays unset.
            LipsiUser.getSignedUserId()?.let {
                conversationRepository.getNotAnonymousConversationWithUser(it, this@MessagesListViewModel.other.id)?.let {
                    this@MessagesListViewModel.onConvoData(it)
                } ?: run {
                    // A local anonymous record without an id is used, so initConversation starts
                    // no streams until the first send creates the conversation.
                    this@MessagesListViewModel.onConvoData(createConvoData(this@MessagesListViewModel.other.id))
                }
            }
        }
    }

    /**
     * False when no one is signed in; otherwise remote config decides per user id.
     */
    private fun isSharingEnabledForUser(): Boolean {
        LipsiUser.getSignedUserId()?.let {
            return RemoteConfigManager.Sharing().enabledForUser(it)
        }
        return false
    }

    /**
     * The order matters because the favorites listener and updateFavoritesLiveData read convoData,
     * which is assigned first.
     */
    private fun onConvoData(convo: LipsiConvoDataAWS) {
        this.convoData = convo
        conversationDataLiveData.postValue(ConversationMapper.fromAWSToUi(this.convoData))
        LipsiFollowingManager.addListener(this.favoritesListener)
        updateOtherData()
        initConversation()
        // This path uses setValue, which LiveData requires on the main thread, unlike the
        // postValue calls above.
        updateFavoritesLiveData(convo)
    }

    /**
     * The record lives only in memory, with the signed-in user as striker, until send creates the
     * server conversation.
     */
    private fun createConvoData(receiverID: String): LipsiConvoDataAWS {
        val data = LipsiConvoDataAWS()
        data.strikerID = LipsiUser.getSignedUserId()
        data.receiverID = receiverID
        data.anonymous = true
        return data
    }

    /**
     * Returns without effect when convoData has no id, leaving conversationStarted false; the
     * local conversationId value is not used afterwards.
     */
    private fun initConversation() {
        val conversationId: String = this.convoData.id?.let { conversationId ->
            conversationLiveData = Transformations.map(conversationRepository.getConversation(conversationId), ConversationStateDispatcher())
            enabledRateMessageLiveData.sendAction(LipsiConvoDataAWS.checkIfConversationIsJustStartedFromTheWeb(conversationId))

            // Each emitted list first updates the rate and share prompts from the full list, then
            // drops messages where isToxicForMe is true. Example: three messages with one toxic,
            // so the prompts see size 3 and the screen gets 2.
            messagesLiveData = Transformations.map(messagesRepository.getMessages(conversationId)) {
                checkRateConversationState(it)
                checkShareConversationState(it)
                val data: MutableList<LipsiMessageAWS> = ArrayList()
                for (convo in it) {
                    if (!convo.isToxicForMe()) {
                        data.add(convo)
                    }
                }
                data
            }

            conversationStarted = true
            conversationId
        } ?: return
    }

    private fun checkShareConversationState(messages: List<LipsiMessageAWS>) {
        if (sharingInitialized) {
            return
        }

        // Sharing applies only if remote config allows it, the user is not the striker, this is
        // not the chatbot conversation, the list is non-empty and its first message is not a
        // system notification.
        if (isSharingEnabledForUser() && !convoData.userIsStriker && convoData.id != "LipsiChatbotConversationId" && messages.isNotEmpty()
            && !LipsiMessagesHelper.isSystemNotificationMessage(messages[0])
        ) {
            // isSharingEnabledForUser already returned true, so a user is signed in. Example: the
            // source emits isShared true, and false is posted.
            sharingEnabledLiveData.addSource(sharedContentRepository.getConversationIsSharedByMe(LipsiUser.getSignedUserId()!!, convoData.id!!), object : Observer<Boolean> {
                override fun onChanged(isShared: Boolean) {
                    this@MessagesListViewModel.sharingEnabledLiveData.postValue(!isShared)
                }
            })
        } else {
            this@MessagesListViewModel.sharingEnabledLiveData.postValue(false)
        }
        // Set in both branches, so a conversation whose first list was empty never re-checks
        // sharing.
        sharingInitialized = true
    }

    private fun checkRateConversationState(messages: List<LipsiMessageAWS>) {
        // While enabled, every list re-evaluates. Example: lists of sizes 1 then 2 send true (if
        // not reviewed and the web check passes), then false, disabling the prompt; a later size-3
        // list returns early.
        if (this.rateMessageDisabled && messages.size != 1) {
            return
        }
        val shouldEnableRateMessage = messages.size == 1 && !this.convoData.reviewed && LipsiConvoDataAWS.checkIfConversationIsJustStartedFromTheWeb(convoData.awsId)
        enabledRateMessageLiveData.sendAction(shouldEnableRateMessage)
        rateMessageDisabled = !shouldEnableRateMessage
    }

    private fun updateOtherData() {
        if (otherDataObserved) {
            return
        }
        // The profile is watched only if the user is the striker or the conversation is not
        // anonymous; the dispatcher calls this again, so a later reveal starts the subscription.
        if (convoData.userIsStriker || !convoData.anonymous) {
            otherDataObserved = true
            // The flag is already set, so with no otherID no later record retries.
            convoData.otherID?.let {
                otherLiveData.addSource(usersRepository.getUserById(it), object : Observer<UserUiModel?> {
                    override fun onChanged(user: UserUiModel?) {
                        this@MessagesListViewModel.otherLiveData.postValue(user)
                    }
                })
            }
        }
    }

    /**
     * Pairs with the addListener call in onConvoData.
     */
    override fun onCleared() {
        LipsiFollowingManager.removeListener(this.favoritesListener)
        super.onCleared()
    }

    /**
     * Does nothing when convoData has no otherID. Before the conversation starts, it sends with a
     * null id, then adopts the returned record, republishes UI data, starts the streams and logs
     * creation events. After that it sends into convoData.id and only reports the mapped result.
     */
    fun send(message: String, onStartConvoAction: Runnable, failedAction: ((Throwable) -> Unit)?, onSentAction: ((ConversationUiDataModel) -> Unit)?, onOtherIsBlockedAction: ((String?) -> Unit)?, onShowDialogAction: (() -> Unit)?) {
        convoData.otherID?.let {
            if (!this.conversationStarted) {
                onStartConvoAction.run()
                messagesRepository.sendMessage(null, it, message, failedAction, {
                    convoData = it
                    val conversation = ConversationMapper.fromAWSToUi(it)
                    conversationDataLiveData.postValue(conversation)
                    initConversation()
                    FirebaseProxy.AccountCreation.customEvent(FirebaseProxy.EventTypes.AccountCreationSendFirstMessage)
                    LipsiEventsHelper.saveEvent("conversationCreated")
                    onSentAction?.invoke(conversation)
                }, onOtherIsBlockedAction, {
                    onShowDialogAction?.invoke()
                })
            } else {
                messagesRepository.sendMessage(this.convoData.id, it, message, failedAction, {
                    onSentAction?.invoke(ConversationMapper.fromAWSToUi(it))
                }, onOtherIsBlockedAction, {
                    onShowDialogAction?.invoke()
                })
            }
        }
    }

    /**
     * Like the first send, it adopts the returned record and starts the streams, but it does not
     * post to conversationDataLiveData.
     */
    fun startConvoAsChatbot(text: String, onStartConvoAction: ((ConversationUiDataModel) -> Unit)?) {
        LipsiMessagesRepository.sendFirstMessageAsChatbot(text) {
            convoData = it
            initConversation()
            FirebaseProxy.AccountCreation.customEvent(FirebaseProxy.EventTypes.AccountCreationSendFirstMessage)
            val conversation = ConversationMapper.fromAWSToUi(it)
            LipsiEventsHelper.saveEvent("conversationCreated")
            onStartConvoAction?.invoke(conversation)
        }
    }

    /**
     * Logs the id, then asks the repository to delete the current record; no result is reported
     * here.
     */
    fun clearConvo() {
        CrashlyticsProxy.log("clearConvo ${this.convoData.id}")
        conversationRepository.deleteConversation(this.convoData)
    }

    fun onRateConversation(rating: String) {
        conversationRepository.rateConversation(convoData, rating)
    }

    fun onBlockUser(reason: String) {
        CrashlyticsProxy.log("onBlockUser ${convoData.otherID}")
        LipsiBlockManager.block(this.convoData, reason, Runnable {
            userBlockedByMeAction.sendAction(true)
        })
    }

    fun onReportUser(reason: String) {
        // Support users are not reported: true is sent at once; otherwise the result is true on
        // success and false on error.
        if (!LipsiSupport.isSupportUser(convoData.otherID)) {
            LipsiAWSCalls.Report.report(convoData.awsId, reason, object : BaseAWSCallback<Any?> {
                public override fun onSuccess(data: Any?) {
                    userReportedAction.sendAction(true)
                }

                public override fun onError(e: Throwable) {
                    userReportedAction.sendAction(false)
                }
            })
        } else {
            userReportedAction.sendAction(true)
        }
    }

    fun unblockUser(success: Runnable) {
        LipsiBlockManager.unblock(this.convoData, other.id, success)
    }

    /**
     * Before the conversation has an id, sends false instead of revealing; a true action comes
     * only from the dispatcher.
     */
    fun revealUser() {
        if (!conversationStarted) {
            userRevealedHimselfLiveData.sendAction(false)
        } else {
            CrashlyticsProxy.log("revealUser ${this.convoData.id}")
            conversationRepository.revealUserInConversation(this.convoData)
        }
    }

    /**
     * Only failures carrying a message reach errorLiveData, via setValue, which needs the main
     * thread.
     */
    fun addOpponentToFavorites() {
        convoData.otherID?.let {
            CrashlyticsProxy.log("followOpponent $it")
            LipsiFollowingManager.addToFavorites(it, object : LipsiFollowingManager.FollowListener {
                override fun onFailure(message: String?) {
                    message?.let {
                        errorLiveData.setValue(it)
                    }
                }
            })
        }
    }

    fun removeOpponentFromFavorites() {
        convoData.otherID?.let {
            CrashlyticsProxy.log("unfollowOpponent $it")
            LipsiFollowingManager.removeFromFavorites(it, object : LipsiFollowingManager.FollowListener {
                override fun onFailure(message: String?) {
                    message?.let {
                        errorLiveData.setValue(it)
                    }
                }
            })
        }
    }

    private fun updateFavoritesLiveData(convoData: LipsiConvoDataAWS) {
        // False when there is no otherID.
        val followed = convoData.otherID?.let { LipsiFollowingManager.checkIfUserAddedToFavorites(it) } ?: false
        favoriteLivaData.value = followed
    }

    // Reacts to conversation updates: reveal state changes, review state and hidden conversations.
    private inner class ConversationStateDispatcher : Function<LipsiConvoDataAWS?, Boolean> {
        /**
         * Runs for each record the conversation stream emits. Null gives false with no side
         * effects, and every path returns false, so only the side effects matter.
         */
        override fun apply(input: LipsiConvoDataAWS?): Boolean {
            if (input == null) {
                return false
            }

            // Later calls of the public methods act on the latest server record; updateOtherData
            // then retries the subscription.
            this@MessagesListViewModel.convoData = input
            updateOtherData()

            // Both values read the same anonymous flag; the striker check decides which action may
            // fire. Example: a striker's record goes from true to false, so userRevealed fires and
            // the previous value becomes false; the next false record fires nothing.
            val otherState = this@MessagesListViewModel.convoData.anonymous
            val ownState = this@MessagesListViewModel.convoData.anonymous
            if (this@MessagesListViewModel.convoData.userIsStriker) {
                if (ownState != previousOwnAnonymousState) {
                    this@MessagesListViewModel.userRevealedHimselfLiveData.sendAction(true)
                    previousOwnAnonymousState = ownState
                }
            }
            if (!this@MessagesListViewModel.convoData.userIsStriker) {
                if (otherState != previousOtherAnonymousState) {
                    this@MessagesListViewModel.otherRevealedHimselfLiveData.sendAction(true)
                    previousOtherAnonymousState = otherState
                }
            }

            // Only the first reviewed record turns the prompt off.
            if (!this@MessagesListViewModel.rateMessageDisabled) {
                if (input.reviewed) {
                    enabledRateMessageLiveData.sendAction(false)
                    this@MessagesListViewModel.rateMessageDisabled = true
                }
            }

            // Fires on every hidden record that arrives, not once.
            if (input.shouldBeHidden()) {
                clearedConvoLiveData.sendAction(true)
            }

            return false
        }
    }

    class InstanceFactory(private val convoId: String?, private val other: UserUiModel) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // The unchecked cast assumes the requested class is MessagesListViewModel.
            return MessagesListViewModel(convoId, other) as T
        }
    }
}
