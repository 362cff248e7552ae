/*
 * Keeps at most one pending AppSync mutation per concrete call class in a shared map.
 * preExecuteCall cancels the earlier call of that class and stores the new one, and the wrapping
 * callback removes the entry after forwarding success or error.
 */
package com.melvatec.lipsi.appsync.abs

import com.amazonaws.mobileconnectors.appsync.AppSyncMutationCall

abstract class BaseAWSMutationCall<T, M> private constructor(callback: BaseAWSCallback<T>, callKey: Array<String>) :
    BaseAWSCall<T, M>(object : BaseAWSCallback<T> {
        override fun onSuccess(data: T?) {
            callback.onSuccess(data)
            synchronized(mutationsMap) { mutationsMap.remove(callKey[0]) }
        }

        override fun onError(e: Throwable) {
            callback.onError(e)
            synchronized(mutationsMap) { mutationsMap.remove(callKey[0]) }
        }
    }) {

    // The wrapper callback is built before init runs, so it captures this one-element array, and
    // init then writes the class name into it.
    constructor(callback: BaseAWSCallback<T>) : this(callback, arrayOf(""))

    init {
        callKey[0] = this::class.java.name
    }

    companion object {
        // Pending mutation per call class name
        val mutationsMap = HashMap<String, AppSyncMutationCall<*>>()
    }

    // Cancels a still pending mutation of the same call class before registering the new one
    protected fun preExecuteCall(call: AppSyncMutationCall<*>) {
        synchronized(mutationsMap) {
            mutationsMap[this::class.java.name]?.cancel()
            mutationsMap[this::class.java.name] = call
        }
    }
}
