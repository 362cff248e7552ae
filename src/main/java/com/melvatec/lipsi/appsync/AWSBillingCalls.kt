/*
 * Reports a Play subscription id and purchase token to the backend as an AppSync mutation. The two
 * constructor values go into a UserReceiptData next to the write token. onExecute runs the
 * mutation, logs the outcome with LipsiAWSCalls.updateCrashlytics and then calls innerCallback.
 * Success carries no data, because extractResponseData reports true for any response.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.AppSyncMutationCall
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.appsync.type.UserReceiptData

object AWSBillingCalls {

    class UpdateUserReceiptCall(
            private val playSubscriptionId: String,
            private val playPurchaseToken: String,
            callback: BaseAWSCallback<Any>
    ) : BaseAWSMutationCall<Any, UpdateUserReceiptMutation>(callback) {

        override fun buildAWSInput(writeToken: String): UpdateUserReceiptMutation? {
            return UpdateUserReceiptMutation.builder()
                    .accessToken(writeToken)
                    .userReceiptData(UserReceiptData.builder()
                            .receiptData("")
                            .playSubscriptionId(playSubscriptionId)
                            .playPurchaseToken(playPurchaseToken)
                            .build())
                    .build()
        }

        override fun onExecute(mutation: UpdateUserReceiptMutation) {
            val call: AppSyncMutationCall<UpdateUserReceiptMutation.Data> = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(mutation)
            // preExecuteCall receives the call before it is enqueued, so anything it sets applies
            // to this request.
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<UpdateUserReceiptMutation.Data>() {
                override fun onResponse(response: Response<UpdateUserReceiptMutation.Data>) {
                    // Logging runs before onSuccess, including for responses that carry GraphQL
                    // errors, since those still arrive through onResponse; only transport failures
                    // reach onFailure.
                    LipsiAWSCalls.updateCrashlytics("updateUserReceipt", response.hasErrors(), response.errors(), response.data())
                    innerCallback.onSuccess(response)
                }

                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }
            })
        }

        override fun extractResponseData(response: Response<*>): Any? {
            return true
        }
    }

}
