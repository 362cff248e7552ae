// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog. There is no Facebook app or web dialog here:
// a link is handed to Android's share chooser; pictures are not posted anywhere (only logged).
package com.facebook.share.widget

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent

class ShareDialog(private val activity: Activity) {

    enum class Mode { AUTOMATIC }

    fun show(content: ShareContent, mode: Mode) {
        when (content) {
            is ShareLinkContent -> {
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, content.contentUrl?.toString())
                activity.startActivity(Intent.createChooser(send, null))
            }
            is SharePhotoContent -> Log.d(TAG, "${content.photos.size} photo(s) not posted: no Facebook app")
        }
    }

    companion object {
        private const val TAG = "ShareDialog"
    }
}
