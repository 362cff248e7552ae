package com.melvatec.lipsi.task.photo

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/**
 * Picks a photo from the library. The host forwards its activity results here; the picked photo's
 * uri (as a string) goes to onSelectPhoto.
 */
interface LipsiSelectPhotoTask {

    val attachedActivity: Activity

    fun onSelectPhoto(result: String?)

    fun selectPhoto() {
        val intent = Intent(Intent.ACTION_PICK)
            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startAttachedActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO)
    }

    /**
     * Starts only the requests of this task, so a host may offer every request to all its tasks.
     */
    fun startAttachedActivityForResult(intent: Intent, requestCode: Int) {
        if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
            attachedActivity.startActivityForResult(intent, requestCode)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            onSelectPhoto(data?.data?.toString())
        }
    }

    companion object {
        const val REQUEST_CODE_SELECT_PHOTO = 52001
    }
}
