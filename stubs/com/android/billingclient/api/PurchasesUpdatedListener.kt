// Stand-in for Play Billing 1.x (com.android.billingclient.api.PurchasesUpdatedListener).
package com.android.billingclient.api

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?)
}
