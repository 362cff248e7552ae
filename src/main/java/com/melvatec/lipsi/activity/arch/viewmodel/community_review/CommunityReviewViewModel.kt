/*
 * Loads the messages awaiting community review once, when the view model is created, and steers
 * the review screen through ReviewMode actions sent on stateLiveData. INTRO follows a non-empty
 * load, DISMISS an empty or null one, DISMISS_WITH_ERROR a failed call, and MESSAGES comes when
 * the screen calls startDisplayMessages. The loaded list stays here for the screen to read through
 * the count and list getters. Each approve or ban decision is sent back for a single message, and
 * nothing waits for or reports its result.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.community_review

import androidx.lifecycle.ViewModel
import com.melvatec.lipsi.activity.arch.livedata.SingleActionLiveData
import com.melvatec.lipsi.appsync.GetCommunityReviewMessagesQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.model.ui.community.CommunityReviewMessageUIModel

class CommunityReviewViewModel : ViewModel() {

    var stateLiveData: SingleActionLiveData<ReviewMode> = SingleActionLiveData()

    /**
     * Empty until a non-empty load succeeds, so before that the count is 0 and the list getter
     * returns an empty list.
     */
    private var messagesList: List<CommunityReviewMessageUIModel> = ArrayList()

    init {
        loadMessages()
    }

    private fun loadMessages() {
        LipsiAWSCalls.CommunityReview.loadMessagesForCommunityReview(object : BaseAWSCallback<List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage>> {
            override fun onSuccess(data: List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage>?) {
                if (!data.isNullOrEmpty()) {
                    messagesList = CommunityReviewMessageUIModel.ModelMapper.from(data)
                    // Flags the final message so the UI can tell where the review ends; the
                    // non-empty check above keeps last() from throwing.
                    messagesList.last().last = true
                    stateLiveData.sendAction(ReviewMode.INTRO)
                } else {
                    stateLiveData.sendAction(ReviewMode.DISMISS)
                }
            }

            override fun onError(e: Throwable) {
                stateLiveData.sendAction(ReviewMode.DISMISS_WITH_ERROR)
            }
        })
    }

    fun getMessagesCount(): Int {
        return messagesList.size
    }

    fun getMessages(): List<CommunityReviewMessageUIModel> {
        return messagesList
    }

    fun startDisplayMessages() {
        // Posted with postValue, so this may be called from any thread and reaches observers on
        // the main thread.
        stateLiveData.postValue(ReviewMode.MESSAGES)
    }

    fun approveMessage(message: CommunityReviewMessageUIModel) {
        // Sends false for this message id; both callbacks discard the outcome, so a failed call is
        // neither retried nor shown.
        LipsiAWSCalls.CommunityReview.updateMessageToxicity(message.id, false, object : BaseAWSCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // ignored
            }

            override fun onError(e: Throwable) {
                // ignored
            }
        })
    }

    fun banMessage(message: CommunityReviewMessageUIModel) {
        // Same call as approveMessage, but with true for the message id.
        LipsiAWSCalls.CommunityReview.updateMessageToxicity(message.id, true, object : BaseAWSCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // ignored
            }

            override fun onError(e: Throwable) {
                // ignored
            }
        })
    }

    enum class ReviewMode {
        INTRO,
        MESSAGES,
        DISMISS,
        DISMISS_WITH_ERROR
    }
}
