// Stand-in for the Facebook SDK's com.facebook.CallbackManager. No Facebook screen is ever opened here, so no
// activity result belongs to it: the log-in outcome reaches the callback directly (LoginManager).
package com.facebook

import android.content.Intent

interface CallbackManager {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
        }
    }
}
