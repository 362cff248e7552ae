// Stand-in for Play Billing 1.x (com.android.billingclient.api.BillingClient): no store behind it, so nothing is bought.
// Products exist only when a test adds them (BillingTestHooks); a purchase happens only when a test arranges it there.
// Every answer arrives on the main thread, as from the store.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponse {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun build(): BillingClient =
            BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        mainHandler.post { listener.onBillingSetupFinished(BillingResponse.OK) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = BillingTestHooks.products(params.skuType, params.skusList)
        mainHandler.post { listener.onSkuDetailsResponse(BillingResponse.OK, found) }
    }

    /** Unknown products are unavailable; otherwise the user cancels, unless a test arranged the purchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        val purchase = BillingTestHooks.completePurchase(params.sku)
        if (purchase == null && BillingTestHooks.products(params.skuType, listOf(params.sku)).isEmpty()) {
            return BillingResponse.ITEM_UNAVAILABLE
        }
        mainHandler.post {
            if (purchase != null) listener.onPurchasesUpdated(BillingResponse.OK, mutableListOf(purchase))
            else listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null)
        }
        return BillingResponse.OK
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        Purchase.PurchasesResult(BillingResponse.OK, BillingTestHooks.owned(skuType))

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
