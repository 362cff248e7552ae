/*
 * Wraps the three daily-dose GraphQL operations sent through the shared LipsiAWSAppSyncClient as
 * call objects built on the project's base call classes. Each call turns the write token into an
 * operation in buildAWSInput, and onExecute sends that operation. onExecute then hands the raw
 * Response or the ApolloException unchanged to innerCallback. extractResponseData later pulls the
 * typed payload out of a response. The two queries force a network fetch, while the answer
 * mutation goes through preExecuteCall before it is enqueued.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.appsync.type.DailDoseAnswerInput

object AWSDailyDoseCalls {

    /**
     * Fetches the daily dose list; the only variable the query carries is the access token.
     */
    class GetDailyDoseCall(
        callback: BaseAWSCallback<List<GetDailyDoseQuery.GetDailyDose>>
    ) : BaseAWSCall<List<GetDailyDoseQuery.GetDailyDose>, GetDailyDoseQuery>(callback) {

        /**
         * The write token becomes the query's accessToken, so the request is built only once a
         * token is available.
         */
        override fun buildAWSInput(writeToken: String): GetDailyDoseQuery? {
            return GetDailyDoseQuery.builder()
                .accessToken(writeToken)
                .build()
        }

        override fun onExecute(inputValue: GetDailyDoseQuery) {
            // NETWORK_ONLY makes the client go to the server instead of answering from its local
            // store, and the disabledNormalizedCacheHeaders from the base class are attached as
            // well; both are set before enqueue so they apply to this request.
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetDailyDoseQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        // Failures are not translated here; the ApolloException itself is passed
                        // on, unlike the following calls, which replace it with an error code.
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetDailyDoseQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }
                })
        }

        /**
         * The parameter is Response<*>, so the safe cast returns null both when data() is null and
         * when the response belongs to another operation; for example, a GetDailyDoseMatchesQuery
         * response gives null here.
         */
        override fun extractResponseData(response: Response<*>): List<GetDailyDoseQuery.GetDailyDose>? {
            val data = response.data() as? GetDailyDoseQuery.Data ?: return null
            return data.getDailyDose()
        }
    }

    /**
     * Same flow as GetDailyDoseCall, but asks for the matches list and returns the
     * getDailyDoseMatches field.
     */
    class GetDailyDoseMatchesCall(
        callback: BaseAWSCallback<List<GetDailyDoseMatchesQuery.GetDailyDoseMatch>>
    ) : BaseAWSCall<List<GetDailyDoseMatchesQuery.GetDailyDoseMatch>, GetDailyDoseMatchesQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetDailyDoseMatchesQuery? {
            return GetDailyDoseMatchesQuery.builder()
                .accessToken(writeToken)
                .build()
        }

        override fun onExecute(inputValue: GetDailyDoseMatchesQuery) {
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetDailyDoseMatchesQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetDailyDoseMatchesQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): List<GetDailyDoseMatchesQuery.GetDailyDoseMatch>? {
            val data = response.data() as? GetDailyDoseMatchesQuery.Data ?: return null
            return data.getDailyDoseMatches()
        }
    }

    /**
     * The answers list is fixed at construction and sent with the token in a single mutation, so a
     * new call object is needed for each set of answers.
     */
    class AnswerDailyDoseCall(
            private val dailyDoseAnswerInput: List<DailDoseAnswerInput>,
            callback: BaseAWSCallback<AnswerDailyDoseMutation.AnswerDailyDose>
    ) : BaseAWSMutationCall<AnswerDailyDoseMutation.AnswerDailyDose, AnswerDailyDoseMutation>(callback) {

        override fun buildAWSInput(writeToken: String): AnswerDailyDoseMutation? {
            return AnswerDailyDoseMutation.builder()
                    .accessToken(writeToken)
                    .dailyDoseAnswers(dailyDoseAnswerInput)
                    .build()
        }

        override fun onExecute(inputValue: AnswerDailyDoseMutation) {
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            // preExecuteCall runs on the prepared mutation call before enqueue, so anything it
            // sets applies to this request; no response fetcher is chosen for mutations.
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<AnswerDailyDoseMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<AnswerDailyDoseMutation.Data>) {
                    innerCallback.onSuccess(response)
                }
            })
        }

        /**
         * Yields the answerDailyDose field, or null when the data is missing or of another type.
         */
        override fun extractResponseData(response: Response<*>): AnswerDailyDoseMutation.AnswerDailyDose? {
            val data = response.data() as? AnswerDailyDoseMutation.Data ?: return null
            return data.answerDailyDose
        }
    }
}
