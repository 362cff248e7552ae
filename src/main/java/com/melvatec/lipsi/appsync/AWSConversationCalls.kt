/*
 * Wraps each conversation operation on the AppSync backend in its own call class: listing,
 * fetching one conversation, revealing, deleting, rating and claiming. Every class fills the same
 * three hooks of BaseAWSCall or BaseAWSMutationCall. buildAWSInput turns the write token and the
 * constructor fields into a generated GraphQL operation. onExecute enqueues that operation on the
 * shared client from LipsiAWSAppSyncClient and hands the raw Response, or the ApolloException, to
 * getInnerCallback(). extractResponseData then reads a Response back into the app's model through
 * ConversationMapper. The two queries bypass the cache, and the four mutations pass their call
 * through preExecuteCall before it is enqueued.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.model.ConversationMapper
import com.melvatec.lipsi.model.LipsiConvoDataAWSExtended

/**
 * Groups the call classes only; the object holds no state of its own, so each request keeps its
 * inputs in its own class instance.
 */
object AWSConversationCalls {

    /**
     * Fetches every conversation for the token's owner and delivers them as a list of extended
     * conversation models.
     */
    class GetConversationsCall(callback: BaseAWSCallback<List<LipsiConvoDataAWSExtended>>) :
        BaseAWSCall<List<LipsiConvoDataAWSExtended>, GetConversationsQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetConversationsQuery? {
            return GetConversationsQuery.builder().accessToken(writeToken).since("").build()
        }

        override fun onExecute(inputValue: GetConversationsQuery) {
            // NETWORK_ONLY makes each execution go to the server instead of answering from a
            // cached copy, and the disabled cache headers are applied to the same request.
            LipsiAWSAppSyncClient.getAwsAppSyncClient().query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(getDisabledNormalizedCacheHeaders())
                .enqueue(object : GraphQLCall.Callback<GetConversationsQuery.Data>() {
                    // The failure is printed and logged here, unlike the other calls in this
                    // object, and is then forwarded unchanged as the error.
                    override fun onFailure(e: ApolloException) {
                        e.printStackTrace(); Logi.log("getConversations onFailure", tag = getTAG())
                        getInnerCallback().onError(e)
                    }

                    // The whole response goes to onSuccess even if it carries GraphQL errors;
                    // nothing is checked at this point.
                    override fun onResponse(response: Response<GetConversationsQuery.Data>) {
                        getInnerCallback().onSuccess(response)
                    }
                })
        }

        /**
         * Returns null when the data is missing or is not this query's Data, and also when the
         * list field is null. Otherwise it maps each entry through its appsyncConversation
         * fragment, keeping order and count. The log index is 1-based, so three conversations log
         * [1], [2] and [3].
         */
        override fun extractResponseData(response: Response<*>): List<LipsiConvoDataAWSExtended>? = (response.data() as? GetConversationsQuery.Data)?.let {
            it.getConversations()?.mapIndexed { i, c ->
                c.fragments().appsyncConversation.let { c ->
                    Logi.log("getConversations [${i + 1}] $c", tag = getTAG())
                    ConversationMapper.fromAWSToMainExtended(c)
                }
            }
        }
    }

    /**
     * Reveals a conversation to the peer identified by otherId, and yields the updated
     * conversation.
     */
    class RevealConversationCall(
        val conversationId: String,
        val otherId: String,
        callback: BaseAWSCallback<LipsiConvoDataAWSExtended>
    ) : BaseAWSMutationCall<LipsiConvoDataAWSExtended, RevealConversationNotifyUserMutation>(
        callback
    ) {

        override fun buildAWSInput(writeToken: String): RevealConversationNotifyUserMutation {
            return RevealConversationNotifyUserMutation.builder()
                .peerId(otherId)
                .accessToken(writeToken)
                .conversationId(conversationId)
                .build()
        }

        override fun onExecute(mutation: RevealConversationNotifyUserMutation) {

            // The call is given to preExecuteCall before enqueue, so whatever the base class sets
            // up on it is in place before the request starts.
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(mutation)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<RevealConversationNotifyUserMutation.Data>() {
                override fun onResponse(response: Response<RevealConversationNotifyUserMutation.Data>) {
                    Logi.log("revealConversation: ${response.data()}", tag = getTAG())
                    // Every response is reported under the name "revealConversation", together
                    // with its error flag, error list and data, whether or not it succeeded.
                    LipsiAWSCalls.updateCrashlytics(
                        "revealConversation",
                        response.hasErrors(),
                        response.errors(),
                        response.data()
                    )
                    response.data()?.revealConversationNotifyUser
                    // The response is passed on even when hasErrors() is true, so a null result
                    // from extractResponseData is the caller's sign of an empty payload.
                    getInnerCallback().onSuccess(response)
                }

                override fun onFailure(e: ApolloException) {
                    getInnerCallback().onError(e)
                }
            })
        }

        /**
         * Walks data, then the mutation field, then the fragment, and any null on the way yields
         * null instead of a mapped model.
         */
        override fun extractResponseData(response: Response<*>): LipsiConvoDataAWSExtended? =
            (response.data() as? RevealConversationNotifyUserMutation.Data)?.revealConversationNotifyUser
                ?.fragments()?.appsyncConversation?.let {
                ConversationMapper.fromAWSToMainExtended(it)
            }
    }

    /**
     * Deletes the conversation convoId for both sides, naming the peer otherId, and yields the
     * conversation the server returns.
     */
    class DeleteConversationCall(
        val convoId: String,
        val otherId: String,
        callback: BaseAWSCallback<LipsiConvoDataAWSExtended>
    ) : BaseAWSMutationCall<LipsiConvoDataAWSExtended, DeleteConversationNotifyUserMutation>(
        callback
    ) {

        override fun buildAWSInput(writeToken: String): DeleteConversationNotifyUserMutation {
            return DeleteConversationNotifyUserMutation.builder()
                .peerId(otherId)
                .accessToken(writeToken)
                .conversationId(convoId)
                .build()
        }

        override fun onExecute(mutation: DeleteConversationNotifyUserMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(mutation)
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<DeleteConversationNotifyUserMutation.Data>() {
                override fun onResponse(response: Response<DeleteConversationNotifyUserMutation.Data>) {
                    Logi.log("deleteConversation: ${response.data()}", tag = getTAG())

                    // A response without the delete payload is logged with CODE_2084, both ids and
                    // the callback's description. It is not turned into an error: it still reaches
                    // onSuccess, where extractResponseData gives null.
                    if (response.data()?.deleteConversationNotifyUser == null) {
                        LipsiErrorCodes.logGEException(
                            rwm(
                                LipsiErrorCodes.CODE_2084 + " " + convoId + ", " + otherId + ", " + innerCallback.toString()
                            )
                        )
                    }
                    // The report is made after the null check, so an empty payload is logged
                    // twice: once as CODE_2084 and once here.
                    LipsiAWSCalls.updateCrashlytics(
                        "deleteConversation",
                        response.hasErrors(),
                        response.errors(),
                        response.data()
                    )

                    getInnerCallback().onSuccess(response)
                }

                override fun onFailure(e: ApolloException) {
                    getInnerCallback().onError(e)
                }
            })

        }

        override fun extractResponseData(response: Response<*>): LipsiConvoDataAWSExtended? =
            (response.data() as? DeleteConversationNotifyUserMutation.Data)?.deleteConversationNotifyUser
                ?.fragments()?.appsyncConversation?.let {
                ConversationMapper.fromAWSToMainExtended(
                    it
                )
            }

        /**
         * Wraps the exception in a Throwable whose message is CODE_2097, keeping the original as
         * the cause, before the base class handles it.
         */
        override fun logCallException(e: Throwable) {
            val code = Throwable(LipsiErrorCodes.CODE_2097, e)
            super.logCallException(code)
        }
    }

    /**
     * Sends a rating for one conversation; the rating travels as a string, and the result is the
     * server's Boolean.
     */
    class RateConversationCall(
        val conversationId: String,
        val rating: String,
        callback: BaseAWSCallback<Boolean>
    ) :
        BaseAWSMutationCall<Boolean, RateConversationMutation>(callback) {

        override fun buildAWSInput(writeToken: String): RateConversationMutation? {
            return RateConversationMutation.builder()
                .accessToken(writeToken)
                .conversationId(conversationId)
                .rating(rating)
                .build()
        }

        override fun onExecute(inputValue: RateConversationMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<RateConversationMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    getInnerCallback().onError(e)
                }

                override fun onResponse(response: Response<RateConversationMutation.Data>) {
                    // Only the rateConversation field is logged, so a response that has errors and
                    // no data logs null.
                    Logi.log("rateConversation: ${response.data()?.rateConversation}", tag = getTAG())
                    getInnerCallback().onSuccess(response)
                }
            })
        }

        /**
         * Returns the Boolean from the mutation, or null when the response has no data or the
         * field is null.
         */
        override fun extractResponseData(response: Response<*>): Boolean? = (response.data() as RateConversationMutation.Data?)?.rateConversation()

    }

    /**
     * Fetches a single conversation by id and maps it to the extended model.
     */
    class GetConversationDataCall(
        val convoId: String,
        callback: BaseAWSCallback<LipsiConvoDataAWSExtended>
    ) :
        BaseAWSCall<LipsiConvoDataAWSExtended, GetConversationQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetConversationQuery? {
            return GetConversationQuery.builder()
                .accessToken(writeToken)
                .conversationId(convoId)
                .build()
        }

        override fun onExecute(inputValue: GetConversationQuery) {

            // Same uncached, network-only path as the list query, so each call reflects the
            // server's current state.
            LipsiAWSAppSyncClient.getAwsAppSyncClient().query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(getDisabledNormalizedCacheHeaders())
                .enqueue(object : GraphQLCall.Callback<GetConversationQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        getInnerCallback().onError(e)
                    }

                    override fun onResponse(response: Response<GetConversationQuery.Data>) {
                        // The data is read here only for the log line; the unchanged response is
                        // what goes to the callback.
                        val data: GetConversationQuery.Data? = response.data()
                        Logi.log("getConversationData " + data?.getConversation(), tag = getTAG())
                        getInnerCallback().onSuccess(response)
                    }
                })
        }

        /**
         * Yields null if there is no data, no conversation or no fragment; otherwise it maps the
         * fragment.
         */
        override fun extractResponseData(response: Response<*>): LipsiConvoDataAWSExtended? =
            (response.data() as? GetConversationQuery.Data)?.getConversation()?.fragments()
                ?.appsyncConversation?.let {
                ConversationMapper.fromAWSToMainExtended(it)
            }

    }

    /**
     * Claims a conversation by the code in webCode, which is sent as the claimId, and yields the
     * claimed conversation.
     */
    class ClaimConversationCall(
        val webCode: String,
        callback: BaseAWSCallback<LipsiConvoDataAWSExtended>
    ) : BaseAWSMutationCall<LipsiConvoDataAWSExtended, ClaimConversationMutation>(callback) {

        override fun buildAWSInput(writeToken: String): ClaimConversationMutation? {
            return ClaimConversationMutation.builder()
                .accessToken(writeToken)
                .claimId(webCode)
                .build()
        }

        override fun onExecute(inputValue: ClaimConversationMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<ClaimConversationMutation.Data>() {
                override fun onResponse(response: Response<ClaimConversationMutation.Data>) {
                    // The claimed conversation is logged before the response is handed on
                    // unchanged.
                    Logi.log("claimConversation: ${response.data()?.claimConversation}", tag = getTAG())
                    getInnerCallback().onSuccess(response)
                }

                override fun onFailure(e: ApolloException) {
                    getInnerCallback().onError(e)
                }
            })
        }

        /**
         * Uses the same null-safe chain as the other single-conversation calls, so a missing piece
         * at any level gives null.
         */
        override fun extractResponseData(response: Response<*>): LipsiConvoDataAWSExtended? = (response.data() as? ClaimConversationMutation.Data)?.claimConversation?.fragments()?.appsyncConversation?.let {
            ConversationMapper.fromAWSToMainExtended(
                it
            )
        }
    }

}
