/*
 * Lets a signed-in user claim a conversation by typing a web code, which may be prefilled from an
 * intent extra. Text edits and sign-in callbacks all lead to updateView, which enables the
 * continue button only when the text has WEBCODE_SIZE characters and a user is signed in. Tapping
 * the button or pressing enter calls sendWebCode, which disables the button, sends the uppercased,
 * trimmed code to the repository and reports the result in a dialog. Signing out closes the
 * screen.
 */
package com.melvatec.lipsi.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.onboarding.WebcodeOnboardingFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView

import kotlinx.android.synthetic.main.activity_lipsi_add_conversation_code.*

class AddConvoActivity : LipsiBaseActivity() {

    companion object {
        /**
         * Intent extra key whose string value prefills the code field when the screen opens.
         */
        const val EXTRA_WEB_CODE = "EXTRA_WEB_CODE"
    }

    override fun createContent() {
        setContentView(R.layout.activity_lipsi_add_conversation_code)
        setupToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbarTitle),
            getString(R.string.lipsi_add_conversation_code))

        continueButton.setOnClickListener {
            sendWebCode()
        }
        webCodeEditText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                updateView()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Returns true only for an enter key-down, which consumes it; every other event returns
        // false so the field still handles it.
        webCodeEditText.setOnKeyListener { _, keyCode, event -> // If the event is a key-down event on the "enter" button
            if (event.action == KeyEvent.ACTION_DOWN &&
                KeyEvent.KEYCODE_ENTER == keyCode
            ) {
                // Perform action on key press
                sendWebCode()
                true
            } else false
        }

        // Sets the initial button state; the setText below then fires afterTextChanged, so the
        // state is computed again for any prefilled code.
        updateView()

        // With no extra this is null, and setText(null) leaves the field empty.
        val code = intent.getStringExtra(EXTRA_WEB_CODE)
        webCodeEditText.setText(code)
    }

    override fun onSignedIn(online: Boolean) {
        updateView()
    }

    override fun onSigningIn(online: Boolean) {
        updateView()
    }

    override fun onSignedOut() {
        finish()
    }

    // Example: with exactly WEBCODE_SIZE characters typed and a signed-in user the button is
    // enabled; one character fewer, or no user, disables it.
    private fun updateView() {
        continueButton.isEnabled = webCodeEditText.text.length == WebcodeOnboardingFragment.WEBCODE_SIZE &&
                LipsiSignInManager.isSignedIn()
    }

    private fun sendWebCode() {
        if (webCodeEditText.text.length == WebcodeOnboardingFragment.WEBCODE_SIZE) {
            // A disabled button means a claim is pending or no user is signed in.
            if (!continueButton.isEnabled) return
            // Disabled at once, so a second tap or enter during the claim returns at the check
            // above; only the error path enables it again, through updateView.
            continueButton.isEnabled = false

            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
                webCodeEditText.windowToken,
                0
            )
            // Uppercasing makes the claim independent of the case typed; the same text goes into
            // both analytics events.
            val text = webCodeEditText.text.toString().toUpperCase().trim()
            LipsiMessagesRepository.claimConversation(text, {
                // Clearing the field fires afterTextChanged, and the length of zero keeps the
                // button disabled after a successful claim.
                webCodeEditText.setText("")
                claimSuccess()

                FirebaseProxy.customEvent(
                    FirebaseProxy.EventTypes.AddConversationSuccess,
                    text
                )
            }, {
                updateView()
                LipsiDialogs.showCancellableOkDialog(this, R.string.message_claim_error)

                FirebaseProxy.customEvent(
                    FirebaseProxy.EventTypes.AddConversationError,
                    text
                )
            })
        } else {
            // Reached from the enter key, because the button is disabled whenever the length
            // differs from WEBCODE_SIZE.
            LipsiDialogs.showCancellableOkDialog(this, R.string.message_claim_error_8_chars)
        }
    }

    private fun claimSuccess() {
        LipsiDialogs.showCancellableOkDialog(this, R.string.message_claim_success, listener = object : LipsiDialogs.OnClickListener {
            override fun onOkClicked() {
                // Only pressing OK opens the home screen; this activity is not finished here.
                IntentHelper.startHomeActivity(this@AddConvoActivity)
            }
        })
    }

    override fun getNetworkStateView(): NetworkStateView? {
        return findViewById(R.id.networkStateView)
    }
}
