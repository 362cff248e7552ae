/*
 * Turns the signed-in user's conversations from LipsiConversationsRepository into UI models and
 * publishes them through outerConversationsLiveData. getLiveData must be called with an owner
 * first: observing conversationsLiveData makes it active, which subscribes it to the repository
 * source, and observing usersLiveData keeps the per-user sources it gathers running. Each
 * repository update is mapped on a background coroutine into uiConvos. For each non-anonymous
 * counterpart that is not yet in usersData, a user source is added on the main thread. Each user
 * update rewrites the matching entries and posts a fresh copy of the list.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.helper.ThreadUtils
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.conversation.ConversationMapper
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModelExtended
import com.melvatec.lipsi.repository.LipsiConversationsRepository
import com.melvatec.lipsi.repository.LipsiUserRepository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ConversationsListViewModel() : ViewModel() {

    /**
     * Evaluated at construction, so building the view model with no signed-in user id throws at
     * the !!.
     */
    private var repoConversationsLiveData: LiveData<List<LipsiConvoDataAWS>> =
        LipsiConversationsRepository.getConversations(LipsiUser.getSignedUserId()!!)

    private var conversationsLiveData =
        ConversationsLiveData(repoConversationsLiveData)

    internal var outerConversationsLiveData =
        MutableLiveData<List<ConversationUiDataModelExtended>>()

    /**
     * Counterpart users by id. It is written only by the user source observers and read during
     * mapping to reuse data already fetched.
     */
    internal val usersData = HashMap<String, UserUiModel>()
    /**
     * The current mapped list; both the mapping path and the user update path touch it only inside
     * synchronized(uiConvos).
     */
    internal val uiConvos = arrayListOf<ConversationUiDataModelExtended>()
    /**
     * Its own value is never used; being observed in getLiveData only keeps the sources added to
     * it active.
     */
    internal val usersLiveData =
        MediatorLiveData<UserUiModel>()

    internal val usersRepository = LipsiUserRepository

    fun getLiveData(owner: LifecycleOwner): MutableLiveData<List<ConversationUiDataModelExtended>> {
        // Both observers are empty. Data reaches the caller only through the returned
        // outerConversationsLiveData, and these calls just tie activation to the owner's
        // lifecycle.
        conversationsLiveData.observe(owner, Observer { })
        usersLiveData.observe(owner, { })
        return outerConversationsLiveData
    }

    /**
     * uiConvos is not edited here; errorCallback, if given, is passed on to the repository delete.
     */
    fun removeConversation(uiConvo: ConversationUiDataModelExtended, errorCallback: (() -> Unit)? = null) {
        val awsConvo = ConversationMapper.fromExtendedUiToAWS(uiConvo)
        LipsiConversationsRepository.deleteConversation(awsConvo, errorCallback)
    }

    /**
     * Watches the repository source only while it has active observers itself: onActive adds
     * itself with observeForever and onInactive removes it.
     */
    inner class ConversationsLiveData(private val sourceLiveData: LiveData<List<LipsiConvoDataAWS>>)
        : LiveData<List<ConversationUiDataModelExtended>>(), Observer<List<LipsiConvoDataAWS>> {

        override fun onActive() {
            sourceLiveData.observeForever(this)
        }

        override fun onInactive() {
            sourceLiveData.removeObserver(this)
        }

        override fun onChanged(convos: List<LipsiConvoDataAWS>?) {
            if (convos == null) return
            // Mapping runs off the main thread. uiConvos is locked because user updates on the
            // main thread also rewrite its entries. Copies taken under the lock are posted, so
            // observers never read the list while it is refilled.
            GlobalScope.async {
                val posted = synchronized(uiConvos) {
                    // Rebuilt from scratch on each update, so entries dropped by the repository
                    // disappear and cached users are applied straight away.
                    uiConvos.clear()
                    uiConvos.addAll(convos.map {
                        val uiConvo = ConversationMapper.fromAWSToExtendedUi(it)

                        if (!uiConvo.otherIsAnonymous) {
                            //this member is a user

                            //check if user data is already available locally
                            val user = usersData[uiConvo.otherUserData.id]
                            if(user == null) {
                                val userLivedata = usersRepository.getUserById(uiConvo.otherUserData.id)
                                //sources must be added to the MediatorLiveData on the main thread
                                ThreadUtils.runOnUiThread {
                                    usersLiveData.addSource(userLivedata,
                                        object : Observer<UserUiModel> {
                                            override fun onChanged(newUserData: UserUiModel?) {
                                                if (newUserData == null) return
                                                //this approach avoids post-value calls on duplicate object values
                                                val existingUser = usersData[newUserData.id]
                                                // Values that equalsExtended matches against the
                                                // cached copy are dropped before any list is posted.
                                                if (newUserData.equalsExtended(existingUser)) return

                                                // The captured uiConvo may be gone after a later
                                                // rebuild, so the loop below also updates every
                                                // current entry with this id.
                                                uiConvo.otherUserData = newUserData
                                                usersData[newUserData.id] = newUserData
                                                val updated = synchronized(uiConvos) {
                                                    for (convo in uiConvos) {
                                                        if (convo.otherUserData.id == newUserData.id)
                                                            convo.otherUserData = newUserData
                                                    }
                                                    uiConvos.toList()
                                                }
                                                // Posts a copy of the list, with entries changed
                                                // in place.
                                                outerConversationsLiveData.postValue(updated)
                                            }
                                        }
                                    )
                                }
                            }

                            else uiConvo.otherUserData = user
                        }
                        uiConvo
                    })
                    uiConvos.toList()
                }
                // Both LiveData get the same copy, but only outerConversationsLiveData carries it
                // to getLiveData's caller.
                postValue(posted)
                outerConversationsLiveData.postValue(posted)
            }
        }
    }
}
