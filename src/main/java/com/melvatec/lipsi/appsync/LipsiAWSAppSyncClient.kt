/*
 * Builds the AppSync client and exposes the instance held by LipsiApplication. buildClient shares
 * one credentials provider between an S3 client, which backs the AppSync S3 object manager, and
 * the AppSync builder. That builder points at the server URL from LipsiEnvironmentHelper in
 * US_EAST_1, over HTTP/1.1, with subscription auto-reconnect off. S3Configuration turns an object
 * key into a resource URL in the configured bucket.
 */
package com.melvatec.lipsi.appsync

import android.content.Context
import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.amazonaws.mobileconnectors.appsync.S3ObjectManagerImplementation
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.apollographql.apollo.api.S3ObjectManager
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import okhttp3.OkHttpClient
import okhttp3.Protocol

object LipsiAWSAppSyncClient {
    @get:JvmName("awsAppSyncClient")
    val awsAppSyncClient: AWSAppSyncClient
        get() {
            // Reads the client from the application singleton on each access; nothing in
            // buildClient stores its result here.
            return LipsiApplication.instance.awsAppSyncClient
        }
    fun getAwsAppSyncClient() = awsAppSyncClient

    fun buildClient(context: Context): AWSAppSyncClient {
        val provider = awsCredentialsProvider
        val client =
            AmazonS3Client(provider)
        // Keeps the S3 client in the same region as the AppSync builder below.
        client.setRegion(Region.getRegion(Regions.US_EAST_1))
        val builder = AWSAppSyncClient.builder()
            .context(context)
            .okHttpClient(
                OkHttpClient.Builder()
                    .protocols(listOf(Protocol.HTTP_1_1))
                    .build()
            )
            .credentialsProvider(provider)
            .region(Regions.US_EAST_1)
            .serverUrl(LipsiEnvironmentHelper.getAWSAppSyncServer())
            .s3ObjectManager(getS3ObjectManager(client))
            .subscriptionsAutoReconnect(false)

        // Release candidates log the full request and response bodies
        if ("3.23.4".contains("RC")) {
            // Replaces the HTTP/1.1-only OkHttp client set above, so this branch uses OkHttp's
            // default protocols, with body logging and Stetho network inspection.
            return builder
                .okHttpClient(
                    OkHttpClient.Builder()
                        .addInterceptor(AWSLoggingInterceptor().setLevel(AWSLoggingInterceptor.Level.BODY))
                        .addNetworkInterceptor(StethoInterceptor())
                        .build()
                )
                .build()
        }

        return builder.build()
    }

    private fun getS3ObjectManager(s3Client: AmazonS3Client): S3ObjectManager {
        return S3ObjectManagerImplementation(s3Client)
    }

    private val awsCredentialsProvider: AWSCredentialsProvider
        get() {
            // A new provider on each access; refresh is empty and both getters call
            // LipsiEnvironmentHelper every time, so the values are read fresh on each
            // getCredentials.
            return object : AWSCredentialsProvider {
                override fun getCredentials(): AWSCredentials {
                    return object : AWSCredentials {
                        override fun getAWSAccessKeyId(): String {
                            return LipsiEnvironmentHelper.getAWSAccessKeyId()
                        }

                        override fun getAWSSecretKey(): String {
                            return LipsiEnvironmentHelper.getAWSSecretKey()
                        }
                    }
                }

                override fun refresh() {}
            }
        }

    object S3Configuration {
        const val BUCKET_VISIBILITY = "visible"
        const val PROFILE_TYPE = " profile"
        const val PROFILE_BUCKET = "profilePic"

        fun getResourceUrl(key: String): String {
            // Creates a new S3 client on every call, with no region set, only to format the URL
            // for the key in the bucket named by LipsiEnvironmentHelper.
            return AmazonS3Client(awsCredentialsProvider).getResourceUrl(
                LipsiEnvironmentHelper.getS3BucketName(), key)
        }
    }
}
