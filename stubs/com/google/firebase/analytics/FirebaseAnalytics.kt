// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics: events, user and screen go to Logcat;
// nothing is sent anywhere.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /**
     * The stub logs every name as given; the real SDK drops invalid event names, such as ones over
     * 40 characters.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "event $name ${params?.keySet()?.associateWith { params.get(it) } ?: "{}"}")
    }

    fun setUserId(id: String?) {
        Log.d(TAG, "userId=$id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.d(TAG, "user property $name=$value")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        Log.d(TAG, "screen $screenName ($screenClassOverride)")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
