// Stand-in for Play Billing 1.x (com.android.billingclient.api.SkuDetailsParams): which products to describe.
package com.android.billingclient.api

/**
 * Holds a product type and a copied SKU list, either null when unset.
 */
class SkuDetailsParams private constructor(val skuType: String?, val skusList: List<String>?) {

    class Builder internal constructor() {
        private var type: String? = null
        private var skus: List<String>? = null

        fun setSkusList(skus: List<String>): Builder = apply { this.skus = ArrayList(skus) }
        fun setType(type: String): Builder = apply { this.type = type }
        fun build(): SkuDetailsParams = SkuDetailsParams(type, skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
