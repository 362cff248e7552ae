/*
 * Runs the onboarding step where the user types an eight-character webcode to claim a
 * conversation. The add button is enabled and turns black only while the field holds exactly
 * WEBCODE_SIZE characters. Tapping it hides the keyboard and sends the uppercased, trimmed code to
 * LipsiMessagesRepository.claimConversation. On success the field is cleared, an event is logged
 * and a dialog is shown whose OK moves to the next step. On failure an error dialog is shown and
 * an error event is logged.
 */
package com.melvatec.lipsi.fragments.onboarding

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.views.LipsiDialogs
import kotlinx.android.synthetic.main.fragment_user_onboarding_webcode.view.*

class WebcodeOnboardingFragment : BaseUserOnboardingFragment() {

    companion object {
        /**
         * Length rule shared by the text watcher and the check in sendWebCode.
         */
        const val WEBCODE_SIZE = 8

        fun newInstance() = WebcodeOnboardingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_onboarding_webcode, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            // Each time the page becomes visible, onReset runs 50 ms later on the looper of the
            // calling thread.
            Handler().postDelayed({ onReset() }, 50)
        }
    }

    private fun populateViews() {
        val context = this.context ?: return

        // The button starts disabled with white text, matching the watcher's state for an empty
        // field.
        requireView().addWebcodeButton.isEnabled = false
        requireView().addWebcodeButton.setTextColor(ContextCompat.getColor(context, R.color.lipsi_white))

        requireView().webCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Elvis binds tighter than ==, so null text counts as length 0; for example, 7
                // characters disables the button and 8 enables it.
                if (s?.length ?: 0 == WEBCODE_SIZE) {
                    requireView().addWebcodeButton.isEnabled = true
                    requireView().addWebcodeButton.setTextColor(ContextCompat.getColor(context, R.color.lipsi_black))
                } else {
                    requireView().addWebcodeButton.isEnabled = false
                    requireView().addWebcodeButton.setTextColor(ContextCompat.getColor(context, R.color.lipsi_white))
                }
            }

        })

        requireView().addWebcodeButton.setOnClickListener { sendWebCode() }
    }

    private fun sendWebCode() {
        val activity = this.activity ?: return

        val webcodeEditText = requireView().webCodeEditText
        // Any length other than eight shows the error dialog and returns before any request is
        // made.
        if (webcodeEditText.text.length != WEBCODE_SIZE) {
            LipsiDialogs.showCancellableOkDialog(activity, R.string.message_claim_error_8_chars)
            return
        }

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(webcodeEditText.windowToken, 0)

        // For example, "ab12cd34" is sent as "AB12CD34", and the same string is logged in both
        // events.
        val code = webcodeEditText.text.toString().toUpperCase().trim()
        LipsiMessagesRepository.claimConversation(code,
                {
                    // The callback may run after the view is gone, so the nullable view skips
                    // clearing rather than throwing.
                    view?.webCodeEditText?.setText("")
                    FirebaseProxy.customEvent(FirebaseProxy.EventTypes.AddConversationSuccess, code)
                    claimSuccess()
                },
                {
                    LipsiDialogs.showCancellableOkDialog(activity, R.string.message_claim_error)
                    FirebaseProxy.customEvent(FirebaseProxy.EventTypes.AddConversationError, code)
                }
        )
    }

    private fun claimSuccess(){
        val activity = this.activity ?: return
        // Only the dialog's OK advances onboarding, through onNextClicked.
        LipsiDialogs.showCancellableOkDialog(activity, R.string.message_claim_success, listener = object :
                LipsiDialogs.OnClickListener {
            override fun onOkClicked() {
                onNextClicked()
            }
        })
    }
}
