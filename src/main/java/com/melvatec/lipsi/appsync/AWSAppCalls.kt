/*
 * Asks the backend, over AppSync, whether this Android build should be upgraded, and hands the
 * answer to a BaseAWSCallback. buildAWSInput puts the write token, the platform and a fixed
 * version code into the query, and onExecute sends a query of that type. The listener passes the
 * raw response, or the ApolloException, straight to innerCallback. extractResponseData then
 * narrows a response to its shouldUpgradeApp field.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback

object AWSAppCalls {

    class ShouldUpgradeAppCall(callback: BaseAWSCallback<ShouldUpgradeAppQuery.ShouldUpgradeApp>) :
            BaseAWSCall<ShouldUpgradeAppQuery.ShouldUpgradeApp, ShouldUpgradeAppQuery>(callback) {

        override fun buildAWSInput(writeToken: String): ShouldUpgradeAppQuery {
            return ShouldUpgradeAppQuery.Builder()
                    .accessToken(writeToken)
                    .platform("android")
                    // app version code
                    .version(323004.toString())
                    .build()
        }

        override fun onExecute(inputValue: ShouldUpgradeAppQuery) {
            LipsiAWSAppSyncClient.getAwsAppSyncClient().query(inputValue)
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .cacheHeaders(getDisabledNormalizedCacheHeaders())
                    .enqueue(object : GraphQLCall.Callback<ShouldUpgradeAppQuery.Data>() {
                        override fun onResponse(response: Response<ShouldUpgradeAppQuery.Data>) {
                            innerCallback.onSuccess(response)
                        }

                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }
                    })
        }

        /**
         * A response with null data gives null here instead of throwing.
         */
        override fun extractResponseData(response: Response<*>): ShouldUpgradeAppQuery.ShouldUpgradeApp? {
            return (response.data() as ShouldUpgradeAppQuery.Data?)?.shouldUpgradeApp
        }

    }
}
