/*
 * Publishes the manager's current favorites and republishes them whenever the manager reports a
 * change. The listener is added in the constructor and removed in onCleared.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.favorite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager.DataChangedListener
import com.melvatec.lipsi.model.UserFollowingUiModel

class FavoritesListViewModel : ViewModel() {

    val favoritesLiveData = MutableLiveData<List<UserFollowingUiModel>>()

    private val dataChangedListener: DataChangedListener

    init {
        // Runs before the listener is registered, so observers get the current favorites even if
        // no change ever comes.
        updateFavoritesList()
        dataChangedListener = object : DataChangedListener {
            override fun onFavoritesChanged() {
                updateFavoritesList()
            }
        }
        LipsiFollowingManager.addListener(dataChangedListener)
    }

    override fun onCleared() {
        LipsiFollowingManager.removeListener(dataChangedListener)
        super.onCleared()
    }

    private fun updateFavoritesList() {
        val favoritesList = LipsiFollowingManager.getFavorites()
        // setValue applies at once but must run on the main thread, both here at construction and
        // in onFavoritesChanged.
        favoritesLiveData.value = favoritesList
    }
}
