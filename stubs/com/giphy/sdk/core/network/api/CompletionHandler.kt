// Stand-in for the GIPHY core SDK 1.x (com.giphy.sdk.core.network.api.CompletionHandler): receives a result or an error.
package com.giphy.sdk.core.network.api

interface CompletionHandler<T> {
    fun onComplete(result: T?, e: Throwable?)
}
