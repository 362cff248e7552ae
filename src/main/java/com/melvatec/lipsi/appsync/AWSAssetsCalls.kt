/*
 * Fetches the app's asset set through AppSync and turns it into an AssetsUiModel. onExecute sends
 * the query that carries the write token, and its listener passes the raw response or error
 * straight to innerCallback. extractResponseData does the mapping afterwards.
 */
package com.melvatec.lipsi.appsync

import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.melvatec.lipsi.appsync.abs.BaseAWSCall
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.model.ui.media.AssetsUiModel

object AWSAssetsCalls {

    class GetAssetsCall(callback: BaseAWSCallback<AssetsUiModel>) :
            BaseAWSCall<AssetsUiModel, GetLipsiAssetsQuery>(callback) {

        override fun buildAWSInput(writeToken: String): GetLipsiAssetsQuery? {
            return GetLipsiAssetsQuery(writeToken)
        }

        override fun onExecute(inputValue: GetLipsiAssetsQuery) {
            LipsiAWSAppSyncClient.getAwsAppSyncClient().query(inputValue)
                    .responseFetcher(AppSyncResponseFetchers.CACHE_FIRST)
                    .enqueue(object : GraphQLCall.Callback<GetLipsiAssetsQuery.Data>() {
                        override fun onResponse(response: Response<GetLipsiAssetsQuery.Data>) {
                            innerCallback.onSuccess(response)
                        }

                        override fun onFailure(e: ApolloException) {
                            innerCallback.onError(e)
                        }
                    })
        }

        override fun extractResponseData(response: Response<*>): AssetsUiModel? {
            // The safe cast and safe calls give null when data is missing, is of another type, or
            // has no getLipsiAssets, so the mapper runs only on present data.
            return (response.data() as? GetLipsiAssetsQuery.Data)?.getLipsiAssets
                    ?.let {
                        AssetsUiModel.ModelMapper.from(it)
                    }
        }
    }
}
