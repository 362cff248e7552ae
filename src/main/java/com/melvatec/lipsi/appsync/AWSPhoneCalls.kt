/*
 * Registers a phone number and then verifies it with a code, each as an AppSync mutation built on
 * BaseAWSMutationCall. Each class builds its mutation from the write token and its constructor
 * values, enqueues it on the shared client and logs the response to Crashlytics. It reports
 * success only when the mutation's boolean result is true; a false or missing result reports an
 * error. extractResponseData returns true regardless of the response, so callers get only a
 * success signal and no data.
 */
package com.melvatec.lipsi.appsync

import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.ThreadUtils

object AWSPhoneCalls {

    class RegisterPhoneNumberCall(private val twoLetterCode: String, private val phoneNumber: String, callback: BaseAWSCallback<Any>) : BaseAWSMutationCall<Any, RegisterPhoneNumberMutation>(callback) {

        override fun buildAWSInput(writeToken: String): RegisterPhoneNumberMutation? {
            return RegisterPhoneNumberMutation.builder()
                    .accessToken(writeToken)
                    .countryTwoLetterCode(twoLetterCode)
                    .phoneNumber(phoneNumber)
                    .build()
        }

        override fun onExecute(inputValue: RegisterPhoneNumberMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<RegisterPhoneNumberMutation.Data>() {
                override fun onResponse(response: Response<RegisterPhoneNumberMutation.Data>) {

                    LipsiAWSCalls.updateCrashlytics(prefix = "registerPhoneNumber", hasErrors = response.hasErrors(), errors = response.errors(), data = response.data())

                    // A true flag means success. A false flag and a null flag, which includes null
                    // data, both fail with the same message. hasErrors() is not checked here, so a
                    // true flag that comes with GraphQL errors still succeeds.
                    response.data()?.registerPhoneNumber?.let {
                        if (it) {
                            innerCallback.onSuccess(response)
                        } else {
                            innerCallback.onError(Throwable("Can't register phone number."))
                        }
                    } ?: run {
                        innerCallback.onError(Throwable( "Can't register phone number."))
                    }
                }

                override fun onFailure(e: ApolloException) {
                    // The ApolloException is passed on unwrapped, with no error code.
                    innerCallback.onError(e)
                }
            })
        }

        override fun extractResponseData(response: Response<*>): Any? {
            // This is a constant result, since onResponse has already checked the only value the
            // response carries.
            return true
        }

        override fun logCallException(e: Throwable) {
            // The logged exception gets CODE_2117 and whether the inherited writeToken is
            // non-empty, but not the token itself.
            super.logCallException(Throwable("${LipsiErrorCodes.CODE_2117} writeToken present=${!writeToken.isNullOrEmpty()}", e))
        }
    }

    class VerifyPhoneNumberCall(private val twoLetterCode: String, private val phoneNumber: String, private val verificationCode: String, callback: BaseAWSCallback<Any>) : BaseAWSMutationCall<Any, VerifyPhoneNumberMutation>(callback) {

        override fun buildAWSInput(writeToken: String): VerifyPhoneNumberMutation? {
            return VerifyPhoneNumberMutation.builder()
                    .accessToken(writeToken)
                    .phoneNumber(phoneNumber)
                    .countryTwoLetterCode(twoLetterCode)
                    .verificationCode(verificationCode)
                    .build()
        }

        override fun onExecute(inputValue: VerifyPhoneNumberMutation) {
            val call = LipsiAWSAppSyncClient.getAwsAppSyncClient().mutate(inputValue)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<VerifyPhoneNumberMutation.Data>() {
                override fun onResponse(response: Response<VerifyPhoneNumberMutation.Data>) {

                    LipsiAWSCalls.updateCrashlytics(prefix = "verifyPhoneNumber", hasErrors = response.hasErrors(), errors = response.errors(), data = response.data())

                    // GraphQL errors are checked before the flag: they are logged to Crashlytics
                    // under CODE_2118 and reported at once, on the thread that runs the callback.
                    if (response.hasErrors()) {
                        CrashlyticsProxy.logException(Exception("${LipsiErrorCodes.CODE_2118} ${response.errors()}"))
                        innerCallback.onError(Throwable("Can't verify phone number."))
                    } else {
                        // Only when there are no errors is the flag read, with the outcome
                        // delivered through ThreadUtils.runOnUiThread. A true flag succeeds, and a
                        // false or null flag fails.
                        ThreadUtils.runOnUiThread(Runnable {
                            response.data()?.verifyPhoneNumber?.let {
                                if (it) {
                                    innerCallback.onSuccess(response)
                                } else {
                                    innerCallback.onError(Throwable("Can't verify phone number."))
                                }
                            } ?: run {
                                innerCallback.onError(Throwable( "Can't verify phone number."))
                            }
                        })
                    }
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
