/*
 * Loads images from URLs into ImageViews through two cache levels: an in-memory map keyed by the
 * link's hash code, and PNG files in the app cache directory named after that key. loadImage shows
 * a cached bitmap or a placeholder at once, then downloads the image on a background coroutine
 * unless it was already refreshed this session. activeDownloads links each view to its latest
 * link, so a finished download reaches only a view that still wants it. Oversized downloads are
 * downsampled before addToCache stores them.
 */
package com.melvatec.lipsi.helper.network

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.helper.manager.RemoteConfigManager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

object LipsiImageLoader {
    private val maxCachedBitmaps = RemoteConfigManager.Performance.maxCachedBitmaps()
    private val maxSizeCached = RemoteConfigManager.Performance.maxSizeCached()
    private val cachedBitmaps = HashMap<Int, Bitmap?>()
    /**
     * Holds the link each view last asked for; finishDownload clears an entry only while it still
     * matches.
     */
    private val activeDownloads = HashMap<ImageView?, String?>()
    /**
     * addToCache adds every key it stores, including disk hits promoted by getFromCache, and
     * non-full-size loads of these keys skip the network.
     */
    private val bitmapsUpdatedThisSession = arrayListOf<Int?>()
    private val bitmapsUpdatedThisSessionLock = Any()

    fun loadImage(activity: Activity?, link: String?, imageView: ImageView?, fullSize: Boolean,
                  placeholder: Int? = null, callback: (() -> Unit)? = null) {
        if (imageView == null) {
            callback?.invoke()
            return
        }

        activeDownloads.remove(imageView)

        if (link.isNullOrEmpty()) {
            if (activity != null && placeholder != null)
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, placeholder))
            callback?.invoke()
            return
        }

        // Links with equal hash codes share one memory entry and one cache file.
        val cacheKey = link.hashCode()

        // The callback does not run on this path.
        if (activity != null && (activity.isDestroyed || activity.isFinishing))
            return

        synchronized (activeDownloads) {
            activeDownloads[imageView] = link
        }

        val cached = getFromCache(cacheKey)

        if (cached != null) {
            imageView.setImageBitmap(cached)

            synchronized (bitmapsUpdatedThisSessionLock) {
                // A bitmap already refreshed this session is reused as it is; fullSize always goes
                // on to download again.
                if (!fullSize && bitmapsUpdatedThisSession.contains(cacheKey)) {
                    finishDownload(imageView, link)
                    callback?.invoke()
                    return
                }
            }
        }
        else if (placeholder != null && activity != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, placeholder))
        }

        if (!NetworkStateReceiver.isConnectedToInternet()) {
            finishDownload(imageView, link)
            callback?.invoke()
            return
        }

        GlobalScope.async {
            try {
                var bitmap = URL(link).openStream().use { BitmapFactory.decodeStream(it) }

                withContext(Dispatchers.Main) {
                    // A null activity skips the lifecycle check; the bitmap is shown only if no
                    // newer link was requested for this view meanwhile.
                    if (activity == null || (!activity.isDestroyed && !activity.isFinishing)) {
                        synchronized (activeDownloads) {
                            if (activeDownloads[imageView] == link)
                                imageView.setImageBitmap(bitmap)
                        }
                    }

                    finishDownload(imageView, link)
                    callback?.invoke()
                }

                try {
                    val bytes = bitmap.byteCount
                    var i = 0
                    var mf = 0

                    // Find an even sample size that brings the bitmap under the cache size limit
                    while (bytes > (if (i == 0) maxSizeCached else maxSizeCached * mf * mf)) {
                        i++
                        mf = 2 * i
                    }

                    if (i > 0) {
                        val options = BitmapFactory.Options()
                        options.inSampleSize = mf
                        // The image is fetched a second time to decode it smaller; a failed decode
                        // ends the coroutine without caching.
                        bitmap = URL(link).openStream().use { BitmapFactory.decodeStream(it, null, options) } ?: return@async
                    }

                    addToCache(cacheKey, bitmap, true)
                }
                catch (_: Throwable) {}
            }
            catch (_: Throwable) {
                // A failed download or first decode still clears the view's entry and runs the
                // callback on the main thread.
                withContext(Dispatchers.Main) {
                    finishDownload(imageView, link)
                    callback?.invoke()
                }
            }
        }
    }

    private fun finishDownload(imageView: ImageView?, link: String?) {
        synchronized (activeDownloads) {
            // A newer request for the same view keeps its entry.
            if (activeDownloads[imageView] == link)
                activeDownloads.remove(imageView)
        }
    }

    /**
     * Memory is checked first, then the key's file; a disk hit goes into memory without being
     * written again, and any error gives null.
     */
    private fun getFromCache(key: Int): Bitmap? {
        synchronized (cachedBitmaps) {
            val cached = cachedBitmaps[key]
            if (cached != null)
                return cached
        }

        val application = LipsiApplication.instance

        try {
            val file = File(application.cacheDir, key.toString())
            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(file.canonicalPath)
                addToCache(key, bitmap, false)
                return bitmap
            }
        }
        catch (_: Throwable) {}

        return null
    }

    private fun addToCache(key: Int, bitmap: Bitmap, write: Boolean) {
        synchronized (cachedBitmaps) {
            // Evict a random entry once the cache is full
            if (cachedBitmaps.count() > maxCachedBitmaps)
                // With a limit of 10, at 11 entries one random key is removed and the insert
                // restores 11, so the map holds at most the limit plus one.
                cachedBitmaps.remove(cachedBitmaps.keys.elementAt((0 until cachedBitmaps.count()).shuffled().first()))

            cachedBitmaps[key] = bitmap
        }

        synchronized (bitmapsUpdatedThisSessionLock) {
            bitmapsUpdatedThisSession.add(key)
        }

        if (write) {
            try {
                val application = LipsiApplication.instance
                val file = File(application.cacheDir, key.toString())

                val byteArrayOutputStream = ByteArrayOutputStream()
                // PNG is lossless, so quality 0 has no effect; the whole image is compressed in
                // memory before the file is written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()

                FileOutputStream(file).use { fileOutputStream ->
                    fileOutputStream.write(byteArray)
                    fileOutputStream.flush()
                }
            }
            catch (_: Throwable) {}
        }
    }
}
