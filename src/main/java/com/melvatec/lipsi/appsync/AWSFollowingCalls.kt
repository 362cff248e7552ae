/*
 * Loads follow lists and changes follow state through the shared AppSync client, using one call
 * class per GraphQL operation. Each class builds its operation from the write token, sends it, and
 * forwards the raw response to innerCallback. The two load queries force a network fetch and turn
 * any ApolloException into a Throwable carrying LipsiErrorCodes.CODE_2087. The follow and unfollow
 * mutations pass their call through preExecuteCall before enqueue and forward the original
 * exception.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.abs.BaseAWSMutationCall
import com.melvatec.lipsi.helper.LipsiErrorCodes

object AWSFollowingCalls {

    /**
     * Loads the users the token's owner follows; the query is built directly from the token with
     * no builder.
     */
    class LoadFollowingsCall(
        callback: BaseAWSCallback<List<GetFollowingQuery.GetFollowing>>
    ) : BaseAWSCall<List<GetFollowingQuery.GetFollowing>, GetFollowingQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetFollowingQuery? {
            return GetFollowingQuery(writeToken)
        }

        /**
         * Forces a network fetch with the cache headers from the base class, set before enqueue.
         */
        override fun onExecute(inputValue: GetFollowingQuery) {
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetFollowingQuery.Data>() {
                    override fun onResponse(response: Response<GetFollowingQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }

                    override fun onFailure(e: ApolloException) {
                        // The ApolloException is dropped, so callers only ever see CODE_2087 as
                        // the message, whatever the cause of the failure.
                        innerCallback.onError(Throwable(LipsiErrorCodes.CODE_2087))
                    }
                })
        }

        /**
         * toList turns the field into a Kotlin List; a null field stays null rather than becoming
         * an empty list.
         */
        override fun extractResponseData(response: Response<*>): List<GetFollowingQuery.GetFollowing>? {
            val data = response.data() as? GetFollowingQuery.Data ?: return null
            return data.getFollowing?.toList()
        }
    }

    /**
     * Mirror of LoadFollowingsCall for the followers list, with the same forced network fetch and
     * the same CODE_2087 error mapping.
     */
    class LoadFollowersCall(
        callback: BaseAWSCallback<List<GetFollowersQuery.GetFollower>>
    ) : BaseAWSCall<List<GetFollowersQuery.GetFollower>, GetFollowersQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetFollowersQuery? {
            return GetFollowersQuery(writeToken)
        }

        override fun onExecute(inputValue: GetFollowersQuery) {
            LipsiAWSAppSyncClient.awsAppSyncClient.query(inputValue)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                .cacheHeaders(disabledNormalizedCacheHeaders)
                .enqueue(object : GraphQLCall.Callback<GetFollowersQuery.Data>() {
                    override fun onResponse(response: Response<GetFollowersQuery.Data>) {
                        innerCallback.onSuccess(response)
                    }

                    override fun onFailure(e: ApolloException) {
                        innerCallback.onError(Throwable(LipsiErrorCodes.CODE_2087))
                    }
                })
        }

        override fun extractResponseData(response: Response<*>): List<GetFollowersQuery.GetFollower>? {
            val data = response.data() as? GetFollowersQuery.Data ?: return null
            // A missing getFollowers field gives null, and so does a response of another type.
            return data.getFollowers?.toList()
        }
    }

    /**
     * The constructor takes the id of the user to follow, which is sent as followId; the mutation
     * answers with a list of FollowUser entries.
     */
    class FollowUserCall(
            val userId: String,
            callback: BaseAWSCallback<List<FollowUserMutation.FollowUser>>
    ) : BaseAWSMutationCall<List<FollowUserMutation.FollowUser>, FollowUserMutation>(callback) {

        override fun buildAWSInput(writeToken: String): FollowUserMutation? {
            return FollowUserMutation.builder()
                    .accessToken(writeToken)
                    .followId(userId)
                    .build()
        }

        override fun onExecute(inputValue: FollowUserMutation) {
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            // preExecuteCall is applied to the call before enqueue; unlike the loads, a failure
            // reaches the callback as the original ApolloException.
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<FollowUserMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<FollowUserMutation.Data>) {
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun extractResponseData(response: Response<*>): List<FollowUserMutation.FollowUser>? {
            val data = response.data() as? FollowUserMutation.Data ?: return null
            // The followUser field is returned as given, with no list conversion.
            return data.followUser
        }
    }

    /**
     * The id passed in is sent as unfollowId and is also what the callback receives as the result.
     */
    class UnfollowUserCall(
            val userId: String,
            callback: BaseAWSCallback<String>
    ) : BaseAWSMutationCall<String, UnfollowUserMutation>(callback) {

        override fun buildAWSInput(writeToken: String): UnfollowUserMutation? {
            return UnfollowUserMutation.builder()
                    .accessToken(writeToken)
                    .unfollowId(userId)
                    .build()
        }

        override fun onExecute(inputValue: UnfollowUserMutation) {
            val call = LipsiAWSAppSyncClient.awsAppSyncClient.mutate(inputValue)
            preExecuteCall(call)
            call.enqueue(object : GraphQLCall.Callback<UnfollowUserMutation.Data>() {
                override fun onFailure(e: ApolloException) {
                    // The ApolloException is passed on unchanged, so callers can tell failure
                    // causes apart here, unlike with the load calls.
                    innerCallback.onError(e)
                }

                override fun onResponse(response: Response<UnfollowUserMutation.Data>) {
                    innerCallback.onSuccess(response)
                }
            })
        }

        override fun extractResponseData(response: Response<*>): String? {
            // The response body is ignored; the unfollowed user's id is returned instead.
            return userId
        }
    }
}
