/*
 * Sends the app's shared-content requests to the AppSync GraphQL backend: sharing a conversation,
 * listing shared items, reacting to, removing and reporting them, and posting and listing
 * comments. Each nested class builds its query or mutation from its constructor fields plus an
 * access token, sends it asynchronously through the client from LipsiAWSAppSyncClient, and hands
 * either the raw response or the ApolloException to innerCallback. extractResponseData then reads
 * the typed payload out of such a response. Mutations pass their call through preExecuteCall
 * before enqueueing, while the two queries fetch network-only and pass
 * disabledNormalizedCacheHeaders.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.helper.Logi

/**
 * Serves only as a namespace for the call classes and holds no state of its own.
 */
object AWSSharedContentCalls {
    /**
     * Shares a conversation with a caption. The three fields become the mutation's variables, and
     * the result is the mutation's ShareConversation payload.
     */
    class ShareConversationCall(
        val conversationId: String,
        val shareTo: String,
        val caption: String,
        callback: BaseAWSCallback<ShareConversationMutation.ShareConversation>
    ) : BaseAWSMutationCall<ShareConversationMutation.ShareConversation, ShareConversationMutation>(
        callback
    ) {
        override fun onExecute(inputValue: ShareConversationMutation) {
            // Creates the mutation call without starting it, so that preExecuteCall receives the
            // call before enqueue sends the request.
            val queryCall = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(queryCall)
            // enqueue returns at once. The outcome arrives later through exactly one of the two
            // overrides below.
            queryCall.enqueue(object : GraphQLCall.Callback<ShareConversationMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                // The whole response is passed on, including any GraphQL errors it carries. Only
                // the logged data is printed here.
                override fun onResponse(response: Response<ShareConversationMutation.Data>) {
                    Logi.log("shared post:  " + response.data(), tag = TAG)
                    innerCallback.onSuccess(response)
                }
            })
        }

        /**
         * The onExecute parameter has the same type as this method's result. The writeToken is
         * sent as the accessToken variable, and the shareTo field is sent under the name sharedTo.
         */
        override fun buildAWSInput(writeToken: String): ShareConversationMutation? {
            return ShareConversationMutation.builder().apply {
                accessToken(writeToken)
                caption(caption)
                conversationId(conversationId)
                sharedTo(shareTo)
            }.build()
        }

        /**
         * The safe cast yields null when the response has no data or its data is another
         * operation's type, instead of throwing ClassCastException.
         */
        override fun extractResponseData(response: Response<*>): ShareConversationMutation.ShareConversation? {
            return (response.data() as? ShareConversationMutation.Data)?.shareConversation
        }

    }

    /**
     * Lists content shared by one user. Both timestamps default to null and are handed to the
     * builder unchanged, whether null or not.
     */
    class GetSharedContentCall(
        val fromTimestamp: Int? = null,
        val toTimestamp: Int? = null,
        val sharedByUserId: String,
        callback: BaseAWSCallback<List<GetSharedContentQuery.GetSharedContent>>
    ) : BaseAWSCall<List<GetSharedContentQuery.GetSharedContent>, GetSharedContentQuery>(callback) {
        override fun onExecute(inputValue: GetSharedContentQuery) {
            // NETWORK_ONLY makes the request skip any cached answer and go to the server. This
            // query path calls no preExecuteCall.
            LipsiAWSAppSyncClient.getAwsAppSyncClient().query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetSharedContentQuery.Data>() {

                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    // Unlike the mutation callbacks in this object, this one logs nothing.
                    override fun onResponse(response: Response<GetSharedContentQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }

                })
        }

        override fun buildAWSInput(writeToken: String): GetSharedContentQuery? =
            GetSharedContentQuery.builder().apply {
                accessToken(writeToken)
                fromTimestamp(fromTimestamp)
                toTimestamp(toTimestamp)
                sharedByUserId(sharedByUserId)
            }.build()

        // Value serialization errors in the response are tolerated
        override fun ignoreErrors(errors: List<Error>): Boolean {
            // Returns true if at least one error's message begins with the serialization prefix,
            // so a list holding that error next to unrelated ones is still tolerated as a whole. A
            // null message counts as no match, and an empty list gives false. For example,
            // messages "Can't serialize value (/x)" and "Unauthorized" give true, while only
            // "Unauthorized" gives false.
            return errors.any { it.message()?.startsWith("Can't serialize value") == true }
        }

        override fun extractResponseData(response: Response<*>): List<GetSharedContentQuery.GetSharedContent>? {
            // Returns the list as the response holds it. It is null when data is missing, and that
            // is distinct from an empty list.
            return (response.data() as? GetSharedContentQuery.Data)?.getSharedContent()
        }
    }


    /**
     * Sets or clears the user's like on one shared item. The Boolean field chooses the reaction
     * string that is sent.
     */
    class ReactToSharedContentCall(
        val sharedContentId: String,
        val like: Boolean,
        callback: BaseAWSCallback<ReactToSharedContentMutation.ReactToSharedContent>
    ) : BaseAWSMutationCall<ReactToSharedContentMutation.ReactToSharedContent, ReactToSharedContentMutation>(
        callback
    ) {
        override fun onExecute(inputValue: ReactToSharedContentMutation) {
            val queryCall = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(queryCall)
            queryCall.enqueue(object : GraphQLCall.Callback<ReactToSharedContentMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<ReactToSharedContentMutation.Data>) {
                    // The log text is the same as in ShareConversationCall, so log lines from the
                    // two calls read alike apart from the data printed.
                    Logi.log("shared post:  " + response.data(), tag = TAG)
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun buildAWSInput(writeToken: String): ReactToSharedContentMutation? {
            return ReactToSharedContentMutation.builder().apply {
                accessToken(writeToken)
                sharedContentId(sharedContentId)
                // Only two reaction values can ever be sent: true maps to "like" and false maps to
                // "unlike".
                reaction(if (like) "like" else "unlike")
            }.build()
        }

        override fun extractResponseData(response: Response<*>): ReactToSharedContentMutation.ReactToSharedContent? {
            return (response.data() as? ReactToSharedContentMutation.Data)?.reactToSharedContent
        }
    }

    /**
     * Deletes one shared item. The mutation carries only the item id and the access token.
     */
    class RemoveSharedContentCall(
        val sharedContentId: String,
        callback: BaseAWSCallback<RemoveSharedContentMutation.RemoveSharedContent>
    ) : BaseAWSMutationCall<RemoveSharedContentMutation.RemoveSharedContent, RemoveSharedContentMutation>(
        callback
    ) {
        override fun onExecute(inputValue: RemoveSharedContentMutation) {
            val queryCall = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(queryCall)
            queryCall.enqueue(object : GraphQLCall.Callback<RemoveSharedContentMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<RemoveSharedContentMutation.Data>) {
                    Logi.log("removed shared post:  " + response.data(), tag = TAG)
                    innerCallback.onSuccess(response)
                }
            })
        }

        /**
         * Declared with a non-null result, unlike the other builders in this object. The built
         * mutation is returned directly.
         */
        override fun buildAWSInput(writeToken: String): RemoveSharedContentMutation {
            return RemoveSharedContentMutation.builder().apply {
                accessToken(writeToken)
                sharedContentId(sharedContentId)
            }.build()
        }

        override fun extractResponseData(response: Response<*>): RemoveSharedContentMutation.RemoveSharedContent? {
            return (response.data() as? RemoveSharedContentMutation.Data)?.removeSharedContent
        }
    }

    /**
     * Reports one shared item. The reason text is passed to the mutation unchanged, with no checks
     * on length or emptiness here.
     */
    class ReportSharedContentCall(
        val sharedContentId: String,
        val reason: String,
        callback: BaseAWSCallback<ReportSharedContentMutation.ReportSharedContent>
    ) : BaseAWSMutationCall<ReportSharedContentMutation.ReportSharedContent, ReportSharedContentMutation>(
        callback
    ) {
        override fun onExecute(inputValue: ReportSharedContentMutation) {
            val queryCall = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(queryCall)
            queryCall.enqueue(object : GraphQLCall.Callback<ReportSharedContentMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<ReportSharedContentMutation.Data>) {
                    Logi.log("reported shared post:  " + response.data(), tag = TAG)
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun buildAWSInput(writeToken: String): ReportSharedContentMutation {
            return ReportSharedContentMutation.builder().apply {
                accessToken(writeToken)
                sharedContentId(sharedContentId)
                reason(reason)
            }.build()
        }

        override fun extractResponseData(response: Response<*>): ReportSharedContentMutation.ReportSharedContent? {
            return (response.data() as? ReportSharedContentMutation.Data)?.reportSharedContent
        }
    }

    /**
     * Unlike the other mutations, this result is a list.
     */
    class ShareContentCommentCall(
            val sharedContentId: String,
            val comment: String,
            callback: BaseAWSCallback<List<ShareContentCommentMutation.ShareContentComment>>
    ) : BaseAWSMutationCall<List<ShareContentCommentMutation.ShareContentComment>, ShareContentCommentMutation>(
            callback
    ) {
        /**
         * Follows the same mutate, preExecuteCall, enqueue order as the other mutations, and only
         * the logged label differs.
         */
        override fun onExecute(inputValue: ShareContentCommentMutation) {
            val queryCall = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(queryCall)
            queryCall.enqueue(object : GraphQLCall.Callback<ShareContentCommentMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<ShareContentCommentMutation.Data>) {
                    Logi.log("ShareContentCommentCall:  " + response.data(), tag = TAG)
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun buildAWSInput(writeToken: String): ShareContentCommentMutation? {
            return ShareContentCommentMutation.builder().apply {
                accessToken(writeToken)
                sharedContentId(sharedContentId)
                comment(comment)
            }.build()
        }

        /**
         * A null result means the response had no data of this type. An empty list means the
         * server returned no comments.
         */
        override fun extractResponseData(response: Response<*>): List<ShareContentCommentMutation.ShareContentComment>? {
            return (response.data() as? ShareContentCommentMutation.Data)?.shareContentComment
        }
    }

    /**
     * Lists the comments on one shared item. It does not override ignoreErrors, so it keeps
     * whatever ignoreErrors the base class defines rather than the serialization tolerance of
     * GetSharedContentCall.
     */
    class GetSharedContentCommentsCall(
            val sharedContentId: String,
            callback: BaseAWSCallback<List<GetSharedContentCommentsQuery.GetSharedContentComment>>
    ) : BaseAWSCall<List<GetSharedContentCommentsQuery.GetSharedContentComment>, GetSharedContentCommentsQuery>(
            callback
    ) {
        override fun onExecute(inputValue: GetSharedContentCommentsQuery) {
            // Uses the same network-only fetch and cache headers as GetSharedContentCall, so a
            // fresh comment list is fetched each time.
            LipsiAWSAppSyncClient.getAwsAppSyncClient().query(inputValue)
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .cacheHeaders(disabledNormalizedCacheHeaders)
                    .enqueue(object : GraphQLCall.Callback<GetSharedContentCommentsQuery.Data>() {

                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<GetSharedContentCommentsQuery.Data>) {
                            innerCallback.onSuccess(response)
                        }

                    })
        }

        /**
         * Only the access token and the item id are sent. No time range applies to comments.
         */
        override fun buildAWSInput(writeToken: String): GetSharedContentCommentsQuery? =
                GetSharedContentCommentsQuery.builder().apply {
                    accessToken(writeToken)
                    sharedContentId(sharedContentId)
                }.build()

        override fun extractResponseData(response: Response<*>): List<GetSharedContentCommentsQuery.GetSharedContentComment>? {
            // The safe cast gives null for missing or mismatched data, so the caller needs to
            // handle a null list.
            return (response.data() as? GetSharedContentCommentsQuery.Data)?.getSharedContentComments()
        }
    }
}
