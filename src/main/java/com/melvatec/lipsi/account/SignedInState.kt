/*
 * Orders sign-in stages from signed out to fully signed in.
 */
package com.melvatec.lipsi.account

enum class SignedInState {

    SignedOut,
    SigningIn,
    SignedInOfflineLoading,
    SignedInOfflineCached,
    SignedInLoading,
    SignedInCached,
    SignedIn

}
