/*
 * Blocks and unblocks another user through AppSync mutations. Each class builds a BlockInput under
 * the write token in buildAWSInput. It then hands the call to preExecuteCall, enqueues it, logs
 * the outcome with LipsiAWSCalls.updateCrashlytics and forwards the raw response or
 * ApolloException to innerCallback. Both extractResponseData overrides return true whatever the
 * response holds, so the result itself says only that the mutation came back.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.AppSyncMutationCall
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.appsync.type.BlockInput
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.ThreadUtils

object AWSBlockCalls {

    /**
     * conversationId may be null and is passed on unchanged, while blockedId and reason must be
     * given.
     */
    class BlockUserCall(
            val conversationId: String?,
            val blockedId: String,
            val reason: String,
            callback: BaseAWSCallback<Any>
    ) : BaseAWSMutationCall<Any, BlockUserMutation>(callback) {

        override fun buildAWSInput(writeToken: String): BlockUserMutation {
            return BlockUserMutation.builder()
                    .accessToken(writeToken)
                    .block(BlockInput.builder()
                            .conversationId(conversationId)
                            .blockedId(blockedId)
                            .reason(reason)
                            // timestamp in seconds
                            .timestamp((DeviceHelper.time() / 1000).toInt())
                            .build())
                    .build()
        }

        override fun onExecute(mutation: BlockUserMutation) {
            val call: AppSyncMutationCall<BlockUserMutation.Data> = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(mutation)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<BlockUserMutation.Data>() {
                override fun onResponse(response: Response<BlockUserMutation.Data>) {
                    LipsiAWSCalls.updateCrashlytics("blockUser", response.hasErrors(), response.errors(), response.data())
                    // success is delivered on the UI thread
                    ThreadUtils.runOnUiThread(Runnable { innerCallback.onSuccess(response) })
                }

                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }
            })
        }

        /**
         * Returns true even when the response has GraphQL errors, so the result alone does not
         * show them.
         */
        override fun extractResponseData(response: Response<*>): Any? {
            return true
        }
    }

    class UnblockUserCall(
            val conversationId: String?,
            val blockedId: String?,
            callback: BaseAWSCallback<Any>
    ) : BaseAWSMutationCall<Any, UnblockUserMutation>(callback) {

        /**
         * Sends only the conversation and blocked ids, with no reason or timestamp, and either of
         * them may be null.
         */
        override fun buildAWSInput(writeToken: String): UnblockUserMutation? {
            return UnblockUserMutation.builder()
                    .accessToken(writeToken)
                    .block(BlockInput.builder()
                            .conversationId(conversationId)
                            .blockedId(blockedId)
                            .build())
                    .build()
        }

        override fun onExecute(mutation: UnblockUserMutation) {
            val call: AppSyncMutationCall<UnblockUserMutation.Data> = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(mutation)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<UnblockUserMutation.Data>() {
                override fun onResponse(response: Response<UnblockUserMutation.Data>) {
                    LipsiAWSCalls.updateCrashlytics("unblockUser", response.hasErrors(), response.errors(), response.data())
                    // Unlike BlockUserCall, success is not posted to the UI thread here; it runs
                    // on whichever thread delivers the Apollo callback.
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
