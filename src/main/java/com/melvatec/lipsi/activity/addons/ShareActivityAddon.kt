/*
 * Lets the home screen react to plain text shared into the app. populateAddonView reads the shared
 * text and passes it, or null, to onShareMessage. When text is present it swaps the search layout
 * for a select-conversation banner; cancelling that banner sends null and brings the search layout
 * back. The text extra is removed from the intent when read, so any later read returns null.
 */
package com.melvatec.lipsi.activity.addons

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper

/**
 * Home activity addon handling plain text shared to the app via ACTION_SEND.
 */
interface ShareActivityAddon : BaseHomeActivityAddon {

    fun onShareMessage(sharedMessage: String?)

    /**
     * Reads and discards the shared text. This strips its extra from the intent, so a later
     * populateAddonView on the same intent finds nothing to share.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        getSharePlainText()
    }

    override fun populateAddonView(): Boolean {

        if (LipsiEnvironmentHelper.getSelectedEnvironment() == LipsiEnvironmentHelper.Env.DEV) {
            searchLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.lipsi_red))
        }

        var sharePlainText = getSharePlainText()

        onShareMessage(sharePlainText)

        // Returns true only when non-empty shared text is pending.
        return if (sharePlainText.isNullOrEmpty()) {
            bannerSelectConversation.visibility = View.GONE
            searchLayout.visibility = View.VISIBLE
            false
        } else {
            bannerSelectConversation.visibility = View.VISIBLE
            searchLayout.visibility = View.GONE

            bannerCancelButton.setOnClickListener {
                onShareMessage(null)
                bannerSelectConversation.visibility = View.GONE
                searchLayout.visibility = View.VISIBLE
            }
            true
        }
    }

    // Reads the shared plain text and removes it from the intent so it is consumed only once
    private fun getSharePlainText(): String? {
        val action = getIntent().action
        val type = getIntent().type

        var sharedText: String? = null
        if (Intent.ACTION_SEND == action && type != null
                && "text/plain" == type) {
            sharedText = getIntent().getStringExtra(Intent.EXTRA_TEXT)
            getIntent().removeExtra(Intent.EXTRA_TEXT)
        }
        return sharedText
    }

}
