package com.melvatec.lipsi.activity

import android.os.Handler
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.rwm
import kotlinx.android.synthetic.main.activity_splash_loading.*

class SplashLoadingActivity : LipsiBaseActivity() {

    // Delay in milliseconds for Handler.postDelayed, so 10000L waits 10 seconds.
    companion object {
        private const val FORCE_LOGOUT_TIMEOUT = 10000L
    }

    private val handler = Handler()
    // Runs only if the signOut callback has not removed it first, and signs out regardless of why
    // that callback never came.
    private val forceLogoutRunnable = Runnable {
        LipsiErrorCodes.logGEException(rwm(LipsiErrorCodes.CODE_2118))
        LipsiSignInManager.doSignOut()
    }
    override fun createContent(){
        setContentView(R.layout.activity_splash_loading)

        logoutButton.setOnClickListener(DebouncedOnClickListener {
            CrashlyticsProxy.log("logout from splash screen")
            // if the user has not signed out after FORCE_LOGOUT_TIMEOUT we forcibly sign out in any case.
            handler.postDelayed(forceLogoutRunnable, FORCE_LOGOUT_TIMEOUT)

            // The first tap disables the button, so a second tap cannot post another forced logout
            // or start a second signOut.
            logoutButton.isClickable=false
            LipsiSignInManager.signOut(Runnable {
                // we have now signed out so don't need to do the forced logout
                handler.removeCallbacks(forceLogoutRunnable)
            })
        })

        closeButton.setOnClickListener(DebouncedOnClickListener {
            closeButton.isClickable=false
            finishAffinity()
        })
    }

    override fun onStop() {
        // ensure we don't stay attached to the activity if the activity moves away.
        handler.removeCallbacks(forceLogoutRunnable)
        super.onStop()
    }

    override fun onOfflineState() {
        finish()
    }

    // Once sign-out completes, by either path, the login screen is opened.
    override fun onSignedOut() {
        IntentHelper.startLoginActivity(this)
    }
    override fun splashLoadingShow() {
    }

    override fun onSignedIn(online: Boolean) {
        splashLoadingHide()
    }

    // Sign-in may end before this screen registers its listener, and then no event reaches it.
    override fun onResume() {
        super.onResume()
        if (LipsiSignInManager.isSignedIn()) splashLoadingHide()
    }

    override fun splashLoadingHide() {
        // The splash screen lives only while loading is shown, so hiding it closes this activity.
        finish()
    }

    override fun onBackPressed() {
        // back closes the whole task instead of returning to a previous screen
        finishAffinity()
    }
}
