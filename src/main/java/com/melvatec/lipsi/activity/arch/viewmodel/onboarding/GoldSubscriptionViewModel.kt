/*
 * Exposes the monthly gold subscription option built from the billing manager's product map, and
 * passes through the gold subscription state.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

open class GoldSubscriptionViewModel: ViewModel() {

    val goldMonthlySubscriptionLiveData: LiveData<SubscriptionOptionUIModel> =
        Transformations.map(BillingManager.lipsiProductsLiveData) {
            // If the product map has no monthly entry, the option is built from an empty string
            // rather than emitting null.
            if (it[GOLD_SUBSCRIPTION_MONTH] != null) { SubscriptionOptionUIModel(it[GOLD_SUBSCRIPTION_MONTH]!!) }
            else SubscriptionOptionUIModel("")
        }
    val goldSubscriptionStateLiveData: LiveData<Boolean> = LipsiGoldManager.goldSubscriptionStateLiveData
    /**
     * Plain field, not observed, kept for as long as the ViewModel lives.
     */
    var showUnlockedDialog = false

    companion object {
        const val GOLD_SUBSCRIPTION_MONTH = "gold_subscription_month"
    }
}
