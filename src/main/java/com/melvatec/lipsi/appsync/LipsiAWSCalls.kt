/*
 * Gathers the app's remote AppSync calls behind one object: each nested object groups related
 * operations, and each of their methods builds a call object from its arguments, runs execute() on
 * it at once and passes the result, directly or through a small wrapper, to the BaseAWSCallback it
 * was given. startSubscription is the one streaming call: it subscribes by peer ID and, for each
 * pushed event, fetches the full conversation through Conversation.getConversationData before
 * handing it to an AWSConversationsUpdatesListener. updateCrashlytics is a shared helper that
 * reports GraphQL errors or a missing data payload. The DEBUG constants are compile-time switches
 * tied together through DEBUG_ALL.
 */
package com.melvatec.lipsi.appsync

import android.util.Log

import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.type.DailDoseAnswerInput
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiConvoDataAWSExtended
import com.melvatec.lipsi.model.LipsiUserData
import com.melvatec.lipsi.model.SearchResultModel
import com.melvatec.lipsi.model.ui.media.AssetsUiModel

import java.io.File

/**
 * Singleton with no mutable state: apart from the constants, it and its nested objects only
 * forward arguments, so any method can be called from anywhere without setup.
 */
object LipsiAWSCalls {

    private const val TAG = "LipsiAWSCalls"

    /**
     * Master switch. Every flag below is written as DEBUG_ALL || literal, so setting this to true
     * turns all of them on. With it false, each flag takes its own literal: for example,
     * DEBUG_GET_USER is true and DEBUG_DD is false.
     */
    const val DEBUG_ALL = false
    const val DEBUG_DD = DEBUG_ALL || false
    const val DEBUG_EVENTS = DEBUG_ALL || false
    const val DEBUG_GET_USER = DEBUG_ALL || true
    const val DEBUG_UPDATE_USER_KEY_DATA = DEBUG_ALL || true
    const val DEBUG_UPDATE_USER = DEBUG_ALL || false
    const val DEBUG_CLAIM_CONVERSATION = DEBUG_ALL || true
    const val DEBUG_GET_CONVERSATIONS = DEBUG_ALL || true
    const val DEBUG_SHARING = DEBUG_ALL || true
    const val DEBUG_DELETE_CONVERSATION = DEBUG_ALL || true
    const val DEBUG_POLL = DEBUG_ALL || false
    const val DEBUG_UPDATE_LINK = DEBUG_ALL || false
    const val DEBUG_GET_LINK = DEBUG_ALL || true
    const val DEBUG_REVEAL_CONVERSATION = DEBUG_ALL || true
    const val DEBUG_USER_BILLING = DEBUG_ALL || false
    const val DEBUG_RATE_CONVERSATION = DEBUG_ALL || true
    const val DEBUG_SEND_MESSAGES = DEBUG_ALL || true
    const val DEBUG_UPDATE_MESSAGE_TOXICITY = DEBUG_ALL || true
    const val DEBUG_GET_LIPSI_ASSETS = DEBUG_ALL || false
    const val DEBUG_LOAD_FOLLOWINGS = DEBUG_ALL || false
    const val DEBUG_FOLLOW_USER = DEBUG_ALL || false
    const val DEBUG_LOAD_COMMUNITY_REVIEW = DEBUG_ALL || false
    const val DEBUG_UNFOLLOW_USER = DEBUG_ALL || false
    const val DEBUG_GET_BLOCKS = DEBUG_ALL || false
    const val DEBUG_UN_BLOCK_USER = DEBUG_ALL || false
    const val DEBUG_REPORT = DEBUG_ALL || false
    const val DEBUG_PHONE = DEBUG_ALL || false
    const val DEBUG_STORAGE = DEBUG_ALL || true
    const val DEBUG_SUBSCRIPTION = DEBUG_ALL || true
    const val CONVERSATIONS = DEBUG_ALL || true

    /**
     * Receives a single loaded conversation. conversationFailed has an empty default body, so
     * implementers only have to supply conversationLoaded, and failures are silently ignored
     * unless they override it.
     */
    interface AWSConversationListener {
        fun conversationLoaded(convo: LipsiConvoDataAWS)
        fun conversationFailed(e: Exception) {}
    }

    /**
     * Receiver for startSubscription. Only onSubscriptionInterrupted and conversationUpdated must
     * be implemented; the other two default to doing nothing. onSubscriptionInterrupted fires when
     * the stream completes, onSubscriptionFailed on a subscription failure, conversationUpdated
     * for each event whose conversation fetch returned data, and onConversationError when that
     * fetch fails or returns null.
     */
    interface AWSConversationsUpdatesListener {
        fun onSubscriptionFailed(e: Exception) {}
        fun onSubscriptionInterrupted()
        fun conversationUpdated(convo: LipsiConvoDataAWSExtended)
        fun onConversationError() {}
    }

    /**
     * The listener is optional: with null, the subscription still runs and each event still
     * triggers a conversation fetch, but every outcome is dropped. The method returns the same
     * call object that execute was invoked on, so the caller holds the live subscription.
     */
    fun startSubscription(peerId: String, listener: AWSConversationsUpdatesListener? = null): AppSyncSubscriptionCall<SubscribeToConversationSubscription.Data> {

        val subscribeToConversationSubscription = SubscribeToConversationSubscription.builder()
                .peerID(peerId)
                .build()

        // A new subscription call is created on every invocation, so calling this twice for the
        // same peer produces two separate subscription calls, each with its own callback.
        val apolloSubscriptionCall = LipsiAWSAppSyncClient.getAwsAppSyncClient().subscribe(subscribeToConversationSubscription)

        // execute registers the callback; its methods are invoked later as the stream reports
        // events, not before this method returns its result.
        apolloSubscriptionCall.execute(object : AppSyncSubscriptionCall.Callback<SubscribeToConversationSubscription.Data> {
            override fun onCompleted() {
                Logi.log("startSubscription onCompleted", tag = TAG)
                // A normal end of the stream is reported exactly like an interruption, so the
                // listener cannot tell the two apart.
                listener?.onSubscriptionInterrupted()
            }

            override fun onFailure(e: ApolloException) {
                Logi.log("startSubscription onFailure ${e.message}", tag = TAG)
                e.printStackTrace()
                listener?.onSubscriptionFailed(e)
            }

            override fun onResponse(response: Response<SubscribeToConversationSubscription.Data>) {
                // The pushed event is used only for its conversation ID; the rest of the payload
                // is ignored and the full conversation is reloaded. If data, the subscription
                // field or the ID is null, the chain yields an empty string and the fetch below is
                // still made with it.
                val convoId = response.data()?.subscribeToConversation()?.conversationId() ?: ""
                Logi.log("startSubscription $convoId", tag = TAG)
                // Each pushed event costs one extra conversation query, and the listener is only
                // called once that query answers.
                Conversation.getConversationData(convoId, object : BaseAWSCallback<LipsiConvoDataAWSExtended> {
                    override fun onSuccess(data: LipsiConvoDataAWSExtended?) {
                        // A null result is handled like a failed fetch. Both paths end in
                        // onConversationError, which carries no exception, so the listener cannot
                        // distinguish them.
                        if (data != null) {
                            // This runs before conversationUpdated, so the listener receives the
                            // object after updatedMessagesFromAws has been set.
                            data.updatedMessagesFromAws = data.awsMessages
                            listener?.conversationUpdated(data)
                        } else listener?.onConversationError()
                    }

                    // The Throwable is dropped here without being logged or forwarded.
                    override fun onError(e: Throwable) {
                        listener?.onConversationError()
                    }
                })
            }

        })

        return apolloSubscriptionCall
    }

    /**
     * Reports a problem with a response to Crashlytics. hasErrors takes priority: when it is true,
     * only the errors list is logged (through its string form) and data is not checked. Only when
     * there are no errors and data is null is a "data is null" line sent to both Crashlytics and
     * Logcat. A response with no errors and non-null data logs nothing.
     */
    fun updateCrashlytics(prefix: String, hasErrors: Boolean, errors: List<Error>, data: Any?) {
        if (hasErrors) {
            CrashlyticsProxy.log("$prefix: $errors")
        } else if (data == null) {
            val msg = "$prefix data is null"
            CrashlyticsProxy.log(msg)
            Log.e(TAG, "$prefix: data is null")
        }
    }

    object Contacts {
        /**
         * Emails and phone numbers are sent together in one call object, and both lists are
         * forwarded as given.
         */
        fun findUsers(emails: List<String>, phoneNumbers: List<String>, callback: BaseAWSCallback<List<FindContactsQuery.FindContact>>) {
            AWSContactsCalls.FindUsersCall(emails, phoneNumbers, callback).execute()
        }
    }

    object Search {
        fun searchUser(text: String, callback: BaseAWSCallback<SearchResultModel>) {
            AWSSearch.SearchUserCall(text, callback).execute()
        }
    }

    object User {

        fun getViews(callback: BaseAWSCallback<Int>) {
            AWSUserCalls.GetViewsCall(callback).execute()
        }

        fun createAccount(email: String, password: String, firstName: String, lastName: String, callback: BaseAWSCallback<CreateAccountMutation.CreateAccount>) {
            AWSUserCalls.CreateAccountCall(email, password, firstName, lastName, callback).execute()
        }

        /**
         * firstTime is the last, optional parameter here, but UpdateUserCall takes it before the
         * callback. Keep the argument order in step if either signature changes.
         */
        fun updateUser(userData: LipsiUserData?, callback: BaseAWSCallback<Any>, firstTime: Boolean = false) {
            AWSUserCalls.UpdateUserCall(userData, firstTime, callback).execute()
        }

        fun updateUserKeyData(key: String, value: String, callback: BaseAWSCallback<UpdateUserDataMutation.UpdateUserData>) {
            AWSUserCalls.UpdateUserKeyDataCall(key, value, callback).execute()
        }

        fun getUserKeyData(callback: BaseAWSCallback<GetUserDataQuery.GetUserData>) {
            AWSUserCalls.GetUserKeyDataCall(callback).execute()
        }

        fun getUserById(userId: String, callback: BaseAWSCallback<GetUserByIdQuery.GetUserById>) {
            AWSUserCalls.GetUserByIdCall(userId, callback).execute()
        }

        /**
         * The filter setting is read and written as a plain Int, and both calls report the
         * resulting Int through the same callback type.
         */
        object ContentFilter {
            fun getFilterSettings(callback: BaseAWSCallback<Int>) {
                AWSUserCalls.ContentFilter.GetContentFilterSettings(callback).execute()
            }

            fun updateFilterSettings(setting: Int, callback: BaseAWSCallback<Int>) {
                AWSUserCalls.ContentFilter.UpdateContentFilterSettingsCall(setting, callback).execute()
            }
        }
    }

    object Conversation {

        /**
         * startSubscription also uses this to turn each pushed conversation ID into full data, so
         * changes here affect live updates too.
         */
        fun getConversationData(convoId: String, callback: BaseAWSCallback<LipsiConvoDataAWSExtended>) {
            AWSConversationCalls.GetConversationDataCall(convoId, callback).execute()
        }

        fun getConversations(callback: BaseAWSCallback<List<LipsiConvoDataAWSExtended>>) {
            AWSConversationCalls.GetConversationsCall(callback).execute()
        }

        fun claimConversation(webCode: String, callback: BaseAWSCallback<LipsiConvoDataAWSExtended>) {
            AWSConversationCalls.ClaimConversationCall(webCode, callback).execute()
        }

        fun deleteConversation(convoId: String, otherId: String, callback: BaseAWSCallback<LipsiConvoDataAWSExtended>) {
            AWSConversationCalls.DeleteConversationCall(convoId, otherId, callback).execute()
        }

        fun revealConversation(conversationId: String, otherId: String, callback: BaseAWSCallback<LipsiConvoDataAWSExtended>) {
            AWSConversationCalls.RevealConversationCall(conversationId, otherId, callback).execute()
        }

        fun rateConversation(conversationId: String, rating: String, callback: BaseAWSCallback<Boolean>) {
            AWSConversationCalls.RateConversationCall(conversationId, rating, callback).execute()
        }
    }

    object Messages {
        /**
         * convoId may be null and is passed on as given; receiverId is always required.
         */
        fun sendMessage(msg: String, convoId: String?, receiverId: String, callback: BaseAWSCallback<LipsiConvoDataAWS>) {
            AWSMessageCalls.SendMessageCall(msg, convoId, receiverId, callback).execute()
        }
    }

    object Blocks {
        /**
         * conversationId may be null here; in unblockUser both IDs may be null. All of them are
         * forwarded unchanged.
         */
        fun blockUser(conversationId: String?, blockedId: String, reason: String, callback: BaseAWSCallback<Any>) {
            AWSBlockCalls.BlockUserCall(conversationId, blockedId, reason, callback).execute()
        }

        fun unblockUser(conversationId: String?, blockedId: String?, callback: BaseAWSCallback<Any>) {
            AWSBlockCalls.UnblockUserCall(conversationId, blockedId, callback).execute()
        }
    }

    object Billing {
        /**
         * The Play subscription ID and purchase token are forwarded unchanged; the callback
         * receives no typed result.
         */
        fun updateUserReceipt(playSubscriptionId: String, playPurchaseToken: String, callback: BaseAWSCallback<Any>) {
            AWSBillingCalls.UpdateUserReceiptCall(playSubscriptionId, playPurchaseToken, callback).execute()
        }
    }

    object PollingCalls {

        fun getPoll(pollId: String, callback: BaseAWSCallback<GetPollQuery.GetPoll>) {
            AWSPollingCalls.GetPollCall(pollId, callback).execute()
        }

        fun getPolls(callback: BaseAWSCallback<List<GetPollsQuery.GetPoll>>) {
            AWSPollingCalls.GetPollsCall(callback).execute()
        }

        fun createPoll(description: String, answers: List<String>, callback: BaseAWSCallback<CreatePollMutation.CreatePoll>) {
            AWSPollingCalls.CreatePollCall(description, answers, callback).execute()
        }
    }

    object LinkCustomization {
        fun getLinkCustomization(callback: BaseAWSCallback<GetLinkCustomizationQuery.GetLinkCustomization>) {
            AWSLinkCustomizationCalls.GetLinkCustomizationCall(callback).execute()
        }

        /**
         * Only question is required. Each social URL is nullable and forwarded as-is, in the same
         * order as the parameters.
         */
        fun updateLinkCustomization(question: String,
                                    instagramURL: String?,
                                    snapURL: String?,
                                    youtubeURL: String?,
                                    twitterURL: String?,
                                    facebookURL: String?,
                                    callback: BaseAWSCallback<UpdateLinkCustomizationMutation.UpdateLinkCustomization>) {
            AWSLinkCustomizationCalls.UpdateLinkCustomizationCall(question, instagramURL, snapURL, youtubeURL, twitterURL, facebookURL, callback).execute()
        }
    }

    object DailyDoseCalls {
        fun getDailyDose(callback: BaseAWSCallback<List<GetDailyDoseQuery.GetDailyDose>>) {
            AWSDailyDoseCalls.GetDailyDoseCall(callback).execute()
        }

        /**
         * All answers in the list are sent together in a single mutation, and one result object
         * comes back.
         */
        fun answerDailyDose(dailyDoseAnswerInput: List<DailDoseAnswerInput>, callback: BaseAWSCallback<AnswerDailyDoseMutation.AnswerDailyDose>) {
            AWSDailyDoseCalls.AnswerDailyDoseCall(dailyDoseAnswerInput, callback).execute()
        }
    }

    object App {
        fun shouldUpgradeApp(callback: BaseAWSCallback<ShouldUpgradeAppQuery.ShouldUpgradeApp>) {
            AWSAppCalls.ShouldUpgradeAppCall(callback).execute()
        }
    }

    object SharedContent {

        /**
         * The two share methods differ only in the audience string passed to
         * ShareConversationCall: "public" here and "followers" below.
         */
        fun shareConversationToPublic(conversationId: String, caption: String, callback: BaseAWSCallback<ShareConversationMutation.ShareConversation>) {
            AWSSharedContentCalls.ShareConversationCall(conversationId, "public", caption, callback).execute()
        }

        fun shareConversationToFollowers(conversationId: String, caption: String, callback: BaseAWSCallback<ShareConversationMutation.ShareConversation>) {
            AWSSharedContentCalls.ShareConversationCall(conversationId, "followers", caption, callback).execute()
        }

        fun reactToSharedContent(sharedContentId: String, like: Boolean, callback: BaseAWSCallback<ReactToSharedContentMutation.ReactToSharedContent>) {
            AWSSharedContentCalls.ReactToSharedContentCall(sharedContentId, like, callback).execute()
        }

        fun removeSharedContent(sharedContentId: String, callback: BaseAWSCallback<RemoveSharedContentMutation.RemoveSharedContent>) {
            AWSSharedContentCalls.RemoveSharedContentCall(sharedContentId, callback).execute()
        }

        fun reportSharedContent(sharedContentId: String, reason: String, callback: BaseAWSCallback<ReportSharedContentMutation.ReportSharedContent>) {
            AWSSharedContentCalls.ReportSharedContentCall(sharedContentId, reason, callback).execute()
        }

        /**
         * Builds a comma-separated source list that always starts with "feed" and appends the
         * optional sources in a fixed order. Remote config is read on every call, so a changed
         * setting applies on the next load. With both settings on, the query is
         * "feed,quotes,weheartit"; with only the second on, it is "feed,weheartit".
         */
        fun getSharedContent(callback: BaseAWSCallback<List<GetSharedContentQuery.GetSharedContent>>) {
            var additionalQuery = "feed"
            val sharedContentSettings = RemoteConfigManager.SharedContent()

            if(sharedContentSettings.motivationQuotesEnabled()) {
                additionalQuery += ",quotes"
            }

            if (sharedContentSettings.weHeartItEnabled()) {
                additionalQuery += ",weheartit"
            }

            // Both leading arguments are null here, whereas getSharedByMeContent puts its
            // timestamp in the first position.
            AWSSharedContentCalls.GetSharedContentCall(null, null, additionalQuery, callback).execute()
        }

        fun getSharedByMeContent(fromTimestamp: Int, userId: String, callback: BaseAWSCallback<List<GetSharedContentQuery.GetSharedContent>>) {
            // fromTimestamp goes in as the first argument, the second stays null, and "mine"
            // replaces the feed source list.
            AWSSharedContentCalls.GetSharedContentCall(fromTimestamp, null, "mine", callback).execute()
        }

        /**
         * The callback receives a list of comment results rather than just the new comment.
         */
        fun shareContentComment(sharedContentId: String, comment: String, callback: BaseAWSCallback<List<ShareContentCommentMutation.ShareContentComment>>) {
            AWSSharedContentCalls.ShareContentCommentCall(sharedContentId, comment, callback).execute()
        }

        fun getSharedContentComments(sharedContentId: String, callback: BaseAWSCallback<List<GetSharedContentCommentsQuery.GetSharedContentComment>>) {
            AWSSharedContentCalls.GetSharedContentCommentsCall(sharedContentId, callback).execute()
        }
    }

    object Storage {
        fun uploadProfileImage(localUrl: String, key: String, callback: BaseAWSCallback<String>) {
            // Uploads to the path "profilePic" + platform separator + key, but reports success
            // with a URL that S3Configuration.getResourceUrl builds from key alone. The upload's
            // own result is discarded, and errors reach the caller's callback unchanged.
            AWSStorageCalls.UploadImageCall(localUrl, " profile", "profilePic${File.separator}$key", object : BaseAWSCallback<Any> {
                override fun onSuccess(data: Any?) {
                    val resourceUrl = LipsiAWSAppSyncClient.S3Configuration.getResourceUrl(key)
                    callback.onSuccess(resourceUrl)
                }

                override fun onError(e: Throwable) {
                    callback.onError(e)
                }
            }).execute()
        }
    }

    object Theme {
        fun getThemes(callback: BaseAWSCallback<List<GetThemesQuery.GetTheme>>) {
            AWSThemeCalls.GetThemesCall(callback).execute()
        }

        /**
         * Unlike getThemes, this hands the whole query Data object to the callback instead of an
         * extracted field.
         */
        fun getUserTheme(callback: BaseAWSCallback<GetThemeQuery.Data>) {
            AWSThemeCalls.GetUserThemeCall(callback).execute()
        }

        fun setUserTheme(themeId: String, callback: BaseAWSCallback<Boolean>) {
            AWSThemeCalls.SetUserThemeCall(themeId, callback).execute()
        }
    }

    object Report {
        /**
         * Reports a whole conversation by ID; reports on shared posts go through
         * SharedContent.reportSharedContent instead.
         */
        fun report(conversationId: String, reason: String, callback: BaseAWSCallback<Any>) {
            AWSReportCalls.ReportCall(conversationId, reason, callback).execute()
        }
    }

    object Token {
        /**
         * Three sign-in routes, each a separate mutation: email and password here, Google ID and
         * access tokens, or a single Facebook token.
         */
        fun tokenEmail(email: String, password: String, callback: BaseAWSCallback<TokenEmailMutation.TokenEmail>) {
            AWSTokenCalls.TokenEmailCall(email, password, callback).execute()
        }

        fun tokenGoogle(idToken: String, accessToken: String, callback: BaseAWSCallback<TokenGoogleMutation.TokenGoogle>) {
            AWSTokenCalls.TokenGoogleCall(idToken, accessToken, callback).execute()
        }

        fun tokenFacebook(token: String, callback: BaseAWSCallback<TokenFacebookMutation.TokenFacebook>) {
            AWSTokenCalls.TokenFacebookCall(token, callback).execute()
        }
    }

    object Following {
        fun loadFollowings(callback: BaseAWSCallback<List<GetFollowingQuery.GetFollowing>>) {
            AWSFollowingCalls.LoadFollowingsCall(callback).execute()
        }

        fun loadFollowers(callback: BaseAWSCallback<List<GetFollowersQuery.GetFollower>>) {
            AWSFollowingCalls.LoadFollowersCall(callback).execute()
        }

        /**
         * followUser reports a list of results, while unfollowUser below reports a single String.
         */
        fun followUser(userId: String, callback: BaseAWSCallback<List<FollowUserMutation.FollowUser>>) {
            AWSFollowingCalls.FollowUserCall(userId, callback).execute()
        }

        fun unfollowUser(userId: String, callback: BaseAWSCallback<String>) {
            AWSFollowingCalls.UnfollowUserCall(userId, callback).execute()
        }
    }

    object CommunityReview {
        fun loadMessagesForCommunityReview(callback: BaseAWSCallback<List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage>>) {
            AWSCommunityReviewCalls.LoadMessagesForCommunityReviewCall(callback).execute()
        }

        /**
         * Marks one message as toxic or not with a Boolean; the callback receives no typed result.
         */
        fun updateMessageToxicity(messageId: String, isToxic: Boolean, callback: BaseAWSCallback<Any>) {
            AWSCommunityReviewCalls.UpdateMessageToxicityCall(messageId, isToxic, callback).execute()
        }
    }

    object Assets {
        /**
         * The call object delivers a ready UI model rather than a raw query result.
         */
        fun getLipsiAssets(callback: BaseAWSCallback<AssetsUiModel>) {
            AWSAssetsCalls.GetAssetsCall(callback).execute()
        }
    }

    object Events {
        /**
         * eventName and instanceId are forwarded unchanged; the callback receives no typed result.
         */
        fun sendEvent(eventName: String, instanceId: String, callback: BaseAWSCallback<Any>) {
            AWSEventsCalls.EventCall(eventName, instanceId, callback).execute()
        }
    }

    object PhoneNumber {
        /**
         * Registration and verification take the same two-letter code and number, so callers must
         * pass identical values to both; verification adds the received code.
         */
        fun registerPhoneNumber(twoLetterCode: String, phoneNumber: String, callback: BaseAWSCallback<Any>) {
            AWSPhoneCalls.RegisterPhoneNumberCall(twoLetterCode, phoneNumber, callback).execute()
        }

        fun verifyPhoneNumber(twoLetterCode: String, phoneNumber: String, verificationCode: String, callback: BaseAWSCallback<Any>) {
            AWSPhoneCalls.VerifyPhoneNumberCall(twoLetterCode, phoneNumber, verificationCode, callback).execute()
        }
    }
}
