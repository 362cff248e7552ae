/*
 * Adds a GIF picker to an activity: the GIF button opens a shared Giphy dialog, and the downsized
 * URL of the chosen GIF is passed to onSendGif, which the implementing activity supplies. Network
 * callbacks enable or disable the button, and the button's click listener is attached once a
 * connection exists.
 */
package com.melvatec.lipsi.activity.addons.media

import android.os.Bundle
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.manager.GiphyManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.ui.media.GifUiModel
import com.melvatec.lipsi.views.OpenGifButton

interface GifActivityAddon : BaseMediaActivityAddon, NetworkStateReceiver.NetworkStateListener {
    /**
     * Looked up on every access, so contentView must already contain a view with this id.
     */
    private val gifButton: OpenGifButton
        get() = contentView.findViewById(R.id.gifButton)

    fun onCreate(savedInstanceState: Bundle?) {
        // Without a connection the click listener is not attached here; onConnectionAppeared
        // attaches it later.
        if (NetworkStateReceiver.isConnectedToInternet())
            setupGifs()
        gifButton.isEnabled = NetworkStateReceiver.isConnectedToInternet()
    }

    override fun onConnectionAppeared() {
        gifButton.isEnabled = true
        setupGifs()
    }
    override fun onConnectionDisappeared() {
        gifButton.isEnabled = false
    }

    fun onSendGif(mediaUri: String)

    fun onSentGif() {
        FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.GiphySent)
    }

    private fun setupGifs() {
        gifButton.onGifButtonClickListener = object : OpenGifButton.OnGifButtonClickListener {
            override fun onGifOpened() {
                openGifs()
            }
        }
    }

    fun openGifs() {
        // The listener on the shared dialog is set again each time it opens, so a selection goes
        // to the addon that opened it most recently.
        GiphyManager.gifsDialogInstance.gifSelectionListener = object : GiphyDialogFragment.GifSelectionListener {
            override fun onGifSelected(media: Media) {
                val url = GifUiModel.ModelMapper.from(media).downsizedGifUrl
                // A media item without a downsized URL is dropped, and onSendGif is not called for
                // it.
                url?.let { onSendGif(url) }
            }
        }
        GiphyManager.gifsDialogInstance.show(activity.supportFragmentManager, "giphy_dialog")
        FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.GiphyOpen)
    }
}
