/*
 * Base for onboarding fragments: it sets the onboarding status bar color when the fragment is
 * shown and forwards progress events to the host activity when that activity implements
 * UserOnboardingListener. If the activity does not implement it, those events are dropped.
 */
package com.melvatec.lipsi.fragments.onboarding

import androidx.core.content.ContextCompat

import com.melvatec.lipsi.R
import com.melvatec.lipsi.fragments.LipsiBaseFragment

abstract class BaseUserOnboardingFragment : LipsiBaseFragment() {
    fun updateStatusBarColor(color: Int) {
        activity?.apply {
            val window = this.window
            // Does nothing when the fragment has no activity or the activity has no window.
            window?.statusBarColor = color
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Checks isVisible rather than the hint, so the color changes only while the fragment is
        // added and its view is shown.
        if (isVisible) {
            context?.run {
                updateStatusBarColor(ContextCompat.getColor(this, R.color.lipsi_onboarding_gold_light_blue))
            }
        }
    }

    open fun onCompleted() {
        (activity as? UserOnboardingListener)?.onCompleted()
    }

    open fun onReset() {
        (activity as? UserOnboardingListener)?.onReset()
    }

    open fun onDone() {
        (activity as? UserOnboardingListener)?.onDone()
    }

    open fun onNextClicked() {
        (activity as? UserOnboardingListener)?.onNextClicked()
    }

    open fun onHideNextButton() {
        (activity as? UserOnboardingListener)?.onHideNextButton()
    }

    /**
     * Implemented by the host activity to receive the onboarding events forwarded above.
     */
    interface UserOnboardingListener {
        fun onCompleted()
        fun onReset()
        fun onDone()
        fun onNextClicked()
        fun onHideNextButton()
    }
}
