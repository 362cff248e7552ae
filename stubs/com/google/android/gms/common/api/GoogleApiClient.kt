// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient. There is no Google Play
// services app here: the APIs it serves are the local stand-ins (Auth), so connecting always succeeds.
package com.google.android.gms.common.api

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.ConnectionResult

class GoogleApiClient private constructor(
    internal val context: Context,
    private val connectionCallbacks: List<ConnectionCallbacks>
) {

    interface ConnectionCallbacks {
        fun onConnected(bundle: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }

    class Builder(context: Context) {
        private val context = context.applicationContext ?: context
        private val connectionCallbacks = ArrayList<ConnectionCallbacks>()
        private val failedListeners = ArrayList<OnConnectionFailedListener>()
        private val apis = HashMap<Api<*>, Any?>()

        fun addConnectionCallbacks(callbacks: ConnectionCallbacks): Builder = apply { connectionCallbacks.add(callbacks) }
        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener): Builder = apply { failedListeners.add(listener) }
        fun <O> addApi(api: Api<O>, options: O): Builder = apply { apis[api] = options }
        /**
         * The stub builds even when addApi was never called and keeps neither the APIs nor the
         * failure listeners; the real builder throws IllegalArgumentException without an added
         * API.
         */
        fun build(): GoogleApiClient = GoogleApiClient(context, connectionCallbacks.toList())
    }

    fun connect() {
        Handler(Looper.getMainLooper()).post { connectionCallbacks.forEach { it.onConnected(null) } }
    }

    fun blockingConnect(): ConnectionResult = ConnectionResult(ConnectionResult.SUCCESS)
}
