// Stand-in for Play Billing 1.x: the store's catalogue and the purchases, empty unless a test's own calls fill them.
package com.android.billingclient.api

object BillingTestHooks {
    private val products = LinkedHashMap<String, SkuDetails>()
    private val pendingPurchases = HashMap<String, Purchase>()
    private val ownedPurchases = LinkedHashMap<String, Purchase>()

    /** Offers a product, described as Play describes it (JSON with productId, type, price, title, ...). */
    @JvmStatic
    @Synchronized
    fun addProduct(details: SkuDetails) {
        products[details.sku] = details
    }

    /** The next purchase flow for this purchase's product succeeds with it. */
    @JvmStatic
    @Synchronized
    fun purchaseOnNextFlow(purchase: Purchase) {
        pendingPurchases[purchase.sku] = purchase
    }

    /** Forgets every product and purchase. */
    @JvmStatic
    @Synchronized
    fun reset() {
        products.clear()
        pendingPurchases.clear()
        ownedPurchases.clear()
    }

    @Synchronized
    internal fun products(type: String?, skus: List<String?>?): MutableList<SkuDetails> =
        products.values.filter { (skus == null || it.sku in skus) && (type == null || it.type == type) }.toMutableList()

    @Synchronized
    internal fun completePurchase(sku: String?): Purchase? {
        val purchase = pendingPurchases.remove(sku) ?: return null
        ownedPurchases[purchase.sku] = purchase
        return purchase
    }

    @Synchronized
    internal fun owned(type: String): MutableList<Purchase> =
        ownedPurchases.values.filter { products[it.sku]?.type ?: type == type }.toMutableList()
}
