/*
 * Lets an activity fetch and buy the Gold subscription. initSubscriptions observes the view model
 * from getGoldSubscriptionViewModel and caches each monthly option in a shared holder. It shows
 * the unlocked dialog when the subscription state turns true and showUnlockedDialog is set.
 * purchaseGoldSubscription starts a billing flow and routes its outcome to the success, error and
 * cancel hooks. Only success and error are logged to analytics.
 */
package com.melvatec.lipsi.activity.addons

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingClient
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.fragments.dialog.ChangeIconDialog
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Activity addon to purchase Lipsi Gold subscriptions.
 *
 * This Addon takes care of listening to the [GoldSubscriptionViewModel] and receiving the Gold subscription
 * option. Override function to receive callbacks on options received, purchase success, cancel and failures.
 *
 * You should generally override [getGoldSubscriptionViewModel] and [onGoldSubscriptionPurchased] as a minimum.
 */
interface LipsiGoldPurchaseAddon : BaseActivityAddon {

    /**
     * With this default, initSubscriptions observes nothing.
     */
    fun getGoldSubscriptionViewModel(): GoldSubscriptionViewModel? {
        return null
    }

    fun initSubscriptions() {
        getGoldSubscriptionViewModel()?.apply {
            // Observers are bound to the activity's lifecycle, so LiveData delivers only while it
            // is started and drops them once it is destroyed.
            goldMonthlySubscriptionLiveData.observe(
                baseActivity as LifecycleOwner,
                Observer<SubscriptionOptionUIModel> {
                    LipsiGoldPurchaseAddon.goldSubscription = it
                    onGoldSubscription(it)
                })

            // The state stream may be null, in which case only the option is observed.
            goldSubscriptionStateLiveData?.observe(
                baseActivity as LifecycleOwner,
                Observer<Boolean> { subscribed ->
                    if (subscribed && showUnlockedDialog) {
                        showLipsiGoldUnlockedDialog()
                    }
                })
        }
    }

    fun onGoldSubscription(goldSubscription: SubscriptionOptionUIModel) {
        LipsiGoldPurchaseAddon.goldSubscription = goldSubscription
    }

    fun purchaseGoldSubscription(subscription: SubscriptionOptionUIModel) {
        val id = subscription.id
        // The option's id is used as the product id of a subscription-type purchase; the productId
        // passed back to onPurchased and the errorCode are not used.
        BillingManager.initiatePurchaseFlow(
            baseActivity as Activity,
            id,
            BillingClient.SkuType.SUBS,
            object : BillingManager.PurchaseListener {
                override fun onPurchased(productId: String) {
                    FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.GoldSubscriptionPurchaseFinished)
                    onGoldSubscriptionPurchased()
                }

                override fun onError(errorCode: Int?) {
                    FirebaseProxy.Themes.customEvent(FirebaseProxy.EventTypes.GoldSubscriptionPurchaseFailed)
                    onGoldSubscriptionError()
                }

                override fun onCancel() {
                    onGoldSubscriptionCancel()
                }
            })
    }

    fun onGoldSubscriptionPurchased()

    fun onGoldSubscriptionError() {}

    fun onGoldSubscriptionCancel() {}

    fun showLipsiGoldUnlockedDialog() {
        // Both outcomes of the icon dialog end in onLipsiGoldUnlockedDialogSuccess: a success
        // first shows a confirmation that the icon changed and waits for OK, while a cancel calls
        // it directly.
        val dialog = ChangeIconDialog()

        dialog.apply {
            onSuccess = {
                LipsiDialogs.showCancellableOkDialog(
                    baseActivity as Activity,
                    R.string.app_icon_has_been_changed,
                    listener = object : LipsiDialogs.OnClickListener {
                        override fun onOkClicked() {
                            onLipsiGoldUnlockedDialogSuccess()
                        }
                    })
            }
            onCancel = {
                onLipsiGoldUnlockedDialogSuccess()
            }

            showDialog(baseActivity.supportFragmentManager)
        }
    }

    fun onLipsiGoldUnlockedDialogSuccess() {}

    /**
     * Single process-wide holder shared by every implementer; it keeps the last option emitted and
     * stays null until the first emission.
     */
    object LipsiGoldPurchaseAddon {
        var goldSubscription: SubscriptionOptionUIModel? = null
    }
}
