// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount: the Google account
// a sign-in returns. A test makes one and hands it to GoogleSignInTestHooks.signInOnNext.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.net.Uri
import java.io.Serializable

class GoogleSignInAccount @JvmOverloads constructor(
    val id: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    photoUrl: Uri? = null
) : Serializable {

    private val photo: String? = photoUrl?.toString()

    val photoUrl: Uri?
        get() = photo?.let { Uri.parse(it) }

    /** The device account of this Google account (named by its email). */
    val account: Account?
        get() = email?.let { Account(it, ACCOUNT_TYPE) }

    companion object {
        private const val ACCOUNT_TYPE = "com.google"
    }
}
