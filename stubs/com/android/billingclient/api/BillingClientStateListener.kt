// Stand-in for Play Billing 1.x (com.android.billingclient.api.BillingClientStateListener).
package com.android.billingclient.api

interface BillingClientStateListener {
    fun onBillingSetupFinished(responseCode: Int)
    fun onBillingServiceDisconnected()
}
