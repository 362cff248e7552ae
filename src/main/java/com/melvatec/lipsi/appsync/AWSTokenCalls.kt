/*
 * Exchanges sign-in credentials for a token payload through AppSync mutations: an email and
 * password, Google id and access tokens, or a Facebook token. Each class extends
 * BaseUnauthorizedAwsMutationCall and builds its mutation in buildAWSInput without using the
 * writeToken argument. It then enqueues the mutation straight on the AppSync client in onExecute,
 * and extractResponseData pulls the single typed token field out of the response data. The email
 * and Google calls pass every received response to onSuccess, while the Facebook call routes
 * responses with GraphQL errors to onError.
 */
package com.melvatec.lipsi.appsync

import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseUnauthorizedAwsMutationCall

object AWSTokenCalls {

    class TokenEmailCall(val email: String,
                         val password: String,
                         callback: BaseAWSCallback<TokenEmailMutation.TokenEmail>) : BaseUnauthorizedAwsMutationCall<TokenEmailMutation.TokenEmail, TokenEmailMutation>(callback) {

        override fun buildAWSInput(writeToken: String): TokenEmailMutation? {
            // The email and password are placed in the mutation exactly as given, with no trimming
            // or validation here.
            return TokenEmailMutation.builder()
                    .email(email)
                    .password(password)
                    .build()
        }

        override fun onExecute(inputValue: TokenEmailMutation) {

            LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .mutate(inputValue)
                    .enqueue(object : GraphQLCall.Callback<TokenEmailMutation.Data>() {
                        // Only failures that Apollo reports, such as network or parsing errors,
                        // arrive here; GraphQL-level errors come through onResponse.
                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<TokenEmailMutation.Data>) {
                            // A response carrying GraphQL errors still reaches onSuccess, and
                            // extraction then returns whatever tokenEmail holds, which is null if
                            // it is absent.
                            innerCallback.onSuccess(response)
                        }
                    })
        }

        override fun extractResponseData(response: Response<out Any>): TokenEmailMutation.TokenEmail? {

            // The safe cast makes a null or differently typed payload give null instead of
            // throwing.
            val data = response.data() as? TokenEmailMutation.Data
            return data?.tokenEmail
        }
    }

    class TokenGoogleCall(private val idToken: String,
                          val accessToken: String,
                          callback: BaseAWSCallback<TokenGoogleMutation.TokenGoogle>) : BaseUnauthorizedAwsMutationCall<TokenGoogleMutation.TokenGoogle, TokenGoogleMutation>(callback) {

        override fun buildAWSInput(writeToken: String): TokenGoogleMutation? {
            return TokenGoogleMutation.builder()
                    .idToken(idToken)
                    .accessToken(accessToken)
                    .firebaseId("")
                    .build()
        }

        override fun onExecute(inputValue: TokenGoogleMutation) {

            LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .mutate(inputValue)
                    .enqueue(object : GraphQLCall.Callback<TokenGoogleMutation.Data>() {
                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<TokenGoogleMutation.Data>) {
                            innerCallback.onSuccess(response)
                        }
                    })
        }

        override fun extractResponseData(response: Response<out Any>): TokenGoogleMutation.TokenGoogle? {

            val data = response.data() as? TokenGoogleMutation.Data
            return data?.tokenGoogle
        }
    }

    class TokenFacebookCall(val token: String,
                            callback: BaseAWSCallback<TokenFacebookMutation.TokenFacebook>) : BaseUnauthorizedAwsMutationCall<TokenFacebookMutation.TokenFacebook, TokenFacebookMutation>(callback) {

        override fun buildAWSInput(writeToken: String): TokenFacebookMutation? {

            return TokenFacebookMutation.builder()
                    .token(token)
                    .build()
        }

        override fun onExecute(inputValue: TokenFacebookMutation) {
            LipsiAWSAppSyncClient.getAwsAppSyncClient()
                    .mutate(inputValue)
                    .enqueue(object : GraphQLCall.Callback<TokenFacebookMutation.Data>() {
                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }

                        override fun onResponse(response: Response<TokenFacebookMutation.Data>) {
                            // GraphQL errors are wrapped in an Exception whose message is the
                            // error list's string form, so onSuccess only sees responses free of
                            // errors.
                            if (response.hasErrors()) {
                                innerCallback.onError(Exception(response.errors().toString()))
                            } else {
                                innerCallback.onSuccess(response)
                            }
                        }
                    })
        }

        override fun extractResponseData(response: Response<out Any>): TokenFacebookMutation.TokenFacebook? {

            val data = response.data() as? TokenFacebookMutation.Data
            // Even after the error check, data or tokenFacebook may be null, so the success path
            // can still deliver null.
            return data?.tokenFacebook
        }
    }
}
