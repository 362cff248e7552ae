// Stand-in for the Facebook SDK's com.facebook.share.model.ShareLinkContent: a link to post.
package com.facebook.share.model

import android.net.Uri

class ShareLinkContent private constructor(val contentUrl: Uri?) : ShareContent() {

    class Builder {
        private var contentUrl: Uri? = null

        fun setContentUrl(contentUrl: Uri?): Builder = apply { this.contentUrl = contentUrl }
        fun build(): ShareLinkContent = ShareLinkContent(contentUrl)
    }
}
