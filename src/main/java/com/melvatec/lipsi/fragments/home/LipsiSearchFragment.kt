/*
 * Shows an activity-shared list of users matched by search and hides the keyboard once the list is
 * dragged. After the activity is created, setupUsersList binds the RecyclerView and adapter
 * returned by usersRecyclerView and usersAdapter. The ViewModel's matched users are then filtered,
 * sorted newest first and pushed into that same SearchAdapter instance.
 */
package com.melvatec.lipsi.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.SearchUsersViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.activity.base.LipsiBaseUsersListUi
import com.melvatec.lipsi.fragments.LipsiBaseHomeFragment
import com.melvatec.lipsi.helper.SearchAdapter
import com.melvatec.lipsi.model.UserUiModel

class LipsiSearchFragment: LipsiBaseHomeFragment(), LipsiBaseUsersListUi {

    lateinit var viewModel: SearchUsersViewModel

    var searchAdapter = SearchAdapter()

    override fun activity(): LipsiBaseActivity {
        return activity as LipsiBaseActivity
    }

    override fun usersRecyclerView(): RecyclerView {
        // Relies on view being set, so calling this before onCreateView or after the view is
        // destroyed throws.
        return view!!.findViewById(R.id.usersRecyclerView)
    }

    override fun usersAdapter(): SearchAdapter {
        return searchAdapter
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lipsi_search_fragment, container, false) as ViewGroup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupUsersList()

        usersRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a user drag hides the keyboard; the settling and idle states
                // are ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val activity = this@LipsiSearchFragment.activity
                    if (activity is LipsiBaseActivity) {
                        activity.hideKeyboard()
                    }
                }
            }
        })

        activity?.run {
            // Scoped to the activity, so every fragment of that activity asking for
            // SearchUsersViewModel gets this same instance and its data.
            viewModel = ViewModelProviders.of(this).get(SearchUsersViewModel::class.java)

            // Observing keeps the mediator active so its sources are observed; the callback itself
            // does nothing.
            viewModel.usersMediatorLiveData.observe(this@LipsiSearchFragment.viewLifecycleOwner, Observer { users ->
            })

            //Observe the matched users
            viewModel.matchedUsersLiveData.observe(this@LipsiSearchFragment.viewLifecycleOwner, object : Observer<List<UserUiModel>> {
                override fun onChanged(usersList: List<UserUiModel>?) {
                    usersList?.run {
                        // Drops the signed-in user and users with a null or empty userPath; for
                        // example, three matches where one is the signed user and one has an empty
                        // path leave one row.
                        val users = this.filter { it.id != LipsiUser.signedUserId && it.userPath.isNullOrEmpty().not() }.toMutableList()
                        if (users.size > 1) {
                            // Newest first: lastUpdate values 5, 9, 2 become 9, 5, 2.
                            users.sortByDescending { it.lastUpdate }
                        }
                        searchAdapter.users = users
                        // A full refresh, because the whole list is replaced at once.
                        searchAdapter.notifyDataSetChanged()
                    }
                }
            })
        }
    }
}
