package com.melvatec.lipsi.helper

import android.os.Handler
import android.text.Editable

/**
 * Text watcher that will trigger after specified delay period
 * Pass a RunnableWithExtras to this class that will receive the current text in its extraStr field
 */
open class AfterDelayTextWatcher(val runnable: RunnableWithExtras, val delayMillis: Long): AfterTextWatcher() {

    /**
     * Bound to the Looper of the creating thread, where the runnable also runs.
     */
    private val handler = Handler()

    override fun afterTextChanged(s: Editable?) {
        // A null Editable leaves the previous text and any pending run untouched.
        runnable.extraStr = s?.toString() ?: return

        // Cancels the pending run, so only the last edit within delayMillis fires.
        handler.removeCallbacksAndMessages(null)

        handler.postDelayed(runnable, delayMillis)
    }

}
