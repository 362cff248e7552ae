/*
 * Gives debug logging gated by a version string, drops Throwables silently, and formats timestamps
 * for reading logs.
 */
package com.melvatec.lipsi.helper

import android.annotation.SuppressLint
import android.util.Log

import java.text.SimpleDateFormat

object Logi {

    private const val DETAILED_NAMES_HEAVY_DEBUG = false

    const val LVL_FUNC = 4
    const val LVL_PREF = 5

    /**
     *
     * Log.d(tag, message) if appVersion contains 'RC'
     *
     */
    fun log(message: String, lvl: Int = LVL_FUNC, tag: String? = null) {

        // app version name
        val isDebug = "3.23.4".contains("RC")

        // A fixed version literal is checked, and only one containing "RC" reaches Log.d. The tag
        // falls back to "LOGI", and lvl is not read.
        if (!isDebug) {
            return
        }

        Log.d(tag ?: "LOGI", message)
    }



    /**
     * Throwables are not logged.
     */
    @Suppress("UNUSED_PARAMETER")
    fun log(throwable: Throwable, tag: String? = null) {
    }



    @SuppressLint("SimpleDateFormat")
    fun getDevTime(millis: Long): String {
        val formatter = SimpleDateFormat("MM-dd HH:mm:ss.SSS")
        // The zone is fixed to America/Los_Angeles rather than the device zone. For example, 0
        // millis gives "12-31 16:00:00.000".
        formatter.timeZone = java.util.TimeZone.getTimeZone("America/Los_Angeles")
        return formatter.format(java.util.Date(millis))
    }
}
