// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the instance id and push token are made here,
// once per install (kept in the app's preferences), instead of being registered with Google's servers.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor(private val context: Context) {

    /**
     * The stub's task is already complete when returned, so its listeners run at once; the real
     * one completes only after a server round trip.
     */
    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(localResult())

    @Synchronized
    private fun localResult(): InstanceIdResult {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val storedId = prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_ID, it).apply() }
        val storedToken = prefs.getString(KEY_TOKEN, null) ?: "$storedId:${UUID.randomUUID()}".also { prefs.edit().putString(KEY_TOKEN, it).apply() }
        return object : InstanceIdResult {
            override val id: String = storedId
            override val token: String = storedToken
        }
    }

    companion object {
        private const val PREFS = "firebase_instance_id"
        private const val KEY_ID = "id"
        private const val KEY_TOKEN = "token"
        private var instance: FirebaseInstanceId? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseInstanceId =
            instance ?: FirebaseInstanceId(FirebaseApp.defaultApp().applicationContext).also { instance = it }
    }
}
