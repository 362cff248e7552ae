/*
 * Lists publicly shared content and passes the user's reshuffle, like and report actions on to the
 * repository.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.shared

import androidx.paging.DataSource

import com.melvatec.lipsi.model.LipsiSharedContentExtended

class PublicSharedPostsListViewModel : BaseSharedPostsListViewModel() {

    override val dataSource: DataSource.Factory<Int, LipsiSharedContentExtended>
        get() = sharedContentRepository.getSharedContent(errorCallback)

    /**
     * Returns whatever the repository's shuffle call returns; nothing here refreshes the paged
     * list.
     */
    fun refreshSharedContent() = sharedContentRepository.shuffleSharedContent()

    /**
     * like selects between the two reaction kinds the repository accepts.
     */
    fun updateReactionToPost(
            sharedContentId: String,
            like: Boolean,
            successAction: () -> Unit,
            errorAction: (error: Throwable) -> Unit
    ) {
        sharedContentRepository.reactToSharedContent(sharedContentId, like, successAction, errorAction)
    }


    /**
     * The reason text is passed on as given.
     */
    fun reportSharedContent(
        sharedContentId: String,
        reason: String,
        successAction: () -> Unit,
        errorAction: (error: Throwable) -> Unit
    ) {
        sharedContentRepository.reportSharedContent(sharedContentId, reason, successAction, errorAction)
    }
}
