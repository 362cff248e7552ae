/*
 * Wires a users list into a host activity: the implementer supplies the activity, a SearchAdapter
 * and a RecyclerView, and setupUsersList binds them together. Row taps open the message screen,
 * and photo taps open a profile dialog. A swipe controller then reveals a block button on each
 * row, which checks connectivity, asks for a block reason, calls LipsiBlockManager and refreshes
 * that row afterwards. Setup calls the three accessors several times, so they should keep
 * returning the same instances.
 */
package com.melvatec.lipsi.activity.base

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.SearchAdapter
import com.melvatec.lipsi.helper.manager.LipsiBlockManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.adapters.LipsiConvoSwipeController

interface LipsiBaseUsersListUi : ProfileDialogAddon {

    fun activity(): LipsiBaseActivity

    /**
     * Gives the profile dialog addon the same activity that the list uses for context, dialogs and
     * its fragment manager.
     */
    override val lipsiActivity: LipsiBaseActivity?
        get() = activity()

    fun usersAdapter(): SearchAdapter

    fun usersRecyclerView(): RecyclerView

    /**
     * Call after the recycler view exists; the swipe controller is attached last, once the adapter
     * and layout manager are set.
     */
    fun setupUsersList() {
        val adapter = usersAdapter()
        val view = usersRecyclerView()
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(activity())

        adapter.onUserSelectedListener = (object : SearchAdapter.OnUserSelectedListener {
            override fun onUserSelected(user: UserUiModel) {
                IntentHelper.startMessageActivity(activity(), user)
            }
            override fun onUserPhotoClicked(user: UserUiModel) {
                // The chatbot conversation has no profile to show
                if (user.id != "LipsiChatbotConversationId")
                    showUserProfileDialog(user, activity().supportFragmentManager)
            }
        })

        setupSwipeController()
    }

    private fun setupSwipeController() {
        val context = activity()
        // Resolved once here and returned for every row's button, so all block buttons share one
        // drawable and one color.
        val drawable = ContextCompat.getDrawable(context, R.drawable.button_block)
        val color = ContextCompat.getColor(context, R.color.lipsi_button_block)

        val adapter = usersAdapter()

        val swipeController = object : LipsiConvoSwipeController(context, usersRecyclerView()) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<UnderlayButton>
            ) {
                // Adds exactly one button, the block action, behind each swiped row.
                underlayButtons.add(UnderlayButton(
                    object : LipsiConvoSwipeController.UnderlayButtonClickListener {
                        override fun onClick(pos: Int) {
                            if (NetworkStateReceiver.isConnectedToInternet()) {
                                // Both the confirm and cancel callbacks call notifyItemChanged, so
                                // the swiped row at pos is rebound either way.
                                blockOther(adapter.users[pos].id, { adapter.notifyItemChanged(pos) }, { adapter.notifyItemChanged(pos) })
                            } else {
                                LipsiDialogs.showOfflineErrorDialog(activity())
                            }
                        }
                    },
                    object : LipsiConvoSwipeController.UnderlayButtonHelper {
                        override fun getBackgroundColor(pos: Int): Int {
                            return color
                        }
                        override fun getBackgroundDrawable(pos: Int): Drawable? {
                            return drawable
                        }
                    }
                ))
            }
        }

        // Attaching the helper is what makes rows swipeable; without it the controller is never
        // consulted.
        val itemTouchHelper = ItemTouchHelper(swipeController)
        itemTouchHelper.attachToRecyclerView(usersRecyclerView())
    }

    /**
     * A null otherUserId blocks nobody.
     */
    private fun blockOther(otherUserId: String?, onAction: (() -> Unit)? = null, onCancelAction: (() -> Unit)? = null) {
        val activity = activity()
        LipsiDialogs.showCancellableBlockOrReportDialog(
            activity,
            R.string.label_block_user_for,
            object : LipsiDialogs.OptionSelectedListener {
                override fun onOptionSelected(option: String) {
                    // The reason passed to block is the option text the user picked, and a null id
                    // returns from onOptionSelected before any callback runs.
                    LipsiBlockManager.block(blockee = otherUserId ?: return, reason = option, action = Runnable {
                        // The confirmation appears only once the block manager runs its completion
                        // Runnable, and onAction fires only when OK is pressed.
                        LipsiDialogs.showOkDialog(
                            activity,
                            false,
                            null,
                            R.string.label_blocked,
                            listener = object : LipsiDialogs.OnClickListener {
                                override fun onOkClicked() {
                                    onAction?.invoke()
                                }
                            }
                        )
                    })
                }

                // Cancelling skips blocking but still fires onCancelAction, which the swipe
                // handler uses to refresh the row.
                override fun onCancelClicked() {
                    onCancelAction?.invoke()
                }
            }
        )
    }
}
