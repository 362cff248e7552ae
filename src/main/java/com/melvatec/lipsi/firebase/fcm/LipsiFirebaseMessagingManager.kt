/*
 * Keeps the push-messaging device token in LipsiPreferences and copies it onto the signed-in
 * user's record when the two differ. init asks FirebaseInstanceId for the instance id
 * asynchronously, and a successful result flows into refreshDeviceToken. The messaging service's
 * onNewToken calls refreshDeviceToken as well. getDeviceToken reads back the last stored value,
 * falling back to "none".
 */
package com.melvatec.lipsi.firebase.fcm

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Logi

object LipsiFirebaseMessagingManager {

    private const val PREF_DEVICE_TOKEN = "pref_device_token"

    /**
     * There is no backing field: every read and write goes through LipsiPreferences, so the token
     * outlives the process.
     */
    private var savedDeviceToken: String?
        get() = LipsiPreferences.get(PREF_DEVICE_TOKEN)
        set(value) = LipsiPreferences.set(PREF_DEVICE_TOKEN, value)

    /**
     * When preferences hold no token this returns "none", and refreshDeviceToken compares and
     * sends that same fallback.
     */
    fun getDeviceToken(): String = savedDeviceToken ?: "none"

    fun init() {
        // If this safe-call chain yields null, the elvis below records CODE_2114 to Crashlytics
        // and no token is fetched.
        FirebaseInstanceId.getInstance()
            ?.instanceId?.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed fetch is only logged; the previously stored token stays in place.
                    Logi.log("getInstanceId failed " + task.exception)
                    return@OnCompleteListener
                }

                refreshDeviceToken(task.result?.token)
            })
            ?: CrashlyticsProxy.logException(Throwable(LipsiErrorCodes.CODE_2114))
    }

    /**
     * The token is stored first and unconditionally, so the comparison below always sees the new
     * value.
     */
    fun refreshDeviceToken(token: String?) {
        token.also {
            savedDeviceToken = it
        }

        // The user is updated only if signed in with state SignedIn and their token differs from
        // the stored one, which avoids redundant updates. Example: user token "a", new token "b"
        // leads to update("b").
        if (LipsiSignInManager.isSignedIn() && LipsiSignInManager.getSignedInState() == SignedInState.SignedIn &&
            LipsiUser.getSignedUser()?.deviceToken != getDeviceToken()) {
            LipsiUser.getSignedUser()?.update(getDeviceToken())
        }
    }
}
