/*
 * List of users who favorited you, backed by favoritesLiveData of FavoritedYouListViewModel.
 * onActivityCreated assigns the view model before calling super because the base class calls
 * getLiveData() there, and reading the unassigned lateinit field would throw.
 */
package com.melvatec.lipsi.fragments.favorites

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.activity.arch.viewmodel.favorite.FavoritedYouListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseUsersListUi
import com.melvatec.lipsi.model.UserFollowingUiModel

class LipsiFavoritedYouListFragment : LipsiBaseFavoritesListFragment(), LipsiBaseUsersListUi {

    private lateinit var viewModel: FavoritedYouListViewModel

    override fun getLiveData(): LiveData<List<UserFollowingUiModel>> {
        return viewModel.favoritesLiveData
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(FavoritedYouListViewModel::class.java)

        super.onActivityCreated(savedInstanceState)
    }
}
