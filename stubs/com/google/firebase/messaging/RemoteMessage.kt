// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: a push message, read from the extras it came in.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    /** The sender's key/value pairs: the string extras less those the push service itself sets. */
    val data: MutableMap<String, String>
        get() {
            val data = HashMap<String, String>()
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                if (value is String && !key.startsWith("google.") && !key.startsWith("gcm.") && key !in RESERVED) data[key] = value
            }
            return data
        }

    companion object {
        private val RESERVED = setOf("from", "message_type", "collapse_key")
    }
}
