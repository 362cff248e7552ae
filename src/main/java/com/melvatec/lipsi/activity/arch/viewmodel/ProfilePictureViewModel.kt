/*
 * Saves a bitmap to a fixed file in the app data directory, then either hands back that local path
 * or uploads the file to storage. Every outcome, including early failures, is reported through
 * uploadLiveData, and the upload result arrives later from the storage callback.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.repository.LipsiUserRepository

import java.io.FileOutputStream
import java.io.IOException

class ProfilePictureViewModel: ViewModel() {
    /**
     * The inner pair is a success flag and the local file path (null on failure); the outer second
     * value is an error code or message (null on success).
     */
    val uploadLiveData = MutableLiveData<Pair<Pair<Boolean,String?>,String?>>()

    private val usersRepository: LipsiUserRepository = LipsiUserRepository

    fun uploadBitmap(bitmap: Bitmap, updateUserProfile: Boolean = true) {
        // Every call writes to the same file name, so each new picture overwrites the previous
        // one.
        val path = DeviceHelper.dirAppData(LipsiApplication.getInstance(), "ProfilePic.jpg")
        var fOutputStream: FileOutputStream? = null

        try {
            fOutputStream = FileOutputStream(path)

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream)
        }
        catch (e: Exception) {
            e.printStackTrace()
            // Any exception while opening or compressing ends the call here, after the finally
            // block has closed the stream.
            uploadLiveData.postValue(Pair(Pair(false,null), LipsiErrorCodes.CODE_0135))
            return
        }
        finally {
            try {
                fOutputStream?.close()
            }
            catch (e: IOException) {
                // A failed close is only logged; the method carries on to post the path or upload.
                e.printStackTrace()
            }
        }

        // we as standalone fragments don't do the upload, just give back the localpath
        if (!updateUserProfile) {
            uploadLiveData.postValue(Pair(Pair(true,path), null))
            return
        }

        val userPath = LipsiUser.userPath
        if (userPath.isNullOrEmpty()) {
            // Without a user path there is no storage key, so the tokens are refreshed and the
            // caller gets CODE_0130 and must try again.
            LipsiSignInManager.refreshTokens(false)
            uploadLiveData.postValue(Pair(Pair(false,null), LipsiErrorCodes.CODE_0130))
            return
        }

        // The key is the current time in milliseconds, a dash, the user path and ".png". For
        // example, time 123 and path "u1" give "123-u1.png".
        LipsiAWSCalls.Storage.uploadProfileImage(path, "${System.currentTimeMillis()}-$userPath.png", object :
            BaseAWSCallback<String> {
            override fun onSuccess(data: String?) {
                // bitmap uploaded, but we need backend to update the avatarpath now for future reference
                LipsiUser.signedUserId?.also {
                    // The user is refreshed only when a signed user id exists; success is posted
                    // either way.
                    usersRepository.refreshUser(it)
                }
                uploadLiveData.postValue(Pair(Pair(true,path), null))
            }

            override fun onError(e: Throwable) {
                // localizedMessage can be null, so a failure may carry no message; the false flag
                // is what marks it as a failure.
                uploadLiveData.postValue(Pair(Pair(false,null), e.localizedMessage))
            }
        })
    }
}
