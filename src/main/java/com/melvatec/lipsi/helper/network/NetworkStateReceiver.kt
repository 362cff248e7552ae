/*
 * Broadcast receiver that tells registered listeners when connectivity changes, plus static
 * helpers to check connectivity. Listeners live in one companion list shared by all instances.
 * Registration and removal run asynchronously on GlobalScope under a lock on that list, so a
 * listener added just before a broadcast may miss it. onReceive checks the active network under
 * the same lock and calls either onConnectionAppeared or onConnectionDisappeared on every
 * listener.
 */
package com.melvatec.lipsi.helper.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.melvatec.lipsi.LipsiApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class NetworkStateReceiver : BroadcastReceiver() {

    companion object {
        private var listeners = arrayListOf<NetworkStateListener>()

        fun isConnectedToInternet(context: Context): Boolean {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetwork = cm?.activeNetworkInfo
            // Returns false when the service or the active network is null.
            return activeNetwork?.isConnected ?: false
        }

        /**
         * Uses the application instance as context, so it works without a caller context.
         */
        fun isConnectedToInternet(): Boolean =
            isConnectedToInternet(LipsiApplication.instance)

        fun isConnectedToWifi(context: Context): Boolean {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetwork = cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return activeNetwork?.isConnected ?: false
        }

        fun registerListener(listener: NetworkStateListener) {
            GlobalScope.async {
                synchronized(listeners) {
                    // Ignores a listener that is already registered, so it is never notified
                    // twice.
                    if (!listeners.contains(listener)) {
                        listeners.add(listener)
                    }
                }
            }
        }

        fun unregisterListener(listener: NetworkStateListener) {
            GlobalScope.async {
                synchronized(listeners) {
                    listeners.remove(listener)
                }
            }
        }

        const val FILTER_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Every broadcast re-checks the state, so listeners can get the same callback repeatedly.
        if (isConnectedToInternet(context)) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onConnectionAppeared()
                }
            }
        } else {
            synchronized(listeners) {
                listeners.forEach {
                    it.onConnectionDisappeared()
                }
            }
        }
    }

    interface NetworkStateListener {
        fun onConnectionAppeared()
        fun onConnectionDisappeared()
    }

}
