/*
 * Decides when to show paywall screens and opens them from the host activity. The sticker paywall
 * waits on a purchase status held by an activity-scoped view model and opens only when the user
 * has not purchased. The gold paywall opens at once. Two stored flags record whether the first and
 * second gold prompts have been shown, and getAndSetShowPaywall both reads and sets them.
 */
package com.melvatec.lipsi.activity.addons

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.manager.LipsiGoldManager

interface PaywallAddon: BaseActivityAddon {

    companion object {
        /**
         * Preference keys for the two shown flags; both read as false until set.
         */
        const val PAYWALL_SHOWN_FIRST = "GOLD_PAYWALL_SHOWN_FIRST"
        const val PAYWALL_SHOWN_SECOND = "GOLD_PAYWALL_SHOWN_SECOND"
    }

    fun showStickerpopPaywall() {
        // Scoped to the activity, so callers in the same activity share one StickerpopViewModel
        // instance.
        val stickerpopViewModel = ViewModelProviders.of(baseActivity as FragmentActivity)[StickerpopViewModel::class.java]

        // Null and every other status are ignored; the paywall opens on each NOT_PURCHASED
        // emission while the activity is active.
        stickerpopViewModel.stickerpopSubscriptionPurchasedLiveData.observe(baseActivity as LifecycleOwner, Observer { purchaseStatus: BillingManager.PurchaseStatus? ->
            when (purchaseStatus) {
                BillingManager.PurchaseStatus.NOT_PURCHASED -> {
                    IntentHelper.startStickersPaywallV2Activity(baseActivity as Context, true)
                }
                else -> {}
            }
        })
    }

    fun showLipsiGoldPaywall() {
        IntentHelper.startGoldListPaywallActivity(baseActivity)
    }

    var payWallShownFirst: Boolean
        get() = LipsiPreferences.getBoolean(PAYWALL_SHOWN_FIRST, false)
        set(value) = LipsiPreferences.set(PAYWALL_SHOWN_FIRST, value)

    var payWallShownSecond: Boolean
        get() = LipsiPreferences.getBoolean(PAYWALL_SHOWN_SECOND, false)
        set(value) = LipsiPreferences.set(PAYWALL_SHOWN_SECOND, value)

    /**
     * Once a flag is set, its branch returns false for good. With no gold subscription: count 4 or
     * 5 sets the first flag and returns true, count 3 returns false, and count 6 or more returns
     * true once. A count that jumps from 3 straight to 6 skips the first prompt but still triggers
     * the second.
     */
    fun getAndSetShowPaywall(launchCount: Int): Boolean =
        if (LipsiGoldManager.goldSubscriptionIsActive) false
        else if (!payWallShownFirst && (launchCount > 3 && launchCount < 6)) {
            payWallShownFirst = true
            true
        } else if (!payWallShownSecond && launchCount >= 6) {
            payWallShownSecond = true
            true
        } else false
}
