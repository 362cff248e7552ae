/*
 * Shows a horizontal strip of suggested users on top of the extending selector, with a close
 * button and a button that requests contacts permission. Visibility depends on companion state:
 * isHidden is shared by every implementer, and the one registered addon is refreshed through
 * onContactsPermissionGranted. initRecyclerView wires the buttons, observes the contacts data,
 * registers this addon, refreshes the UI and sets the click listener. Clicking a user plays the
 * pulse animation and then calls onUserClicked. Each view lookup searches contentView again and
 * yields null when it is absent.
 */
package com.melvatec.lipsi.activity.addons

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.manager.LipsiContactsManager
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.views.adapters.InfiniteBaseSelectorAdapter
import com.melvatec.lipsi.views.adapters.InfiniteSuggestedUsersAdapter

interface SuggestedUsersAddon : RecyclerHorizontalAddon {
    val suggestedUsersAdapter: InfiniteSuggestedUsersAdapter

    override val recyclerView: RecyclerView?
        get() = contentView?.findViewById<RecyclerView>(R.id.suggestedUsersRecyclerView)

    override fun initRecyclerView(selectorAdapter: InfiniteBaseSelectorAdapter<Any>) {
        super.initRecyclerView(selectorAdapter)

        getCloseButton()?.setOnClickListener { hide() }

        getSyncButton()?.setOnClickListener {
            LipsiContactsManager.requestContactsPermission(baseActivity)
        }

        // Bound to baseActivity's lifecycle. Each emission is copied into a new ArrayList for the
        // adapter, and emissions are ignored while the strip is hidden.
        LipsiContactsManager.contactsLiveData.observe(baseActivity, Observer {
            if (!isHidden) {
                getSuggestedUserContainer()?.visibility = View.VISIBLE
                setupSuggestedUsers(ArrayList(it))
            }
        })

        // Overwrites any earlier registration, so only the most recently initialised addon
        // receives permission updates.
        SuggestedUsersAddon.registerListener(this)

        updateUI()

        suggestedUsersAdapter.listener = object : InfiniteSuggestedUsersAdapter.OnUserClickedListener {
            override fun onUserClicked(userUiModel: UserUiModel, view: View) {
                animateItemGrowShrink(view) {
                    onUserClicked(userUiModel)
                }
            }
        }
    }

    fun hide() {
        isHidden = true
        updateUI()
    }

    fun getSuggestedUserContainer() : ViewGroup? {
        return contentView?.findViewById<ViewGroup>(R.id.suggestedUsersContainer)
    }

    fun getCloseButton() : ImageView? {
        return contentView?.findViewById<ImageView>(R.id.suggestedUserCloseButton)
    }

    fun getSyncButton(): TextView? {
        return contentView?.findViewById<TextView>(R.id.suggestedUserSyncButton)
    }

    /**
     * Hidden removes the whole container. With permission, the list shows and close and sync are
     * hidden. Without permission, close and sync show and the list is hidden.
     */
    fun updateUI() {
        if (isHidden) {
            getSuggestedUserContainer()?.visibility = View.GONE
        } else if (LipsiContactsManager.hasReadContactsPermission) {
            getCloseButton()?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            getSyncButton()?.visibility = View.GONE
        } else {
            getCloseButton()?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            getSyncButton()?.visibility = View.VISIBLE
        }
    }

    fun onUserClicked(userUiModel: UserUiModel)

    fun setupSuggestedUsers(users: ArrayList<UserUiModel>) {
        suggestedUsersAdapter.data = users
        suggestedUsersAdapter.notifyDataSetChanged()
    }

    fun onDestroy() {
        // Clears the shared registration only while this addon is the one registered.
        if (SuggestedUsersAddon.suggestedUsersAddon === this) removeListener()
    }

    // Shared hidden state and the registered addon refreshed when contacts permission is granted
    companion object {
        /**
         * Once hide sets it, the strip stays gone for all instances and contacts updates are
         * skipped.
         */
        var isHidden = false

        private var suggestedUsersAddon: SuggestedUsersAddon? = null

        fun registerListener(suggestedUsersAddon: SuggestedUsersAddon) {
            this.suggestedUsersAddon = suggestedUsersAddon
        }

        fun removeListener() {
            suggestedUsersAddon = null
        }

        fun onContactsPermissionGranted() {
            suggestedUsersAddon?.updateUI()
        }
    }
}
