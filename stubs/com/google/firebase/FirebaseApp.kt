// Stand-in for Firebase's com.google.firebase.FirebaseApp: the default app of the process, bound to the application
// context; no Google project or server behind it.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(internal val applicationContext: Context) {

    companion object {
        private var default: FirebaseApp? = null

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? =
            default ?: FirebaseApp(context.applicationContext ?: context).also { default = it }

        @Synchronized
        internal fun defaultApp(): FirebaseApp = default
            ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process. Call FirebaseApp.initializeApp(Context) first.")
    }
}
