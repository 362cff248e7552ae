/*
 * Wraps a value so getContentIfNotHandled returns it only on the first call and null afterwards,
 * while peekContent always returns it.
 */
package com.melvatec.lipsi.activity.arch.livedata

class LiveDataEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T = content
}
