/*
 * Base for subscription paywall screens. It turns billing product details into an ordered list of
 * subscription options and passes that list to the StickerpopV3ViewModel. It also starts the
 * purchase flow for a chosen option and logs analytics when a purchase is reported. Subclasses
 * assign stickerpopV3ViewModel and call setupSubscription. That call registers two observers: one
 * on the purchase state, which calls onPurchased, and one on the billing products, which rebuilds
 * stickerpopSubscriptions and forwards it through updatedStickerpopModels.
 */
package com.melvatec.lipsi.activity.paywall

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.StickerpopV3ViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import java.util.ArrayList
import java.util.HashMap

abstract class BasePaywallActivity : LipsiBaseActivity() {
    /**
     * Built in the order monthly, weekly, yearly by the product observer, and stays null until the
     * first product map arrives.
     */
    protected var stickerpopSubscriptions: ArrayList<SubscriptionOptionUIModel>? = null
    protected var stickerpopV3ViewModel: StickerpopV3ViewModel? = null

    /**
     * The value is false when the launching intent has no onboarding extra.
     */
    val isOnboarding: Boolean
        get() = intent.getBooleanExtra(IS_ONBOARDING_EXTRA, false)

    protected fun purchaseSubscription(selectedSubscription: SubscriptionOptionUIModel) {
        // The click is logged with the product id, then a subscription-type purchase starts for
        // the same id.
        FirebaseProxy.customEvent(
            FirebaseProxy.EventTypes.StickerpopUnlockClicked,
            selectedSubscription.id
        )
        BillingManager.initiatePurchaseFlow(
            this,
            selectedSubscription.id,
            BillingClient.SkuType.SUBS,
            object : BillingManager.PurchaseListener {
                override fun onPurchased(productId: String) {
                }
            }
        )
    }

    protected fun updatedStickerpopModels() {
        // Only a complete set of three options reaches the view model. For example, a product map
        // with month and week but no year gives two entries, so the view model keeps whatever it
        // had before.
        if (stickerpopSubscriptions == null || stickerpopSubscriptions?.size != 3) {
            return
        }
        stickerpopSubscriptions?.let { stickerpopV3ViewModel?.setStickerpopModels(it) }
    }

    protected fun setupSubscription() {
        val viewModel = ViewModelProviders.of(this).get(StickerpopViewModel::class.java)
        viewModel.stickerpopPurchasedLiveData.observe(this, Observer<Boolean>{ purchased ->
            purchased?.let { if (it) onPurchased() }
        })
        // This pushes any list that already exists, before the product observer delivers a new
        // one.
        updatedStickerpopModels()

        BillingManager.lipsiProductsLiveData.observe(this, Observer<HashMap<String, SkuDetails>>{ map ->
            run {
                val arr = ArrayList<SubscriptionOptionUIModel>()
                val probableMonthlySubscription = map!![VIP_SUBSCRIPTION_MONTH_KEY]
                probableMonthlySubscription?.let {
                    val id = it.sku
                    val monthlyPrice = probableMonthlySubscription.price
                    val secondLine = getString(R.string.lipsi_stickerpop_purchase_button_month)
                    arr.add(SubscriptionOptionUIModel(id, "", "", secondLine, monthlyPrice))
                }

                // The yearly lookup sits inside this block, so without a weekly product the list
                // can hold at most the monthly entry and never reaches three.
                val probableSubscription = map[VIP_SUBSCRIPTION_WEEK_KEY]
                probableSubscription?.let {
                    val id = it.sku
                    val price = probableSubscription.price
                    // The trial day count is formatted into the weekly option's first line, and
                    // the same price string fills both the price and the per-week rate line.
                    val period = BillingManager.getTrialPeriodDays(probableSubscription)
                    val firstLine = getString(
                        R.string.lipsi_stickerpop_purchase_button_week_title_first_line, period
                    )
                    val secondLine = getString(R.string.lipsi_stickerpop_purchase_button_week_title_second_line)
                    val rateLine = getString(
                        R.string.lipsi_stickerpop_purchase_button_week_cost_per_week, probableSubscription.price
                    )
                    arr.add(SubscriptionOptionUIModel(id, firstLine, secondLine, "", price, rateLine))

                    // the yearly option is only offered together with the weekly one
                    val probableYearlySubscription = map[VIP_SUBSCRIPTION_YEAR_KEY]
                    probableYearlySubscription?.let { yearly ->
                        val yearlyId = yearly.sku
                        val yearlyPrice = probableYearlySubscription.price
                        val yearlySecondLine = getString(R.string.lipsi_stickerpop_purchase_button_year)
                        arr.add(SubscriptionOptionUIModel(yearlyId, "", "", yearlySecondLine, yearlyPrice))
                    }
                }

                // The whole list is replaced on each emission, so an option missing from a newer
                // map disappears from the list.
                stickerpopSubscriptions = arr
                updatedStickerpopModels()
            }
        })
    }

    /**
     * The purchase-state observer calls this only when it emits true. An override that skips super
     * also skips the analytics event.
     */
    protected open fun onPurchased() {
        if (isOnboarding) {
            FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopUnlockedFromPaywallOnboarding)
        } else {
            FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopUnlockedFromPaywall)
        }
    }

    companion object {

        const val VIP_SUBSCRIPTION_WEEK_KEY = "vip_subscription_week"
        const val VIP_SUBSCRIPTION_MONTH_KEY = "vip_subscription_month"
        const val VIP_SUBSCRIPTION_YEAR_KEY = "vip_subscription_year"
        private const val TERMS_AND_CONDITIONS_URL =
            "https://assets.example/terms/stickerpop.txt"
        const val IS_ONBOARDING_EXTRA = "IS_ONBOARDING_EXTRA"
    }
}
