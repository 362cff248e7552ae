/*
 * Shows a GIF message. update sets a blank background, shows the Giphy badge only for Giphy
 * messages, decides whether network loading is allowed, and hands off to showGif. showGif loads
 * the GIF with Glide into messageImageView. The placeholder is a spinner when the load may use the
 * network, or a blank drawable when it is restricted to the cache. A restricted load that misses
 * the cache fails into a play button, and tapping it calls showGif again without the restriction.
 */
package com.melvatec.lipsi.views.message

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.ui.messages.GifMessageAdapterModel

class GifMessageContentView : BaseMessageContentView<GifMessageAdapterModel> {

    companion object {
        const val ROUNDING_RADIUS = 16
    }

    constructor(context: Context?) : super(context) {
        FrameLayout.inflate(getContext(), R.layout.item_lipsi_gif_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(getContext(), R.layout.item_lipsi_gif_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(getContext(), R.layout.item_lipsi_gif_message_content, this)
    }

    override fun update(message: GifMessageAdapterModel) {

        val drawable = getThumbnailDrawable()
        findViewById<FrameLayout>(R.id.rootImageLayout).background = drawable
        val isPoweredByGiphy = message.poweredBy == GifMessageAdapterModel.PoweredBy.Giphy
        findViewById<View>(R.id.poweredByGiphyLayout).visibility =
            if (isPoweredByGiphy) View.VISIBLE
            else View.GONE

        // Large GIFs are only taken from cache when not on Wi-Fi
        val isLoadRestricted = !NetworkStateReceiver.isConnectedToWifi(context)
                && message.gifContentLength > 2000000
        // Example: off Wi-Fi, a gifContentLength of 2500000 is restricted, but exactly 2000000 is
        // not, because the test is strictly greater. On Wi-Fi nothing is restricted.
        showGif(message, isLoadRestricted)
    }

    private fun getThumbnailDrawable(): Drawable {
        return GradientDrawable()
    }

    /**
     * Spinner placeholder for network loads. It is started here because CircularProgressDrawable
     * only animates after start is called.
     */
    private fun getThumbnailDrawableWithProgress(context: Context): Drawable {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 70f
        circularProgressDrawable.start()
        return circularProgressDrawable
    }

    private fun showGif(message: GifMessageAdapterModel, isLoadRestricted: Boolean) {
        // Hides the play button first, so a retry started from that button removes it before the
        // new load begins.
        findViewById<ImageView>(R.id.gifPlayImageView).visibility = View.GONE
        val placeholder: Drawable =
            if (isLoadRestricted)
                getThumbnailDrawable()
            else
                getThumbnailDrawableWithProgress(context)

        // With onlyRetrieveFromCache set, a GIF missing from Glide's caches is not fetched and the
        // request fails. That failure is what leads to the play button in onLoadFailed.
        val options = RequestOptions()
            .placeholder(placeholder)
            .onlyRetrieveFromCache(isLoadRestricted)

        val imageView = findViewById<ImageView>(R.id.messageImageView)
        imageView.contentDescription =
            LipsiMessagesHelper.getGifContentDescription(message.gifLink)

        // Glide rejects requests tied to a destroyed activity, so loads start only for a live
        // Activity context. For any other context, no request is made.
        val activity = context as? Activity

        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {

            GlideApp.with(activity)
                .asGif()
                .load(message.gifLink)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean
                    ): Boolean {
                        // Only restricted loads get a retry path. A failure during an unrestricted
                        // load is only logged.
                        if (isLoadRestricted) {
                            // Not cached: offer a play button that loads it from the network
                            findViewById<ImageView>(R.id.messageImageView).background =
                                getThumbnailDrawable()
                            findViewById<ImageView>(R.id.gifPlayImageView).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.gifPlayImageView).setOnClickListener {
                                showGif(message, false)
                            }
                        } else {
                            e?.printStackTrace()
                        }

                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?,
                        dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                        // Sizes the image view to the GIF's intrinsic width and height when the
                        // resource arrives.
                        if (resource != null) {
                            findViewById<ImageView>(R.id.messageImageView).layoutParams.width =
                                resource.intrinsicWidth
                            findViewById<ImageView>(R.id.messageImageView).layoutParams.height =
                                resource.intrinsicHeight
                        }
                        // Returning false lets Glide set the GIF into the image view itself.
                        return false
                    }

                })
                .apply(options)
                .into(imageView)
        }
    }
}
