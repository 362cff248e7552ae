/*
 * Looks up users that match given email addresses and phone numbers through an AppSync query.
 * FindUsersCall builds the query from the write token and both lists, then runs it network-only on
 * the shared client. It reports through innerCallback: failures are wrapped with an error code and
 * responses are passed on raw, while extractResponseData pulls out the contact list.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes

object AWSContactsCalls {


    class FindUsersCall(
        private val emails: List<String>,
        private val phoneNumbers: List<String>,
        callback: BaseAWSCallback<List<FindContactsQuery.FindContact>>
    ) :
        BaseAWSCall<List<FindContactsQuery.FindContact>, FindContactsQuery>(callback) {
        override fun buildAWSInput(writeToken: String): FindContactsQuery? {
            // Both lists are passed unchanged, so an empty list is sent as it is; the two trailing
            // arguments are the same for every call.
            return FindContactsQuery(writeToken, emails, phoneNumbers, "all", true)
        }

        override fun onExecute(inputValue: FindContactsQuery) {
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<FindContactsQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        // The Apollo exception becomes the cause of a new Throwable whose message
                        // is LipsiErrorCodes.CODE_2111, so callers get that code instead of the
                        // Apollo message.
                        innerCallback.onError(
                            Throwable(
                                LipsiErrorCodes.CODE_2111, e
                            )
                        )
                    }

                    override fun onResponse(response: Response<FindContactsQuery.Data>) {
                        // Here this is the anonymous callback object, so the lock is held per
                        // enqueued call while onSuccess runs.
                        synchronized(this) { innerCallback.onSuccess(response) }
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): List<FindContactsQuery.FindContact>? {
            val data = response.data() as? FindContactsQuery.Data
            // Returns null when the response carries no data of this type.
            return data?.findContacts
        }
    }
}
