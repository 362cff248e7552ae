/*
 * Renders a conversation offscreen into this frame and captures it as a bitmap, or saves it as an
 * image file in the external cache. Both public entry points go through generateResource. It loads
 * the messages and fills the recycler, then after a 50 ms main-thread delay it resizes the view to
 * its content height. The capture runs after a further 50 ms delay, and results return through
 * callbacks on the main looper. The view measures and lays itself out explicitly rather than
 * waiting for a parent layout pass.
 */
package com.melvatec.lipsi.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.views.adapters.messages.LipsiMessagesAdapter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ShareConversationView : FrameLayout {
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.view_conversation_to_share, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_conversation_to_share, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_conversation_to_share, this)
    }


    /**
     * The callback gets the captured bitmap, and it is never called for a conversation with no
     * messages.
     */
    fun generateBitmap(
        activity: Activity,
        convoId: String,
        callback: (Bitmap) -> Unit
    ) {
        generateResource(activity, convoId, callback = {
            waitAndReturnBitmap(callback)
        })
    }

    /**
     * On failure only errorCallback runs, if it was given, and the path callback is skipped.
     */
    fun generateImage(
        activity: Activity,
        convoId: String,
        callback: (String) -> Unit,
        errorCallback: ((Exception) -> Unit)? = null
    ) {
        generateResource(activity, convoId, callback = {
            waitAndReturnScreenshotPath(callback, errorCallback)
        })
    }

    private fun generateResource(
        activity: Activity,
        convoId: String,
        callback: () -> Unit
    ) {
        val LipsiMessages = LipsiMessagesRepository.getMessagesNow(convoId)

        // Returning here means neither callback ever fires, so callers get no reply for an empty
        // conversation.
        if (LipsiMessages.isEmpty()) {
            return
        }

        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ShareSnapConvo);

        var prefQuestion: String? = ProfileViewModel.prefQuestion

        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)

        val width = point.x
        // This oversized first height gives the recycler room to lay out its items before the real
        // height is measured. For example, a screen 1080 px wide starts at 5400 px.
        var height = width * 5

        layoutParams = ViewGroup.LayoutParams(width, height)

        // Explicit layout is needed because nothing else lays this view out.
        layout(0, 0, width, height)

        findViewById<SharedPostMessagesRecyclerView>(R.id.messagesRecyclerView).layoutParams =
            RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val adapter = LipsiMessagesAdapter();

        val layoutManager = LinearLayoutManager(getContext())
        layoutManager.stackFromEnd = true

        findViewById<SharedPostMessagesRecyclerView>(R.id.messagesRecyclerView).adapter = adapter;
        findViewById<SharedPostMessagesRecyclerView>(R.id.messagesRecyclerView).layoutManager = layoutManager;

        // Messages from the notification sender are dropped before mapping, and date separators
        // are dropped after mapping.
        val adapterModel = BaseMessageAdapterModel.ModelMapper.fromMessages(
            LipsiMessages.filter { it.senderID != "LIPSI-NOTIFICATION" })

        if (prefQuestion.isNullOrEmpty()) {
            prefQuestion = activity.getString(R.string.lipsi_share_ask_me_anything)
        }

        findViewById<TextView>(R.id.convoQuestion).text = prefQuestion;

        adapter.dataModel = adapterModel.filter { it.type != BaseMessageAdapterModel.ViewType.Date }
            .toMutableList();

        // After the delay the view is laid out and drawn once, and that bitmap is thrown away. The
        // draw makes the recycler lay out its rows, so the heights read below are real.
        Handler(Looper.getMainLooper()).postDelayed({
            layout(0, 0, width, height)

            getViewBitmap(this@ShareConversationView)

            // The recycler uses wrap content, so this is the height of its rows. For example, rows
            // of 1800 plus a logo of 200, a title of 100 and a question of 150 give 2250 px.
            height = layoutManager.height
            height += findViewById<LinearLayout>(R.id.logoViewBottom).height
            height += findViewById<TextView>(R.id.convoTitle).height
            height += if (prefQuestion.isNullOrEmpty()) {
                0
            } else {
                findViewById<TextView>(R.id.convoQuestion).height
            }

            layoutParams = ViewGroup.LayoutParams(width, height)
            layout(0, 0, width, height)

            callback()

        }, 50)
    }


    /**
     * The delay lets the final layout from generateResource take effect before capture.
     */
    private fun waitAndReturnBitmap(callback: (Bitmap) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            val bitmap = getViewBitmap(this@ShareConversationView)
            callback(bitmap)
        }, 50)
    }

    private fun waitAndReturnScreenshotPath(
        callback: (String) -> Unit,
        errorCallback: ((Exception) -> Unit)?
    ) {
        // Any exception from createScreenshot is caught here, which leaves result null so the
        // success callback is skipped. This includes a null external cache directory.
        Handler(Looper.getMainLooper()).postDelayed({
            var result: String? = null
            try {
                result = createScreenshot()
            } catch (err: Exception) {
                errorCallback?.invoke(err)
            }

            result?.let {
                callback(it)
            }

        }, 50)
    }

    @Throws(FileNotFoundException::class)
    private fun createScreenshot(): String {
        // Uses the size set at the end of generateResource.
        layout(0, 0, width, height)

        val screenshot: Bitmap = getViewBitmap(this)
        val file = createFile()
        saveBitmapIntoFile(screenshot, file)

        return file.absolutePath
    }

    private fun createFile(): File {
        // Create an image file name
        val imageFileName = "JPEG_" + DeviceHelper.time() + "_"
        // The !! throws when the external cache is unavailable, and waitAndReturnScreenshotPath
        // catches that throw.
        val storageDir: File = context.externalCacheDir!!
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        return try {
            // createTempFile inserts a unique part between the prefix and the .jpg suffix, so
            // repeated calls never overwrite each other.
            File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (err: IOException) {
            err.printStackTrace()
            // The error is logged, then passed up to the caller's catch.
            throw err
        }
    }

    /**
     * Re-measures at the view's current size, exactly. ARGB_4444 takes 2 bytes per pixel, so a
     * 1080 by 2250 capture needs about 4.9 MB.
     */
    private fun getViewBitmap(view: View): Bitmap {
        val width = view.width
        val height = view.height
        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val bitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)

        view.draw(canvas)

        return bitmap
    }

    @Throws(FileNotFoundException::class)
    private fun saveBitmapIntoFile(bitmap: Bitmap, file: File) {
        val bos = ByteArrayOutputStream()
        // The bitmap is encoded as WebP at quality 0, which gives the smallest, lowest-quality
        // output. It is encoded fully in memory before any file is opened.
        bitmap.compress(Bitmap.CompressFormat.WEBP, 0, bos)

        val bitmapdata = bos.toByteArray()

        // use closes the stream even if the write throws.
        FileOutputStream(file).use { fos ->
            fos.write(bitmapdata)
            fos.flush()
        }
    }
}
