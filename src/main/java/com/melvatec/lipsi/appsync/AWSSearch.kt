/*
 * Runs user searches on the AppSync client and turns the results into a SearchResultModel. A
 * single searchText in the AWSSearch object, shared by every SearchUserCall, holds the text of the
 * latest executed search. Both the write in onExecute and the comparison in onResponse take the
 * lock on AWSSearch, so only the newest search's response reaches its callback.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.model.SearchResultModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel

import java.util.ArrayList

object AWSSearch {

    /**
     * Empty until the first search executes; it is only touched inside synchronized(AWSSearch).
     */
    private var searchText: String = ""

    class SearchUserCall(val text: String, callback: BaseAWSCallback<SearchResultModel>) :
        BaseAWSCall<SearchResultModel, SearchUsersQuery>(callback) {

        override fun buildAWSInput(writeToken: String): SearchUsersQuery? {
            return SearchUsersQuery(writeToken, text)
        }

        override fun onExecute(inputValue: SearchUsersQuery) {
            synchronized(AWSSearch) {
                // This is set before the request is queued, so a later search overwrites it before
                // an earlier response arrives. Example: searching "an" and then "ann" leaves "ann"
                // here, and the response for "an" is dropped without any callback.
                searchText = text
            }
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(
                    getDisabledNormalizedCacheHeaders()
                )
                .enqueue(object : GraphQLCall.Callback<SearchUsersQuery.Data?>() {
                    override fun onResponse(response: Response<SearchUsersQuery.Data?>) {
                        synchronized(AWSSearch) {
                            // Only deliver results for the most recent search text
                            if (searchText == text) {
                                innerCallback.onSuccess(response)
                            }
                        }
                    }

                    // Failures are not compared with searchText, so an error from an outdated
                    // search still reaches its callback, wrapped with CODE_2089.
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(
                            Throwable(
                                LipsiErrorCodes.CODE_2089,
                                e
                            )
                        )
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): SearchResultModel? {
            val users = ArrayList<UserUiModel>()
            (response.data() as? SearchUsersQuery.Data)?.searchUsers?.let {
                for (item in it) {
                    val user = item?.fragments()?.user

                    // Null entries and users with a null or empty id are skipped and logged
                    // instead of mapped, so one bad entry does not end the loop.
                    if (user != null && !user.id()
                            .isNullOrEmpty()
                    ) {
                        users.add(
                            UserMapper.fromAWSToUi(
                                user
                            )
                        )
                    } else {
                        CrashlyticsProxy.logException(Throwable(LipsiErrorCodes.CODE_2055))
                    }
                }
            }
            // A model is returned even when the response had no data, holding the searched text
            // and an empty list.
            return SearchResultModel(text, users)
        }
    }
}
