package com.melvatec.lipsi.core

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.LoginActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.helper.manager.ContentFilterManager
import com.melvatec.lipsi.helper.manager.LipsiContactsManager
import com.melvatec.lipsi.helper.manager.LipsiConversationsManager
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.manager.LipsiSharedContentManager
import com.melvatec.lipsi.helper.manager.LipsiUserDataManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.NetworkStateView
import com.melvatec.lipsi.helper.LipsiPreferences
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Ends a test as a fresh install would start the next: the app's objects outlive the test's
 * application in this JVM, so the signed user and LipsiPreferences' in-memory copies are dropped
 * (the next test's preferences file is new and empty).
 */
internal fun forgetInstall() {
    LipsiUser.onSignedOut()
    LipsiPreferences::class.java.declaredFields.filter { HashMap::class.java.isAssignableFrom(it.type) }
        .forEach { it.isAccessible = true; (it.get(LipsiPreferences) as HashMap<*, *>).clear() }
}

/** The program's start and its offline state. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        /** Before the application starts, so its AppSync client is built on the local server's URL. */
        @BeforeClass @JvmStatic
        fun server() { LocalServer.ensureStarted() }
    }

    /** An earlier test class may have left its account signed in: this one starts as a new install. */
    @Before
    fun newInstall() {
        if (LipsiSignInManager.getSignedInState() != SignedInState.SignedOut) LipsiSignInManager.doSignOut()
        forgetInstall()
    }

    @After
    fun forget() = forgetInstall()

    private fun newEmail() = "start-${UUID.randomUUID().toString().take(8)}@example.com"

    @Test
    fun signedOutStartShowsLoginWithTheManagersRegistered() {
        val app = AppDriver().start()
        assertTrue(app.isOn(LoginActivity::class.java))

        val managers = listOf(LipsiConversationsManager, LipsiContactsManager, LipsiFollowingManager, LipsiSharedContentManager,
            LipsiUserDataManager, ContentFilterManager, LipsiGoldManager)
        val listeners = LipsiSignInManager::class.java.getDeclaredField("onSignedInStateListeners").apply { isAccessible = true }
            .get(LipsiSignInManager) as List<*>
        app.waitUntil("managers registered") { synchronized(listeners) { listeners.containsAll(managers) } }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.any { it.broadcastReceiver is NetworkStateReceiver })
    }

    @Test
    fun signedInStartStaysOnHomeWithTheUserFromTheDatabase() {
        LipsiUser.onBoardingDone = true // a returning user
        val before = AppDriver().startSignedIn(newEmail(), first = "Dee", last = "Fox")
            .waitUntil("signed in") { LipsiSignInManager.getSignedInState() == SignedInState.SignedIn }
        val userId = LipsiUser.signedUserId!!

        // a new process: the stored session and database stay, the user in memory is gone
        LipsiUser.signedUser = null
        LipsiUser.signedUserId = userId
        LipsiSignInManager.signedInState = SignedInState.SignedInLoading
        LipsiSignInManager.onApplicationCreate()
        assertEquals("Dee Fox", LipsiUser.signedUser!!.name)
        // the first run's screens (still listening here) answer the restore; the new run has none of them
        before.waitUntil("restored") { LipsiSignInManager.getSignedInState() == SignedInState.SignedIn }
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) ShadowLooper.idleMainLooper()

        val app = AppDriver().start()
            .waitUntil("signed in again") { LipsiSignInManager.getSignedInState() == SignedInState.SignedIn }
        assertEquals("HomeActivity", app.activity.javaClass.simpleName)
        assertEquals(userId, LipsiUser.signedUser!!.id)
    }

    @Test
    fun lostNetworkShowsTheOfflineBannerAndANetworkActionTheOfflineDialog() {
        LipsiUser.onBoardingDone = true // a returning user
        AppDriver().startSignedIn(newEmail())
            .waitUntil("signed in") { LipsiSignInManager.getSignedInState() == SignedInState.SignedIn }
        val app = AppDriver().start()
        assertTrue(app.isOn(HomeActivity::class.java))

        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        app.follow()
        val banner = app.view<NetworkStateView>("networkStateView")
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(context.getString(R.string.lipsi_network_state_offline), app.text("networkStateTextView"))

        // the network comes back and drops again while the online banner shows: the offline banner stays
        connectivity.setActiveNetworkInfo(network)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        app.follow()
        connectivity.setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(context.getString(R.string.lipsi_network_state_offline), app.text("networkStateTextView"))

        // logging out needs the network: Home -> own link page -> profile settings -> logout
        app.click("profileImageView").click("toolbarIcon")
        assertTrue(app.isOn(SettingsActivity::class.java))
        app.click("logoutButton")
        assertEquals(context.getString(R.string.error_network_unreachable),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString())
        assertTrue(LipsiSignInManager.isSignedIn())
    }
}
