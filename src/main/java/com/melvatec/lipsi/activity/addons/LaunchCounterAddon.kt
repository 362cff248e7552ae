/*
 * Gives an activity a launch counter and a paywall-shown flag, both held by a
 * LaunchCounterViewModel scoped to that activity; onLaunched increments the counter.
 */
package com.melvatec.lipsi.activity.addons

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.activity.arch.viewmodel.LaunchCounterViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory

interface LaunchCounterAddon : BaseActivityAddon {

    /**
     * Evaluated on each access, but the provider returns the activity's existing instance, so the
     * factory and its preferences key only matter on first creation.
     */
    val launchCounterViewModel: LaunchCounterViewModel
        get() = ViewModelProviders
                .of(baseActivity as FragmentActivity, LipsiViewModelFactory(getPreferencesKey()))
                .get(LaunchCounterViewModel::class.java)

    val launchCount: Int
        get() = launchCounterViewModel.launchCounter.toInt()

    fun onLaunched() {
        launchCounterViewModel.incrementCounter()
    }

    var paywallWasShown: Boolean
        get() = launchCounterViewModel.paywallWasShown
        set(value) {
            launchCounterViewModel.paywallWasShown = value
        }

    private fun getPreferencesKey(): String = StringBuilder()
            .append("LAUNCH_COUNTER_")
            .append(baseActivity::javaClass.name)
            .toString()
}
