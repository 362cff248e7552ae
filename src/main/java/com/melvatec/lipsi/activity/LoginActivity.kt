/*
 * Runs the landing screen, which offers social sign-in, an email sign-up form and a hidden
 * switcher between the DEV and PROD environments. createContent sets up every listener first. It
 * then sets the sign-up button state and the background colour, shows the switcher if it was
 * already unlocked, moves on if a user is already signed in, and reads an optional web code from
 * the launching intent. The web code is kept in a field and is refreshed by onNewIntent. It is
 * passed to the email login, home and onboarding screens. A successful sign-in comes back through
 * onSignedIn, which opens either the home screen or onboarding.
 */
package com.melvatec.lipsi.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignInProvider
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.AfterTextWatcher
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.Validator
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView

class LoginActivity
    : LipsiBaseActivity()
    , LipsiSignInManager.OnSignedInStateListener
    , NetworkStateReceiver.NetworkStateListener {

    companion object {
        /**
         * Time in milliseconds that may pass after a tap on the version label before the tap
         * counter resets to zero.
         */
        var CLICKS_TO_UNLOCK_DEV_DELAY: Long = 1500
        /**
         * Number of taps needed to unlock the switcher: with 1500 and 10, ten taps, each within
         * 1.5 s of the one before, unlock it.
         */
        var CLICKS_TO_UNLOCK_DEV_MAX = 10

    }

    // Hands the base activity its network status view; findViewById yields null if the layout has
    // no such view.
    override fun getNetworkStateView(): NetworkStateView? = findViewById(R.id.networkStateView)

    // Counts taps on the version label; it returns to 0 on unlock or when the reset runnable
    // fires.
    var clicksToUnlockDevCounter: Int = 0

    // The first tap on an enabled sign-up button only shows a dialog and sets this flag; later
    // taps go on to the user-names screen.
    private var emailIsDoubleChecked = false

    // Value of the EXTRA_WEB_CODE extra, or null when the intent carries none.
    private var webCode: String? = null

    // Created on the UI thread, so the reset runnables it posts run there and touch the counter
    // from the same thread as the clicks.
    var clicksCounterHandler = Handler()

    override fun createContent() {
        setContentView(R.layout.activity_lipsi_landing)
        findViewById<LinearLayout>(R.id.rootLandingContent).setBackgroundColor(ContextCompat.getColor(this, R.color.lipsi_white))
        findViewById<TextView>(R.id.facebookSignInButton).setOnClickListener(DebouncedOnClickListener { signIn(SignInProvider.Facebook) })
        findViewById<TextView>(R.id.googleSignInButton).setOnClickListener(DebouncedOnClickListener { signIn(SignInProvider.Google) })
        // One watcher is shared by both fields, so an edit to either one re-checks the whole form.
        val afterTextWatcher = object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateCreateAccountBtn()
            }
        }
        findViewById<EditText>(R.id.emailEditText).addTextChangedListener(afterTextWatcher)
        findViewById<EditText>(R.id.passwordEditText).addTextChangedListener(afterTextWatcher)

        findViewById<CheckBox>(R.id.ageConsentCheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                hideKeyboard()
                updateCreateAccountBtn()
            }

        })

        findViewById<TextView>(R.id.emailSignUpButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Re-checks the form first, so the enabled test below reflects the current field
                // values.
                updateCreateAccountBtn()
                val emailSignUpButton = findViewById<TextView>(R.id.emailSignUpButton)
                if (emailSignUpButton.isEnabled) {
                    // Two-step sign-up: the first accepted tap asks the user to check the email
                    // address, and only a later tap sends the email and password on.
                    if (!emailIsDoubleChecked) {
                        LipsiDialogs.showCancellableOkDialog(this@LoginActivity, R.string.landing_alert_double_check_email)
                        emailIsDoubleChecked = true
                    } else {
                        val email = findViewById<EditText>(R.id.emailEditText).text.toString()
                        val password = findViewById<EditText>(R.id.passwordEditText).text.toString()
                        IntentHelper.startUserNamesActivity(this@LoginActivity, email, password)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.signInEmailButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                IntentHelper.startEmailLoginActivity(this@LoginActivity, webCode)
            }
        })

        findViewById<TextView>(R.id.privacyPolicyTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                IntentHelper.startTermsActivity(this@LoginActivity)
            }
        })

        findViewById<TextView>(R.id.lipsiVersionTextView).text = getString(R.string.lipsi_version, DeviceHelper.versionCode)
        findViewById<TextView>(R.id.lipsiVersionTextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap cancels the pending reset and then either unlocks or posts a new one,
                // so only a pause longer than the delay clears the count.
                clicksToUnlockDevCounter++
                clicksCounterHandler.removeCallbacksAndMessages(null) // stop all pending counter resets
                // For example, with the limit at 10 the tenth quick tap lands here, sets the count
                // back to 0, marks the app unlocked and shows the switcher.
                if (clicksToUnlockDevCounter >= CLICKS_TO_UNLOCK_DEV_MAX) {
                    clicksToUnlockDevCounter = 0
                    LipsiApplication.isDevUnlocked = true
                    setupEnvironmentButtons()
                } else {
                    clicksCounterHandler.postDelayed(object : Runnable {
                        override fun run() {
                            clicksToUnlockDevCounter = 0
                        }

                    }, CLICKS_TO_UNLOCK_DEV_DELAY)
                }
            }
        })
        // Sets the initial button state so an empty form starts with sign-up disabled.
        updateCreateAccountBtn()
        setupEnvironmentColors()
        // The unlock flag lives in LipsiApplication, so the switcher reappears on this screen once
        // it has been unlocked.
        if (LipsiApplication.isDevUnlocked) setupEnvironmentButtons()
        // A user who is already signed in is sent straight to home or onboarding.
        if (LipsiSignInManager.isSignedIn()) onSignedIn(isOnline)
        val extras: Bundle? = intent?.extras
        webCode = extras?.getString("EXTRA_WEB_CODE")
        showLoginWebCodeDialog()
    }

    // When a new intent reaches this instance, the web code is replaced by that intent's extra,
    // which may be null, and the dialog is checked again.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extras: Bundle? = intent?.extras
        webCode = extras?.getString("EXTRA_WEB_CODE")
        showLoginWebCodeDialog()
     }

    private fun showLoginWebCodeDialog(){
        // The dialog appears only when a web code is present.
        if (webCode != null) {
            LipsiDialogs.showOkDialog(this,
                titleId = R.string.lipsi_webcode_login_dialog_title,
                messageId = R.string.lipsi_webcode_login_dialog_message
            )
        }
    }

    // Checks run in the order password, age consent, email; the first one that fails disables the
    // button, and the button is enabled only when all three pass.
    private fun updateCreateAccountBtn() {
        // The strength hint is reset to grey on every check, so it turns red only when the
        // password is invalid and also not empty.
        findViewById<TextView>(R.id.passwordStrengthTextView).setTextColor(ContextCompat.getColor(this, R.color.lipsi_dark_grey))
        if (!Validator.validPassword(findViewById<EditText>(R.id.passwordEditText).text.toString())) {
            findViewById<TextView>(R.id.emailSignUpButton).also { it.isEnabled = false }
            if (findViewById<EditText>(R.id.passwordEditText).text.toString().isNotEmpty())
                findViewById<TextView>(R.id.passwordStrengthTextView).setTextColor(ContextCompat.getColor(this, R.color.lipsi_red_error))
        } else if (!findViewById<CheckBox>(R.id.ageConsentCheckBox).isChecked) {
            findViewById<TextView>(R.id.emailSignUpButton).also { it.isEnabled = false }
        } else if (!Validator.validEmail(findViewById<EditText>(R.id.emailEditText).text.toString())) {
            findViewById<TextView>(R.id.emailSignUpButton).also { it.isEnabled = false }
        } else {
            findViewById<TextView>(R.id.emailSignUpButton).also { it.isEnabled = true }
        }
    }

    override fun onSignedIn(online: Boolean) {
        onUserLink()
    }

    override fun onResume() {
        // Clears the preference on every resume, before the base class resumes.
        LipsiPreferences.set("MUST_CLOSE_SIGN_UP", false)
        super.onResume()
        onResumed()
    }

    // The choice rests only on LipsiUser.onBoardingDone; both paths hide the keyboard first and
    // pass the web code along.
    private fun onUserLink() {
        if (LipsiUser.onBoardingDone) {
            hideKeyboard()
            IntentHelper.startHomeActivity(this, webCode)
        } else {
            hideKeyboard()
            IntentHelper.startOnBoardingHomeActivity(this, webCode)
        }
    }

    private fun signIn(provider: SignInProvider) {
        // Failures come back through the callback, which posts the dialog to the UI thread because
        // it may run on another thread.
        LipsiSignInManager.signIn(this, provider, object : RunWithMessage() {
            override fun run(message: Message) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        LipsiDialogs.showCancellableOkDialog(this@LoginActivity, message.text)
                    }
                })
            }
        }, false)
    }

    // Shows the switcher and marks the radio button for LipsiApplication.lastEnvironment; the
    // change listener is attached after that check.
    fun setupEnvironmentButtons() {
        findViewById<LinearLayout>(R.id.environmentContainer).also { it.visibility = View.VISIBLE }
        val environmentRadioButtonId = when (LipsiApplication.lastEnvironment) {
            LipsiEnvironmentHelper.Env.DEV -> R.id.devRadioButton
            LipsiEnvironmentHelper.Env.PROD -> R.id.prodRadioButton
        }
        findViewById<RadioGroup>(R.id.environmentRadioGroup).check(environmentRadioButtonId)
        findViewById<RadioGroup>(R.id.environmentRadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // A switch saves the chosen environment, recolours the screen, rebuilds the database
            // and reconfigures sync, and only then records it as lastEnvironment.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                val env = getSelectedEnvironment()
                LipsiEnvironmentHelper.setSelectedEnvironment(env)
                setupEnvironmentColors()
                LipsiDatabase.rebuild()
                LipsiApplication.instance.setupAppSync()
                LipsiApplication.lastEnvironment = env
            }

        })
    }

    private fun setupEnvironmentColors() {
        // DEV is shown with a red auth section, and every other environment gets a transparent
        // one.
        if (LipsiEnvironmentHelper.getSelectedEnvironment() == LipsiEnvironmentHelper.Env.DEV) {
            findViewById<LinearLayout>(R.id.landingAuthSection).setBackgroundColor(ContextCompat.getColor(this@LoginActivity, R.color.lipsi_red))
        } else {
            findViewById<LinearLayout>(R.id.landingAuthSection).setBackgroundColor(ContextCompat.getColor(this@LoginActivity, R.color.lipsi_transparent))
        }
    }

    private fun getSelectedEnvironment(): LipsiEnvironmentHelper.Env {
        // When no button is checked (-1) or the group is missing (null), the else branch returns
        // PROD.
        val env = when (findViewById<RadioGroup>(R.id.environmentRadioGroup)?.checkedRadioButtonId) {
            R.id.devRadioButton -> LipsiEnvironmentHelper.Env.DEV
            R.id.prodRadioButton -> LipsiEnvironmentHelper.Env.PROD
            else -> LipsiEnvironmentHelper.Env.PROD
        }
        return env
    }

}
