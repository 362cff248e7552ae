/*
 * Shows a GIF message, loading it with Glide into messageImageView. update sets a plain
 * background, shows or hides the Giphy badge, decides whether network loading is restricted, and
 * passes that decision to showGif. showGif picks a placeholder and a cache-only option, then
 * starts the load. Its listener takes one of two paths: after a restricted failure it reveals a
 * play button whose click calls showGif again without the restriction; on success it sizes the
 * image view to the GIF.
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

class GifStickerpopMessageContentView : BaseMessageContentView<GifMessageAdapterModel> {

    companion object {
        const val ROUNDING_RADIUS = 16
    }

    /**
     * Each constructor inflates the same layout into this view, so update and showGif can find the
     * child views by id whichever constructor built the view.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_lipsi_stickerpop_gif_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_lipsi_stickerpop_gif_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_lipsi_stickerpop_gif_message_content, this)
    }

    /**
     * Every call sets the background, the badge visibility and the load mode again, so nothing
     * from an earlier message decides how this one is shown.
     */
    override fun update(message: GifMessageAdapterModel) {
        val thumbnailDrawable = getThumbnailDrawable()

        findViewById<FrameLayout>(R.id.rootImageLayout).background = thumbnailDrawable

        val poweredByGiphy = message.poweredBy == GifMessageAdapterModel.PoweredBy.Giphy
        findViewById<View>(R.id.poweredByGiphyLayout).visibility = if (poweredByGiphy) View.VISIBLE else View.GONE

        // Without Wi-Fi, large GIFs are only taken from the cache until the user taps to load them
        val isConnectedToWifi = NetworkStateReceiver.isConnectedToWifi(context)
        // The check is strictly greater than, so exactly 2,000,000 bytes is not restricted. On
        // mobile data a 2,500,000-byte GIF gives true and a 1,500,000-byte one gives false; on
        // Wi-Fi every size gives false.
        val loadRestricted = !isConnectedToWifi && message.gifContentLength > 2_000_000
        showGif(message, loadRestricted)
    }

    /**
     * Builds a new GradientDrawable with no colour or shape set on each call, so no two views
     * share one drawable instance.
     */
    private fun getThumbnailDrawable() : Drawable {
        return GradientDrawable()
    }

    /**
     * start() is needed to make the spinner animate; without it the progress ring is drawn but
     * does not move. The stroke and radius values are in pixels.
     */
    private fun getThumbnailDrawableWithProgress(context: Context) : Drawable {
        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.strokeWidth = 10f
        circularProgressDrawable.centerRadius = 70f
        circularProgressDrawable.start()
        return circularProgressDrawable
    }

    private fun showGif(message: GifMessageAdapterModel, loadRestricted: Boolean) {
        // The play button is hidden at the start of every attempt, including the retry from its
        // own click, so it is visible only after a restricted load has failed.
        findViewById<ImageView>(R.id.gifPlayImageView).visibility = View.GONE

        // A restricted load may never touch the network, so it gets the static background instead
        // of a spinner that would suggest a download is running.
        val placeHolder = if (loadRestricted) getThumbnailDrawable() else getThumbnailDrawableWithProgress(context)

        // With onlyRetrieveFromCache(true), Glide fails the request when the GIF is not cached
        // instead of downloading it, and that failure reaches onLoadFailed below.
        val requestOptions = RequestOptions()
            .placeholder(placeHolder)
            .onlyRetrieveFromCache(loadRestricted)

        // The description is set before the activity checks, so it is applied even when no load is
        // started.
        findViewById<ImageView>(R.id.messageImageView).contentDescription =
            LipsiMessagesHelper.getGifContentDescription(message.gifLink)
        // Glide rejects loads for a destroyed activity, so both early returns skip the load and
        // leave the image view as it was.
        val activity = context as? Activity ?: return
        if (activity.isDestroyed || activity.isFinishing)
            return
        GlideApp.with(activity)
            .asGif()
            .load(message.gifLink)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // After a restricted failure the play button's click calls showGif with false.
                    // That hides the button again, shows the spinner and lets Glide fetch the GIF
                    // from the network.
                    if (loadRestricted) {
                        findViewById<ImageView>(R.id.messageImageView).background = getThumbnailDrawable()
                        findViewById<ImageView>(R.id.gifPlayImageView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.gifPlayImageView).setOnClickListener {
                            showGif(message, false)
                        }
                    } else
                        e?.printStackTrace()
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ) : Boolean {
                    // Sets the view to the GIF's intrinsic pixel size; for example, a 200×150 GIF
                    // gives a 200×150 view. Returning false lets Glide still deliver the drawable
                    // to the target.
                    resource?.let {
                        findViewById<ImageView>(R.id.messageImageView).layoutParams.width  = it.intrinsicWidth
                        findViewById<ImageView>(R.id.messageImageView).layoutParams.height = it.intrinsicHeight
                    }
                    return false
                }
            }).apply(requestOptions)
            .into(findViewById<ImageView>(R.id.messageImageView))
    }
}
