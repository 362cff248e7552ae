// Stand-in for the Facebook SDK's com.facebook.share.model.SharePhoto: one picture to post.
package com.facebook.share.model

import android.graphics.Bitmap

class SharePhoto private constructor(val bitmap: Bitmap?) {

    class Builder {
        private var bitmap: Bitmap? = null

        fun setBitmap(bitmap: Bitmap?): Builder = apply { this.bitmap = bitmap }
        fun build(): SharePhoto = SharePhoto(bitmap)
    }
}
