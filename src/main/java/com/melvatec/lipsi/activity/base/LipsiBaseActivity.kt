/*
 * A base activity that records its lifecycle state, watches connectivity, relays sign-in state
 * changes to overridable hooks, runs runtime permission requests and manages a single tagged
 * loading dialog. onCreate builds content through createContent, registers with LipsiSignInManager
 * and NetworkStateReceiver, and handles notification intents. onResume starts a self-rescheduling
 * connection check on baseHandler that stops in onPause, and onDestroy unregisters both listeners.
 * Subclasses supply getNetworkStateView and override hooks such as onOnlineState, onSignedIn and
 * onPermissionGranted. The companion's deniedPermissions set carries permanent denials across
 * instances, so later requests send the user to app settings.
 */
package com.melvatec.lipsi.activity.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.activity.addons.SuggestedUsersAddon
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.firebase.fcm.LipsiFirebaseMessagingService
import com.melvatec.lipsi.fragments.dialog.LoadingDialog
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.manager.LipsiContactsManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import java.util.concurrent.CopyOnWriteArrayList

abstract class LipsiBaseActivity : AppCompatActivity(), NetworkStateReceiver.NetworkStateListener, LipsiSignInManager.OnSignedInStateListener {

    /**
     * Set after each lifecycle super call and null until onCreate runs; networkStateRunnable reads
     * it to decide whether to reschedule itself.
     */
    var activityState: ActivityState? = null

    val context: Context?
        get() = this

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so posted work can touch views.
     */
    val baseHandler = Handler()

    /**
     * When false, onResume skips the screen event, so a subclass must set it before its first
     * onResume.
     */
    var trackAnalytics = true

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * True once the activity is finishing or destroyed, and also between onSaveInstanceState and
     * the next onResume, when fragment transactions would throw.
     */
    val activityFinished get() = isFinishing || isDestroyed || onSaveInstanceStateCalled

    private var onSaveInstanceStateCalled = false

    /**
     * A copy-on-write list lets a listener remove itself while onActivityResult is iterating,
     * because forEach walks a snapshot.
     */
    private val onActivityResultListeners = CopyOnWriteArrayList<((Int, Int, Intent?) -> Unit)>()

    // Periodically re-checks the connection while the activity is resumed
    private val networkStateRunnable = object : Runnable {
        override fun run() {
            // The comparison is posted to the view's queue, so it runs only when a
            // NetworkStateView exists; with no view the periodic check does nothing.
            getNetworkStateView()?.post {
                val online = isOnline
                val networkStateView = getNetworkStateView()
                // Updating only when the view disagrees with the real connection stops
                // onOnlineState or onOfflineState from firing every five seconds.
                if (networkStateView == null || online != networkStateView.isOnline()) {
                    updateConnectionState()
                }
            }

            // Together with removeCallbacks in onPause this ends the loop: resumed for 12 s, the
            // check runs at about 0, 5 and 10 s.
            if (activityState == ActivityState.RESUMED) {
                baseHandler.postDelayed(this, CONNECTION_CHECK_PERIOD)
            }
        }
    }

    protected val isOnline: Boolean
        get() = NetworkStateReceiver.isConnectedToInternet()

    protected open fun splashLoadingHide() {

    }

    /**
     * Handles notification taps that reach an activity which is already running; onCreate covers a
     * fresh launch.
     */
    override fun onNewIntent(intent: Intent?) {
        IntentHelper.logTime(javaClass.simpleName, "onNewIntent")
        super.onNewIntent(intent)
        if (intent != null) {
            if (LipsiFirebaseMessagingService.checkIfActivityIsOpenedFromNotification(intent)) {
                LipsiFirebaseMessagingService.processNotificationData(this, intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        IntentHelper.logTime(javaClass.simpleName, "onCreate")
        super.onCreate(savedInstanceState)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // The state is set before createContent so subclasses already see CREATED while building
        // their views.
        activityState = ActivityState.CREATED
        createContent()

        // Registration comes after createContent, so any callback arrives once the content exists.
        LipsiSignInManager.registerListener(this)

        NetworkStateReceiver.registerListener(this)
        IntentHelper.logTime(javaClass.simpleName, "onCreated")
        if (LipsiFirebaseMessagingService.checkIfActivityIsOpenedFromNotification(intent)) {
            LipsiFirebaseMessagingService.processNotificationData(this, intent)
        }
    }

    override fun onStart() {
        IntentHelper.logTime(javaClass.simpleName, "onStart")
        super.onStart()
        activityState = ActivityState.STARTED
    }

    /**
     * Only logs timing, and nothing in this class calls it, so subclasses call it to mark their
     * own start.
     */
    fun onStarted() {
        IntentHelper.logTime(javaClass.simpleName, "onStarted")
    }

    override fun onRestart() {
        super.onRestart()
        // Resets the timing base so the following logTime calls measure from the restart.
        IntentHelper.resetTime()
        activityState = ActivityState.RESTARTED
    }

    override fun onResume() {
        IntentHelper.logTime(javaClass.simpleName, "onResume")
        super.onResume()
        activityState = ActivityState.RESUMED
        // A resume makes the earlier saved state irrelevant, so activityFinished becomes false
        // again unless the activity is finishing.
        onSaveInstanceStateCalled = false

        if (trackAnalytics) {
            FirebaseProxy.selectScreenEvent(this)
        }

        // Applies the current state at once, then starts the periodic check, whose first run
        // happens on the next loop pass.
        updateConnectionState()
        baseHandler.post(networkStateRunnable)
    }

    fun onResumed() {
        IntentHelper.logTime(javaClass.simpleName, "onResumed")
    }

    override fun onPause() {
        super.onPause()

        // Removing the callback stops a queued check from running while paused.
        baseHandler.removeCallbacks(networkStateRunnable)
        activityState = ActivityState.PAUSED
    }

    override fun onStop() {
        super.onStop()

        activityState = ActivityState.STOPPED
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps the static registries from calling into or
        // holding a destroyed activity.
        NetworkStateReceiver.unregisterListener(this)
        LipsiSignInManager.unregisterListener(this)

        super.onDestroy()
        activityState = ActivityState.DESTROYED
    }

    /**
     * Unlike the periodic check, this always calls a hook, even when the state has not changed.
     */
    fun updateConnectionState() {
        if (isOnline) {
            getNetworkStateView()?.onOnline()
            onOnlineState()
        }
        else {
            getNetworkStateView()?.onOffline()
            onOfflineState()
        }
    }

    open fun onOnlineState() {

    }

    open fun onOfflineState() {

    }

    fun showOfflineErrorDialog() {
        LipsiDialogs.showOfflineErrorDialog(this)
    }

    /**
     * Default null: connectivity hooks still fire, but no view is updated and the periodic check
     * is skipped.
     */
    open fun getNetworkStateView(): NetworkStateView? = null

    fun openKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput toggles, so calling this while the keyboard is showing hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus, because there is no window token to hide from.
        if (currentFocus?.windowToken != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    /*
     * If the permission has been denied before, the user is sent to the
     * application settings instead of the system permission request dialog.
     */
    protected fun checkPermissionAndProcess(
            messageId: Int,
            permission: String,
            requestCode: Int
    ) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // A granted permission is cleared from the shared set, so a later revocation is judged
            // afresh.
            deniedPermissions.remove(permission)
            onPermissionGranted(requestCode)
        }
        else {
            // True when the user has already denied the permission, whether or not they chose not
            // to be asked again. It switches both the button label and the OK action.
            val permissionHasBeenDenied = ActivityCompat.shouldShowRequestPermissionRationale(this, permission) ||
                    permission in deniedPermissions
            // Either way the user sees an explanation first; the OK label and action depend on
            // permissionHasBeenDenied.
            LipsiDialogs.showCancellableOkCancelDialog(
                    this,
                    messageId,
                    if (permissionHasBeenDenied) R.string.button_permission_override else R.string.button_permission_allow,
                    R.string.button_permission_deny,
                    object : LipsiDialogs.OnClickListener {
                        override fun onOkClicked() {
                            if (permissionHasBeenDenied) {
                                // The package URI opens this app's own details page, where the
                                // user can grant the permission by hand.
                                val intent = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:$packageName")
                                )
                                startActivity(intent)
                            }
                            else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(
                                        this@LipsiBaseActivity,
                                        arrayOf<String>(permission),
                                        requestCode
                                )
                            }
                        }

                        override fun onCancelClicked() {
                            super.onCancelClicked()
                        }
                    }
            )
        }
    }

    /**
     * Override for action
     */
    protected open fun onPermissionGranted(requestCode: Int) {}

    /**
     * Only the first permission and result are checked, so callers should request one permission
     * at a time; an empty result, as from a cancelled request, changes nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                // contacts read permission request
                LipsiContactsManager.CONTACTS_PERMISSION_REQUEST_CODE -> {
                    // Contacts are refreshed before the addon and the subclass hook are told, so
                    // both can read the new data.
                    LipsiContactsManager.refreshContacts()
                    SuggestedUsersAddon.onContactsPermissionGranted()

                    onContactsPermissionGranted()
                }
                else -> onPermissionGranted(requestCode)
            }
        }
        else if (grantResults.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            deniedPermissions.add(permissions[0])
        }
    }

    protected open fun onContactsPermissionGranted() {

    }

    /**
     * The title goes into a custom TextView and the built-in title is hidden; the navigation arrow
     * finishes the activity instead of navigating up.
     */
    protected open fun setupToolbar(toolbar: Toolbar, titleTextView: TextView, title: String) {
        titleTextView.text = title
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Receiver callbacks animate the change, while updateConnectionState sets the view without
     * animation.
     */
    override fun onConnectionAppeared() {
        getNetworkStateView()?.animateOnline()
        onOnlineState()
    }

    override fun onConnectionDisappeared() {
        getNetworkStateView()?.animateOffline()
        onOfflineState()
    }

    /**
     * Final, so subclasses react through the hooks. Work moves to the UI thread because it touches
     * dialogs; only realTimeState is used. Loading states may show the dialog, SignedIn and
     * SignedOut hide it, and cached states leave it as it is.
     */
    final override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {
        runOnUiThread(object : Runnable {
            override fun run() {
                Logi.log(realTimeState.toString())

                when (realTimeState) {
                    SignedInState.SigningIn -> {
                        onSigningIn(true)
                    }
                    SignedInState.SignedInOfflineLoading -> {
                        onSigningIn(false)
                    }
                    SignedInState.SignedInLoading -> {

                        // While the sign-in manager loads in the background, no blocking dialog is
                        // shown, but onSigningIn still runs.
                        if (!LipsiSignInManager.backgroundLoadingInProgress) {
                            loadingProgressDialogShow()
                        }
                        onSigningIn(true)
                    }
                    SignedInState.SignedInOfflineCached -> {
                        onSignedIn(false)
                    }
                    SignedInState.SignedInCached -> {
                        onSignedIn(false)
                    }
                    SignedInState.SignedIn -> {
                        loadingProgressDialogHide()
                        onSignedIn(true)
                    }
                    SignedInState.SignedOut -> {
                        loadingProgressDialogHide()
                        onSignedOut()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    protected open fun splashLoadingShow() {
        IntentHelper.startSplashLoadingActivity(this)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        onSaveInstanceStateCalled = true
    }

    fun post(action: Runnable) {
        baseHandler.post(action)
    }


    open fun onSigningIn(online: Boolean) {

    }

    open fun loadingProgressDialogHide() {
        // Skipped once the activity is going away. dismissAllowingStateLoss also works after the
        // state was saved.
        if (!isFinishing && !isDestroyed) {
            try {
                // The safe cast yields null when no fragment has the tag or it has another type,
                // and then nothing is dismissed.
                val loadingDialog = supportFragmentManager.findFragmentByTag("loadingDialog") as? LoadingDialog
                loadingDialog?.dismissAllowingStateLoss()
            } catch (exception: IllegalStateException) {
                exception.printStackTrace()
            }
        }
    }

    open fun loadingProgressDialogShow(messageId: Int = R.string.message_progress_loading) {
        if (!isFinishing && !isDestroyed) {
            try {
                // Hiding first keeps a single dialog under the "loadingDialog" tag, replacing one
                // that shows a different message.
                loadingProgressDialogHide()
                LoadingDialog.getInstance(messageId)
                        .show(supportFragmentManager, "loadingDialog")
            } catch (exception: IllegalStateException) {
                exception.printStackTrace()
            }
        }
    }

    open fun isLoadingProgressDialogShown() =
            supportFragmentManager.findFragmentByTag("loadingDialog") != null

    fun addOnActivityResultListener(listener: ((Int, Int, Intent?) -> Unit)) {
        onActivityResultListeners += listener
    }

    fun removeOnActivityResultListener(listener: ((Int, Int, Intent?) -> Unit)) {
        onActivityResultListeners -= listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Listeners run before super, which forwards the result to fragments.
        onActivityResultListeners.forEach { it.invoke(requestCode, resultCode, data) }
        super.onActivityResult(requestCode, resultCode, data)
    }

    open fun copyLink(context: Context) {
        // Does nothing when the user has no link, so no toast or event appears.
        LipsiUser.getLipsiLink()?.let {
            DeviceHelper.clipboard(context, it)
            FirebaseProxy.customEvent(FirebaseProxy.EventTypes.CopyLink, it)
            DeviceHelper.showToast(context, getString(R.string.lipsi_settings_link_is_copied))
        }
    }

    /**
     * Runs the platform back behaviour directly, so a subclass that overrides onBackPressed can
     * still fall back to the default.
     */
    protected open fun onBackHandler() {
        super.onBackPressed()
    }

    open fun createContent() {

    }

    open fun onSignedIn(online: Boolean) {

    }

    open fun onSignedOut() {

    }

    companion object {

        // Permissions whose last request was denied without a rationale being offered anymore;
        // LipsiBaseFragment uses the same set.
        internal val deniedPermissions = mutableSetOf<String>()

        /**
         * Connection check period in milliseconds: five seconds.
         */
        const val CONNECTION_CHECK_PERIOD = 5000L

        const val DEBUG_ACTIVITY_SIGNED_IN_STATE_CHANGED = true

        const val DEBUG_LOG_ACTIVITY_TIME = true

        const val PERMISSION_PHOTOS_REQUEST_CODE = 1

        /**
         * Walks the ContextWrapper chain, for example a ContextThemeWrapper whose base is the
         * activity: the wrapper fails the check, its base passes and is returned. An application
         * context ends the loop and gives null.
         */
        fun getActivityFromView(view: View): Activity? {
            var context = view.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext

            }
            return null
        }


    }
}
