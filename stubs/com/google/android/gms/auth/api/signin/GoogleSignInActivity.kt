// Stand-in for Google's sign-in screen (account picker): it answers at once with the account a test arranged
// (GoogleSignInTestHooks.signInOnNext), which becomes the signed-in account here, or with "cancelled".
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class GoogleSignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = GoogleSignInTestHooks.takeAccount()
        if (account != null) {
            GoogleSignInStore.save(this, account)
            setResult(RESULT_OK, Intent().putExtra(EXTRA_ACCOUNT, account))
        } else {
            setResult(RESULT_CANCELED, Intent().putExtra(EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED))
        }
        finish()
    }

    internal companion object {
        const val EXTRA_ACCOUNT = "googleSignInAccount"
        const val EXTRA_STATUS = "googleSignInStatus"
    }
}
