/*
 * Collects an optional personal link for an email account and then either creates the account or
 * signs in again with the entered names. The email, password and names come from intent extras and
 * are reloaded when a new intent arrives. While the user types, an input filter rejects text that
 * is too long or has invalid symbols, and a text watcher re-enables Continue whenever the link is
 * empty or valid. If sign-up fails and the user confirms the dialog, a stored flag makes this
 * screen finish whenever it resumes.
 */
package com.melvatec.lipsi.activity

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiEmailSignInManager
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignInProvider
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.AfterTextWatcher
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.RunWithMessage
import com.melvatec.lipsi.helper.Validator
import com.melvatec.lipsi.views.LipsiDialogs

class LinkCustomizationActivity : LipsiBaseActivity() {

  private lateinit var emailAddress: String
  private lateinit var password: String
  private lateinit var firstName: String
  private lateinit var lastName: String
  private var signUpFlow: Boolean = true

  /**
   * An empty field counts as acceptable, so Continue is enabled while the link is blank.
   */
  private val linkOK: Boolean
    get() = Validator.validLink(userLink) || userLink.isEmpty()


  /**
   * Reads the field again on every access, so it always reflects the current text.
   */
  private val userLink: String
    get() {

      val emailEditText = findViewById<EditText>(R.id.yourLinkEditText)

      return emailEditText.text.toString()
    }


  override fun createContent() {

    // If the extra is missing, the default of true runs the sign-up flow.
    signUpFlow = intent.getBooleanExtra("EXTRA_SIGN_UP_FLOW", true)

    // Runs before the layout is set and throws if any of the four string extras is missing.
    setupUserData()

    setContentView(R.layout.activity_link_customization)

    val continueButton = findViewById<TextView>(R.id.continueButton)

    // Sets the starting state, because the watcher only fires after the text changes.
    continueButton.isEnabled = linkOK

    // Rejects input that would make the link contain invalid symbols or exceed 40 characters
    val inputFilter = object : InputFilter {

      override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned,
                          dstart: Int, dend: Int): CharSequence? {

        // The candidate is the current text with the replaced range swapped for the typed chars.
        // Returning "" drops the insertion and null keeps it, so 38 chars plus 3
        // typed (41) is rejected.
        val newLink = dest.subSequence(0, dstart).toString() +
          source.subSequence(start, end).toString() +
          dest.subSequence(dend, dest.length).toString()

        return if (!Validator.validSymbolsInLink(newLink) || newLink.length > Validator.USER_LINK_MAX_SYMBOLS)
          ""
        else
          null
      }
    }

    val afterTextListener = object : AfterTextWatcher() {

      override fun afterTextChanged(s: Editable?) {

        val continueButton = findViewById<TextView>(R.id.continueButton)

        continueButton.isEnabled = linkOK
      }
    }

    findViewById<EditText>(R.id.yourLinkEditText).addTextChangedListener(afterTextListener)

    // Assigning the array replaces any filters already on the field, leaving only this one.
    findViewById<EditText>(R.id.yourLinkEditText).filters = arrayOf(inputFilter)

    findViewById<TextView>(R.id.signInEmailButton).setOnClickListener {
      hideKeyboard()
      IntentHelper.startEmailLoginActivity(this)
    }

    findViewById<TextView>(R.id.continueButton).setOnClickListener(DebouncedOnClickListener {

      if (userLink.isNotEmpty()) {

        // The key uses the lowercased email, so the link is stored per account. A blank field
        // writes nothing, so any earlier value is kept.
        val key = "pref_user_path_" + emailAddress
        LipsiPreferences[key] = userLink
      }

      if (signUpFlow) {
        onSignUp()
      } else {
        onUpdateData()
      }
    })

    findViewById<TextView>(R.id.editNameButton).setOnClickListener {
      IntentHelper.startUserNamesActivity(this, emailAddress, password)
    }
  }

  override fun onResume() {
    super.onResume()

    // The flag is set by the failed sign-up dialog and is not cleared here, so this screen keeps
    // closing on resume while it stays true.
    if (LipsiPreferences.getBoolean("MUST_CLOSE_SIGN_UP", false)) {
      finish()
    }

    onResumed()
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)

    // Without this call, setupUserData would still read the extras of the original intent.
    setIntent(intent)

    setupUserData()
  }

  private fun setupUserData() {

    // Lowercasing keeps the preference key and the sign-up email in the same case.
    emailAddress = intent.getStringExtra("EXTRA_EMAIL")!!.toLowerCase()
    password = intent.getStringExtra("EXTRA_PASSWORD")!!
    firstName = intent.getStringExtra("EXTRA_FIRST_NAME")!!
    lastName = intent.getStringExtra("EXTRA_LAST_NAME")!!

  }

  private fun onUpdateData() {

    LipsiEmailSignInManager.firstName = firstName
    LipsiEmailSignInManager.lastName = lastName

    val continueButton = findViewById<TextView>(R.id.continueButton)

    // Blocks a second request while one is pending. Only a later text change enables the button
    // again.
    continueButton.isEnabled = false

    loadingProgressDialogShow()

    LipsiSignInManager.signIn(this, SignInProvider.Email, object : RunWithMessage() {

      override fun run(message: Message) {

        // The callback's UI work is posted to the main thread before the progress dialog is
        // touched.
        runOnUiThread {

          loadingProgressDialogHide()

          LipsiDialogs.showCancellableOkDialog(this@LinkCustomizationActivity, message.text)
        }
      }

    }, false)

  }

  private fun onSignUp() {

    // Clears any existing session before the new account's credentials are stored on the manager.
    LipsiUser.onSignedOut()

    LipsiEmailSignInManager.email = emailAddress
    LipsiEmailSignInManager.password = password
    LipsiEmailSignInManager.firstName = firstName
    LipsiEmailSignInManager.lastName = lastName

    // Marks the new account as not yet onboarded.
    LipsiUser.onBoardingDone = false

    val continueButton = findViewById<TextView>(R.id.continueButton)

    continueButton.isEnabled = false

    loadingProgressDialogShow()

    LipsiSignInManager.signUpEmail(emailAddress, password, firstName, lastName,
      Runnable {
        loadingProgressDialogHide()

        IntentHelper.startCheckEmailActivity(this, emailAddress, password, firstName, lastName)

        // Finishes this activity and those below it in the task, so Back cannot return to the
        // sign-up screens.
        finishAffinity()

      }, object : RunWithMessage() {

      override fun run(message: Message) {

        runOnUiThread {
          loadingProgressDialogHide()

          LipsiDialogs.showCancellableOkDialog(this@LinkCustomizationActivity, message.text, false,
            object : LipsiDialogs.OnClickListener {
              override fun onOkClicked() {
                // Sets the flag that makes sign-up screens checking it in onResume close
                // themselves.
                LipsiPreferences["MUST_CLOSE_SIGN_UP"] = true
                finish()
              }
            })
        }
      }
    })
  }
}
