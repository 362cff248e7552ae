// Stand-in for Snap Creative Kit's entry point (com.snapchat.kit.sdk.SnapCreative): hands content to the Snapchat app by a share intent.
package com.snapchat.kit.sdk

import android.content.Context
import com.snapchat.kit.sdk.creative.api.SnapCreativeKitApi
import com.snapchat.kit.sdk.creative.media.SnapMediaFactory

object SnapCreative {
    @JvmStatic
    fun getApi(context: Context): SnapCreativeKitApi = SnapCreativeKitApi(context)

    @JvmStatic
    fun getMediaFactory(context: Context): SnapMediaFactory = SnapMediaFactory()
}
