/*
 * Renders a view subclass offscreen into a bitmap or a PNG file for sharing. generateBitmap and
 * generateImage both defer to the subclass's generateResource to fill in content. When that
 * signals completion, they post a capture to the main looper 50 ms later. The capture measures and
 * lays out the view at its current size and draws it onto an ARGB_8888 bitmap, which is returned
 * directly or written as a PNG into the external cache directory, returning the file path.
 */
package com.melvatec.lipsi.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

abstract class ShareImageView: ConstraintLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The bitmap keeps whatever size the view already has, because unlike generateImage this path
     * never forces a layout of its own.
     */
    fun generateBitmap(imageProperties: ImageProperties, callback: (Bitmap)->Unit) {
        generateResource(imageProperties) {
            waitAndReturnBitmap(callback)
        }
    }
    fun generateImage(imageProperties: ImageProperties, callback: (String)->Unit, errorCallback: ((Exception)->Unit)? = null) {
        generateResource(imageProperties) {
            waitAndReturnScreenshotPath(callback, errorCallback)
        }

    }
    /**
     * Any exception from sizing, file creation or writing reaches errorCallback; with no
     * errorCallback it is dropped and callback never runs.
     */
    private fun waitAndReturnScreenshotPath(callback: (String) -> Unit, errorCallback: ((Exception) -> Unit)?) {
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                callback(createScreenshot())
            } catch (e: Exception) { errorCallback?.invoke(e) }
        }, 50L)
    }

    /**
     * Implementations must call callback once their content is ready; until they do, no capture is
     * scheduled.
     */
    abstract fun generateResource(imageProperties: ImageProperties, callback: (()->Unit)?)
    protected fun loadUrlIntoImageView(url: String, imageView: ImageView, callback: ()->Unit) {
        val context = context as? Activity
        // Loading is skipped and callback runs at once when there is no URL, the context is not an
        // Activity, or that Activity is destroyed or finishing, so generateResource still
        // completes.
        if (url.isEmpty() || context == null || context.isDestroyed || context.isFinishing)
            callback()
        else
            LipsiImageLoader.loadImage(context, url, imageView, true) { callback() }
    }
    private fun waitAndReturnBitmap(callback: (Bitmap)->Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            val bitmap: Bitmap = getViewBitmap(this)
            callback(bitmap)
        }, 50L)
    }

    @Throws(FileNotFoundException::class)
    private fun createScreenshot(): String {
        // Forcing 1000 by 1000 bounds sets width and height, which getViewBitmap reads, so the
        // screenshot comes out 1000 by 1000 pixels.
        layout(0, 0, 1000, 1000)
        val bitmap: Bitmap = getViewBitmap(this)
        val file: File = createFile()
        saveBitmapIntoFile(bitmap, file)
        return file.absolutePath
    }
    private fun createFile(): File {
        val imageFileName = "PNG_" + DeviceHelper.time() + "_"
        val storageDir = context.externalCacheDir
        if (!storageDir!!.exists()) storageDir.mkdirs()
        val imageFile: File
        try {
            // createTempFile puts a unique number between the prefix and ".png", so repeated
            // shares never overwrite each other.
            imageFile = File.createTempFile(imageFileName, ".png", storageDir)
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        return imageFile
    }
    private fun getViewBitmap(view: View): Bitmap {
        val width = view.width
        val height = view.height

        // Measuring with EXACTLY specs at the current size and laying out from 0,0 keeps children
        // positioned for that size; a zero width or height here makes createBitmap throw.
        val measureSpecWidthExact = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val measureSpecHeightExact = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        view.measure(measureSpecWidthExact, measureSpecHeightExact)
        view.layout(
            0, 0, view.measuredWidth, view.measuredHeight
        )

        val screenshot: Bitmap
            screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(screenshot)
        view.draw(canvas)

        return screenshot
    }
    @Throws(FileNotFoundException::class)
    private fun saveBitmapIntoFile(bitmap: Bitmap, imageFile: File) {
        // PNG is lossless, so the quality argument 0 is ignored; the whole image is encoded in
        // memory before the file is opened.
        ByteArrayOutputStream().let { bos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos)
            val bitmapData = bos.toByteArray()
            FileOutputStream(imageFile).use { fos ->
                fos.write(bitmapData)
                fos.flush()
                fos.close()
            }
        }
    }
    class ImageProperties(val isSticker: Boolean,
                          @ColorInt val backgroundColor: Int,
                          @ColorInt val textColor: Int)
}
