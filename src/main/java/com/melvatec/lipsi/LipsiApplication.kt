/*
 * Process-wide Application that, on start, picks the backend environment, registers a connectivity
 * receiver and builds the AppSync client. It then sets up crash reporting and Firebase, wires
 * sign-in listeners, schedules billing setup and records start and upgrade events. It also
 * observes the process lifecycle and forwards ON_START and ON_STOP to registered
 * AppLifecycleListener objects under a lock on the listener list. The companion object holds the
 * singleton instance, which is set in onCreate, and properties backed by LipsiPreferences for
 * launch count, first auth, last environment and dev unlock.
 */
package com.melvatec.lipsi

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.google.firebase.FirebaseApp
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignInProvider
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSAppSyncClient
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.firebase.fcm.LipsiFirebaseMessagingManager
import com.melvatec.lipsi.helper.AppUpgradeHelper
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiEventsHelper
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import com.melvatec.lipsi.helper.manager.ContentFilterManager
import com.melvatec.lipsi.helper.manager.LipsiContactsManager
import com.melvatec.lipsi.helper.manager.LipsiConversationsManager
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.manager.LipsiSharedContentManager
import com.melvatec.lipsi.helper.manager.LipsiUserDataManager
import com.melvatec.lipsi.helper.manager.OnlineDotManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver

class LipsiApplication : MultiDexApplication()
  , LifecycleObserver {

  /**
   * Assigned by setupAppSync during onCreate; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var awsAppSyncClient: AWSAppSyncClient

  // Application lifecycle listeners
  private val lifecycleListeners = ArrayList<AppLifecycleListener>()

  /**
   * Resolves to Environment.release; its name is passed to crash reporting in onCreate.
   */
  private val BUILD_ENV = Environment.valueOf("release")

  /**
   * Allows classes to receive Application foreground / background notifications
   */
  interface AppLifecycleListener {

    /**
     * Called when Lipsi app is brought to foreground
     */
    fun onAppForegrounded() {}

    /**
     * Called when Lipsi app goes to background
     */
    fun onAppBackgrounded() {}
  }

  override fun onCreate() {
    IntentHelper.resetTime()
    super.onCreate()
    // Assigned before the rest of setup so later steps can reach the application through the
    // companion object.
    instance = this

    // The stored environment is honored only when dev mode is unlocked; otherwise the app is
    // pinned to PROD.
    if (isDevUnlocked) {
      LipsiEnvironmentHelper.setSelectedEnvironment(lastEnvironment)
    } else {
      LipsiEnvironmentHelper.setSelectedEnvironment(LipsiEnvironmentHelper.Env.PROD)
    }

    val lifecycleOwner = ProcessLifecycleOwner.get()
    // Registering with the process owner makes the ON_START and ON_STOP annotated methods below
    // fire for the whole app.
    lifecycleOwner.lifecycle.addObserver(this)

    val networkChangeReceiver = NetworkStateReceiver()
    val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    // The receiver is registered on the application context and is not unregistered in this class.
    registerReceiver(networkChangeReceiver, filter)

    setupAppSync()

    // Reads and writes the stored counter, so a stored 4 becomes 5 and is logged as "#5".
    launchCount++
    val launchTime = Logi.getDevTime(firstLaunch)
    // "NULL" stands in when nobody is signed in, so the crash log line always carries an id.
    val userId = LipsiUser.getSignedUserId() ?: "NULL"
    CrashlyticsProxy.installCrashlytics(this, BUILD_ENV.name, userId)
    CrashlyticsProxy.log("$userId #$launchCount $launchTime")

    FirebaseApp.initializeApp(this)

    RemoteConfigManager.prefetchRemoteConfiguration()
    OnlineDotManager.setup()

    // auth related managers
    LipsiSignInManager.registerListener(LipsiConversationsManager)
    LipsiSignInManager.registerListener(LipsiContactsManager)
    LipsiSignInManager.registerListener(LipsiFollowingManager)
    LipsiSignInManager.registerListener(LipsiSharedContentManager)
    LipsiSignInManager.registerListener(LipsiUserDataManager)
    LipsiSignInManager.registerListener(ContentFilterManager)
    LipsiSignInManager.registerListener(LipsiGoldManager)
    // The managers are registered first so each one is attached before onApplicationCreate runs.
    LipsiSignInManager.onApplicationCreate()

    // initialize billing after a remotely configured delay
    Handler().postDelayed({
      BillingManager.init()
    }, RemoteConfigManager.Performance.billingManagerInitDelayMillis())

    LipsiFirebaseMessagingManager.init()

    // A Null provider means no account is signed in at startup.
    if (LipsiSignInManager.signedInProvider == SignInProvider.Null) {
      FirebaseProxy.AccountCreation.customEvent(FirebaseProxy.EventTypes.AccountCreationFirstInstall)
    }

    LipsiEventsHelper.init()
    LipsiEventsHelper.saveEvent("appStart")

    // updateVersion runs after the event is saved, so the upgrade event is recorded once per
    // upgrade.
    if (AppUpgradeHelper.wasAppUpgraded()) {
      val description = 323004.toString()
      LipsiEventsHelper.saveEvent("upgradeApp", description)
      AppUpgradeHelper.updateVersion()
    }

    IntentHelper.logTime(javaClass.simpleName, "onCreate")
  }


  fun setupAppSync() {
    awsAppSyncClient = LipsiAWSAppSyncClient.buildClient(this)
  }

  // App lifecycle

  /**
   * Allows classes to receive application lifecycle notifications
   */
  fun registerAppLifecycleListener(listener: AppLifecycleListener) {
    // The lock on the list keeps add and remove from racing the iteration in the lifecycle
    // callbacks.
    synchronized(lifecycleListeners) { lifecycleListeners.add(listener) }
  }

  /**
   * Allows classes to unregister from receiving application lifecycle notifications
   */
  fun unregisterAppLifecycleListener(listener: AppLifecycleListener) {
    synchronized(lifecycleListeners) { lifecycleListeners.remove(listener) }
  }

  /**
   * ON_STOP from ProcessLifecycleOwner means the app as a whole has left the foreground.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onAppBackgrounded() {
    synchronized(lifecycleListeners) {
      lifecycleListeners.forEach { it.onAppBackgrounded() }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onAppForegrounded() {
    synchronized(lifecycleListeners) {
      lifecycleListeners.forEach { it.onAppForegrounded() }
    }
  }

  private enum class Environment {
    debug, release
  }

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    // Installed in attachBaseContext, which runs before onCreate, so secondary dex classes are
    // loadable during startup.
    MultiDex.install(this)
  }

  companion object {

    lateinit var instance: LipsiApplication
      /**
       * The JVM getter is renamed so it does not clash with the explicit getInstance() below; the
       * setter is private to this class.
       */
      @JvmName("instanceValue") get
      private set

    fun getInstance(): LipsiApplication = instance

    var testUser: Boolean = false

    private const val PREF_LIPSI_LAUNCH_COUNT = "pref_app_launch_count"
    private const val PREF_LIPSI_FIRST_LAUNCH = "pref_app_first_launch"
    private const val PREF_LIPSI_FIRST_AUTH = "pref_app_first_auth"
    private const val PREF_LIPSI_FIRST_AUTH_TYPE = "pref_app_first_auth_type"
    private const val PREF_LIPSI_LAST_ENV = "pref_app_last_env"
    private const val PREF_LIPSI_DEV_UNLOCKED = "pref_dev_unlocked"
    var launchCount: Long
      get() = LipsiPreferences.getLong(PREF_LIPSI_LAUNCH_COUNT, 0)
      set(value) = LipsiPreferences.set(PREF_LIPSI_LAUNCH_COUNT, value)
    /**
     * Defaults to the current time when no value is stored.
     */
    val firstLaunch: Long
      get() = LipsiPreferences.getLong(PREF_LIPSI_FIRST_LAUNCH, System.currentTimeMillis())
    /**
     * -1L means no first authentication has been recorded.
     */
    var firstAuth: Long
      get() = LipsiPreferences.getLong(PREF_LIPSI_FIRST_AUTH, -1L)
      set(value) = LipsiPreferences.set(PREF_LIPSI_FIRST_AUTH, value)
    var firstAuthType: AuthType
      get() {
        val type = LipsiPreferences.get(PREF_LIPSI_FIRST_AUTH_TYPE)
        // A missing or empty value maps to NotSet; any other stored text must match a constant
        // name, or valueOf throws.
        return if (type == null || type.isEmpty()) {
          AuthType.NotSet
        } else {
          AuthType.valueOf(type)
        }
      }
      set(value) {
        LipsiPreferences.set(PREF_LIPSI_FIRST_AUTH_TYPE, value.toString())
      }

    var lastEnvironment: LipsiEnvironmentHelper.Env
      get() {
        val envStr = LipsiPreferences.get(PREF_LIPSI_LAST_ENV)
        // Missing or unknown values fall back to PROD, so "DEV" gives DEV but any other string
        // gives PROD.
        return when(envStr) {
          LipsiEnvironmentHelper.Env.DEV.name -> LipsiEnvironmentHelper.Env.DEV
          LipsiEnvironmentHelper.Env.PROD.name -> LipsiEnvironmentHelper.Env.PROD
          else -> LipsiEnvironmentHelper.Env.PROD
        }
      }
      set(value) {
        LipsiPreferences.set(PREF_LIPSI_LAST_ENV, value.name)
      }

    /**
     * Defaults to false, so a fresh install always starts on PROD in onCreate.
     */
    var isDevUnlocked: Boolean
      /** Whether dev mode has been unlocked */
      get() = LipsiPreferences.getBoolean(PREF_LIPSI_DEV_UNLOCKED, false)
      set(value) = LipsiPreferences.set(PREF_LIPSI_DEV_UNLOCKED, value)

    enum class AuthType {
      Login, Signup, NotSet
    }
  }
}
