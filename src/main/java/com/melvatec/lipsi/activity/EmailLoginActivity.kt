/*
 * Email and password sign-in screen. The sign-in button is enabled only while both fields pass
 * Validator. On click, the credentials are stored in the shared LipsiEmailSignInManager and
 * LipsiSignInManager.signIn runs with the Email provider. Errors come back through a
 * RunWithMessage callback and show in a dialog. A successful sign-in arrives in onSignedIn, which
 * opens home or onboarding depending on LipsiUser.onBoardingDone. Each resume refills the email
 * from the manager and clears the password.
 */
package com.melvatec.lipsi.activity

import android.text.Editable
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiEmailSignInManager
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignInProvider
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.AfterTextWatcher
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.Validator
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import kotlinx.android.synthetic.main.activity_lipsi_sign_in.*

class EmailLoginActivity : LipsiBaseActivity() {

    // Read from the field on every access, so it always matches what is on screen.
    private val email: String
        get() = emailEditText.text.toString()

    private fun setEmail(email: String) {
        emailEditText.setText(email)
    }

    private val password: String
        get() = passwordEditText.text.toString()

    private fun setPassword(password: String) {
        passwordEditText.setText(password)
    }

    override fun createContent() {
        setContentView(R.layout.activity_lipsi_sign_in)

        rootSignInContent.setBackgroundColor(ContextCompat.getColor(this, R.color.lipsi_white))
        // One watcher serves both fields, so an edit to either one re-checks the button state.
        val afterTextWatcher = object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateSignInButton()
            }
        }
        emailEditText.addTextChangedListener(afterTextWatcher)
        passwordEditText.addTextChangedListener(afterTextWatcher)

        signInButton.isEnabled = false
        signInButton.setOnClickListener { onSignInClicked() }
        signUpButton.setOnClickListener {
            // Clears stored credentials so values from an earlier sign-in attempt are not kept
            // when switching to sign-up.
            LipsiEmailSignInManager.email = null
            LipsiEmailSignInManager.password = null

            IntentHelper.startLoginActivity(this)
        }
        forgotPasswordButton.setOnClickListener { onResetPasswordClicked() }
    }

    override fun onResume() {
        super.onResume()

        // setText fires the text watchers, so the button state is recomputed. The password is
        // always emptied on return to this screen.
        setEmail(LipsiEmailSignInManager.email ?: "")
        setPassword("")
        onResumed()
    }

    override fun getNetworkStateView(): NetworkStateView? = networkStateView

    private fun updateSignInButton() {
        signInButton.isEnabled = Validator.validEmail(email) && Validator.validAlreadyRegisteredPassword(password)
    }

    private fun onSignInClicked() {
        hideKeyboard()
        // signIn passes no credentials itself, so they must be stored in the manager before it is
        // called.
        LipsiEmailSignInManager.email = email
        LipsiEmailSignInManager.password = password
        signIn()
    }

    private fun onResetPasswordClicked() {
        hideKeyboard()
        if (NetworkStateReceiver.isConnectedToInternet()) {
            runOnUiThread {
                Thread.sleep(50)
                // An email that fails validation is replaced by an empty string, e.g. "abc"
                // becomes "".
                val email = if (Validator.validEmail(email)) email else ""
                context?.let { IntentHelper.startForgotPasswordActivity(it, email) }
            }
        } else {
            showOfflineErrorDialog()
        }
    }

    private fun signIn() {
        // The callback may arrive off the UI thread, so it switches to the UI thread before hiding
        // the progress dialog and showing the message.
        LipsiSignInManager.signIn(this, SignInProvider.Email, object : RunWithMessage() {
            override fun run(msg: Message) {
                runOnUiThread {
                    loadingProgressDialogHide()
                    LipsiDialogs.showCancellableOkDialog(this@EmailLoginActivity, msg.text)
                }
            }
        }, false)
    }

    // The online flag is not used; every successful sign-in takes the same route.
    override fun onSignedIn(online: Boolean) {
        onSignedIn()
    }

    private fun onSignedIn() {
        onUserLink()
    }

    private fun onUserLink() {
        // The web code extra may be missing; it is passed on as null in that case.
        val webCode = intent?.extras?.getString("EXTRA_WEB_CODE")
        if (LipsiUser.onBoardingDone) {
            IntentHelper.startHomeActivity(this, webCode)
        } else {
            IntentHelper.startOnBoardingHomeActivity(this, webCode)
        }
    }
}
