/*
 * Handles a tap on the follow area of MessageActivity. When offline it shows an error dialog and
 * stops. When online it asks for confirmation, using remove or add text chosen by
 * userAddedToFavorites, and on OK it has the view model remove or add the opponent as a favorite.
 */
package com.melvatec.lipsi.activity

import android.view.View
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs

internal class SetupFollowLayoutClickListener(private val activity: MessageActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!NetworkStateReceiver.isConnectedToInternet()) {
            LipsiDialogs.showOfflineErrorDialog(activity)
            return
        }
        LipsiDialogs.showCancellableOkCancelDialog(activity,
            if (activity.userAddedToFavorites) R.string.lipsi_favorite_remove_template else R.string.lipsi_favorite_add_template,
            listener = object : LipsiDialogs.OnClickListener {
                override fun onOkClicked() {
                    // The flag is read again when OK is tapped, so the action follows its value at
                    // that moment and not when the dialog opened.
                    if (activity.userAddedToFavorites) {
                        activity.viewModel.removeOpponentFromFavorites()
                    } else {
                        activity.viewModel.addOpponentToFavorites()
                    }
                }
            })
    }

}
