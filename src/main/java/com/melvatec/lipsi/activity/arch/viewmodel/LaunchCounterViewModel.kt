/*
 * Counts launches in LipsiPreferences under the given key, adding at most one per view model
 * instance; paywallWasShown lives only in memory.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.helper.LipsiPreferences

class LaunchCounterViewModel(private val preferenceKey: String) : ViewModel() {

    private var wasLaunched: Boolean = false
    var paywallWasShown = false

    fun incrementCounter() {
        if (!wasLaunched) {
            wasLaunched = true
            launchCounter += 1L
        }
    }

    /**
     * Not cached: every read and write goes straight to LipsiPreferences, and a missing key reads
     * as 0.
     */
    var launchCounter: Long
        get() = LipsiPreferences.getLong(preferenceKey, 0L)
        set(value) {
            LipsiPreferences.set(preferenceKey, value)
        }
}
