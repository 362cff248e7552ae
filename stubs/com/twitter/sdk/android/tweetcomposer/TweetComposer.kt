// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer: the builder shows a share intent with the text and image.
package com.twitter.sdk.android.tweetcomposer

import android.content.Context
import android.content.Intent
import android.net.Uri

class TweetComposer {

    class Builder(private val context: Context) {
        private var text: String? = null
        private var image: Uri? = null

        fun text(text: String): Builder = apply { this.text = text }

        fun image(image: Uri): Builder = apply { this.image = image }

        /**
         * Targets no app; Twitter Kit picks the Twitter app, else opens a web compose link.
         */
        private fun createIntent(): Intent {
            val intent = Intent(Intent.ACTION_SEND).setType(if (image != null) "image/*" else "text/plain")
            text?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
            image?.let {
                intent.putExtra(Intent.EXTRA_STREAM, it)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            return intent
        }

        fun show() {
            context.startActivity(createIntent())
        }
    }
}
