// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi. The sign-in screen is
// GoogleSignInActivity (no Google account on this device unless a test arranges one); the silent sign-in gives
// the account that last signed in here (kept in the app's preferences) until it signs out.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.OptionalPendingResult
import com.google.android.gms.common.api.Status

class GoogleSignInApi internal constructor() {

    fun getSignInIntent(client: GoogleApiClient): Intent = Intent(client.context, GoogleSignInActivity::class.java)

    fun getSignInResultFromIntent(data: Intent): GoogleSignInResult? {
        val account = data.getSerializableExtra(GoogleSignInActivity.EXTRA_ACCOUNT) as? GoogleSignInAccount
        if (account != null) return GoogleSignInResult(account, Status(CommonStatusCodes.SUCCESS))
        if (!data.hasExtra(GoogleSignInActivity.EXTRA_STATUS)) return null
        return GoogleSignInResult(null, Status(data.getIntExtra(GoogleSignInActivity.EXTRA_STATUS, CommonStatusCodes.ERROR)))
    }

    fun silentSignIn(client: GoogleApiClient): OptionalPendingResult<GoogleSignInResult> {
        val account = GoogleSignInStore.load(client.context)
        return OptionalPendingResult(
            if (account != null) GoogleSignInResult(account, Status(CommonStatusCodes.SUCCESS))
            else GoogleSignInResult(null, Status(CommonStatusCodes.SIGN_IN_REQUIRED))
        )
    }

    internal companion object {
        val API = Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API")
    }
}
