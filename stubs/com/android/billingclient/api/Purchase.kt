// Stand-in for Play Billing 1.x (com.android.billingclient.api.Purchase): a purchase as the store reports it, in JSON.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val sku: String get() = json.optString("productId")
    val purchaseToken: String get() = json.optString("purchaseToken", json.optString("token"))

    override fun toString(): String = "Purchase. Json: $originalJson"

    class PurchasesResult(val responseCode: Int, val purchasesList: MutableList<Purchase>?)
}
