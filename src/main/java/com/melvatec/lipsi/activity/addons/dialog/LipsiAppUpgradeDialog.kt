/*
 * Asks the backend at most once per 24 hours, counted from a persisted timestamp, whether the app
 * should be upgraded, and shows an OK-only dialog with the server's reason when it should. An
 * urgent upgrade finishes the activity and the ones below it on OK. It also leaves the timestamp
 * unchanged, so the check and the dialog repeat on the next resume.
 */
package com.melvatec.lipsi.activity.addons.dialog

import androidx.appcompat.app.AppCompatActivity

import com.melvatec.lipsi.R
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.ShouldUpgradeAppQuery
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.views.LipsiDialogs

object LipsiAppUpgradeDialog {

    /**
     * This defaults to 0, so the first resume after install always queries.
     */
    private var lastCheckTimestamp: Long
        get() = LipsiPreferences[PREF_APP_SHOULD_UPGRADE_LAST_CHECK, 0L]
        set(newValue) {
            LipsiPreferences[PREF_APP_SHOULD_UPGRADE_LAST_CHECK] = newValue
        }
    /**
     * This is 86,400,000 ms as an Int, compared against the difference of two Long millisecond
     * values.
     */
    private const val CHECK_INTERVAL_IN_MILLIS = 24 * 60 * 60 * 1000
    private const val PREF_APP_SHOULD_UPGRADE_LAST_CHECK = "pref_app_should_upgrade_last_check"

    fun onTargetActivityResumed(activity: AppCompatActivity) {
        // The time is captured before the async call and stored only when the callback runs, so
        // the interval counts from when the check started.
        val currentCheckTimestamp = System.currentTimeMillis()
        if (currentCheckTimestamp - lastCheckTimestamp > CHECK_INTERVAL_IN_MILLIS) {
            LipsiAWSCalls.App.shouldUpgradeApp(object : BaseAWSCallback<ShouldUpgradeAppQuery.ShouldUpgradeApp> {
                override fun onSuccess(data: ShouldUpgradeAppQuery.ShouldUpgradeApp?) {
                    // A null response counts as a completed check, so the next query waits a full
                    // interval.
                    if (data == null) {
                        lastCheckTimestamp = currentCheckTimestamp
                        return
                    }
                    if (data.shouldUpgrade() == true) {
                        val shouldForceUpgrade = data.urgent() == true
                        // A null reason becomes an empty dialog message.
                        showUpgradeAppDialog(activity, data.reason() ?: "", shouldForceUpgrade)
                        if (!shouldForceUpgrade) {
                            // Update last check timestamp only when upgrade is not urgent
                            lastCheckTimestamp = currentCheckTimestamp
                        }
                    } else {
                        lastCheckTimestamp = currentCheckTimestamp
                    }
                }

                // Errors also record the check, so a failing backend is asked again only after the
                // interval.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    lastCheckTimestamp = currentCheckTimestamp
                }
            })
        }
    }

    fun showUpgradeAppDialog(activity: AppCompatActivity, reason: String, urgent: Boolean) {
        LipsiDialogs.showTitledOkOnlyDialog(
            activity,
            activity.getString(R.string.lipsi_upgrade_app_dialog_title),
            reason, listener = object : LipsiDialogs.OnClickListener {
                override fun onOkClicked() {
                    // finishAffinity finishes this activity and those below it in the task that
                    // share its affinity; for a non-urgent upgrade, OK does nothing here.
                    if (urgent) activity.finishAffinity()
                }
            })
    }
}
