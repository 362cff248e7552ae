/*
 * Builds a live, paged list of shared-content UI models from a data source that each subclass
 * supplies, and attaches conversation messages to each post. Raw rows from dataSource are mapped
 * to UI models, then each SharedContentUiModel gets its messages, fetched once per conversation id
 * and kept in a map for the life of the ViewModel. Loading errors passed to errorCallback reach
 * observers through errorLiveData.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.model.LipsiSharedContentExtended
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import com.melvatec.lipsi.model.ui.sharing.BaseSharedContentUiModel
import com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.repository.LipsiSharedContentRepository

abstract class BaseSharedPostsListViewModel : ViewModel() {

    companion object {
        /**
         * The first load asks for this many pages: 3 × 50 = 150 items, then 50 per later page.
         */
        private const val PAGES_TO_PRELOAD = 3
        private const val PAGE_SIZE = 50
    }

    /**
     * Gets every error passed to errorCallback, which any subclass's data source may call.
     */
    val errorLiveData = MutableLiveData<Throwable>()

    val contentLiveData: LiveData<PagedList<BaseSharedContentUiModel>>
    /**
     * Message cache keyed only by conversation id, so a later post with the same conversation
     * reuses the first list, whatever its lastMessageTimestamp.
     */
    private val messagesData = HashMap<String, List<BaseMessageAdapterModel>>()

    private val messagesRepository = LipsiMessagesRepository
    protected val sharedContentRepository = LipsiSharedContentRepository
    protected val signedUserId = LipsiUser.signedUserId!!

    /**
     * postValue is used, so errors can be reported from a background thread.
     */
    protected val errorCallback: (error: Throwable) -> Unit = { error ->
        errorLiveData.postValue(error)
    }

    init {

        // No placeholders, so the list only holds items that have already loaded.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(PAGE_SIZE * PAGES_TO_PRELOAD)
                .setPageSize(PAGE_SIZE)
                .build()

        // This init reads the abstract dataSource before the subclass constructor runs, so
        // overrides must only use base-class members; the shown ones do this through getters.
        contentLiveData = LivePagedListBuilder(
                dataSource
                        .map { BaseSharedContentUiModel.map(it) }
                        .map {
                            // Runs only for its side effect on the model; the same instance is
                            // returned unchanged.
                            setupMessagesData(it)
                            it
                        },
                config
        ).build()
    }

    abstract val dataSource: DataSource.Factory<Int, LipsiSharedContentExtended>

    // Attaches the conversation's messages to the model, caching them per conversation id
    private fun setupMessagesData(contentUiModel: BaseSharedContentUiModel) {
        if (contentUiModel is SharedContentUiModel) {

            val messages = messagesData[contentUiModel.conversationId]

            if (messages == null) {

                // The fetch is synchronous and happens inside the paging map, only on a cache
                // miss.
                messagesRepository
                        .getMessagesNow(
                                contentUiModel.conversationId,
                                contentUiModel.lastMessageTimestamp)
                        .filter { it.senderID != "LIPSI-NOTIFICATION" }
                        .let {
                            // The creator id may be null when the content has no creator.
                            BaseMessageAdapterModel.ModelMapper.fromMessages(
                                    it,
                                    contentUiModel.creator?.id)
                        }
                        .also { messagesData[contentUiModel.conversationId] = it }
                        .also { contentUiModel.messages = it }

            } else {

                contentUiModel.messages = messages
            }

        }
    }
}
