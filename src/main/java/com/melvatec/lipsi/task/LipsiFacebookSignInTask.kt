/*
 * Runs a Facebook SDK login through the activity's result listeners. execute registers a login
 * callback on the shared LoginManager, adds a listener that relays activity results into the
 * callback manager, then opens the login screen. Whichever callback fires runs finish before the
 * caller's action, so the task is detached first.
 */
package com.melvatec.lipsi.task

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.melvatec.lipsi.activity.base.LipsiBaseActivity

/**
 * Runs the Facebook login screen from the activity. The login result comes back through the
 * activity's result listeners; exactly one of the three actions runs.
 */
class LipsiFacebookSignInTask(
    private val activity: LipsiBaseActivity,
    private val successAction: () -> Unit,
    private val errorAction: (FacebookException) -> Unit,
    private val cancelAction: () -> Unit
) {

    private val callbackManager = CallbackManager.Factory.create()

    /**
     * Kept in one field so the same function object is added in execute and removed in finish.
     */
    private val resultListener: (Int, Int, Intent?) -> Unit = ::onActivityResult

    fun execute() {
        val loginManager = LoginManager.getInstance()
        // Registered before the login starts, so a result cannot arrive with no callback to take
        // it.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                finish()
                successAction()
            }

            override fun onCancel() {
                finish()
                cancelAction()
            }

            override fun onError(error: FacebookException) {
                finish()
                errorAction(error)
            }
        })
        activity.addOnActivityResultListener(resultListener)
        loginManager.logInWithReadPermissions(activity, READ_PERMISSIONS)
    }

    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Unregisters from the shared LoginManager and stops relaying results, so a later login
     * elsewhere does not reach this task's actions.
     */
    private fun finish() {
        LoginManager.getInstance().unregisterCallback(callbackManager)
        activity.removeOnActivityResultListener(resultListener)
    }

    companion object {
        private val READ_PERMISSIONS = listOf("public_profile", "email", "user_friends")
    }
}
