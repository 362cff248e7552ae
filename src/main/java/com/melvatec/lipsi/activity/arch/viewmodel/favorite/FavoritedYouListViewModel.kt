/*
 * Shows the users who favorited the current user and marks each one as mutual when that user also
 * appears in the manager's favorites. The constructor seeds the list from the manager and computes
 * the mutual flags. It then registers a listener so that every later favorites change recomputes
 * those flags. onCleared unregisters the listener so the manager stops calling into a discarded
 * view model.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager.DataChangedListener
import com.melvatec.lipsi.model.UserFollowingUiModel

class FavoritedYouListViewModel : ViewModel() {

    val favoritesLiveData = MutableLiveData<List<UserFollowingUiModel>>()
    private var favoritedYouList = ArrayList<UserFollowingUiModel>()

    private val dataChangedListener: DataChangedListener

    init {
        // The returned list seeds the state, and any list the manager later passes to the lambda
        // goes through the same update.
        updateFavoritedYou(LipsiFollowingManager.getFavoritedYou {
            updateFavoritedYou(it)
        })

        updateMutualInFavoritedYouList()

        dataChangedListener = object : DataChangedListener {
            override fun onFavoritesChanged() {
                updateMutualInFavoritedYouList()
            }
        }

        LipsiFollowingManager.addListener(dataChangedListener)
    }

    override fun onCleared() {
        LipsiFollowingManager.removeListener(dataChangedListener)
        super.onCleared()
    }

    private fun updateFavoritedYou(favoritedYou: List<UserFollowingUiModel>) {
        synchronized(this) {
            // A copy, so the list published here does not share the manager's list.
            favoritedYouList = ArrayList(favoritedYou)
            favoritesLiveData.postValue(favoritedYouList)
        }
    }

    private fun updateMutualInFavoritedYouList() {
        val favoritesList = LipsiFollowingManager.getFavorites()
        for (favoritedYouItem in favoritedYouList) {
            // Relies on UserFollowingUiModel equality; the flag is changed in place on the list
            // objects and republished.
            val isMutual = favoritesList.contains(favoritedYouItem)
            favoritedYouItem.isMutual = isMutual
            favoritesLiveData.postValue(favoritedYouList)
        }
    }
}
