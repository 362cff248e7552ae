/*
 * Keeps the local database of shared content in step with remote calls and gives the UI paged
 * views of what is stored. The public feed is fetched only when online and when the newest stored
 * item is over an hour old; the response is split into conversations, motivation quotes and web
 * content, written to the database, interleaved, and then a suggested-users row is placed. The
 * shared-by-me list is fetched from the last stored timestamp onward, or reloaded from zero.
 * Likes, removals and shares go to the server through callbacks that update the same tables.
 */
package com.melvatec.lipsi.repository

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

import com.melvatec.lipsi.appsync.GetSharedContentQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.ReactToSharedContentMutation
import com.melvatec.lipsi.appsync.RemoveSharedContentMutation
import com.melvatec.lipsi.appsync.ReportSharedContentMutation
import com.melvatec.lipsi.appsync.ShareConversationMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.database.dao.ConversationsDAO
import com.melvatec.lipsi.database.dao.MessagesDAO
import com.melvatec.lipsi.database.dao.SharedContentDAO
import com.melvatec.lipsi.database.dao.UsersDAO
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.LipsiSharedByMeContent
import com.melvatec.lipsi.model.LipsiSharedContent
import com.melvatec.lipsi.model.LipsiSharedContentExtended
import com.melvatec.lipsi.model.LipsiSharedContentPublic
import com.melvatec.lipsi.model.SharedContentMapper
import com.melvatec.lipsi.model.UserDbModel

import kotlin.random.Random

object LipsiSharedContentRepository {

    /**
     * One hour in seconds (3600), compared against a difference of epoch seconds in
     * getSharedContent.
     */
    private const val DELAY_TO_REFRESH_PUBLIC_SHARED_CONTENT_IN_SEC = 1 * 60 * 60
    /**
     * Fixed awsId of the suggested-users row, so each placement reuses the same id.
     */
    const val SUGGESTED_USERS_ITEM_ID = "suggested_users"

    /**
     * Each access asks LipsiDatabase.get() again, so nothing here holds a DAO reference between
     * calls.
     */
    internal val sharedContentDAO: SharedContentDAO
        get() = LipsiDatabase.get().sharedContentDAO
    private val usersDAO: UsersDAO
        get() = LipsiDatabase.get().usersDAO
    private val conversationsDAO: ConversationsDAO
        get() = LipsiDatabase.get().conversationsDAO
    private val messagesDAO: MessagesDAO
        get() = LipsiDatabase.get().messagesDAO

    /**
     * On success the share callback also stores a shared-by-me row for the signed-in user.
     */
    fun shareConversationToPublic(convoId: String, caption: String, successAction: () -> Unit, errorAction: ((Throwable) -> Unit)? = null) {
        LipsiAWSCalls.SharedContent.shareConversationToPublic(convoId, caption, shareConversationCallback(convoId, caption, successAction, errorAction))
    }

    fun shareConversationToFollowers(convoId: String, caption: String, successAction: () -> Unit, errorAction: ((Throwable) -> Unit)? = null) {
        LipsiAWSCalls.SharedContent.shareConversationToFollowers(convoId, caption, shareConversationCallback(convoId, caption, successAction, errorAction))
    }

    /**
     * Returns the DAO's paged factory straight away; any remote results are written to the
     * database through callbacks, and the factory reads from the database. When offline, neither
     * the remote call nor the suggested-users update happens.
     */
    fun getSharedContent(errorCallback: ((Throwable) -> Unit)? = null): DataSource.Factory<Int, LipsiSharedContentExtended> {
        if (NetworkStateReceiver.isConnectedToInternet()) {
            // With no stored timestamp the value falls back to 0, so the first fetch always counts
            // as stale.
            val lastUpdateTime = sharedContentDAO.getSharedContentLastTimestamp()
                    ?: 0

            // The stored timestamp is treated as seconds: for example now = 10000 and last = 6000
            // gives 4000 > 3600, so a refresh starts.
            val timeToUpdate = (System.currentTimeMillis() / 1000 - lastUpdateTime > DELAY_TO_REFRESH_PUBLIC_SHARED_CONTENT_IN_SEC)
            if (timeToUpdate) {
                val callBackCallback = sharedContentCallCallback()

                LipsiAWSCalls.SharedContent.getSharedContent(object : BaseAWSCallback<List<GetSharedContentQuery.GetSharedContent>> {
                    override fun onSuccess(data: List<GetSharedContentQuery.GetSharedContent>?) {
                        // Old public posts are cleared only when a list actually arrives, and
                        // before the shared callback inserts the new ones; a null response leaves
                        // the old rows in place.
                        if (data != null) sharedContentDAO.clearPublicSharedContent()
                        callBackCallback.onSuccess(data)
                    }

                    override fun onError(e: Throwable) {
                        callBackCallback.onError(e)
                        errorCallback?.invoke(e)
                    }
                })
            } else insertOrUpdateSuggestedUsersItem()
        }
        return sharedContentDAO.getSharedContentWithQuotes()
    }

    // Spreads motivation quotes and web content evenly between the shared posts, with a random offset
    fun shuffleSharedContent() {
        sharedContentDAO.shuffleSharedContent()
        sharedContentDAO.shuffleMotivationQuotes()
        sharedContentDAO.shuffleWebContent()

        var gap: Long
        val totalSharedToEveryoneContent = sharedContentDAO.countSharedToEveryoneContent()
        val totalMotivationQuotes = sharedContentDAO.countMotivationQuotes()
        val totalWebContent = sharedContentDAO.countWebContent()

        // Runs only with at least one quote and strictly fewer quotes than public posts. For
        // example, 10 posts and 3 quotes give gap 3; with offset 2 the quotes go after positions
        // 1, 4 and 7.
        if (1 <= totalMotivationQuotes && totalSharedToEveryoneContent - 1 >= totalMotivationQuotes) {
            gap = totalSharedToEveryoneContent / totalMotivationQuotes
            // nextInt's upper bound is exclusive, so the offset is in 0..gap and (i + 1) * gap -
            // offset is never negative.
            val initialOrderValue = Random.nextInt(0, gap.toInt() + 1)

            val motivationQuotes = sharedContentDAO.getMotivationQuotes()
            for (i in 0 until motivationQuotes.size) {
                // Each quote takes the order value of the post at that position plus one; when
                // that lookup returns null, the quote keeps its earlier valueToSort.
                sharedContentDAO.getOrderValueForSharedContentInPosition((i + 1) * gap - initialOrderValue)?.let {
                    motivationQuotes[i].valueToSort = it + 1
                }
            }
            sharedContentDAO.updateMotivationQuotes(motivationQuotes)
        }

        // Same spacing for web content: for example, 12 posts and 4 items give gap 3 and an offset
        // in 0..3.
        if (1 <= totalWebContent && totalSharedToEveryoneContent - 1 >= totalWebContent) {
            gap = totalSharedToEveryoneContent / totalWebContent
            val initialOrderValue = Random.nextInt(0, gap.toInt() + 1)

            val webContent = sharedContentDAO.getWebContent()
            for (i in 0 until webContent.size) {
                sharedContentDAO.getOrderValueForSharedContentInPosition((i + 1) * gap - initialOrderValue)?.let {
                    webContent[i].valueToSort = it + 1
                }
            }
            sharedContentDAO.updateWebContent(webContent)
        }
    }

    /**
     * Asks only for items newer than the stored timestamp (a stored 0 or none sends 1). Errors are
     * passed on, but there is no success hook.
     */
    fun getSharedByMeContent(userId: String, errorCallback: ((Throwable) -> Unit)? = null): DataSource.Factory<Int, LipsiSharedContentExtended> {
        if (NetworkStateReceiver.isConnectedToInternet()) {
            val lastUpdateTime = sharedContentDAO.getSharedByMeContentLastTimestamp()
                    ?: 0
            // The callback stores only conversation items, marked as shared by me.
            LipsiAWSCalls.SharedContent.getSharedByMeContent(lastUpdateTime + 1, userId, mySharedContentCallCallback(null, { errorCallback?.invoke(it) }))
        }
        return sharedContentDAO.getSharedByMeContent()
    }

    /**
     * The local rows are cleared before the request, so the list stays empty until the response is
     * written or the request fails.
     */
    fun loadSharedByMeContent(userId: String, onSuccess: (() -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        sharedContentDAO.clearSharedByMeContent()
        LipsiAWSCalls.SharedContent.getSharedByMeContent(0, userId, mySharedContentCallCallback(onSuccess, onError))
    }

    fun getConversationIsSharedByMe(userId: String, convoId: String): LiveData<Boolean> =
            sharedContentDAO.getConversationIsSharedByMe(userId, convoId)

    /**
     * The like count changes locally first, and the error path applies the opposite change to undo
     * it.
     */
    fun reactToSharedContent(sharedContentId: String, like: Boolean, successAction: (() -> Unit)? = null, errorAction: ((Throwable) -> Unit)? = null) {
        sharedContentDAO.updateLikesCount(sharedContentId, like)
        LipsiAWSCalls.SharedContent.reactToSharedContent(sharedContentId, like, object : BaseAWSCallback<ReactToSharedContentMutation.ReactToSharedContent> {
            override fun onSuccess(data: ReactToSharedContentMutation.ReactToSharedContent?) {
                successAction?.invoke()
            }

            override fun onError(e: Throwable) {
                sharedContentDAO.updateLikesCount(sharedContentId, !like)
                errorAction?.invoke(e)
            }
        })
    }

    /**
     * The local row is deleted only after the server confirms, so a failure leaves it visible.
     */
    fun removeSharedContent(sharedContentId: String, successAction: (() -> Unit)? = null, errorAction: ((Throwable) -> Unit)? = null) {
        LipsiAWSCalls.SharedContent.removeSharedContent(sharedContentId, object : BaseAWSCallback<RemoveSharedContentMutation.RemoveSharedContent> {
            override fun onSuccess(data: RemoveSharedContentMutation.RemoveSharedContent?) {
                sharedContentDAO.deleteSharedContent(sharedContentId)
                successAction?.invoke()
            }

            override fun onError(e: Throwable) {
                errorAction?.invoke(e)
            }
        })
    }

    fun reportSharedContent(sharedContentId: String, reason: String, successAction: (() -> Unit)? = null, errorAction: ((Throwable) -> Unit)? = null) {
        LipsiAWSCalls.SharedContent.reportSharedContent(sharedContentId, reason, object : BaseAWSCallback<ReportSharedContentMutation.ReportSharedContent> {
            override fun onSuccess(data: ReportSharedContentMutation.ReportSharedContent?) {
                successAction?.invoke()
            }

            override fun onError(e: Throwable) {
                errorAction?.invoke(e)
            }
        })
    }

    /**
     * Keeps only the conversation entries of the response. A null response writes nothing and
     * onSuccess is not called.
     */
    private fun mySharedContentCallCallback(
            onSuccess: (() -> Unit)? = null,
            onError: ((Throwable) -> Unit)? = null
    ) = object : BaseAWSCallback<List<GetSharedContentQuery.GetSharedContent>> {
        override fun onSuccess(response: List<GetSharedContentQuery.GetSharedContent>?) {
            response?.apply {
                val latestConversationsList = mutableListOf<GetSharedContentQuery.AsSharedConversation>()
                for (contentItem in response) {
                    contentItem.asSharedConversation()?.let { latestConversationsList.add(it) }
                }
                updateSharedContent(latestConversationsList, true)

                onSuccess?.invoke()
            }
        }

        override fun onError(e: Throwable) {
            onError?.invoke(e)
        }
    }

    /**
     * The steps run in order: posts, quotes and web content are written first, because
     * shuffleSharedContent counts all three, and the suggested-users row goes last so it takes the
     * order value at position 0 after the shuffle. A null response does nothing.
     */
    private fun sharedContentCallCallback(
            onSuccess: (() -> Unit)? = null,
            onError: ((Throwable) -> Unit)? = null
    ) = object : BaseAWSCallback<List<GetSharedContentQuery.GetSharedContent>> {
        override fun onSuccess(response: List<GetSharedContentQuery.GetSharedContent>?) {
            response?.apply {
                val latestConversationsList = mutableListOf<GetSharedContentQuery.AsSharedConversation>()
                val latestMotivationQuotesList = mutableListOf<GetSharedContentQuery.AsSharedQuote>()
                val latestWebContentList = mutableListOf<GetSharedContentQuery.AsWebContent>()
                for (contentItem in response) {
                    contentItem.asSharedConversation()?.let { latestConversationsList.add(it) }
                    contentItem.asSharedQuote()?.let { latestMotivationQuotesList.add(it) }
                    contentItem.asWebContent()?.let { latestWebContentList.add(it) }
                }
                updateSharedContent(latestConversationsList, false)
                updateMotivationQuotes(latestMotivationQuotesList)
                updateWebContent(latestWebContentList)
                shuffleSharedContent()
                insertOrUpdateSuggestedUsersItem()

                onSuccess?.invoke()
            }
        }

        override fun onError(e: Throwable) {
            onError?.invoke(e)
        }
    }

    /**
     * Maps each item with the shared-by-me or the public mapper. Creators, messages and
     * conversations are gathered and inserted before the posts.
     */
    internal fun updateSharedContent(data: List<GetSharedContentQuery.AsSharedConversation>, sharedByMe: Boolean = false) {
        val sharedContentDbModelList = mutableListOf<LipsiSharedContent>()
        val usersList = HashSet<UserDbModel>()
        val conversationsList = mutableListOf<LipsiConvoDataAWS>()
        val messagesList = mutableListOf<LipsiMessageAWS>()

        data.forEach { awsSharedContent ->
            val sharedContentDbModel: LipsiSharedContent =
                    if (sharedByMe) SharedContentMapper.SharedByMe.fromAWSToDb(awsSharedContent)
                    else SharedContentMapper.fromAWSToDb(awsSharedContent)

            sharedContentDbModel.creator?.let {
                // The creators go into a HashSet, so a creator of several posts is inserted once,
                // judged by UserDbModel equality.
                if (!usersList.contains(it)) usersList.add(it)
            }
            sharedContentDbModel.conversation?.let {
                conversationsList.add(it)
                it.awsMessages?.let { messages -> messagesList.addAll(messages) }
            }
            sharedContentDbModelList.add(sharedContentDbModel)
        }

        updateCreatorsData(usersList)
        messagesDAO.insertMessages(messagesList)
        conversationsDAO.insertConversations(conversationsList)
        var initialOrderValue = 0L
        sharedContentDbModelList.forEach { if (it.valueToSort < initialOrderValue) initialOrderValue = it.valueToSort }
        // filterIsInstance keeps only the subtype the chosen DAO insert accepts; items of the
        // other subtype are dropped.
        if (sharedByMe) sharedContentDAO.insertSharedByMePosts(sharedContentDbModelList.filterIsInstance<LipsiSharedByMeContent>())
        else sharedContentDAO.insertSharedPosts(sharedContentDbModelList.filterIsInstance<LipsiSharedContentPublic>())
    }

    private fun updateCreatorsData(users: HashSet<UserDbModel>) = usersDAO.insertUsers(users.toList())

    /**
     * Builds a new public row with the fixed id each time. Its valueToSort is the position-0 order
     * value plus one, or the model default when that lookup returns null.
     */
    internal fun insertOrUpdateSuggestedUsersItem() {
        val suggestedUsersItem = LipsiSharedContentPublic()
        suggestedUsersItem.awsId = SUGGESTED_USERS_ITEM_ID
        sharedContentDAO.getOrderValueForSharedContentInPosition(0)?.let {
            suggestedUsersItem.valueToSort = it + 1
        }
        sharedContentDAO.insertSharedPost(suggestedUsersItem)
    }

    /**
     * successAction runs even when the response data is null; in that case no local row is stored.
     */
    private fun shareConversationCallback(convoId: String, caption: String, successAction: () -> Unit, errorAction: ((Throwable) -> Unit)?) =
            object : BaseAWSCallback<ShareConversationMutation.ShareConversation> {
                override fun onSuccess(data: ShareConversationMutation.ShareConversation?) {
                    data?.let { sharedContentResponse ->
                        val item: LipsiSharedByMeContent = SharedContentMapper.SharedByMe.fromAWSToDb(LipsiUser.getSignedUserId()!!, convoId, caption, sharedContentResponse)
                        sharedContentDAO.insertSharedByMePost(item)
                    }

                    successAction()
                }

                override fun onError(e: Throwable) {
                    errorAction?.invoke(e)
                }
            }

    /**
     * All stored quotes are replaced: mapping happens first, then clear and insert, so an empty
     * list leaves no quotes.
     */
    internal fun updateMotivationQuotes(posts: List<GetSharedContentQuery.AsSharedQuote>) {
        val motivationQuotes = SharedContentMapper.MotivationQuote.fromAWSToDb(posts)
        sharedContentDAO.clearMotivationContent()
        sharedContentDAO.insertMotivationQuotes(motivationQuotes)
    }

    /**
     * Same full replacement for web content: an empty list clears the table.
     */
    internal fun updateWebContent(posts: List<GetSharedContentQuery.AsWebContent>) {
        val webContent = SharedContentMapper.WebContent.fromAWSToDb(posts)
        sharedContentDAO.clearWebContent()
        sharedContentDAO.insertWebContent(webContent)
    }
}
