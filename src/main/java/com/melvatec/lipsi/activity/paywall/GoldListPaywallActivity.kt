/*
 * Full-screen paywall for the gold subscription, built on the LipsiGoldPurchaseAddon interface.
 * createContent inflates the layout, calls initSubscriptions and wires the buttons.
 * onGoldSubscription fills in the trial length and monthly price. The subscribe button buys the
 * option held on the addon's shared object. A completed purchase sets the view model's
 * unlocked-dialog flag, and the dialog's success callback closes the screen.
 */
package com.melvatec.lipsi.activity.paywall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.LipsiGoldPurchaseAddon
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

class GoldListPaywallActivity : LipsiBaseActivity(), LipsiGoldPurchaseAddon {
    override val baseActivity: LipsiBaseActivity
        get() = this

    override val fragmentBaseActivity: LipsiBaseActivity?
        get() = this

    override fun createContent() {
        setContentView(R.layout.activity_gold_list_paywall)

        initSubscriptions()
        // setup listeners
        findViewById<View>(R.id.subscribeButton).setOnClickListener(DebouncedOnClickListener {
            // The tap does nothing while no gold subscription has been stored on the shared
            // object.
            LipsiGoldPurchaseAddon.LipsiGoldPurchaseAddon.goldSubscription?.let {
                purchaseGoldSubscription(it)
            }
        })

        findViewById<ImageView>(R.id.closeButton).setOnClickListener(DebouncedOnClickListener {
            finish()
        })
    }

    override fun onGoldSubscription(goldSubscription: SubscriptionOptionUIModel) {
        super.onGoldSubscription(goldSubscription)
        val skuDetails = goldSubscription.skuDetails
        skuDetails?.let {details ->
            // trial length
            findViewById<TextView>(R.id.freePeriodTextView).text = BillingManager.Helper.parsePeriodDuration(details.freeTrialPeriod)

            // price of monthly subscription
            val billingPeriod = BillingManager.Helper.parseBillingPeriod(details.subscriptionPeriod)
            // The price text is set only for a monthly billing period; any other period leaves the
            // layout's default text in place.
            if (billingPeriod == BillingManager.BillingPeriod.MONTHLY) {
                findViewById<TextView>(R.id.priceTextView).text =
                    String.format(getString(R.string.lipsi_gold_monthly_subscription_template), details.price)
            }
        }
    }

    override fun onLipsiGoldUnlockedDialogSuccess() {
        finish()
    }

    override fun getGoldSubscriptionViewModel(): GoldSubscriptionViewModel? = goldSubscriptionViewModel

    /**
     * JvmName gives this getter a JVM signature distinct from the getGoldSubscriptionViewModel()
     * override above.
     */
    @get:JvmName("lazyGoldSubscriptionViewModel")
    private var goldSubscriptionViewModel: GoldSubscriptionViewModel? = null
        @Synchronized get() {
            // The view model is created on first access and cached, and the synchronized getter
            // keeps two first reads from each requesting it.
            if (field == null) {
                field = ViewModelProviders.of(this).get(GoldSubscriptionViewModel::class.java)
            }
            return field
        }

    override fun onGoldSubscriptionPurchased() {
        // This goes through the lazy getter, so the view model is created here if nothing has read
        // it before.
        goldSubscriptionViewModel?.showUnlockedDialog = true
    }
}
