// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInResult: the account a
// sign-in gave, or the status telling why there is none.
package com.google.android.gms.auth.api.signin

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status

class GoogleSignInResult(val signInAccount: GoogleSignInAccount?, private val status: Status) : Result {

    val isSuccess: Boolean
        get() = status.isSuccess

    override fun getStatus(): Status = status
}
