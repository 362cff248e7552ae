// Stand-in for Snap Creative Kit's com.snapchat.kit.sdk.creative.api.SnapCreativeKitApi: send() starts an ACTION_SEND intent for the Snapchat app.
package com.snapchat.kit.sdk.creative.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.snapchat.kit.sdk.creative.models.SnapLiveCameraContent

class SnapCreativeKitApi internal constructor(private val context: Context) {

    fun send(content: SnapLiveCameraContent) {
        val intent = Intent(Intent.ACTION_SEND)
            .setPackage(SNAPCHAT_PACKAGE)
            .setType("image/*")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Sticker width and height are dropped; Creative Kit sends them to size the sticker.
        content.snapSticker?.let { intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(it.file)) }
        content.attachmentUrl?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
        context.startActivity(intent)
    }

    companion object {
        private const val SNAPCHAT_PACKAGE = "com.snapchat.android"
    }
}
