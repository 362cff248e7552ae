// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.
package com.google.android.gms.auth.api.signin

object GoogleSignInStatusCodes {
    const val SIGN_IN_CANCELLED = 12501
}
