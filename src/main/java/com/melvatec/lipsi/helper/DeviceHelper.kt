/*
 * Provides app-wide device helpers: a clipboard copy labeled with the app title, resource string
 * lookup, a cached device identifier, a choice of storage directory, and top-positioned toasts.
 * The object keeps state only in the cached device id, which the first successful getDeviceId call
 * fills.
 */
package com.melvatec.lipsi.helper

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast
import com.melvatec.lipsi.R
import java.io.File

object DeviceHelper {

    /**
     * Cache for getDeviceId; it stays null until a non-null identifier is found.
     */
    private var deviceID: String? = null


    val isDebugMode: Boolean
        get() {
            return false
        }

    fun time(): Long {
        return System.currentTimeMillis()
    }

    fun clipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(xlat(context, R.string.app_title), text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * A stringId of 0 yields "" instead of a resource lookup.
     */
    fun xlat(context: Context, stringId: Int): String {
        return if (stringId != 0) context.getString(stringId) else ""
    }


    /**
     * Before API 26 (O), Build.SERIAL is tried first; from O onward, or when that is null,
     * Settings.Secure.ANDROID_ID is read. A null result is not cached, so the next call retries,
     * and the caller receives "".
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        if (deviceID == null) {
            deviceID = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                null
            } else {
                Build.SERIAL
            }
            if (deviceID == null) {
                deviceID = Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID
                )
            }
        }
        return deviceID ?: ""
    }

    val versionCode: String
        get() {
            return 323004.toString()
        }

    /**
     * Uses the app's external files directory only when it exists and external storage is mounted;
     * otherwise it uses internal filesDir. For example, dirAppData(ctx, "cache") gives
     * "<base>/cache".
     */
    fun dirAppData(context: Context, name: String): String {
        val tmpExternalMediaDir = context.getExternalFilesDir(null)
        val base: String = if (tmpExternalMediaDir == null ||
            Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
        ) {
            context.filesDir.absolutePath
        } else {
            tmpExternalMediaDir.absolutePath
        }
        return File(base, name).absolutePath
    }


    fun showToast(context: Context, message: String?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        // Shows the toast at the top center, 200 px down.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 200)
        toast.show()
    }

}
