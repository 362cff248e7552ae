/*
 * Lists the user's friends. For each key in LipsiUser.friends, it observes the user record with id
 * "fb:" plus the key. Each update replaces that friend's earlier entry in a shared set, and the
 * set is copied into the adapter. The adapter and recycler view are handed to LipsiBaseUsersListUi
 * through the three accessors at the end.
 */
package com.melvatec.lipsi.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.activity.base.LipsiBaseUsersListUi
import com.melvatec.lipsi.helper.SearchAdapter
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.repository.LipsiUserRepository
import kotlinx.android.synthetic.main.activity_facebook_friends.*

class FbFriendsActivity : LipsiBaseActivity(), LipsiBaseUsersListUi {

    private val usersAdapter = SearchAdapter()

    // A set, so duplicates depend on UserUiModel equality; the display order follows the set's
    // iteration order.
    private val friends = HashSet<UserUiModel>()

    override fun createContent() {
        setContentView(R.layout.activity_facebook_friends)

        setupToolbar(toolbar, toolbarTitle, getString(R.string.lipsi_friends_title))
        setupUsersList()

        populateFriends()
    }

    private fun populateFriends() {
        for (friend in LipsiUser.friends.entries) {
            // Each friend gets its own copy, captured by that friend's observer, so each new
            // emission replaces only that friend's last entry.
            var previous: UserUiModel? = null
            LipsiUserRepository.getUserById("fb:" + friend.key).observe(this, Observer { user ->
                // Skip users that have nothing to show
                if (user == null || (user.username.isNullOrEmpty() && user.photoUrl.isNullOrEmpty() && user.userPath.isNullOrEmpty())) {
                    return@Observer
                }

                previous?.let { friends.remove(it) }
                friends.add(user)
                previous = user
                // A fresh list copy is built on every update and the whole list is redrawn.
                usersAdapter.users = friends.toMutableList()
                usersAdapter.notifyDataSetChanged()
            })
        }
    }

    override fun activity(): LipsiBaseActivity = this
    override fun usersAdapter(): SearchAdapter = usersAdapter
    override fun usersRecyclerView(): RecyclerView = usersRecyclerView
}
