/*
 * Wraps the report mutation as a call object: the conversation id and reason go into
 * ReportMutation with the write token as accessToken, the mutation passes through preExecuteCall
 * and is queued on the shared AppSync client, and a failure or the raw response goes to
 * innerCallback.
 */
package com.melvatec.lipsi.appsync

import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall

object AWSReportCalls {

    class ReportCall(val conversationId: String, val reason: String, callback: BaseAWSCallback<Any>) :
        BaseAWSMutationCall<Any, ReportMutation>(callback) {

        override fun buildAWSInput(writeToken: String): ReportMutation? {
            return ReportMutation.builder()
                .accessToken(writeToken)
                .conversationId(conversationId)
                .reason(reason)
                .build()
        }

        override fun onExecute(inputValue: ReportMutation) {
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<ReportMutation.Data?>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<ReportMutation.Data?>) {
                    innerCallback.onSuccess(response)
                }
            })
        }

        /**
         * The payload is typed as Any, so callers get whatever the report field holds, or null
         * when the response has no data.
         */
        override fun extractResponseData(response: Response<*>): Any? {
            return (response.data() as? ReportMutation.Data)?.report
        }
    }
}
