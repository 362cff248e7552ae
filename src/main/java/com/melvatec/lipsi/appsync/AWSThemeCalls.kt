/*
 * Reads the theme list, reads the user's current theme, and sets the user's theme through AppSync,
 * with one call class for each operation. Each class turns a write token into a query or mutation
 * in buildAWSInput, enqueues it in onExecute, and forwards any received response to innerCallback.
 * extractResponseData then reduces the raw response to the typed result. Only SetUserThemeCall
 * goes through preExecuteCall, and only GetUserThemeCall forces a network fetch with caching
 * disabled.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall

object AWSThemeCalls {

    class GetThemesCall(callback: BaseAWSCallback<List<GetThemesQuery.GetTheme>>) : BaseAWSCall<List<GetThemesQuery.GetTheme>, GetThemesQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetThemesQuery? {

            return GetThemesQuery.builder()
                    .accessToken(writeToken)
                    .build()
        }

        override fun onExecute(inputValue: GetThemesQuery) {

            LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .query(inputValue)
                    .enqueue(object : GraphQLCall.Callback<GetThemesQuery.Data>() {
                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        // GraphQL errors are not checked here, so a response carrying errors still
                        // reaches onSuccess.
                        override fun onResponse(response: Response<GetThemesQuery.Data>) {
                            innerCallback.onSuccess(response)
                        }
                    })
        }

        override fun extractResponseData(response: Response<out Any>): List<GetThemesQuery.GetTheme>? {

            // A missing or differently typed payload and a null getThemes field both end as an
            // empty list, so this never returns null: for example, data == null gives result ==
            // null, which then becomes mutableListOf().
            val data = response.data() as? GetThemesQuery.Data
            var result: List<GetThemesQuery.GetTheme>? = data?.getThemes
            if (result == null) {
                result = mutableListOf()
            }
            return result
        }
    }

    class SetUserThemeCall(private val themeId: String, callback: BaseAWSCallback<Boolean>) : BaseAWSMutationCall<Boolean, SetThemeMutation>(callback) {

        override fun buildAWSInput(writeToken: String): SetThemeMutation? {
            return SetThemeMutation.builder()
                    .accessToken(writeToken)
                    .themeId(themeId)
                    .build()
        }

        override fun onExecute(inputValue: SetThemeMutation) {

            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .mutate(inputValue)
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<SetThemeMutation.Data>() {

                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<SetThemeMutation.Data>) {
                    innerCallback.onSuccess(response)
                }
            })
        }

        /**
         * Success here means only that a data payload arrived, so a response with null data yields
         * false instead of an error.
         */
        override fun extractResponseData(response: Response<out Any>): Boolean? {
            return response.data() != null
        }
    }

    class GetUserThemeCall(callback: BaseAWSCallback<GetThemeQuery.Data>) : BaseAWSCall<GetThemeQuery.Data, GetThemeQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetThemeQuery? {

            return GetThemeQuery.builder()
                    .accessToken(writeToken)
                    .build()
        }

        override fun onExecute(inputValue: GetThemeQuery) {

            // NETWORK_ONLY together with the disabled cache headers sends every request to the
            // server and keeps the result out of the normalized cache, so no cached theme is
            // returned.
            LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .query(inputValue)
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .cacheHeaders(disabledNormalizedCacheHeaders)
                    .enqueue(object : GraphQLCall.Callback<GetThemeQuery.Data>() {
                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<GetThemeQuery.Data>) {
                            innerCallback.onSuccess(response)
                        }
                    })
        }

        override fun extractResponseData(response: Response<out Any>): GetThemeQuery.Data? {
            // The whole Data object is returned rather than a field of it, and a null or
            // differently typed payload gives null.
            return response.data() as? GetThemeQuery.Data
        }
    }
}
