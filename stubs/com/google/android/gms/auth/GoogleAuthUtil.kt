// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil: an OAuth access token for the
// Google account signed in on this device, made here instead of by Google's servers.
package com.google.android.gms.auth

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.io.IOException
import java.util.UUID

class GoogleAuthUtil private constructor() {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun getToken(context: Context, account: Account, scope: String, extras: Bundle): String {
            val signedIn = GoogleSignIn.getLastSignedInAccount(context)
            if (signedIn == null || signedIn.email != account.name) throw IOException("No signed-in Google account ${account.name}")
            return "local-${UUID.randomUUID()}"
        }
    }
}
