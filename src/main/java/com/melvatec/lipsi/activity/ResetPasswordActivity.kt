/*
 * Lets the user ask for a password-reset email. createContent loads the layout, reads the email
 * passed in the launching intent, pre-fills the field and wires the buttons. A text watcher keeps
 * the reset button enabled only while the field holds an email that Validator accepts. A click
 * checks connectivity, sends the reset request in a main-thread coroutine and shows a success or
 * error dialog. Confirming success stores the email in LipsiEmailSignInManager and closes the
 * screen.
 */
package com.melvatec.lipsi.activity

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiEmailSignInManager
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.api.RetrofitManager
import com.melvatec.lipsi.helper.AfterTextWatcher
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.Validator
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import java.io.IOException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ResetPasswordActivity : LipsiBaseActivity() {

    companion object {
        /**
         * Key for the intent extra that holds the email to pre-fill; the launching code must put a
         * String under it.
         */
        const val EXTRA_RESET_EMAIL = "EXTRA_RESET_EMAIL"
    }

    private lateinit var previouslyFilledEmail: String

    override fun createContent() {
        setContentView(R.layout.activity_reset_password)

        // Must run before the setup calls, because setupEmailEditText reads this field.
        previouslyFilledEmail = intent.getStringExtra(EXTRA_RESET_EMAIL)

        setupEmailEditText()
        setupResetPasswordButton()
        setupBackToSignInButton()
    }

    override fun getNetworkStateView() = findViewById<NetworkStateView>(R.id.networkStateView)

    private fun setupEmailEditText() {
        val emailEditText = findViewById<EditText>(R.id.emailEditText)
        // Set before the watcher is attached, so this pre-fill does not trigger the watcher.
        emailEditText.setText(previouslyFilledEmail)

        // Runs on every edit, so the button's enabled state follows the current text.
        val emailEditTextWatcher = object: AfterTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                updateResetPasswordButton()
            }
        }
        findViewById<EditText>(R.id.emailEditText).addTextChangedListener(emailEditTextWatcher)
    }

    private fun setupResetPasswordButton() {
        // Sets the initial state for the pre-filled email, since the watcher only reacts to later
        // edits.
        updateResetPasswordButton()
        findViewById<TextView>(R.id.resetPasswordButton).setOnClickListener {
            onResetPasswordClicked()
        }
    }

    private fun setupBackToSignInButton() {
        findViewById<TextView>(R.id.backToSignInButton).setOnClickListener { finish() }
    }

    private fun onResetPasswordClicked() {
        // When offline, no request is made and only the offline dialog appears.
        if (NetworkStateReceiver.isConnectedToInternet()) {
            // Runs on the main dispatcher, so the dialogs can be shown right after the await
            // resumes.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val deferredResponse = RetrofitManager.lipsiService.resetPassword(getEmail())
                    // A non-2xx reply arrives as a Response with isSuccessful false, not as an
                    // exception, and goes to the else branch.
                    val response = deferredResponse.await()
                    if (response.isSuccessful) {
                        LipsiDialogs.showCancellableTitledOkDialog(
                            this@ResetPasswordActivity,
                            getString(R.string.reset_password_success_title),
                            getString(R.string.reset_password_success_message),
                            listener = object : LipsiDialogs.OnClickListener {
                                override fun onOkClicked() {
                                    // Reads the field again when OK is tapped, not the value that
                                    // was sent.
                                    LipsiEmailSignInManager.email = getEmail()
                                    finish()
                                }
                            }
                        )
                        // Logged as soon as the success dialog opens, whether or not the user
                        // confirms.
                        FirebaseProxy.customEvent(
                            FirebaseProxy.EventTypes.ResetEmail,
                            getEmail()
                        )
                    } else {
                        LipsiDialogs.showCancellableTitledOkDialog(
                            this@ResetPasswordActivity,
                            getString(R.string.reset_password_error_title),
                            getString(R.string.reset_password_error_message)
                        )
                    }
                } catch (e: SSLHandshakeException) {
                    // Must come before the IOException catch, because SSLHandshakeException is a
                    // subclass of it. Only this failure is reported to Crashlytics, tagged with
                    // its error code.
                    CrashlyticsProxy.logException(Throwable(LipsiErrorCodes.CODE_2112, e))
                    LipsiDialogs.showCancellableTitledOkDialog(
                        this@ResetPasswordActivity,
                        getString(R.string.reset_password_error_title),
                        getString(R.string.reset_password_certificate_expired)
                    )
                } catch (e: IOException) {
                    // Other I/O failures show the generic error message without logging.
                    LipsiDialogs.showCancellableTitledOkDialog(
                        this@ResetPasswordActivity,
                        getString(R.string.reset_password_error_title),
                        getString(R.string.reset_password_error_message)
                    )
                }
            }
        } else {
            showOfflineErrorDialog()
        }
    }

    private fun updateResetPasswordButton() {
        val resetPasswordButton = findViewById<TextView>(R.id.resetPasswordButton)
        val email= getEmail()
        resetPasswordButton.isEnabled = Validator.validEmail(email)
    }

    /**
     * Reads the field's current text on each call, giving an empty string when the field is blank.
     */
    fun getEmail() = findViewById<EditText>(R.id.emailEditText).text.toString()
}
