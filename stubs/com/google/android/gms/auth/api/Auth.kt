// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth: the Google sign-in API (GoogleSignInApi).
package com.google.android.gms.auth.api

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Api

object Auth {
    @JvmField
    val GOOGLE_SIGN_IN_API: Api<GoogleSignInOptions> = com.google.android.gms.auth.api.signin.GoogleSignInApi.API

    @JvmField
    val GoogleSignInApi: com.google.android.gms.auth.api.signin.GoogleSignInApi = com.google.android.gms.auth.api.signin.GoogleSignInApi()
}
