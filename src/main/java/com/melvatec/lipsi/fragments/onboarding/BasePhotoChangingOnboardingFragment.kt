/*
 * Adds avatar photo picking to an onboarding fragment. After a connectivity check and a storage
 * permission, a dialog offers the photo library or the camera, and a selected photo is sent to a
 * crop screen. The photo task interfaces supply selectPhoto, takePhoto and result handling, while
 * this class hands them the fragment's activity and its startActivityForResult. Lifecycle and
 * result callbacks are forwarded to both the onboarding base and the photo task interfaces, since
 * each supplies its own implementation.
 */
package com.melvatec.lipsi.fragments.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.task.photo.LipsiSelectPhotoTask
import com.melvatec.lipsi.task.photo.LipsiTakePhotoTask
import com.melvatec.lipsi.views.LipsiDialogs

abstract class BasePhotoChangingOnboardingFragment : BaseUserOnboardingFragment(),
    LipsiSelectPhotoTask,
    LipsiTakePhotoTask {
    companion object {
        /**
         * Request code for the crop screen, distinct from the permission request code 1 used
         * below.
         */
        const val REQUEST_CODE_CROP_IMAGE = 52100
    }

    override var photoPath: String? = null

    /**
     * Throws if read while the fragment is not attached to an activity.
     */
    override val attachedActivity: Activity
        get() = activity!!

    override fun startAttachedActivityForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onSelectPhoto(result: String?) {
        result?.run {
            // Only a non-null path goes to the crop screen; a null result is ignored.
            IntentHelper.startCropPhotoActivityForResult(this@BasePhotoChangingOnboardingFragment, this, REQUEST_CODE_CROP_IMAGE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseUserOnboardingFragment>.onCreate(savedInstanceState)
        super<LipsiTakePhotoTask>.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super<BaseUserOnboardingFragment>.onResume()
        super<LipsiTakePhotoTask>.onResume()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super<BaseUserOnboardingFragment>.onSaveInstanceState(bundle)
        super<LipsiTakePhotoTask>.onSaveInstanceState(bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The photo task sees the result before the onboarding base does.
        super<LipsiSelectPhotoTask>.onActivityResult(requestCode, resultCode, data)
        super<BaseUserOnboardingFragment>.onActivityResult(requestCode, resultCode, data)
    }

    //region Edit Avatar
    protected fun onUploadPhoto() {
        if (NetworkStateReceiver.isConnectedToInternet()) {
            // Request code 1 is matched in onPermissionGranted to open the avatar options.
            checkPermissionAndProcess(R.string.permission_message_access_photos, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)
        } else {
            showOfflineErrorDialog()
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        when(requestCode) {
            // Any other request code is ignored here.
            1 -> onEditAvatarAllowed()
            else -> { }
        }
    }

    private fun onEditAvatarAllowed() {
        activity?.run {
            val options = arrayListOf<String>()
            options.add(getString(R.string.label_photo_library))
            options.add(getString(R.string.label_photo_camera))

            LipsiDialogs.showCancellableDialogWithMultipleOptions(this, R.string.label_edit_avatar,
                options.toTypedArray(),
                object: LipsiDialogs.OptionSelectedListener {
                override fun onOptionSelected(index: Int) {
                    when(index) {
                        0 -> selectPhoto()
                        // Indexes follow the order the options were added: 0 is the photo library,
                        // 1 the camera.
                        1 -> takePhoto()
                    }
                }
            })
        }
    }
    //endregion
}
