package com.melvatec.lipsi.helper

import android.content.Context
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.melvatec.lipsi.LipsiApplication

object DeviceUtils {

    fun getDeviceWidthInPx(activity: AppCompatActivity): Int {
        val width: Int
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        width = size.x
        return width
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the platform's own dimension by name; 0 means it is absent, so the height is 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    fun getMediaFilePathFromUri(uri: String): String? {

        if (!uri.startsWith("content://")) {
            return uri
        }

        // A negative id, from a missing or non-numeric id, ends with null before any query is
        // made.
        val mediaPath = getLocalId(uri).takeIf { it >= 0 } ?: return null
        return getPath(mediaPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }

    private fun getPath(localId: Int, mediaProvider: Uri): String? {
        // Needs LipsiApplication.instance to be set. Returns the first matching row's path or
        // null, and closes the cursor in both cases.
        val cursor: Cursor? = LipsiApplication.instance!!.contentResolver.query(
            mediaProvider,
            arrayOf(MediaStore.Images.Media.DATA),
            "_id=$localId",
            null,
            null
        )
        var data: String? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                data = cursor.getString(0)
            }
            cursor.close()
        }
        return data
    }

    /**
     * Returns -1 when no id is extracted or it does not parse as an Int.
     */
    private fun getLocalId(url: String): Int {
        val mediaId = extractMediaId(url)
        var retVal = -1
        // tentamos converter o id extraido para inteiro
        if (mediaId != null) {
            try {
                retVal = mediaId.toInt()
            } catch (ignored: Exception) {
            }
        }
        return retVal
    }

    private fun extractMediaId(url: String?): String? {
        if (url == null) {
            return null
        }

        // "photo-UID42.jpg" has "-UID" at 5 and its last dot at 11, and 11 >= 10, so substring(9,
        // 11) gives "42".
        val tmpPostUid: Int = url.indexOf("-UID")
        if (tmpPostUid < 0) {
            if (url.startsWith("content://")) {
                val lastColon: Int = url.lastIndexOf(":")
                if (lastColon > 10) {
                    return url.substring(lastColon + 1)
                }

                val lastSlash: Int = url.lastIndexOf("/")
                if (lastSlash > 10) {
                    return url.substring(lastSlash + 1)
                }
            }
            return null
        }

        val tmpPostExt = url.lastIndexOf(".")
        return if (tmpPostExt >= tmpPostUid + 5) {
            url.substring(tmpPostUid + 4, tmpPostExt)
        } else {
            null
        }
    }

}
