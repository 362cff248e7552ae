// Stand-in for the Google account picker behind the sign-in service: there is no Google account on this device,
// so a sign-in is cancelled unless a test's own call arranges the account it returns.
package com.google.android.gms.auth.api.signin

object GoogleSignInTestHooks {
    private var nextAccount: GoogleSignInAccount? = null

    /** The next sign-in screen (GoogleSignInActivity) returns this account. */
    @JvmStatic
    @Synchronized
    fun signInOnNext(account: GoogleSignInAccount) {
        nextAccount = account
    }

    /** Forgets the arranged account. */
    @JvmStatic
    @Synchronized
    fun reset() {
        nextAccount = null
    }

    @Synchronized
    internal fun takeAccount(): GoogleSignInAccount? = nextAccount.also { nextAccount = null }
}
