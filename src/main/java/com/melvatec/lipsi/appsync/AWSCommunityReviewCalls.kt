/*
 * Wraps two AppSync operations for community review: setting a message's toxic flag through a
 * mutation, and loading the messages up for review through a query. Both call classes share one
 * pattern. buildAWSInput turns the write token into the generated operation. onExecute hands that
 * operation to the shared LipsiAWSAppSyncClient and enqueues it. The Apollo callback passes
 * failures to innerCallback.onError and raw responses to innerCallback.onSuccess, while
 * extractResponseData maps a response to the value type declared for the callback.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.helper.Logi

object AWSCommunityReviewCalls {

    class UpdateMessageToxicityCall(val messageId: String, private val isToxic: Boolean, callback: BaseAWSCallback<Any>) : BaseAWSMutationCall<Any, UpdateCommunityReviewMutation>(callback) {
        override fun buildAWSInput(writeToken: String) : UpdateCommunityReviewMutation?{
            // The write token is sent as the access token, together with the message id and flag
            // taken from the constructor.
            return UpdateCommunityReviewMutation.builder().accessToken(writeToken).messageId(messageId).isToxic(isToxic).build()
        }

        override fun onExecute(inputValue: UpdateCommunityReviewMutation) {

            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            // preExecuteCall receives the call before it is enqueued, so it runs before any
            // response can arrive.
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<UpdateCommunityReviewMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<UpdateCommunityReviewMutation.Data>) {
                    // Logs the response data, which may be null, before it is passed on.
                    Logi.log( "updateMessageToxicity: ${response.data()}", tag= TAG)
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun extractResponseData(response: Response<*>): Any? {
            // Returns true for any response, even one whose data is null, so the result carries no
            // value from the server.
            return true
        }

    }


    class LoadMessagesForCommunityReviewCall(callback: BaseAWSCallback<List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage>>) :
        BaseAWSCall<List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage>, GetCommunityReviewMessagesQuery>(
            callback
        ) {
        override fun buildAWSInput(writeToken: String): GetCommunityReviewMessagesQuery? {
            return GetCommunityReviewMessagesQuery(writeToken)
        }

        override fun onExecute(inputValue: GetCommunityReviewMessagesQuery) {
            // NETWORK_ONLY sends every load to the server rather than answering it from the local
            // cache.
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetCommunityReviewMessagesQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetCommunityReviewMessagesQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): List<GetCommunityReviewMessagesQuery.GetCommunityReviewMessage>? {
            // The safe cast gives null when data is missing or of another type, so the chain
            // returns null rather than an empty list.
            val data = response.data() as? GetCommunityReviewMessagesQuery.Data
            // toList builds a List from whatever collection the generated data returns.
            return data?.communityReviewMessages?.toList()
        }

    }
}
