/*
 * Builds an action that shares the media file at the given path to Snapchat along with the user's
 * Lipsi link. It shows an error dialog when Snapchat is missing or cannot be opened.
 */
package com.melvatec.lipsi.activity

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.helper.SharingHelper
import com.melvatec.lipsi.views.LipsiDialogs
import java.io.File

/**
 * Builds the Snapchat share-with-Lipsi-link action.
 */
internal fun snapchatShareAction(activity: MessageActivity): (String) -> Unit = { path ->
    val file = File(path)
    val lipsiLink = LipsiUser.getLipsiLink()

    SharingHelper.Snapchat.sendMedia(activity, file, lipsiLink ?: "", object : SharingHelper.Snapchat.OnSnapchatShareErrorListener {
        // Called when Snapchat is not installed; shows a message saying so.
        override fun onAppNotInstalled() {
            val errorMessage = activity.getString(R.string.snapchat_is_not_installed)
            LipsiDialogs.showCancellableOkDialog(activity, errorMessage)
        }

        override fun onNoSuitableActivities() {
            val errorMessage = activity.getString(R.string.snapchat_cant_open)
            LipsiDialogs.showCancellableOkDialog(activity, errorMessage)
        }
    })
}
