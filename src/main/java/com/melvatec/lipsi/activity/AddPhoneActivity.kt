/*
 * Runs a two-step phone flow: the user enters a number, the app registers it, and then an SMS code
 * is checked, with both fragments sharing one PhoneNumberViewModel. The number fragment's listener
 * reads the country code and number from the view model, calls the registration service and
 * reports the outcome through view-model flags. Observers here turn those flags into showing the
 * SMS fragment or an error dialog. The verification flags are only reset by this activity; when
 * one turns true, it either opens contacts and marks the user verified or shows an error. Each
 * observer sets its flag back to false before acting, so a true value that is delivered again is
 * not handled twice.
 */
package com.melvatec.lipsi.activity

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.contacts.PhoneNumberViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.fragments.contacts.LipsiAddPhoneNumberFragment
import com.melvatec.lipsi.fragments.contacts.LipsiCheckSmsFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView

class AddPhoneActivity : LipsiBaseActivity() {

    /**
     * Assigned in onCreate before any observer or listener uses it; every access goes through safe
     * calls.
     */
    private var phoneNumberViewModel: PhoneNumberViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lipsi_add_phone_number)
        setupToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbarTitle), getString(R.string.contacts_title))

        phoneNumberViewModel = ViewModelProviders.of(this).get(PhoneNumberViewModel::class.java)

        // On first creation this adds the number fragment. After recreation, the restored fragment
        // is looked up by its class-name tag and its listener is set again. The cast gives null if
        // another fragment holds that tag's place, and the safe call in setupPhoneAddedListener
        // then does nothing.
        if(savedInstanceState == null) {
            val phoneNumberFragment = LipsiAddPhoneNumberFragment.get()
            showAddPhoneNumber(phoneNumberFragment)
            setupPhoneAddedListener(phoneNumberFragment)
        } else {
            val fragmentTag = LipsiAddPhoneNumberFragment::class.java.name
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? LipsiAddPhoneNumberFragment
            setupPhoneAddedListener(fragment)
        }

        // Moves to the SMS step only when both the country code and the number are known;
        // otherwise the flag is cleared and nothing is shown.
        phoneNumberViewModel?.phoneRegistrationSuccessActionLiveData?.observe(this, Observer {
            if (it) {
                phoneNumberViewModel?.setPhoneRegistrationSuccessResult(false)
                val code = phoneNumberViewModel?.selectedCountryLiveData?.value?.code
                val phoneNumber = phoneNumberViewModel?.phoneNumberLiveData?.value
                if(code != null && phoneNumber != null) {
                    val checkSmsFragment = LipsiCheckSmsFragment.get(code, phoneNumber)
                    showCheckSms(checkSmsFragment)
                }
            }
        })
        // The dialog is passed false for its last argument, the same as the verification error
        // dialog below.
        phoneNumberViewModel?.phoneRegistrationErrorActionLiveData?.observe(this, Observer {
            if (it) {
                phoneNumberViewModel?.setPhoneRegistrationErrorResult(false)
                LipsiDialogs.showCancellableTitledOkDialog(
                    this,
                    getString(R.string.contacts_registration_error_title),
                    getString(R.string.contacts_registration_error_message),
                    false)
            }
        })

        // Closes this screen and opens contacts, then logs the event and records on LipsiUser that
        // the number is verified.
        phoneNumberViewModel?.phoneVerificationSuccessActionLiveData?.observe(this, Observer {
            if(it) {
                phoneNumberViewModel?.setPhoneVerificationSuccessResult(false)
                finish()
                IntentHelper.startContactsActivity(this)
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ContactsFindFriendsNumberVerified)
                LipsiUser.phoneNumberVerified = true
            }
        })
        phoneNumberViewModel?.phoneVerificationErrorActionLiveData?.observe(this, Observer {
            if(it) {
                phoneNumberViewModel?.setPhoneVerificationErrorResult(false)
                LipsiDialogs.showCancellableTitledOkDialog(
                    this,
                    getString(R.string.contacts_verification_error_title),
                    getString(R.string.contacts_verification_error_message),
                    false)
            }
        })
    }

    /**
     * Replaced without a back-stack entry, so pressing back from this first step leaves the
     * activity.
     */
    private fun showAddPhoneNumber(fragment: LipsiAddPhoneNumberFragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.containerLayout,
                fragment,
                LipsiAddPhoneNumberFragment::class.java.name)
            .commit()
    }

    /**
     * Added to the back stack, so pressing back returns from the SMS check to number entry.
     */
    private fun showCheckSms(fragment: LipsiCheckSmsFragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.containerLayout,
                fragment,
                LipsiCheckSmsFragment::class.java.name)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Takes a nullable fragment so the restore path can pass a lookup that found nothing.
     */
    private fun setupPhoneAddedListener(fragment: LipsiAddPhoneNumberFragment?) {
        fragment?.phoneAddedListener = (object: LipsiAddPhoneNumberFragment.PhoneAddedListener{
            override fun onPhoneAdded() {
                val code = phoneNumberViewModel?.selectedCountryLiveData?.value?.code
                val phoneNumber = phoneNumberViewModel?.phoneNumberLiveData?.value
                if(code != null && phoneNumber != null) {
                    // The progress flag is raised before the call. Both callbacks lower it before
                    // setting their result flag, so the matching observer above acts after
                    // progress has ended.
                    phoneNumberViewModel?.setNumberRegistrationInProgress(true)
                    LipsiAWSCalls.PhoneNumber.registerPhoneNumber(
                        code,
                        phoneNumber,
                        object: BaseAWSCallback<Any>{
                            override fun onSuccess(data: Any?) {
                                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ContactsFindFriendsNumberRegistered)
                                phoneNumberViewModel?.setNumberRegistrationInProgress(false)
                                phoneNumberViewModel?.setPhoneRegistrationSuccessResult(true)
                            }

                            // The error is printed and turned into the registration error flag;
                            // nothing is retried.
                            override fun onError(e: Throwable) {
                                phoneNumberViewModel?.setNumberRegistrationInProgress(false)
                                phoneNumberViewModel?.setPhoneRegistrationErrorResult(true)
                                e.printStackTrace()
                            }
                        }
                    )
                }
            }
        })
    }

    override fun getNetworkStateView(): NetworkStateView? {
        return findViewById(R.id.networkStateView)
    }
}
