/*
 * Sets the share image background once a theme has loaded. Text is set first on the calling
 * thread. With no theme a flat colour is used; otherwise the theme's share background is
 * downloaded and decoded in a coroutine, cropped to a square and shown, with view work switched
 * back to the main thread. Every path, failures included, ends by invoking the callback held by
 * the wrapped ShareProfileImageViewPhotoLoaded.
 */
package com.melvatec.lipsi.views

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Wraps the photo-loaded step to reach its view, image properties and callback.
 */
internal class ShareProfileImageViewThemeLoaded(private val outer: ShareProfileImageViewPhotoLoaded) : (ThemeUIModel?) -> Unit {
    override fun invoke(theme: ThemeUIModel?) {
        outer.outer.setupTextData(outer.imageProperties.textColor, outer.outer.question)
        // Without a theme, the blue colour is used and the callback fires at once.
        if (theme == null) {
            outer.outer.findViewById<ImageView>(R.id.backgroundImageView).setBackgroundColor(ContextCompat.getColor(outer.outer.context, R.color.lipsi_blue))
            outer.callback?.invoke()
        } else
            GlobalScope.async {
                try {
                    val url = URL(theme.shareBackgroundUrl)
                    val connection = FirebasePerfUrlConnection.openStream(url)
                    // use closes the stream once decoding is done, whether it succeeds or throws.
                    connection.use { stream -> BitmapFactory.decodeStream(stream) }.let {
                        // Crops a top-left square with the shorter side, e.g. an 800x600 bitmap
                        // gives 600x600.
                        val size = if (it.height > it.width) it.width else it.height
                        val shareBitmap = Bitmap.createBitmap(it, 0, 0, size, size)
                        // Stickers get 30px rounded corners, while other shares use the plain
                        // square.
                        if (outer.imageProperties.isSticker) {
                            val roundedDrawable =
                                androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(
                                    outer.outer.findViewById<ImageView>(R.id.backgroundImageView).getResources(), shareBitmap)
                            roundedDrawable.cornerRadius = 30f
                            // View changes and the callback run on the main thread.
                            withContext(Dispatchers.Main) {
                                outer.outer.findViewById<ImageView>(R.id.backgroundImageView)
                                    .setImageDrawable(roundedDrawable)
                                outer.callback?.invoke()
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                outer.outer.findViewById<ImageView>(R.id.backgroundImageView).setImageBitmap(shareBitmap)
                                outer.callback?.invoke()
                            }
                        }
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        outer.outer.findViewById<ImageView>(R.id.backgroundImageView).setBackgroundColor(ContextCompat.getColor(outer.outer.context, R.color.lipsi_blue))
                        outer.callback?.invoke()
                    }
                }
            }
    }
}
