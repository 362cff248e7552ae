/*
 * Runs Google sign-in through the activity's result listeners. execute adds the listener, then
 * starts the sign-in intent under a fixed request code. onActivityResult picks out that code,
 * detaches the listener and maps the result to onAccount or onCancel.
 */
package com.melvatec.lipsi.task

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.melvatec.lipsi.activity.base.LipsiBaseActivity

/**
 * Runs the Google account picker from the activity. The result comes back through the activity's
 * result listeners: the signed-in account (null when sign-in failed), or a cancel.
 */
class LipsiGoogleSignInTask(
    private val activity: LipsiBaseActivity,
    private val googleApiClient: GoogleApiClient,
    private val onAccount: (GoogleSignInAccount?) -> Unit,
    private val onCancel: () -> Unit
) {

    private val resultListener: (Int, Int, Intent?) -> Unit = ::onActivityResult

    fun execute() {
        activity.addOnActivityResultListener(resultListener)
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests pass through untouched and leave the listener attached.
        if (requestCode != REQUEST_CODE_GOOGLE_SIGN_IN) return
        activity.removeOnActivityResultListener(resultListener)
        val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) }
        when {
            // Checked in order: success gives the account; a cancelled status, or no data with
            // RESULT_CANCELED, gives onCancel; anything else, such as a failure status or no data
            // with RESULT_OK, gives onAccount(null).
            result != null && result.isSuccess -> onAccount(result.signInAccount)
            result?.status?.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    || (result == null && resultCode == Activity.RESULT_CANCELED) -> onCancel()
            else -> onAccount(null)
        }
    }

    companion object {
        private const val REQUEST_CODE_GOOGLE_SIGN_IN = 9001
    }
}
