/*
 * Favorites list backed by favoritesLiveData of FavoritesListViewModel. onActivityCreated assigns
 * the view model before calling super because the base class calls getLiveData() there, and
 * reading the unassigned lateinit field would throw.
 */
package com.melvatec.lipsi.fragments.favorites

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.activity.arch.viewmodel.favorite.FavoritesListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseUsersListUi
import com.melvatec.lipsi.model.UserFollowingUiModel

class LipsiFavoriteListFragment : LipsiBaseFavoritesListFragment(), LipsiBaseUsersListUi {

    private lateinit var viewModel: FavoritesListViewModel

    override fun getLiveData(): LiveData<List<UserFollowingUiModel>> {
        return viewModel.favoritesLiveData
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(FavoritesListViewModel::class.java)

        super.onActivityCreated(savedInstanceState)
    }
}
