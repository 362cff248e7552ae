/*
 * Tells the user that a gold subscription has expired and which items were reset, and offers to
 * subscribe again. get() stores the item names and, when skuDetails is present, a serializable
 * SkuUIModel copied from it. onViewCreated reads both back to fill the trial, price and message
 * texts. The purchase button calls onSubscribeClickedListener before dismissing.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.model.ui.SkuUIModel
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel

class GoldSubscriptionExpiredDialog : BaseDialogFragment() {
    companion object {
        private const val RESET_ITEMS = "RESET_ITEMS"
        private const val GOLD_SUBSCRIPTION = "GOLD_SUBSCRIPTION"

        fun get(
            items: ArrayList<String>,
            goldSubscription: SubscriptionOptionUIModel?,
        ): GoldSubscriptionExpiredDialog =
            GoldSubscriptionExpiredDialog().apply {
                arguments = Bundle().apply {
                    putStringArrayList(RESET_ITEMS, items)
                    // Without skuDetails the key is left out, so onViewCreated skips the price
                    // texts and the layout's own text stays.
                    goldSubscription?.skuDetails?.let {
                        putSerializable(
                            GOLD_SUBSCRIPTION,
                            SkuUIModel(
                                price = it.price,
                                freeTrialPeriod = it.freeTrialPeriod,
                                subscriptionPeriod = it.subscriptionPeriod
                            )
                        )
                    }
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.dialog_gold_subscription_expired

    /**
     * Set by the host after creation, and not restored with the arguments.
     */
    var onSubscribeClickedListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val goldSubscription =
            arguments?.getSerializable(GOLD_SUBSCRIPTION) as? SkuUIModel

        if (goldSubscription != null) {
            requireView().findViewById<TextView>(R.id.durationTextView).isAllCaps = true
            // Both periods pass through BillingManager.Helper.parsePeriodDuration before they fill
            // the string templates.
            requireView().findViewById<TextView>(R.id.durationTextView).text =
                String.format(
                    getString(R.string.gold_onboarding_free_template),
                    BillingManager.Helper.parsePeriodDuration(goldSubscription.freeTrialPeriod)
                )
            requireView().findViewById<TextView>(R.id.priceTextView).text =
                String.format(
                    getString(R.string.lipsi_gold_subscription_template),
                    goldSubscription.price,
                    BillingManager.Helper.parsePeriodDuration(goldSubscription.subscriptionPeriod)
                )
        }

        val items = arguments?.getStringArrayList(RESET_ITEMS)
        // With no list in the arguments, the top message keeps its layout text.
        items?.let {
            // Joins the names with the gold_subscription_has_expired_and string between each pair,
            // so [A, B, C] becomes A, separator, B, separator, C, and an empty list gives an empty
            // string.
            val itemsString = buildString {
                for (i in items.indices) {
                    append(items[i])
                    if (i < items.size - 1) {
                        append(getString(R.string.gold_subscription_has_expired_and))
                    }
                }
            }
            requireView().findViewById<TextView>(R.id.topMessageTextView).text =
                String.format(getString(R.string.gold_subscription_has_expired), itemsString)
        }

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismissAllowingStateLoss()
        }

        requireView()
            .findViewById<View>(R.id.purchaseGoldSubscriptionButton)
            .setOnClickListener {
                // The callback runs while the dialog is still attached, before dismissal.
                onSubscribeClickedListener?.invoke()
                dismissAllowingStateLoss()
            }
    }
}
