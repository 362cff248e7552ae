// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: the base of the app's push service.
// No push service delivers here; a test hands a RemoteMessage or a token to the app's subclass itself.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
