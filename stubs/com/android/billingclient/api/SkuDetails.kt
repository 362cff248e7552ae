// Stand-in for Play Billing 1.x (com.android.billingclient.api.SkuDetails): a product as the store describes it, in JSON.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type", BillingClient.SkuType.INAPP)
    val price: String get() = json.optString("price")
    val title: String get() = json.optString("title")
    val description: String get() = json.optString("description")
    val subscriptionPeriod: String get() = json.optString("subscriptionPeriod")
    val freeTrialPeriod: String get() = json.optString("freeTrialPeriod")

    override fun toString(): String = "SkuDetails: $originalJson"
}
