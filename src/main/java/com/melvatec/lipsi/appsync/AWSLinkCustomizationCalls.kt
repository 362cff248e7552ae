/*
 * Two AppSync operations on the link customization: reading it, and updating its question and
 * social links. Each class builds its operation from the write token and sends it through the
 * shared AppSync client. Each passes every Apollo response or failure to innerCallback and pulls
 * its own field out of the response data.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.appsync.type.LinkCustomizationInput
import com.melvatec.lipsi.helper.Logi

object AWSLinkCustomizationCalls {

    /**
     * Read call: a network-only query, so the answer is never served from the AppSync cache.
     */
    class GetLinkCustomizationCall(callback: BaseAWSCallback<GetLinkCustomizationQuery.GetLinkCustomization>) :
        BaseAWSCall<GetLinkCustomizationQuery.GetLinkCustomization, GetLinkCustomizationQuery>(callback) {

        /**
         * The token becomes the query's accessToken argument; no other input is sent.
         */
        override fun buildAWSInput(writeToken: String): GetLinkCustomizationQuery? {
            return GetLinkCustomizationQuery.builder()
                .accessToken(writeToken)
                .build()
        }

        override fun onExecute(inputValue: GetLinkCustomizationQuery) {
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetLinkCustomizationQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    // Any response reaches onSuccess, including one that carries GraphQL errors;
                    // logging depends on DEBUG_GET_LINK.
                    override fun onResponse(response: Response<GetLinkCustomizationQuery.Data>) {
                        if (LipsiAWSCalls.DEBUG_GET_LINK) Logi.log("getLinkCustomization: ${response.data()}", tag = TAG)
                        innerCallback.onSuccess(response)
                    }
                })
        }

        /**
         * as? yields null when the data is absent or of another type, so callers may receive null.
         */
        override fun extractResponseData(response: Response<*>): GetLinkCustomizationQuery.GetLinkCustomization? {
            return (response.data() as? GetLinkCustomizationQuery.Data)?.getLinkCustomization()
        }
    }

    /**
     * Update call: the question is required, and each social URL may be null and is passed on as
     * is.
     */
    class UpdateLinkCustomizationCall(
        val question: String,
        val instagramURL: String?,
        val snapURL: String?,
        val youtubeURL: String?,
        val twitterURL: String?,
        val facebookURL: String?,
        callback: BaseAWSCallback<UpdateLinkCustomizationMutation.UpdateLinkCustomization>
    ) : BaseAWSMutationCall<UpdateLinkCustomizationMutation.UpdateLinkCustomization, UpdateLinkCustomizationMutation>(callback) {

        override fun buildAWSInput(writeToken: String): UpdateLinkCustomizationMutation? {
            return UpdateLinkCustomizationMutation.builder()
                .accessToken(writeToken)
                .linkCustomization(LinkCustomizationInput.builder()
                    .question(question)
                    .instagramURL(instagramURL)
                    .snapURL(snapURL)
                    .youtubeURL(youtubeURL)
                    .twitterURL(twitterURL)
                    .facebookURL(facebookURL)
                    .build())
                .build()
        }

        override fun onExecute(inputValue: UpdateLinkCustomizationMutation) {
            // The call object is kept in a local so preExecuteCall can act on it before it is
            // enqueued.
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<UpdateLinkCustomizationMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<UpdateLinkCustomizationMutation.Data>) {
                    if (LipsiAWSCalls.DEBUG_UPDATE_LINK) Logi.log("updateLinkCustomization: ${response.data()}", tag = TAG)
                    // On every response, the error flag, the error list and the data go to
                    // updateCrashlytics before onSuccess is called.
                    LipsiAWSCalls.updateCrashlytics("updateLinkCustomization", response.hasErrors(), response.errors(), response.data())
                    innerCallback.onSuccess(response)
                }
            })
        }

        /**
         * Same null rule as the read call: missing or mistyped data gives null.
         */
        override fun extractResponseData(response: Response<*>): UpdateLinkCustomizationMutation.UpdateLinkCustomization? {
            return (response.data() as? UpdateLinkCustomizationMutation.Data)?.updateLinkCustomization()
        }
    }
}
