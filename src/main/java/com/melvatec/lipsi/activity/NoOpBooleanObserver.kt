package com.melvatec.lipsi.activity

import androidx.lifecycle.Observer

/**
 * No-op observer for boolean LiveData in MessageActivity.
 */
object NoOpBooleanObserver : Observer<Boolean> {
    /**
     * Ignores every value, null included, so observing with it has no effect on the screen.
     */
    override fun onChanged(t: Boolean?) {}
}
