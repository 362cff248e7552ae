/*
 * Wraps the Fabric Crashlytics kit behind one singleton. installCrashlytics builds the kit,
 * attaches the device, environment, version and user keys, and only then turns on an atomic flag.
 * The log, logException and logLifeCycle calls check that flag, so messages sent before a
 * successful install, or after a failed one, are not sent to Crashlytics. Screen names for resume
 * messages come from the inherited getScreenName.
 */
package com.melvatec.lipsi.analytics.proxies

import android.app.Activity
import android.content.Context
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.Logi
import io.fabric.sdk.android.Fabric
import java.util.concurrent.atomic.AtomicBoolean

object CrashlyticsProxy : BaseAnalyticsProxy(){

    private var TAG = "CrashlyticsHelper"
    /**
     * While true, each lifecycle message is also written to Logcat, whether or not Crashlytics is
     * enabled.
     */
    private var LOG_LIFE_CYCLE_IN_LOGGER = true

    /**
     * Atomic so that a flag set during install on one thread is read correctly by log calls on
     * other threads.
     */
    private val crashlyticsEnabled = AtomicBoolean(false)

    fun installCrashlytics(context: Context, environmentName: String, userID: String) {

        // Any exception during setup is caught and logged, so the app keeps running with
        // Crashlytics left disabled.
        try{
            val deviceId = DeviceHelper.getDeviceId(context)

            // setup Crashlytics
            Fabric.with(
                Fabric.Builder(context)
                    .appInstallIdentifier(deviceId)
                    .kits(Crashlytics())
                    .debuggable(true)
                    .build()
            )

            // These custom keys are attached to later crash reports.
            Crashlytics.setString("deviceId", deviceId)
            Crashlytics.setString("environment", environmentName)
            Crashlytics.setString("versionCode", DeviceHelper.versionCode)

            Crashlytics.setUserIdentifier(userID)
            // This is set last, so a failure in any earlier step leaves logging switched off.
            crashlyticsEnabled.set(true)
        }catch (e: Exception) {
            Log.e(TAG, "Failed to installCrashlytics", e)
        }
    }

    fun setUserPath(userPath: String) {
        Crashlytics.setString("path", userPath)
    }
    fun setWriteToken(writeToken: String?) {
        Crashlytics.setString("writeToken", writeToken)
    }

    fun setUserIdentifier(identifier: String) {
        Crashlytics.setUserIdentifier(identifier)
    }

    fun setUserName(name: String) {
        Crashlytics.setUserName(name)
    }

    fun setUserEmail(email: String) {
        Crashlytics.setUserEmail(email)
    }

    /**
     * Produces messages such as "onResume: HomePage", with the extras text appended after a space
     * when extras is present.
     */
    fun onResumeActivity(activity: Activity, extras: String? = null){
        if(extras == null)
            log("onResume: ${getScreenName(activity)}")
        else
            log("onResume: ${getScreenName(activity)} $extras")
    }

    fun logException(t: Throwable) {
        if (crashlyticsEnabled.get()) {
            Crashlytics.logException(t)
        }
        // Local logging through Logi happens even when Crashlytics is not enabled.
        Logi.log(t)
    }
    fun log(msg: String) {
        if (crashlyticsEnabled.get()) {
            Crashlytics.log(msg)
        }
    }
    fun logLifeCycle(lifeCycle: LifeCycle, className: String) {
        // Formats the message as class name, then "::", then the enum name, for example
        // "HomeActivity::ACTIVITY_ON_RESUME".
        val msg = "$className::$lifeCycle"

        if (LOG_LIFE_CYCLE_IN_LOGGER)
            Log.i(TAG, msg)
        if (crashlyticsEnabled.get()) {
            Crashlytics.log(msg)
        }
    }

    //region internal classes

    enum class LifeCycle {
        ACTIVITY_ON_CREATE,
        ACTIVITY_ON_START,
        ACTIVITY_ON_RESUME,
        ACTIVITY_ON_RESTART,
        ACTIVITY_ON_DESTROY,
        ACTIVITY_ON_STOP,
        ACTIVITY_ON_PAUSE,

        FRAGMENT_ON_ATTACH,
        FRAGMENT_ON_CREATE,
        FRAGMENT_ON_CREATE_VIEW,
        FRAGMENT_ON_ACTIVITY_CREATED,
        FRAGMENT_ON_START,
        FRAGMENT_ON_RESUME,
        FRAGMENT_ON_PAUSE,
        FRAGMENT_ON_STOP,
        FRAGMENT_ON_DESTROY_VIEW,
        FRAGMENT_ON_DESTROY,
        FRAGMENT_ON_DETACH,
        FRAGMENT_ON_SAVE_INSTANCE_STATE
    }

    //endregion
}
