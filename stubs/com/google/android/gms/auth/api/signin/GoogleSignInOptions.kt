// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor(
    val serverClientId: String?,
    val idRequested: Boolean,
    val emailRequested: Boolean,
    val profileRequested: Boolean
) {

    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        private var idRequested = options.idRequested
        private var emailRequested = options.emailRequested
        private var profileRequested = options.profileRequested

        /**
         * The stub overwrites any earlier server client id; Play services instead rejects a
         * second, different one with IllegalArgumentException.
         */
        fun requestIdToken(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }
        fun requestId(): Builder = apply { idRequested = true }
        fun requestEmail(): Builder = apply { emailRequested = true }
        fun requestProfile(): Builder = apply { profileRequested = true }
        fun build(): GoogleSignInOptions = GoogleSignInOptions(serverClientId, idRequested, emailRequested, profileRequested)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null, true, false, true)
    }
}
