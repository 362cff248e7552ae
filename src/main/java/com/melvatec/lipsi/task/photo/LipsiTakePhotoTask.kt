package com.melvatec.lipsi.task.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.melvatec.lipsi.helper.IntentHelper
import java.io.File

/**
 * Takes a photo with the camera app into a file of the app's cache; once the host is resumed with
 * the photo written, the photo goes on to cropping. The host calls the lifecycle methods below
 * from its own, so the photo path survives the host being recreated meanwhile.
 */
interface LipsiTakePhotoTask {

    var photoPath: String?

    val attachedActivity: Activity

    fun takePhoto() {
        val file = File(attachedActivity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        photoPath = file.absolutePath
        val uri = FileProvider.getUriForFile(attachedActivity, FILE_PROVIDER_AUTHORITY, file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startAttachedActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
    }

    /**
     * Starts only the requests of this task, so a host may offer every request to all its tasks.
     */
    fun startAttachedActivityForResult(intent: Intent, requestCode: Int) {
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            attachedActivity.startActivityForResult(intent, requestCode)
        }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(KEY_PHOTO_PATH)?.let { photoPath = it }
    }

    fun onResume() {
        val path = photoPath ?: return
        if (File(path).length() > 0) {
            photoPath = null
            IntentHelper.startCropPhotoActivity(attachedActivity, path)
        }
    }

    fun onSaveInstanceState(bundle: Bundle) {
        bundle.putString(KEY_PHOTO_PATH, photoPath)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode != Activity.RESULT_OK) {
            photoPath?.let { File(it).delete() }
            photoPath = null
        }
    }

    companion object {
        const val REQUEST_CODE_TAKE_PHOTO = 52002
        private const val KEY_PHOTO_PATH = "lipsi_take_photo_path"
        private const val FILE_PROVIDER_AUTHORITY = "com.melvatec.lipsi.fileprovider"
    }
}
