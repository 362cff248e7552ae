package com.melvatec.lipsi.activity

import androidx.lifecycle.Observer
import com.melvatec.lipsi.R
import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Observer for block result LiveData in MessageActivity. On success, shows dialog and finishes activity on OK.
 */
internal class BlockedResultObserver(private val activity: MessageActivity) : Observer<Boolean> {
    override fun onChanged(blocked: Boolean?) {
        // False or null shows nothing; only a true result shows the dialog.
        if (blocked == true) {
            LipsiDialogs.showCancellableOkDialog(activity, R.string.label_blocked, listener = object : LipsiDialogs.OnClickListener {
                override fun onOkClicked() {
                    // The activity closes only after the user presses OK, and finishing runs on
                    // the UI thread.
                    activity.runOnUiThread(Runnable { activity.finish() })
                }
            })
        }
    }
}
