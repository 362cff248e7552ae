/*
 * Shows the image from the URI extra in a square, zoomable view, lets the user turn it in
 * 90-degree steps, and on save renders the view to a bitmap, rotates it off the main thread and
 * hands it to ProfilePictureViewModel for upload. The result comes back through uploadLiveData.
 * Success returns the uploaded photo's URI to the caller and finishes. Failure shows the crop mask
 * again and may show a toast.
 */
package com.melvatec.lipsi.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.ProfilePictureViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.DeviceHelper
import kotlinx.android.synthetic.main.activity_lipsi_crop_photo.*
import org.jetbrains.anko.doAsync
import java.util.concurrent.Future

class CropPhotoActivity : LipsiBaseActivity() {

    private lateinit var viewModel: ProfilePictureViewModel

    override fun createContent() {
        setContentView(R.layout.activity_lipsi_crop_photo)

        val size = Point()
        windowManager.defaultDisplay.getSize(size)

        // The view is a square as wide as the screen minus the default padding on both sides; a
        // 1080 px screen with 32 px padding gives a 1016 × 1016 view.
        val width = size.x - resources.getDimensionPixelSize(R.dimen.default_padding) * 2
        imageView.layoutParams = FrameLayout.LayoutParams(width, width)
        imageView.maxScale = 15F
        // With centre-crop as the minimum scale, the image cannot be zoomed out below filling the
        // whole square.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        imageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        imageView.setImage(ImageSource.uri(intent.getStringExtra(EXTRA_URI)))
        viewClose.setOnClickListener(DebouncedOnClickListener { finish() })
        viewSave.setOnClickListener(DebouncedOnClickListener { saveImage() })

        // This rotates the whole view, not the image source, and the value is never wrapped: two
        // left turns give -180. generateAndUploadBitmap reads it later.
        layoutRotateLeft.setOnClickListener { imageView.rotation = imageView.rotation - 90 }
        layoutRotateRight.setOnClickListener { imageView.rotation = imageView.rotation + 90 }

        viewModel = ViewModelProviders.of(this).get(ProfilePictureViewModel::class.java)
        viewModel.uploadLiveData.observe(this, Observer { uploadResult ->
            if (uploadResult == null) {
                return@Observer
            }

            loadingProgressDialogHide()
            // first.first is the success flag and first.second the photo URI to return; second is
            // an optional message.
            if (uploadResult.first.first) {
                val intent = Intent()
                intent.putExtra(EXTRA_CROPPED_PHOTO_URI, uploadResult.first.second)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // This undoes the hiding done in saveImage, so the user can adjust the image and
                // try again.
                viewCropMask.visibility = View.VISIBLE
                if (!uploadResult.second.isNullOrEmpty()) {
                    DeviceHelper.showToast(this, uploadResult.second)
                }
            }
        })
    }

    private fun saveImage() {
        // A progress dialog is only shown while the activity is still alive.
        if (!activityFinished) {
            loadingProgressDialogShow(R.string.message_progress_uploading)
        }

        viewCropMask.visibility = View.INVISIBLE
        generateAndUploadBitmap(imageView)
    }

    private fun generateAndUploadBitmap(view: View): Future<Unit> {
        // The bitmap has the view's laid-out size and is drawn on the calling thread, so the view
        // must already be measured.
        var bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // The rotation is read here, before the async block, so the worker thread never touches
        // the view.
        val rotation = view.rotation

        return doAsync {
            // View.draw ignores the view's own rotation, so apply it to the bitmap
            if (rotation != 0F) {
                val matrix = Matrix()
                matrix.postRotate(rotation)
                // The rotation matrix turns the captured pixels; on a square view a 90° turn keeps
                // the size, e.g. 1016 × 1016.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

            viewModel.uploadBitmap(bitmap)
        }
    }

    companion object {
        const val EXTRA_URI = "EXTRA_URI"
        const val EXTRA_CROPPED_PHOTO_URI = "EXTRA_CROPPED_PHOTO_URI"
    }
}
