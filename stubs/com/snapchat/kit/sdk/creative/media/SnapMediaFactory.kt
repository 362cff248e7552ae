// Stand-in for Snap Creative Kit's com.snapchat.kit.sdk.creative.media.SnapMediaFactory and SnapSticker: a sticker is a file with a size.
package com.snapchat.kit.sdk.creative.media

import java.io.File

class SnapMediaFactory internal constructor() {
    fun getSnapStickerFromFile(file: File): SnapSticker = SnapSticker(file)
}

class SnapSticker(val file: File) {
    var width: Float = 0f
    var height: Float = 0f
}
