// Stand-in for Snap Creative Kit's com.snapchat.kit.sdk.creative.models.SnapLiveCameraContent: a sticker and a link for the camera.
package com.snapchat.kit.sdk.creative.models

import com.snapchat.kit.sdk.creative.media.SnapSticker

class SnapLiveCameraContent {
    var snapSticker: SnapSticker? = null
    var attachmentUrl: String? = null
}
