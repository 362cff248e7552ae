/*
 * Uploads a local image to an S3 bucket through an AppSync mutation and reports the object's
 * public URL. UploadImageCall builds an S3ObjectInput from the local path and key, wraps it in a
 * mutation with the write token passed to buildAWSInput, and enqueues it in onExecute. GraphQL
 * errors go to onError and other responses to onSuccess, after which extractResponseData derives
 * the URL from the key alone.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.util.Mimetypes
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.appsync.type.S3ObjectInput
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper

object AWSStorageCalls {

    class UploadImageCall(val localUrl: String, val imageType: String, val key: String, callback: BaseAWSCallback<Any>) : BaseAWSMutationCall<Any, UploadImageMutation>(callback) {

        override fun buildAWSInput(writeToken: String): UploadImageMutation? {

            // The MIME type is looked up by the AWS SDK's Mimetypes from the file extension of
            // localUrl, and the region is fixed to US_EAST_1 whatever bucket name the environment
            // helper returns.
            val image = S3ObjectInput.builder()
                    .bucket(LipsiEnvironmentHelper.getS3BucketName())
                    .region(Regions.US_EAST_1.toString())
                    .localUri(localUrl)
                    .key(key)
                    .visibility("visible")
                    .mimeType(Mimetypes.getInstance().getMimetype(localUrl))
                    .build()

            return UploadImageMutation.builder()
                    .accessToken(writeToken)
                    .image(image)
                    .imageType(imageType)
                    .build()
        }

        override fun onExecute(inputValue: UploadImageMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .mutate(inputValue)

            // preExecuteCall is handed the call before enqueue, so whatever it applies takes
            // effect for this request.
            preExecuteCall(call)

            call.enqueue(object : GraphQLCall.Callback<UploadImageMutation.Data>() {

                override fun onResponse(response: Response<UploadImageMutation.Data>) {
                    Logi.log("uploadImage: " + response.data(), tag = TAG)
                    // Crashlytics reporting runs before the error check, so failed uploads are
                    // recorded as well as successful ones.
                    LipsiAWSCalls.updateCrashlytics("uploadImage", response.hasErrors(), response.errors(), response.data())

                    // A response with GraphQL errors counts as a failure, and the error list's
                    // string form becomes the Throwable message.
                    if (response.hasErrors()) {
                        innerCallback.onError(Throwable(response.errors().toString()))
                    } else {
                        innerCallback.onSuccess(response)
                    }
                }

                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }
            })
        }

        // The result is the public URL of the uploaded object, derived from its key.
        override fun extractResponseData(response: Response<out Any>): Any? {
            return LipsiAWSAppSyncClient.S3Configuration.getResourceUrl(key)
        }
    }
}
