/*
 * Decides when the activity is populated whether the home screen enters forward mode, based on a
 * serialized message list in the intent extras. getMessagesToForward reads and removes that extra,
 * so only the first reader sees the messages. populateAddonView passes them on and swaps the
 * search layout for the selection banner. The banner's cancel button reverts the swap and reports
 * null.
 */
package com.melvatec.lipsi.activity.addons

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData
import java.util.ArrayList

/**
 * Shows the banner for choosing a conversation to forward messages to.
 */
interface ForwardActivityAddon : BaseHomeActivityAddon {

    fun onForwardMessages(messages: ArrayList<LipsiForwardedMessageData>?)

    /**
     * The result is discarded; the call only removes the extra, so a later populateAddonView finds
     * no messages.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        getMessagesToForward()
    }

    override fun populateAddonView(): Boolean {
        if (LipsiEnvironmentHelper.getSelectedEnvironment() === LipsiEnvironmentHelper.Env.DEV) {
            searchLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.lipsi_red))
        }

        // A missing extra becomes an empty list, so onForwardMessages receives null only from the
        // cancel button.
        val messages = getMessagesToForward() ?: ArrayList()
        onForwardMessages(messages)

        if (messages.isEmpty()) {
            bannerSelectConversation.visibility = View.GONE
            searchLayout.visibility = View.VISIBLE
            return false
        } else {
            bannerSelectConversation.visibility = View.VISIBLE
            searchLayout.visibility = View.GONE
            bannerCancelButton.setOnClickListener {
                onForwardMessages(null)
                bannerSelectConversation.visibility = View.GONE
                searchLayout.visibility = View.VISIBLE
            }
            return true
        }
    }

    private fun getMessagesToForward(): ArrayList<LipsiForwardedMessageData>? {
        // Load any messages to forward from extras
        var messagesToForward: ArrayList<LipsiForwardedMessageData>? = null

        getIntent().apply {
            if (hasExtra("EXTRA_FORWARDED_MESSAGES")) {
                messagesToForward = getSerializableExtra("EXTRA_FORWARDED_MESSAGES") as ArrayList<LipsiForwardedMessageData>
                removeExtra("EXTRA_FORWARDED_MESSAGES")
            }
        }

        return messagesToForward
    }
}
