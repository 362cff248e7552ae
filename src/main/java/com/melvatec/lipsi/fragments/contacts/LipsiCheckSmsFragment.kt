/*
 * Checks an SMS verification code for a phone number passed in through the fragment arguments. The
 * get factory packs the country code and the number into a Bundle, and the verify button reads
 * them back. It marks verification as in progress on the activity-scoped PhoneNumberViewModel and
 * calls LipsiAWSCalls.PhoneNumber.verifyPhoneNumber. That call's callback clears the progress flag
 * and records success or error. The verify button is enabled only while the typed code is exactly
 * MIN_CODE_DIGITS long and no verification is running. This is checked on each keystroke and again
 * whenever the progress LiveData changes.
 */
package com.melvatec.lipsi.fragments.contacts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.contacts.PhoneNumberViewModel
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.helper.network.NetworkStateReceiver

class LipsiCheckSmsFragment : LipsiBaseFragment() {

    private var phoneNumberViewModel: PhoneNumberViewModel? = null

    companion object {
        private const val COUNTRY_TWO_LETTER_CODE = "COUNTRY_TWO_LETTER_CODE"
        private const val PHONE_NUMBER = "PHONE_NUMBER"
        /**
         * Enabling checks for this exact length, so a code of 5 or 7 characters keeps the button
         * disabled just as an empty one does.
         */
        private const val MIN_CODE_DIGITS = 6

        /**
         * Values are passed as arguments rather than constructor parameters so that they survive
         * when the system recreates the fragment.
         */
        fun get(twoLetterCode: String, phoneNumber: String): LipsiCheckSmsFragment {
            val lipsiCheckSmsFragment = LipsiCheckSmsFragment()
            val argsBundle = Bundle()
            argsBundle.putString(COUNTRY_TWO_LETTER_CODE, twoLetterCode)
            argsBundle.putString(PHONE_NUMBER, phoneNumber)
            lipsiCheckSmsFragment.arguments = argsBundle
            return lipsiCheckSmsFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lipsi_check_sms, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        phoneNumberViewModel = ViewModelProviders.of(activity).get(PhoneNumberViewModel::class.java)
        view.findViewById<TextView>(R.id.verifyCodeButton).setOnClickListener {
            if (!NetworkStateReceiver.isConnectedToInternet()) {
                showOfflineErrorDialog()
            } else {
                // Missing arguments fall back to empty strings, which are sent to the request
                // unchanged.
                val countryTwoLetterCode = arguments?.getString(COUNTRY_TWO_LETTER_CODE) ?: ""
                val phoneNumber = arguments?.getString(PHONE_NUMBER) ?: ""
                val verificationCode = view.findViewById<EditText>(R.id.verificationCodeEditText).text.toString()
                // Set before the request so that the watcher and the observer below treat a
                // verification as running and keep the button disabled.
                phoneNumberViewModel?.setNumberVerificationInProgress(true)
                LipsiAWSCalls.PhoneNumber.verifyPhoneNumber(
                    countryTwoLetterCode, phoneNumber, verificationCode,
                    object : BaseAWSCallback<Any> {
                        // Clears the progress flag before recording the result, so a six-character
                        // code can enable the button again.
                        override fun onSuccess(data: Any?) {
                            phoneNumberViewModel?.setNumberVerificationInProgress(false)
                            phoneNumberViewModel?.setPhoneVerificationSuccessResult(true)
                        }

                        // Failure also clears the progress flag first, so the user can retry with
                        // the same or an edited code.
                        override fun onError(e: Throwable) {
                            phoneNumberViewModel?.setNumberVerificationInProgress(false)
                            phoneNumberViewModel?.setPhoneVerificationErrorResult(true)
                        }
                    }
                )
            }
        }
        // Starts disabled because the field is empty before any typing.
        view.findViewById<TextView>(R.id.verifyCodeButton).isEnabled = false
        view.findViewById<EditText>(R.id.verificationCodeEditText)
            .addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) { }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(code: CharSequence?, start: Int, before: Int, count: Int) {
                    // A missing progress value counts as not in progress here; for example, typing
                    // "123456" with no value yet enables the button.
                    val isInProgress = phoneNumberViewModel?.isNumberVerificationInProgressLiveData?.value ?: false
                    view?.findViewById<TextView>(R.id.verifyCodeButton)?.isEnabled =
                        code?.length == MIN_CODE_DIGITS && isInProgress.not()
                }
            })
        phoneNumberViewModel?.let {
            // Uses the field's current text when progress changes; for example, a change to false
            // with six characters typed re-enables the button.
            it.isNumberVerificationInProgressLiveData?.observe(viewLifecycleOwner, Observer {isInProgress ->
                view?.findViewById<TextView>(R.id.verifyCodeButton)?.isEnabled =
                    view?.findViewById<EditText>(R.id.verificationCodeEditText)?.text?.toString()?.length == MIN_CODE_DIGITS
                            && isInProgress.not()
            })
        }
    }
}
