/*
 * Wraps the poll GraphQL operations as call objects: fetching one poll by id, fetching all polls,
 * and creating a poll. Each nested class gives its base the caller's callback and three overrides:
 * buildAWSInput turns a write token and the constructor arguments into the operation, onExecute
 * sends it through the shared LipsiAWSAppSyncClient.awsAppSyncClient and hands the ApolloException
 * or the raw response to innerCallback, and extractResponseData pulls the typed payload out of
 * that response. The two reads use cache headers from getDisabledNormalizedCacheHeaders, while the
 * mutation passes through preExecuteCall before it is queued.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall

object AWSPollingCalls {

    class GetPollCall(val pollId: String, callback: BaseAWSCallback<GetPollQuery.GetPoll>) :
        BaseAWSCall<GetPollQuery.GetPoll, GetPollQuery>(callback) {

        /**
         * The write token is sent as the query's accessToken argument together with pollId;
         * neither value is checked here.
         */
        override fun buildAWSInput(writeToken: String): GetPollQuery? {
            return GetPollQuery.builder()
                .accessToken(writeToken)
                .pollId(pollId)
                .build()
        }

        override fun onExecute(inputValue: GetPollQuery) {
            // NETWORK_ONLY makes the fetch skip the local cache, so each execution costs a network
            // request.
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(
                    getDisabledNormalizedCacheHeaders()
                )
                .enqueue(object : GraphQLCall.Callback<GetPollQuery.Data?>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetPollQuery.Data?>) {
                        // The whole Response is passed on, including one with GraphQL errors and
                        // no data; unwrapping is left to extractResponseData.
                        innerCallback.onSuccess(response)
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): GetPollQuery.GetPoll? {
            // The safe cast yields null instead of throwing when the response holds no data or
            // data of another type.
            return (response.data() as? GetPollQuery.Data)?.getPoll()
        }
    }

    class GetPollsCall(callback: BaseAWSCallback<List<GetPollsQuery.GetPoll>>) :
        BaseAWSCall<List<GetPollsQuery.GetPoll>, GetPollsQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetPollsQuery? {
            return GetPollsQuery.builder()
                .accessToken(writeToken)
                .build()
        }

        override fun onExecute(inputValue: GetPollsQuery) {
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(
                    getDisabledNormalizedCacheHeaders()
                )
                .enqueue(object : GraphQLCall.Callback<GetPollsQuery.Data?>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetPollsQuery.Data?>) {
                        innerCallback.onSuccess(response)
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): List<GetPollsQuery.GetPoll>? {
            return (response.data() as? GetPollsQuery.Data)?.getPolls()
        }
    }

    class CreatePollCall(
        private val description: String,
        private val answers: List<String>,
        callback: BaseAWSCallback<CreatePollMutation.CreatePoll>
    ) :
        BaseAWSMutationCall<CreatePollMutation.CreatePoll, CreatePollMutation>(callback) {

        override fun buildAWSInput(writeToken: String): CreatePollMutation? {
            return CreatePollMutation.builder()
                .accessToken(writeToken)
                .pollType("multipleChoice")
                .description(description)
                .answers(answers)
                .build()
        }

        override fun onExecute(inputValue: CreatePollMutation) {
            // The call is kept in a variable so preExecuteCall can act on it before enqueue sends
            // it.
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<CreatePollMutation.Data?>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<CreatePollMutation.Data?>) {
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun extractResponseData(response: Response<*>): CreatePollMutation.CreatePoll? {
            return (response.data() as? CreatePollMutation.Data)?.createPoll
        }
    }
}
