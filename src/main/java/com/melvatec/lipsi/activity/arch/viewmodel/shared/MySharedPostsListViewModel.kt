/*
 * Lists the content the signed-in user has shared and lets them remove an item.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.shared

import androidx.paging.DataSource

import com.melvatec.lipsi.model.LipsiSharedContentExtended

class MySharedPostsListViewModel : BaseSharedPostsListViewModel() {

    /**
     * A getter, so each read builds a new factory for signedUserId.
     */
    override val dataSource: DataSource.Factory<Int, LipsiSharedContentExtended>
        get() = sharedContentRepository.getSharedByMeContent(
            signedUserId,
            errorCallback
        )

    fun removeSharedContent(
        sharedContentId: String,
        successAction: () -> Unit,
        errorAction: (error: Throwable) -> Unit
    ) {
        // The outcome is reported only through the given callbacks.
        sharedContentRepository.removeSharedContent(sharedContentId, successAction, errorAction)
    }
}
