// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. There is no Facebook app to log in with: a log-in
// is cancelled unless a test arranged its result (FacebookTestHooks.logInOnNext); the outcome reaches the callback
// registered for it on the main thread, as after the log-in screen closes.
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookTestHooks

class LoginManager private constructor() {

    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun unregisterCallback(callbackManager: CallbackManager) {
        callback = null
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) {
        Handler(Looper.getMainLooper()).post {
            val result = FacebookTestHooks.takeLogIn()
            if (result != null) {
                FacebookTestHooks.issue(result.accessToken)
                AccessToken.setCurrentAccessToken(result.accessToken)
            }
            val callback = callback ?: return@post
            if (result != null) callback.onSuccess(result) else callback.onCancel()
        }
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
