/*
 * Keeps each content's comments in memory as LiveData, adds a new comment locally before sending
 * it through LipsiAWSCalls, and reloads the list from the server. getCommentsLiveData lazily
 * creates the holder that every other method reads and writes. addComment appends locally and, on
 * success, calls refreshComments, whose parsed result replaces the whole list through
 * postComments. awsActiveCalls is shared state guarded by synchronized blocks, and a contentId
 * listed there makes both addComment and refreshComments skip the network call.
 */
package com.melvatec.lipsi.repository

import androidx.lifecycle.MutableLiveData
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.GetSharedContentCommentsQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.ShareContentCommentMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.model.LipsiCommentAWS
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.model.UserMapper

object LipsiCommentsRepository {

    /**
     * Content ids checked before a network call and removed when one finishes; every access locks
     * on this list.
     */
    private val awsActiveCalls: ArrayList<String> = ArrayList()
    /**
     * One LiveData per content id, created on first access and never evicted.
     */
    private val inMemComments: HashMap<String, MutableLiveData<ArrayList<LipsiCommentAWS>?>> =
        HashMap()

    /**
     * Reads the current value, which may lag a postValue still queued for the main thread.
     */
    fun getComments(contentId: String): ArrayList<LipsiCommentAWS>? =
        getCommentsLiveData(contentId).value

    fun hasCommentByMe(contentId: String): Boolean {
        val userId = LipsiUser.getSignedUserId()
        return getComments(contentId)?.any { it.user.userId == userId } ?: false
    }

    fun getCommentsLiveData(contentId: String): MutableLiveData<ArrayList<LipsiCommentAWS>?> {
        return inMemComments.getOrPut(contentId) { MutableLiveData() }
    }

    /**
     * Returns seconds, bumped past the last comment so the new one sorts last. Example: now 1000
     * and last 1000 gives 1001; now 1000 and last 999 gives 1000.
     */
    private fun getMessageTimestamp(contentId: String): Long {
        val currentTimestamp = DeviceHelper.time() / 1000
        val lastMessageTimestamp = getComments(contentId)?.let {
            if(it.isNotEmpty()) {
                it.last().timestamp
            } else {
                0L
            }
        } ?: 0L
        return if(currentTimestamp > lastMessageTimestamp) {
            currentTimestamp
        } else {
            lastMessageTimestamp + 1
        }
    }

    fun addComment(
        contentId: String,
        comment: String,
        onSentAction: (() -> Unit)?,
        failedAction: ((Throwable) -> Unit)?
    ) {
        val userDao = LipsiDatabase.get().usersDAO
        // With no cached user row for the signed-in id, nothing is added or sent.
        val user = userDao.getUserNow(LipsiUser.getSignedUserId()!!) ?: return
        val newMessage = LipsiCommentAWS(
            String(),
            getMessageTimestamp(contentId),
            comment,
            user
        )
        // Mutates the existing list in place so getComments sees the entry at once, then posts it
        // to notify observers.
        getComments(contentId)?.let {
            it.add(newMessage)
            getCommentsLiveData(contentId).postValue(it)
        } ?: getCommentsLiveData(contentId).postValue(arrayListOf(newMessage))
        // This runs after the local insert, so when the id is listed the comment stays only in
        // memory.
        synchronized(awsActiveCalls) {
            if (awsActiveCalls.contains(contentId)) {
                return
            }
        }
        LipsiAWSCalls.SharedContent.shareContentComment(
            contentId, comment,
            object : BaseAWSCallback<List<ShareContentCommentMutation.ShareContentComment>> {
                override fun onSuccess(data: List<ShareContentCommentMutation.ShareContentComment>?) {
                    synchronized(awsActiveCalls) {
                        awsActiveCalls.remove(contentId)
                    }
                    // The server list replaces the local one, including the entry just added.
                    refreshComments(contentId)
                    onSentAction?.invoke()
                }

                override fun onError(e: Throwable) {
                    // Removes the local entry, which relies on the equality of LipsiCommentAWS.
                    getComments(contentId)?.apply {
                        remove(newMessage)
                        getCommentsLiveData(contentId).postValue(this)
                    }
                    synchronized(awsActiveCalls) {
                        awsActiveCalls.remove(contentId)
                    }
                    failedAction?.invoke(e)
                }
            }
        )
    }

    fun refreshComments(contentId: String) {
        synchronized(awsActiveCalls) {
            if (awsActiveCalls.contains(contentId)) {
                return
            }
        }
        LipsiAWSCalls.SharedContent.getSharedContentComments(
            contentId,
            object :
                BaseAWSCallback<List<GetSharedContentCommentsQuery.GetSharedContentComment>> {
                // Skips any entry with an empty comment, a missing creator or user fragment, an
                // empty user id, or a null content id or timestamp. A null or empty response
                // leaves the cached list untouched.
                override fun onSuccess(data: List<GetSharedContentCommentsQuery.GetSharedContentComment>?) {
                    val comments: ArrayList<LipsiCommentAWS> = ArrayList()
                    data?.let {
                        if (it.isNotEmpty()) {
                            it.forEach { commend ->
                                val comment = commend.comment()
                                if (comment.isNullOrEmpty()) {
                                    return@forEach
                                }
                                val user = UserMapper.fromAWSToDb(
                                    commend.creator()?.fragments()?.user() ?: return@forEach
                                )
                                if (user.userId.isEmpty()) {
                                    return@forEach
                                }
                                comments.add(
                                    LipsiCommentAWS(
                                        commend.sharedContentId() ?: return@forEach,
                                        (commend.timestamp() ?: return@forEach).toLong(),
                                        comment,
                                        user
                                    )
                                )
                            }
                            postComments(contentId, comments)
                        }
                    }
                    synchronized(awsActiveCalls) {
                        awsActiveCalls.remove(contentId)
                    }
                }

                override fun onError(e: Throwable) {
                    synchronized(awsActiveCalls) {
                        awsActiveCalls.remove(contentId)
                    }
                }
            }
        )
    }

    /**
     * Saves the comment authors through LipsiUserRepository, sorts the comments by ascending
     * timestamp so getMessageTimestamp can take the last one, and replaces the cached list.
     */
    private fun postComments(contentId: String, comments: ArrayList<LipsiCommentAWS>) {
        val users = ArrayList<UserDbModel>()
        comments.forEach { users.add(it.user) }
        LipsiUserRepository.insertUsers(users)
        if (comments.size > 1) {
            comments.sortBy { it.timestamp }
        }
        getCommentsLiveData(contentId).postValue(comments)
    }
}
