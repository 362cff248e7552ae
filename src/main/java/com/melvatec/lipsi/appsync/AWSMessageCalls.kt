/*
 * Sends an in-app chat message as an AppSync mutation and maps the returned conversation into a
 * LipsiConvoDataAWS. SendMessageCall fills BaseAWSMutationCall's hooks: buildAWSInput makes the
 * mutation from the write token, onExecute enqueues it on the shared client and hands the raw
 * response to innerCallback, and extractResponseData converts that response.
 */
package com.melvatec.lipsi.appsync

import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS

object AWSMessageCalls {

    object Source {
        const val UNKNOWN = "0"
        const val WEB = "1"
        const val IN_APP = "2"
        const val DAILY_DOSE = "3"
        const val SUGGESTED_CONTACTS = "4"
        const val SEARCH = "5"
        const val FOLLOWERS = "6"
        const val FOLLOWING = "7"
        const val FEED = "8"
        const val CONTACTS = "9"
    }

    class SendMessageCall(val msg: String, val convoId: String?, val receiverId: String, callback: BaseAWSCallback<LipsiConvoDataAWS>) : BaseAWSMutationCall<LipsiConvoDataAWS, AppSendMessageMutation>(callback) {

        /**
         * A null convoId goes into conversationId as is; the source is always IN_APP here.
         */
        override fun buildAWSInput(writeToken: String): AppSendMessageMutation? {
            return AppSendMessageMutation.builder()
                    .accessToken(writeToken)
                    .receiverId(receiverId)
                    .conversationId(convoId)
                    .message(msg)
                    .source(Source.IN_APP)
                    .build()
        }

        override fun onExecute(mutation: AppSendMessageMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(mutation)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<AppSendMessageMutation.Data>() {
                override fun onResponse(response: Response<AppSendMessageMutation.Data>) {
                    Logi.log("sendMessage: " + response.data(), tag = TAG)

                    LipsiAWSCalls.updateCrashlytics("sendMessage", response.hasErrors(), response.errors(), response.data())

                    // The whole Response is passed on even when hasErrors() is true; turning it
                    // into a model is left to extractResponseData.
                    innerCallback.onSuccess(response)
                }

                override fun onFailure(e: ApolloException) {
                    // Transport or parse failures are wrapped under CODE_2083, keeping the
                    // ApolloException as the cause.
                    innerCallback.onError(Throwable(LipsiErrorCodes.CODE_2083, e))
                }
            })
        }

        /**
         * Returns null when the data is not an AppSendMessageMutation.Data or any step down to the
         * appsyncConversation fragment is null.
         */
        override fun extractResponseData(response: Response<*>): LipsiConvoDataAWS? {
            (response.data() as? AppSendMessageMutation.Data)?.appSendMessage?.fragments()?.appsyncConversation?.run {
                // Only the exact string "true" sets a flag; null or any other value gives false.
                val strikerDeletedFlag = strikerDeleted() == "true"
                val receiverDeletedFlag = receiverDeleted() == "true"

                val possibleLipsiConvoData = LipsiConvoDataAWS().apply {
                    // awsId falls back to an empty string, while id keeps a null conversationId.
                    awsId = conversationId() ?: ""
                    id = conversationId()
                    strikerID = strikerID()
                    receiverID = receiverID()
                    // userIsStriker picks which side's last text and timestamp are used; a missing
                    // timestamp becomes 0.
                    lastText = if (userIsStriker) strikerLastText() else receiverLastText()
                    lastTimestamp = if (userIsStriker) strikerLastTimestamp()?.toLong() ?: 0 else receiverLastTimestamp()?.toLong() ?: 0
                    // A null anonymous flag counts as anonymous.
                    anonymous = anonymous() ?: true
                    deletedByStriker = strikerDeletedFlag
                    deletedByReceiver = receiverDeletedFlag
                    messages()?.let {
                        // Runs only when messages() is non-null. Missing ids and text become empty
                        // strings, a missing timestamp becomes 0, and a null toxic flag counts as
                        // toxic; each message takes the conversation's id.
                        updatedMessagesFromAws = it.map { aMessage ->
                            LipsiMessageAWS(
                                    aMessage.messageId() ?: "",
                                    aMessage.senderID(),
                                    aMessage.text() ?: "",
                                    aMessage.timestamp()?.toLong() ?: 0,
                                    aMessage.toxic() ?: true,
                                    conversationId() ?: ""
                            )
                        }
                    }
                }

                return possibleLipsiConvoData
            }

            return null
        }
    }


}
