package com.melvatec.lipsi.helper

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    /**
     * Runs the block on the main thread: at once when called there, else posted to it.
     */
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }
}
