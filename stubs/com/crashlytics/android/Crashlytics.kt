// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): keys, user and log lines go to Logcat; nothing is sent anywhere.
package com.crashlytics.android

import android.util.Log

class Crashlytics {
    companion object {
        private const val TAG = "Crashlytics"

        /**
         * Unlike Crashlytics, which keeps each key and sends it with later reports, this only
         * writes the pair to Logcat once and remembers nothing.
         */
        @JvmStatic
        fun setString(key: String, value: String?) {
            Log.d(TAG, "$key=$value")
        }

        @JvmStatic
        fun setUserIdentifier(identifier: String?) = setString("userIdentifier", identifier)

        @JvmStatic
        fun setUserName(name: String?) = setString("userName", name)

        @JvmStatic
        fun setUserEmail(email: String?) = setString("userEmail", email)

        @JvmStatic
        fun log(msg: String?) {
            Log.d(TAG, msg ?: "null")
        }

        @JvmStatic
        fun logException(throwable: Throwable?) {
            Log.w(TAG, "non-fatal", throwable)
        }
    }
}
