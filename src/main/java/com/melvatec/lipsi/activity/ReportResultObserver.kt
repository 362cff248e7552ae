/*
 * Reacts to the report result by hiding the loading dialog and showing a dialog that says whether
 * the report was sent.
 */
package com.melvatec.lipsi.activity

import android.os.Handler
import androidx.lifecycle.Observer
import com.melvatec.lipsi.R
import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Observer for report result LiveData in MessageActivity.
 */
internal class ReportResultObserver(private val activity: MessageActivity) : Observer<Boolean> {
    override fun onChanged(reportSent: Boolean?) {
        Handler().postDelayed({ activity.loadingProgressDialogHide() }, 100)
        activity.loadingProgressDialogHide()
        // A null result is treated like false and shows the error dialog.
        if (reportSent == true) {
            LipsiDialogs.showCancellableOkDialog(activity, R.string.label_reported)
        } else {
            LipsiDialogs.showCancellableOkDialog(activity, R.string.label_report_error)
        }
    }
}
