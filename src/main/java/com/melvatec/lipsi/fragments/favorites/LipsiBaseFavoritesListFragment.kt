/*
 * Lists users with a mutual badge for subclasses that supply a LiveData of UserFollowingUiModel.
 * In onActivityCreated it sets up the list and observes getLiveData(). Each emission rebuilds
 * favoritesUiModel and then replaces the adapter's users. The map must be filled before
 * notifyDataSetChanged because bindAdditional reads it while rebinding rows. Subclasses must make
 * getLiveData() usable before they call super.onActivityCreated.
 */
package com.melvatec.lipsi.fragments.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.activity.base.LipsiBaseUsersListUi
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.helper.SearchAdapter
import com.melvatec.lipsi.model.UserFollowingUiModel
import com.melvatec.lipsi.model.UserUiModel

abstract class LipsiBaseFavoritesListFragment : LipsiBaseFragment(), LipsiBaseUsersListUi {

    /**
     * Maps each user to its mutual flag, so lookups rely on UserUiModel equality, and a user
     * missing from the map shows no badge.
     */
    private val favoritesUiModel = HashMap<UserUiModel, Boolean>()

    /**
     * Adapters
     */
    private var usersAdapter: SearchAdapter = object : SearchAdapter() {
        override fun getLayoutId(): Int {
            return R.layout.item_lipsi_favorite_user
        }

        override fun bindAdditional(itemView: View, model: UserUiModel) {
            // For example, isMutual true gives VISIBLE, while false or a missing key (null) gives
            // GONE.
            itemView.findViewById<TextView>(R.id.mutualSuper).visibility =
                    if (favoritesUiModel[model] == true) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lipsi_favorited_you_list, container, false) as ViewGroup
    }

    override fun onResume() {
        // The flag is cleared before super.onResume, so any use of it there already sees false.
        trackAnalytics = false
        super.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            trackAnalytics(true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupUsersList()

        // A null emission is ignored, which leaves the previous list and badges on screen.
        getLiveData().observe(this, Observer<List<UserFollowingUiModel>> { favorites ->

            if (favorites == null) {
                return@Observer
            }

            // Clearing drops badges of users from the previous emission, and if a user appears
            // twice the later isMutual wins.
            favoritesUiModel.clear()
            favorites.forEach {
                favoritesUiModel[it.userUiModel] = it.isMutual
            }

            // The whole list is swapped in emission order and redrawn, with no item diffing.
            usersAdapter.users = favorites.map { it.userUiModel }.toMutableList()
            usersAdapter.notifyDataSetChanged()
        })
    }

    /**
     * LipsiBaseUsersListUi
     */
    override fun activity(): LipsiBaseActivity {
        return activity as LipsiBaseActivity
    }

    override fun usersRecyclerView(): RecyclerView {
        // view!! is non-null only between onCreateView and onDestroyView, and calls outside that
        // window throw.
        return view!!.findViewById<RecyclerView>(R.id.usersRecyclerView)
    }

    override fun usersAdapter(): SearchAdapter {
        return usersAdapter
    }

    protected abstract fun getLiveData(): LiveData<List<UserFollowingUiModel>>
}
