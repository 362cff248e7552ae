// Stand-in for Google Play services' com.google.android.gms.common.api.OptionalPendingResult: a result that the
// stand-ins always have at once.
package com.google.android.gms.common.api

class OptionalPendingResult<R : Result> internal constructor(private val result: R) {

    val isDone: Boolean
        get() = true

    fun get(): R = result

    fun setResultCallback(callback: ResultCallback<in R>) {
        callback.onResult(result)
    }
}
