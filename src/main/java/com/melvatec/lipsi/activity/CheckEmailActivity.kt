/*
 * Runs a polling loop that signs in by email with the name and credentials passed as intent
 * extras, then opens the next screen when sign-in succeeds. Each attempt copies those values into
 * LipsiEmailSignInManager and calls LipsiSignInManager.signIn. A 412 or 404 result schedules
 * another attempt after POLL_DELAY_MS, but only while the activity is resumed. Any other result
 * ends the loop and shows its message. Pending retries are cancelled in onPause and restarted from
 * onResume, so polling only happens in the foreground.
 */
package com.melvatec.lipsi.activity

import android.os.Handler
import android.view.View
import android.widget.ProgressBar

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiEmailSignInManager
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignInProvider
import com.melvatec.lipsi.activity.base.ActivityState
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.network.HttpHelper
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView

class CheckEmailActivity : LipsiBaseActivity() {

    lateinit var progressBar : ProgressBar

    /**
     * Read once from the intent in createContent and written back into the sign-in manager before
     * every attempt, including the delayed retries.
     */
    private var email: String? = null
    private var password: String? = null
    private var firstName: String? = null
    private var lastName: String? = null

    companion object {
        const val POLL_DELAY_MS = 5000L
        const val START_DELAY_MS = 500L
        const val EXTRA_EMAIL = "EXTRA_EMAIL"
        const val EXTRA_PASSWORD = "EXTRA_PASSWORD"
        const val EXTRA_FIRST_NAME = "EXTRA_FIRST_NAME"
        const val EXTRA_LAST_NAME = "EXTRA_LAST_NAME"
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * delayed retries run on that thread.
     */
    internal val loginPollingHandler = Handler()  // While the user is not signed in

    override fun createContent() {
        setContentView(R.layout.activity_check_email)

        progressBar = findViewById(R.id.progressBar)

        email = intent.getStringExtra(EXTRA_EMAIL)
        password = intent.getStringExtra(EXTRA_PASSWORD)
        firstName = intent.getStringExtra(EXTRA_FIRST_NAME)
        lastName = intent.getStringExtra(EXTRA_LAST_NAME)

        tryToSignWithRepetition()
    }

    override fun loadingProgressDialogShow(messageRes: Int) {

    }

    override fun loadingProgressDialogHide() {

    }

    override fun getNetworkStateView(): NetworkStateView? = findViewById(R.id.networkStateView)

    override fun onResume() {
        super.onResume()

        tryToSignWithRepetition()
        onResumed()
    }

    override fun onPause() {
        super.onPause()

        // Dropping queued retries here stops polling in the background; onResume starts a fresh
        // attempt.
        loginPollingHandler.removeCallbacksAndMessages(null)
    }

    internal fun tryToSignWithRepetition() {
        if (activityFinished) return

        LipsiEmailSignInManager.email = email
        LipsiEmailSignInManager.password = password
        LipsiEmailSignInManager.firstName = firstName
        LipsiEmailSignInManager.lastName = lastName

        // Clears any retry still queued, so at most one delayed attempt is pending after this
        // call.
        loginPollingHandler.removeCallbacksAndMessages(null)
        progressBar.visibility = View.VISIBLE

        LipsiSignInManager.signIn(this, SignInProvider.Email, object : RunWithMessage() {
            override fun run(message: Message) {
                // These two statuses keep polling: the progress bar stays visible and the next
                // attempt runs 5000 ms later. If the activity is no longer resumed, nothing is
                // scheduled and onResume restarts the loop.
                if (message.errorCode == HttpHelper.Status.STATUS_HTTP_412_PRECONDITION_FAILED || message.errorCode == HttpHelper.Status.STATUS_HTTP_404_NOT_FOUND) {
                    if (activityState == ActivityState.RESUMED) {
                        loginPollingHandler.postDelayed({
                            tryToSignWithRepetition()
                        }, POLL_DELAY_MS)
                    }

                } else {
                    // Any other status, error or not, stops polling and hides the progress bar;
                    // the dialog is skipped unless the activity is resumed.
                    runOnUiThread {
                        progressBar.visibility = View.INVISIBLE

                        loginPollingHandler.removeCallbacksAndMessages(null)

                        if (activityState == ActivityState.RESUMED) {
                            LipsiDialogs.showCancellableOkDialog(this@CheckEmailActivity, message.text)
                        }
                    }
                }
            }
        })
    }

    /**
     * The next screen depends only on LipsiUser.onBoardingDone; the online flag is not read.
     */
    override fun onSignedIn(online: Boolean) {
        if (LipsiUser.onBoardingDone) {
            hideKeyboard()
            IntentHelper.startHomeActivity(this)
        } else {
            hideKeyboard()
            IntentHelper.startOnBoardingHomeActivity(this)
        }
    }
}
