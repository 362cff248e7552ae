// Stand-in for Play Billing 1.x (com.android.billingclient.api.BillingFlowParams): which product to buy.
package com.android.billingclient.api

class BillingFlowParams private constructor(val sku: String?, val skuType: String?) {

    /**
     * Play's builder has more setters, such as setOldSku.
     */
    class Builder internal constructor() {
        private var sku: String? = null
        private var type: String? = null

        fun setSku(sku: String): Builder = apply { this.sku = sku }
        fun setType(type: String): Builder = apply { this.type = type }
        fun build(): BillingFlowParams = BillingFlowParams(sku, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
