/*
 * Wraps single GraphQL queries and mutations for the AWS AppSync client, one nested class per
 * operation, each overriding the same three hooks of BaseAWSCall or its mutation variants.
 * buildAWSInput turns the class's constructor fields and a token into an operation. onExecute
 * enqueues that operation on LipsiAWSAppSyncClient.awsAppSyncClient, and its Apollo callback sends
 * transport failures to innerCallback.onError and responses to innerCallback.onSuccess.
 * extractResponseData then casts the raw Response to pull out the typed result. Queries always
 * force NETWORK_ONLY fetching, and mutations are passed through preExecuteCall before they are
 * enqueued.
 */
package com.melvatec.lipsi.appsync

import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.appsync.abs.BaseUnauthorizedAwsMutationCall
import com.melvatec.lipsi.appsync.type.UserInput
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.ThreadUtils
import com.melvatec.lipsi.model.LipsiUserData

/**
 * Holds no state; each call instance carries its own inputs and its callback.
 */
internal object AWSUserCalls {

    /**
     * Fetches one user record by userId, delivering the GetUserById payload to the callback.
     */
    class GetUserByIdCall(val userId: String, callback: BaseAWSCallback<GetUserByIdQuery.GetUserById>) : BaseAWSCall<GetUserByIdQuery.GetUserById, GetUserByIdQuery>(callback) {

        /**
         * The token goes into the query as its accessToken argument, next to the requested id.
         */
        override fun buildAWSInput(writeToken: String): GetUserByIdQuery? {

            return GetUserByIdQuery.builder()
                .accessToken(writeToken)
                .id(userId)
                .build()
        }

        override fun onExecute(inputValue: GetUserByIdQuery) {

            // The query is read from the network only, and its cache headers come from
            // getDisabledNormalizedCacheHeaders; this is the only call here that sets cache
            // headers.
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(getDisabledNormalizedCacheHeaders())
                .enqueue(object : GraphQLCall.Callback<GetUserByIdQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetUserByIdQuery.Data>) {
                        // If data or the field is null, Kotlin's nullable toString logs the text
                        // "null" instead of throwing.
                        Logi.log(response.data()?.getUserById.toString(), tag = TAG)

                        // The whole response is forwarded, including any GraphQL errors;
                        // extractResponseData picks out the field later.
                        innerCallback.onSuccess(response)
                    }
                })
        }

        /**
         * The safe cast yields null when data is absent or of another type, so the callback's
         * result may be null.
         */
        override fun extractResponseData(response: Response<*>): GetUserByIdQuery.GetUserById? {
            return (response.data() as? GetUserByIdQuery.Data)?.getUserById
        }
    }

    /**
     * Pushes the local LipsiUserData to the server; the result type is Any because
     * extractResponseData only signals completion with true.
     */
    class UpdateUserCall(val userData: LipsiUserData?, val firstTime: Boolean = false, callback: BaseAWSCallback<Any>) : BaseAWSMutationCall<Any, UpdateUserMutation>(callback) {

        override fun buildAWSInput(writeToken: String): UpdateUserMutation? {

            // The id is read into a local so the null check below also smart-casts it for the
            // builder.
            val userId = userData?.id

            // With no user or no id, no mutation is built and null is returned.
            if (userData == null || userId == null) return null

            // The device token, name, email, ghost mode and picture URL are copied from userData,
            // and version is sent as the string form of a fixed integer.
            UserInput.builder()
                .id(userId)
                .deviceToken(userData.deviceToken)
                .name(userData.name)
                .email(userData.email)
                .ghostMode(userData.ghostMode)
                .profilePicUrl(userData.profilePicUrl)
                .version(323004.toString())
                .apply {
                    // The handle is only sent on the first update
                    if (firstTime && userData.userPath != null) {
                        // On later updates the handle is left unset.
                        handle(userData.userPath)
                    }
                }
                .build().apply {

                    // This return sits inside apply but exits buildAWSInput itself, with this
                    // bound to the just-built UserInput.
                    return UpdateUserMutation.builder()
                        .accessToken(writeToken)
                        .user(this)
                        .build()
                }
        }

        /**
         * The mutation goes through preExecuteCall before enqueueing, like every mutation in this
         * object.
         */
        override fun onExecute(mutation: UpdateUserMutation) {

            LipsiAWSAppSyncClient.awsAppSyncClient.mutate(mutation)
                .apply { preExecuteCall(this) }
                .enqueue(object : GraphQLCall.Callback<UpdateUserMutation.Data>() {

                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<UpdateUserMutation.Data>) {
                        // Every response is reported through updateCrashlytics, whether or not it
                        // has errors.
                        LipsiAWSCalls.updateCrashlytics("updateUser", response.hasErrors(), response.errors(), response.data())

                        // GraphQL errors are logged as an exception tagged CODE_2063, then still
                        // handed to onSuccess on the callback's own thread; userData is left
                        // untouched.
                        if (response.hasErrors()) {
                            Exception("${LipsiErrorCodes.CODE_2063} ${response.errors()}").apply {
                                CrashlyticsProxy.logException(this)
                            }
                            innerCallback.onSuccess(response)
                        } else {
                            // Keep the user path returned by the server
                            userData?.userPath = response.data()?.updateUser()?.fragments()?.user()?.userPath()

                            // This overwrites the local userPath, so a missing server value clears
                            // it. A null path (or a null userData) logs CODE_2070; a path of ""
                            // fails this check and logs CODE_2071 below.
                            if (userData?.userPath == null) {
                                CrashlyticsProxy.logException(Throwable(LipsiErrorCodes.CODE_2070))
                            } else if (userData.userPath.isNullOrEmpty()) {
                                CrashlyticsProxy.logException(Throwable(LipsiErrorCodes.CODE_2071))
                            }

                            // Only the error-free path posts onSuccess to the UI thread.
                            ThreadUtils.runOnUiThread {
                                innerCallback.onSuccess(response)
                            }
                        }
                    }
                })
        }

        override fun logCallException(e: Throwable) {
            // The device token is logged as is. The write token is shown as "***" when it is
            // non-empty; when it is null or empty, its own value is printed instead.
            super.logCallException(Throwable("${LipsiErrorCodes.CODE_2088} deviceToken=${userData?.deviceToken} writeToken=${if (writeToken.isNullOrEmpty()) writeToken else "***"}", e))
        }

        /**
         * Any delivered response counts as success here, so callers get true and never the
         * server's user data.
         */
        override fun extractResponseData(response: Response<*>): Any? = true
    }

    /**
     * Stores one key/value pair for the signed-in user and returns the server's UpdateUserData
     * object.
     */
    class UpdateUserKeyDataCall(val key: String, val value: String, callback: BaseAWSCallback<UpdateUserDataMutation.UpdateUserData>) : BaseAWSMutationCall<UpdateUserDataMutation.UpdateUserData, UpdateUserDataMutation>(callback) {

        /**
         * Key and value are passed through unchanged; the token is the only other argument.
         */
        override fun buildAWSInput(writeToken: String): UpdateUserDataMutation? {

            return UpdateUserDataMutation.builder()
                .accessToken(writeToken)
                .key(key)
                .value(value)
                .build()
        }

        override fun onExecute(inputValue: UpdateUserDataMutation) {

            LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
                .apply { preExecuteCall(this) }
                .enqueue(object : GraphQLCall.Callback<UpdateUserDataMutation.Data>() {

                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<UpdateUserDataMutation.Data>) {
                        // Logs the whole data object before the Crashlytics report.
                        Logi.log("updateUserKeyData: ${response.data()}", tag = TAG)

                        LipsiAWSCalls.updateCrashlytics("updateUserKeyData", response.hasErrors(), response.errors(), response.data())

                        // As in UpdateUserCall, error responses are logged under CODE_2115 and
                        // delivered at once, while clean responses are posted to the UI thread.
                        if (response.hasErrors()) {
                            Exception("${LipsiErrorCodes.CODE_2115} ${response.errors()}").apply {
                                CrashlyticsProxy.logException(this)
                            }
                            innerCallback.onSuccess(response)
                        } else {
                            ThreadUtils.runOnUiThread {
                                innerCallback.onSuccess(response)
                            }
                        }
                    }
                })
        }

        override fun logCallException(e: Throwable) {
            // Uses the same masking rule as UpdateUserCall: a non-empty token becomes "***".
            super.logCallException(Throwable("${LipsiErrorCodes.CODE_2116} writeToken=${if (writeToken.isNullOrEmpty()) writeToken else "***"}", e))
        }

        override fun extractResponseData(response: Response<*>): UpdateUserDataMutation.UpdateUserData? {
            // Null when the cast fails or the field is missing.
            return (response.data() as? UpdateUserDataMutation.Data)?.updateUserData
        }
    }

    /**
     * Reads the per-user key data; it sets no cache headers, unlike GetUserByIdCall.
     */
    class GetUserKeyDataCall(callback: BaseAWSCallback<GetUserDataQuery.GetUserData>) : BaseAWSCall<GetUserDataQuery.GetUserData, GetUserDataQuery>(callback) {

        /**
         * Only the access token is sent; the server decides which user's data to return.
         */
        override fun buildAWSInput(writeToken: String): GetUserDataQuery? {

            return GetUserDataQuery.builder()
                .accessToken(writeToken)
                .build()
        }

        override fun onExecute(inputValue: GetUserDataQuery) {

            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .enqueue(object : GraphQLCall.Callback<GetUserDataQuery.Data>() {
                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetUserDataQuery.Data>) {
                        // Logs the payload, or "null", before forwarding the full response.
                        Logi.log(response.data()?.getUserData.toString(), tag = TAG)

                        innerCallback.onSuccess(response)
                    }
                })
        }

        /**
         * Returns null when data is absent or cannot be cast.
         */
        override fun extractResponseData(response: Response<*>): GetUserDataQuery.GetUserData? {
            return (response.data() as? GetUserDataQuery.Data)?.getUserData
        }
    }

    /**
     * Registers a new account through the unauthorized mutation base. The password is held as a
     * plain constructor property.
     */
    class CreateAccountCall(val email: String, val password: String, val firstName: String, val lastName: String, callback: BaseAWSCallback<CreateAccountMutation.CreateAccount>) : BaseUnauthorizedAwsMutationCall<CreateAccountMutation.CreateAccount, CreateAccountMutation>(callback) {
        /**
         * The writeToken parameter is not used; no access token is added to this mutation.
         */
        override fun buildAWSInput(writeToken: String): CreateAccountMutation? {

            // The handle prefers a path saved in LipsiPreferences under PREF_USER_PATH_KEY_PREFIX
            // plus the email. If there is none, it is built from the first and last name by
            // LipsiUserData.buildUserPath.
            return CreateAccountMutation.builder()
                .email(email)
                .password(password)
                .firstName(firstName)
                .lastName(lastName)
                .handle(LipsiPreferences[LipsiSignInManager.PREF_USER_PATH_KEY_PREFIX + email] ?: LipsiUserData.buildUserPath(firstName, lastName))
                .build()
        }

        override fun onExecute(inputValue: CreateAccountMutation) {

            LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
                .apply { preExecuteCall(this) }
                .enqueue(object : GraphQLCall.Callback<CreateAccountMutation.Data>() {

                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<CreateAccountMutation.Data>) {
                        // Responses are forwarded without Crashlytics reporting or a switch to the
                        // UI thread.
                        innerCallback.onSuccess(response)
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): CreateAccountMutation.CreateAccount? {
            return (response.data() as? CreateAccountMutation.Data)?.createAccount
        }
    }


    /**
     * Groups the read and write calls for the integer content-filter setting.
     */
    object ContentFilter {

        /**
         * Sends a new setting and reports back the value echoed by the server.
         */
        class UpdateContentFilterSettingsCall(val setting: Int, callback: BaseAWSCallback<Int>) : BaseAWSMutationCall<Int, UpdateContentFilterSettingMutation>(callback) {

            override fun buildAWSInput(writeToken: String): UpdateContentFilterSettingMutation? {

                // webNeedsLogin is always sent as false; only setting varies.
                return UpdateContentFilterSettingMutation.builder()
                    .accessToken(writeToken)
                    .setting(setting)
                    .webNeedsLogin(false)
                    .build()
            }

            override fun onExecute(inputValue: UpdateContentFilterSettingMutation) {

                LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
                    .apply { preExecuteCall(this) }
                    .enqueue(object : GraphQLCall.Callback<UpdateContentFilterSettingMutation.Data>() {

                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<UpdateContentFilterSettingMutation.Data>) {
                            innerCallback.onSuccess(response)
                        }
                    })
            }

            /**
             * Each step of the chain can yield null, so a missing echo gives the callback null
             * instead of the sent value.
             */
            override fun extractResponseData(response: Response<*>): Int? {
                return (response.data() as? UpdateContentFilterSettingMutation.Data)
                    ?.updateContentFilterSetting
                    ?.contentFilterSetting()
            }
        }

        /**
         * Reads the current content-filter setting from the network.
         */
        class GetContentFilterSettings(callback: BaseAWSCallback<Int>) : BaseAWSCall<Int, GetContentFilterSettingQuery>(callback) {

            override fun buildAWSInput(writeToken: String): GetContentFilterSettingQuery? {

                return GetContentFilterSettingQuery.builder()
                    .accessToken(writeToken)
                    .build()
            }

            override fun onExecute(inputValue: GetContentFilterSettingQuery) {

                LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .enqueue(object : GraphQLCall.Callback<GetContentFilterSettingQuery.Data>() {

                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<GetContentFilterSettingQuery.Data>) {
                            innerCallback.onSuccess(response)
                        }
                    })
            }

            /**
             * Same extraction path as the update call, through getContentFilterSetting instead.
             */
            override fun extractResponseData(response: Response<*>): Int? {
                return (response.data() as? GetContentFilterSettingQuery.Data)
                    ?.getContentFilterSetting
                    ?.contentFilterSetting()
            }
        }

    }

    /**
     * Reads the user's view count from the network.
     */
    class GetViewsCall(callback: BaseAWSCallback<Int>) : BaseAWSCall<Int, GetViewsQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetViewsQuery? {

            return GetViewsQuery.builder()
                .accessToken(writeToken)
                .build()
        }

        override fun onExecute(inputValue: GetViewsQuery) {

            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .enqueue(object : GraphQLCall.Callback<GetViewsQuery.Data>() {

                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(e)
                    }

                    override fun onResponse(response: Response<GetViewsQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }
                })
        }

        /**
         * The count is the lookupCount field of getViews; a null data or field gives null, not
         * zero.
         */
        override fun extractResponseData(response: Response<*>): Int? {
            return (response.data() as? GetViewsQuery.Data)
                ?.getViews
                ?.lookupCount
        }
    }

}
