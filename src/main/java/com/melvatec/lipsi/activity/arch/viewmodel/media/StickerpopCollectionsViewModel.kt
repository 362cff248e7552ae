/*
 * Backs a screen that lists and searches sticker collections from the stickerpop service, loads
 * the stickers of one chosen collection, and keeps a saved feed of picked collections. Network
 * calls run in GlobalScope coroutines held in two Job fields, so a new request cancels the
 * previous one of its kind and onCleared cancels both. Results are posted to LiveData. The feed is
 * read and saved through StickersHelper on every change and mirrored into collectionFeed.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.api.RetrofitManager
import com.melvatec.lipsi.helper.StickersHelper
import com.melvatec.lipsi.model.LipsiStickerpopFeedModel
import com.melvatec.lipsi.model.api.StickerpopApiModel
import com.melvatec.lipsi.model.api.StickerpopCollectionData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StickerpopCollectionsViewModel : ViewModel() {
    /**
     * Shared by initCollectionsSearch and searchCollections, so only the latest listing request
     * posts a result.
     */
    private var collectionsJob: Job? = null
    private var stickersJob: Job? = null

    /**
     * query is the search these results belong to, and searchCollections compares against it to
     * skip a repeated first page.
     */
    class CollectionsSearchData(
        val query: String,
        val collections: ArrayList<StickerpopCollectionData>?,
        val isLastPage: Boolean = false
    )

    val collectionsLiveData = MutableLiveData<CollectionsSearchData>()
    val selectedCollection = MutableLiveData<StickerpopCollectionData>()
    val selectedCollectionStickers = MutableLiveData<ArrayList<StickerpopApiModel>>()

    val collectionFeed = MutableLiveData<LipsiStickerpopFeedModel>()

    /**
     * Seeds observers with the stored feed, which may be null.
     */
    init {
        collectionFeed.postValue(StickersHelper.getStickerpopStickersFeed())
    }

    fun initCollectionsSearch() {
        // Loads only while nothing has been posted yet, so later calls keep the current list.
        if (collectionsLiveData.value == null) {
            collectionsJob?.cancel()
            collectionsJob = GlobalScope.launch {
                val response = try {
                    RetrofitManager.stickerpopService.getCollections("", SEARCH_PAGE_SIZE, 1).await()
                } catch (e: Exception) {
                    // On a failed request the LiveData is left unchanged.
                    return@launch
                }
                val result = response.body()?.data as? ArrayList<StickerpopCollectionData>
                val collections = if (result.isNullOrEmpty()) {
                    ArrayList()
                } else {
                    ArrayList(result)
                }
                // A full page means more may follow: 20 results is not the last page, 7 is, and a
                // null body counts as 0, so it is also the last page.
                val isLastPage = (result?.size ?: 0) < SEARCH_PAGE_SIZE
                collectionsLiveData.postValue(
                    CollectionsSearchData(
                        "", collections, isLastPage
                    )
                )
            }
        }
    }

    fun searchCollections(searchQuery: String, page: Int = 1) {
        // Page 1 of the query already shown is not fetched again, but any other page always is.
        if (collectionsLiveData.value?.query == searchQuery && page == 1) {
            return
        }
        collectionsJob?.cancel()
        collectionsJob = GlobalScope.launch {
            val response = try {
                RetrofitManager.stickerpopService.getCollections(
                    searchQuery,
                    SEARCH_PAGE_SIZE,
                    page
                ).await()
            } catch (e: Exception) {
                return@launch
            }
            val result = response.body()?.data as? ArrayList<StickerpopCollectionData>
            // Later pages are appended to the loaded list: 20 current items plus 20 from page 2
            // gives 40. An empty first page gives an empty list, while an empty later page keeps
            // the current items.
            val curData = collectionsLiveData.value?.collections
            val newData = if (result.isNullOrEmpty()) {
                ArrayList(if (curData.isNullOrEmpty() || page == 1) ArrayList() else curData)
            } else {
                ArrayList(result).apply {
                    if (!curData.isNullOrEmpty() && page != 1) {
                        addAll(0, curData)
                    }
                }
            }
            val isLastPage = (result?.size ?: 0) < SEARCH_PAGE_SIZE
            collectionsLiveData.postValue(
                CollectionsSearchData(
                    searchQuery,
                    newData,
                    isLastPage
                )
            )
        }
    }

    fun selectCollection(collection: StickerpopCollectionData) {
        // Clears the old stickers first, so observers don't show the previous collection's
        // stickers while the new ones load.
        selectedCollectionStickers.postValue(null)
        selectedCollection.postValue(collection)
        stickersJob?.cancel()
        stickersJob = GlobalScope.launch {
            val response = try {
                RetrofitManager.stickerpopService.getStickersByCollectionId(
                    collection.id,
                ).await()
            } catch (e: Exception) {
                return@launch
            }
            // If the body or its data is null, the cleared value stays.
            response.body()?.data?.let {
                selectedCollectionStickers.postValue(it)
            }
        }
    }

    fun addCollectionToFeed(collection: StickerpopCollectionData) {
        var feed = StickersHelper.getStickerpopStickersFeed()
        if (feed != null) {
            // Removing before adding moves an existing collection to the end, so it appears once
            // and last.
            if (feed.collections.contains(collection)) {
                feed.collections.remove(collection)
            }
            feed.collections.add(collection)
        } else {
            feed = LipsiStickerpopFeedModel(arrayListOf(collection))
        }
        updateFeed(feed)
    }

    fun removeCollectionFromFeed(collection: StickerpopCollectionData) {
        var feed = StickersHelper.getStickerpopStickersFeed()
        if (feed != null) {
            feed.collections.remove(collection)
        } else {
            // With no saved feed, an empty feed is saved and posted.
            feed = LipsiStickerpopFeedModel(arrayListOf())
        }
        updateFeed(feed)
    }

    fun isCollectionInFeed(collection: StickerpopCollectionData): Boolean {
        // Returns false when no feed has been saved.
        return StickersHelper.getStickerpopStickersFeed()?.collections?.contains(collection) ?: false
    }

    /**
     * Saves first, so the posted feed matches what is stored.
     */
    private fun updateFeed(feed: LipsiStickerpopFeedModel) {
        StickersHelper.saveStickerpopStickersFeed(feed)
        collectionFeed.postValue(feed)
    }

    override fun onCleared() {
        collectionsJob?.cancel()
        stickersJob?.cancel()
        super.onCleared()
    }

    companion object {
        /**
         * Used both as the request size and as the threshold for the last-page check.
         */
        const val SEARCH_PAGE_SIZE = 20
    }
}
