/*
 * Sends a named event for an instance id as a single GraphQL mutation through the shared AppSync
 * client. EventCall builds the mutation from the write token, passes the call through
 * preExecuteCall, and then enqueues it. It forwards the raw response or the ApolloException to
 * innerCallback, and extractResponseData returns the lipsiEvent field.
 */
package com.melvatec.lipsi.appsync

import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall

object AWSEventsCalls {

    /**
     * The result type is Any, so callers receive the lipsiEvent field untyped and must cast it
     * themselves.
     */
    class EventCall(
            private val eventName: String,
            private val instanceId: String,
            callback: BaseAWSCallback<Any>
    ) : BaseAWSMutationCall<Any, LipsiEventMutation>(callback) {

        /**
         * Both eventName and instanceId come from the constructor; only the token is supplied at
         * build time.
         */
        override fun buildAWSInput(writeToken: String): LipsiEventMutation? {
            return LipsiEventMutation.builder()
                    .accessToken(writeToken)
                    .eventName(eventName)
                    .instanceId(instanceId)
                    .build()
        }

        override fun onExecute(inputValue: LipsiEventMutation) {
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            // Called before enqueue so its setup on the call takes effect for this request.
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<LipsiEventMutation.Data>() {
                override fun onResponse(response: Response<LipsiEventMutation.Data>) {
                    innerCallback.onSuccess(response)
                }

                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }
            })
        }

        /**
         * Returns null when data() is missing or is not LipsiEventMutation data.
         */
        override fun extractResponseData(response: Response<*>): Any? {
            val data = response.data() as? LipsiEventMutation.Data ?: return null
            return data.lipsiEvent
        }
    }
}
