/*
 * Shows a user profile dialog and wires its follow and message buttons back to the host activity.
 * A follow tap opens a confirmation dialog whose text is filled with the username. Only its OK
 * action adds or removes the user id through LipsiFollowingManager. Every action goes through
 * lipsiActivity and does nothing when it is null.
 */
package com.melvatec.lipsi.activity.addons

import androidx.fragment.app.FragmentManager
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.dialog.UserProfileDialog
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.views.LipsiDialogs

interface ProfileDialogAddon {

    /**
     * Also supplies the default fragment manager for showUserProfileDialog.
     */
    val lipsiActivity: LipsiBaseActivity?

    fun showUserProfileDialog(user: UserUiModel,
                                      fragmentManager: FragmentManager? = lipsiActivity?.supportFragmentManager,
                                      shouldShowMessageButton: Boolean = true) {
        val dialog = UserProfileDialog.newInstance(user.id, shouldShowMessageButton)

        // The listener gets the current following state and passes its negation, so tapping on a
        // followed user asks to unfollow.
        dialog.onFavoriteClickedListener = { following ->  changeFollowStateForUser(user, !following) }
        dialog.onMessageClickedListener = { openMessageFromProfileDialog(user) }

        // commitAllowingStateLoss lets the dialog be added even after the activity saved its
        // state, at the risk of losing it on restore. A null fragment manager shows nothing.
        fragmentManager?.beginTransaction()?.add(dialog, UserProfileDialog::class.java.name)?.commitAllowingStateLoss()
    }

    private fun openMessageFromProfileDialog(user: UserUiModel) {
        lipsiActivity?.let {
            IntentHelper.startMessageActivity(it, user)
        }
    }

    private fun changeFollowStateForUser(user: UserUiModel, newValue: Boolean) {
        lipsiActivity?.let {
            // newValue chooses the follow or unfollow template, and String.format puts the
            // username into its placeholder.
            val title = String.format( it.getString(
                if (newValue) R.string.lipsi_posts_favorite_dialog_title_template
                else R.string.lipsi_posts_unfavorite_dialog_title_template
            ), user.username)
            val message = String.format( it.getString(
                if (newValue) R.string.lipsi_posts_favorite_dialog_message_template
                else R.string.lipsi_posts_unfavorite_dialog_message_template
            ), user.username)

            // The button label matches the chosen action; only onOkClicked is handled, so the
            // follow state changes only on OK.
            LipsiDialogs.showTitledOkDialog(it, title, message,
                if (newValue) R.string.label_follow else R.string.label_unfollow,
                object : LipsiDialogs.OnClickListener {
                    override fun onOkClicked() = updateCreatorFollowState(user, newValue)
                })
        }
    }

    /**
     * Uses user.id, not the username, when changing favorites.
     */
    private fun updateCreatorFollowState(user: UserUiModel, newValue: Boolean) =
        if(newValue) LipsiFollowingManager.addToFavorites(user.id)
        else LipsiFollowingManager.removeFromFavorites(user.id)
}
