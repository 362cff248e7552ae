/*
 * Watches a view model for items reset after the gold subscription lapsed and, when any arrive,
 * shows a dialog listing them with a way to resubscribe. onCreate has to run for the observer to
 * be registered on baseActivity. The subscribe action goes through the parameterless
 * purchaseGoldSubscription, which looks up the monthly subscription in BillingManager and forwards
 * a UI model to the implementer's purchase method. If no subscription details are available, the
 * dialog still appears, but subscribing does nothing.
 */
package com.melvatec.lipsi.activity.addons

import android.os.Bundle
import androidx.lifecycle.Observer
import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.GoldSubscriptionStatusViewModel
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.fragments.dialog.GoldSubscriptionExpiredDialog
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

interface CheckGoldSubscriptionAddon : BaseActivityAddon {

    var goldSubscriptionStatusViewModel: GoldSubscriptionStatusViewModel

    fun onCreate(savedInstanceState: Bundle?) {
        // Using baseActivity as lifecycle owner means LiveData delivers changes only while it is
        // active and removes the observer when it is destroyed.
        goldSubscriptionStatusViewModel.profileChangesLiveData.observe(
            baseActivity,
            object : Observer<List<GoldSubscriptionStatusViewModel.ResetItem>> {
                override fun onChanged(profileChanges: List<GoldSubscriptionStatusViewModel.ResetItem>) {
                    // Empty lists are ignored, and no dialog is added to an activity that is
                    // finishing or destroyed.
                    if (profileChanges.isNotEmpty() &&
                        !baseActivity.isFinishing && !baseActivity.isDestroyed
                    ) {
                        // Strings keep the order of profileChanges, so a list of Icon then Theme
                        // yields the icon message first.
                        val expiredItems = ArrayList<String>(profileChanges.size)
                        profileChanges.forEach {
                            expiredItems.add(
                                baseActivity.getString(
                                    when (it) {
                                        GoldSubscriptionStatusViewModel.ResetItem.Icon -> R.string.gold_subscription_has_expired_icon
                                        GoldSubscriptionStatusViewModel.ResetItem.Theme -> R.string.gold_subscription_has_expired_theme
                                    }
                                )
                            )
                        }
                        showSubscriptionHasExpiredAddon(expiredItems)
                    }
                }
            })
    }

    fun purchaseGoldSubscription(subscription: SubscriptionOptionUIModel)
    /**
     * Returns null when BillingManager has no data for "gold_subscription_month", and that null
     * passes through the two methods below.
     */
    fun getSkuDetails(): SkuDetails? {
        return BillingManager.getSubscriptionData("gold_subscription_month")
    }

    fun getSubscriptionOptionUIModel(): SubscriptionOptionUIModel? {
        return getSkuDetails()?.run { SubscriptionOptionUIModel(this) }
    }

    fun purchaseGoldSubscription() {
        // Does nothing when the subscription details are missing.
        getSubscriptionOptionUIModel()?.run { purchaseGoldSubscription(this) }
    }

    private fun showSubscriptionHasExpiredAddon(expiredItems: ArrayList<String>) {
        val dialog = GoldSubscriptionExpiredDialog.get(expiredItems, getSubscriptionOptionUIModel())
        // The listener is set before show so a tap always reaches the purchase flow.
        dialog.onSubscribeClickedListener = { purchaseGoldSubscription() }
        dialog.show(
            baseActivity.supportFragmentManager,
            GoldSubscriptionExpiredDialog::class.java.name
        )
    }

}
