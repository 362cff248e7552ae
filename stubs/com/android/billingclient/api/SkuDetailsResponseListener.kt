// Stand-in for Play Billing 1.x (com.android.billingclient.api.SkuDetailsResponseListener).
package com.android.billingclient.api

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?)
}
