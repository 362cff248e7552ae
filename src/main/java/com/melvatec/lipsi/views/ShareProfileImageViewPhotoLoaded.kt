/*
 * Callable form of the photo-load completion: it applies outer's text data with outer.question,
 * sets the background colour, then invokes the optional callback.
 */
package com.melvatec.lipsi.views

import android.widget.ImageView
import com.melvatec.lipsi.R

internal class ShareProfileImageViewPhotoLoaded(val outer: ShareProfileImageView, val imageProperties: ShareImageView.ImageProperties, val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        outer.setupTextData(imageProperties.textColor, outer.question)
        outer.findViewById<ImageView>(R.id.backgroundView).setBackgroundColor(imageProperties.backgroundColor)
        callback?.invoke()
    }
}
