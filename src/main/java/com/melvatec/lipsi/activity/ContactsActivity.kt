/*
 * Shows users from LipsiContactsManager's contacts in a list. The shared contacts live data fills
 * the adapter and toggles an empty-state text. A ViewModel flag decides whether this screen
 * refreshes the contacts or first asks for the contacts permission.
 */
package com.melvatec.lipsi.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.contacts.ContactsViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.activity.base.LipsiBaseUsersListUi
import com.melvatec.lipsi.helper.SearchAdapter
import com.melvatec.lipsi.helper.manager.LipsiContactsManager
import com.melvatec.lipsi.views.NetworkStateView
import kotlinx.android.synthetic.main.activity_lipsi_contacts.*

/**
 * Lists the users found among the phone's contacts, once the phone number is verified.
 */
class ContactsActivity : LipsiBaseActivity(), LipsiBaseUsersListUi {

    // Built with the activity, so it exists before createContent hands it out through
    // usersAdapter().
    private val usersAdapter = SearchAdapter()

    private var contactsViewModel: ContactsViewModel? = null

    override fun createContent() {
        setContentView(R.layout.activity_lipsi_contacts)

        setupToolbar(toolbar, toolbarTitle, getString(R.string.contacts_title))
        setupUsersList()

        // Each contacts value replaces the adapter's whole list; a null value becomes an empty
        // list, which also brings up the empty-state text.
        LipsiContactsManager.contactsLiveData.observe(this, Observer { contacts ->
            usersAdapter.users = contacts ?: emptyList()
            usersAdapter.notifyDataSetChanged()
            emptyContactsTextView.visibility = if (usersAdapter.users.isEmpty()) View.VISIBLE else View.GONE
        })

        // Obtained through ViewModelProviders, so the same ViewModel instance survives
        // configuration changes of this activity.
        contactsViewModel = ViewModelProviders.of(this).get(ContactsViewModel::class.java)
        // The permission is checked once per screen; a grant refreshes the contacts through the
        // base activity, which posts them to the observer above.
        contactsViewModel?.isCheckedPermissionLiveData()?.observe(this, Observer { checked ->
            if (checked == false) {
                // Reached only on an explicit false, because a null or true value fails the
                // comparison.
                contactsViewModel?.setCheckedPermission(true)
                if (LipsiContactsManager.hasReadContactsPermission) {
                    LipsiContactsManager.refreshContacts()
                } else {
                    LipsiContactsManager.requestContactsPermission(this)
                }
            }
        })
    }

    override fun getNetworkStateView(): NetworkStateView? = networkStateView

    // These three overrides give LipsiBaseUsersListUi this screen, its adapter and its list view.
    override fun activity(): LipsiBaseActivity = this
    override fun usersAdapter(): SearchAdapter = usersAdapter
    override fun usersRecyclerView(): RecyclerView = usersRecyclerView
}
