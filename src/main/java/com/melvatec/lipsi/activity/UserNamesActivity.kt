/*
 * Collects a first and last name during sign-up. It reads the email, the password and a flow flag
 * from the launching intent. The sign-up button stays enabled only while both names pass
 * validation. Continuing passes all five values on to link customization. A stored preference flag
 * makes the screen close itself whenever it resumes.
 */
package com.melvatec.lipsi.activity

import android.text.Editable
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.AfterTextWatcher
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Validator
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import kotlinx.android.synthetic.main.activity_lipsi_sign_up.*

class UserNamesActivity : LipsiBaseActivity() {
    companion object {
        /**
         * Preference key; when the boolean stored under it is true, onResume finishes this
         * activity.
         */
        const val MUST_CLOSE_SIGN_UP = "MUST_CLOSE_SIGN_UP"
    }

    // Defaults to true when the intent carries no EXTRA_SIGN_UP_FLOW extra.
    private var signUpFlow = true
    private lateinit var emailAddress: String
    private lateinit var password: String

    private fun getFirstName() = firstNameEditText.text.toString()

    private fun getLastName() = lastNameEditText.text.toString()

    private fun getNamesOK() = Validator.validName(getFirstName()) && Validator.validName(getLastName())

    override fun createContent() {
        signUpFlow = intent.getBooleanExtra("EXTRA_SIGN_UP_FLOW", true)
        emailAddress = intent.getStringExtra("EXTRA_EMAIL")
        password = intent.getStringExtra("EXTRA_PASSWORD")

        // Email and password are checked only in the sign-up flow; failing either check finishes
        // the activity, while other flows skip the checks.
        if (signUpFlow) {
            if (!Validator.validEmail(emailAddress))
                finish()
            else {
                if (!Validator.validPassword(password))
                    finish()
            }
        }

        setContentView(R.layout.activity_lipsi_sign_up)

        rootContent.setBackgroundColor(ContextCompat.getColor(this, R.color.lipsi_white))

        signInEmailButton.setOnClickListener {
            hideKeyboard()
            IntentHelper.startEmailLoginActivity(this)
        }

        // Sets the initial enabled state, since the watcher only fires after a later text change.
        signUpButton.isEnabled = getNamesOK()
        // One watcher is shared by both fields and re-checks both names on any edit.
        val watcher = object : AfterTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                signUpButton.isEnabled = getNamesOK()
            }
        }

        firstNameEditText.addTextChangedListener(watcher)
        lastNameEditText.addTextChangedListener(watcher)

        signUpButton.setOnClickListener(DebouncedOnClickListener {
            onContinue(emailAddress, password)
        })
    }

    override fun getNetworkStateView(): NetworkStateView? = networkStateView

    override fun onResume() {
        super.onResume()
        if (LipsiPreferences.getBoolean(MUST_CLOSE_SIGN_UP, false))
            finish()

        onResumed()
    }

    private fun onContinue(emailAddress: String, password: String) {
        if (!getNamesOK())
            LipsiDialogs.showCancellableOkDialog(this, LipsiErrorCodes.CODE_0117)

        // The names are read fresh from the edit texts and sent along with the flow flag.
        IntentHelper.startLinkCustomizationActivity(this, emailAddress, password, getFirstName(), getLastName(), signUpFlow)
    }

}
