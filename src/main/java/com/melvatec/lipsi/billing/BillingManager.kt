/*
 * Wraps the Play Billing client in one process-wide object that connects to the billing service,
 * loads product details and owned purchases, launches purchase flows and reports the results.
 * init() marks both purchase-status LiveData as UNDEFINED, then on a successful connection queries
 * in-app purchases, subscriptions and product details. Later billing calls go through
 * executeServiceRequest, which opens a new connection first when isServiceConnected is false.
 * Query results pass through onQueryPurchasesFinished into onPurchasesUpdated, which also gets
 * live results from the client. There they are recorded in purchasedItemsMap, reported to
 * per-product listeners and uploaded as receipts one after another.
 */
package com.melvatec.lipsi.billing

import android.app.Activity
import android.os.Handler
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.ui.StickerpopSubscriptionUIModel

object BillingManager : PurchasesUpdatedListener {

    private const val TAG = "=================="

    /**
     * Built on first access to this object with the object itself as PurchasesUpdatedListener, so
     * results of launchBillingFlow arrive in onPurchasesUpdated.
     */
    internal var billingClient: BillingClient = BillingClient.newBuilder(LipsiApplication.instance.applicationContext).setListener(this).build()
    /**
     * Set true only when setup finishes with OK, and false on disconnect or failed setup;
     * executeServiceRequest and queryLipsiProductsAsync branch on it.
     */
    internal var isServiceConnected = false
    internal val innerLipsiProductsLiveData = MutableLiveData<HashMap<String, SkuDetails>>()
    /**
     * The identity map exposes the mutable source as read-only LiveData; the map it emits is the
     * lipsiProducts instance itself, because addProduct assigns that map as the value.
     */
    val lipsiProductsLiveData: LiveData<HashMap<String, SkuDetails>> = Transformations.map(innerLipsiProductsLiveData) { it -> it }
    private val innerLipsiPurchasedProductsLiveData = MutableLiveData<HashMap<String, Purchase>>()
    val purchasedProductsLiveData: LiveData<HashMap<String, Purchase>> = Transformations.map(innerLipsiPurchasedProductsLiveData) { it -> it }
    val isPurchasedInAppsLiveData = MutableLiveData<PurchaseStatus>()
    val isPurchasedSubscriptionsLiveData = MutableLiveData<PurchaseStatus>()
    /**
     * Holds the listener from the latest initiatePurchaseFlow call; cancel and error results in
     * onPurchasesUpdated carry no purchase to match by SKU, so they go here.
     */
    private var lastListener: PurchaseListener? = null

    internal val lipsiProducts = HashMap<String, SkuDetails>()
    private val purchasedItemsMap = HashMap<String, Purchase>()
    /**
     * Keyed by SKU; an entry is added by initiatePurchaseFlow and removed when that SKU's purchase
     * arrives or the launch fails. A second flow for the same SKU replaces the earlier listener.
     */
    internal val purchaseListeners = HashMap<String, PurchaseListener>()

    enum class PurchaseStatus {
        UNDEFINED, NOT_PURCHASED, PURCHASED
    }

    enum class BillingPeriod {
        WEEKLY, MONTHLY, UNDEFINED
    }

    /**
     * Resetting both statuses to UNDEFINED lets observers tell not-yet-known from NOT_PURCHASED
     * until the queries post their results. The same method is re-run one minute after a query
     * reports SERVICE_DISCONNECTED.
     */
    fun init() {
        this.isPurchasedInAppsLiveData.value = PurchaseStatus.UNDEFINED
        this.isPurchasedSubscriptionsLiveData.value = PurchaseStatus.UNDEFINED

        startServiceConnection {
            this.queryInAppPurchases()
            this.querySubscriptions()
            this.queryLipsiProductsAsync()
        }
    }

    /**
     * Reflects only purchases already seen by onPurchasesUpdated; entries are never removed here,
     * and the result is false before the first query delivers.
     */
    fun isProductPurchased(productId: String): Boolean = this.purchasedItemsMap[productId] != null

    /**
     * Looked up by the key from the remote-config JSON used in addProducts, not necessarily the
     * SKU; null until that product's details have arrived.
     */
    fun getSubscriptionData(subscriptionId: String) = lipsiProducts[subscriptionId]

    /**
     *  Starts the purchase process for a given product.
     */
    fun initiatePurchaseFlow(activity: Activity, productId: String, billingType: String, listener: PurchaseListener? = null) {
        this.lastListener = listener
        listener?.let { purchaseListeners[productId] = it }
        executeServiceRequest {
            val flowParams = BillingFlowParams.newBuilder()
                .setSku(productId) // id reference
                .setType(billingType) // SkuType.SUBS for subscription
                .build()
            val responseCode = billingClient.launchBillingFlow(activity, flowParams)
            // A non-OK launch code is reported to the listener right away and the listener is
            // dropped; on OK the outcome comes later through onPurchasesUpdated.
            if (responseCode != BillingClient.BillingResponse.OK) {
                purchaseListeners[productId]?.onError(responseCode)
                purchaseListeners.remove(productId)
            }
        }
    }

    /**
     * Takes only the single character at index 1 as the count and scales it by the unit suffix,
     * e.g. "P1W" gives 1 * 7 = 7 and "P3D" gives 3; any other suffix yields 0.
     */
    fun getTrialPeriodDays(skuDetails: SkuDetails): Int {
        return when {
            skuDetails.freeTrialPeriod.endsWith('W') -> (skuDetails.freeTrialPeriod[1].toString().toInt() * 7)
            skuDetails.freeTrialPeriod.endsWith('D') -> (skuDetails.freeTrialPeriod[1].toString().toInt())
            else -> 0 // shouldn't be here.
        }
    }

    /**
     *  Inits a fetch request for product data for a single product.
     */
    private fun queryProductDetailsAsync(productId: String, type: String, onSuccess: (SkuDetails)->Unit, onError: ((Int?) -> Unit)? = null) {

        // Only one SKU is requested, yet the returned list is still scanned for an exact SKU
        // match. OK with no match calls onError with null, and any other code passes that response
        // code on.
        executeServiceRequest {
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(productId))
                    .setType(type)
                .build()

            billingClient.querySkuDetailsAsync(skuDetailsParams,
                object: SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            var response: SkuDetails? = null
                            if (skuDetailsList != null) {
                                for (details in skuDetailsList) {
                                    if (details.sku == productId) {
                                        response = details
                                        break
                                    }
                                }
                            }

                            response?.let {
                                onSuccess(response!!)
                            } ?: run {
                                onError?.invoke(null)
                            }
                        } else {
                            onError?.invoke(responseCode)
                        }
                    }
                })
        }
    }

    /**
     *  Queries all in-app purchases
     */
    internal fun queryInAppPurchases() {
        executeServiceRequest {
            // The result is handed straight to onQueryPurchasesFinished tagged INAPP, so only the
            // in-app status LiveData is updated from it.
            val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            onQueryPurchasesFinished(result, BillingClient.SkuType.INAPP)
        }
    }

    /**
     *  Queries all purchased subscriptions
     */
    internal fun querySubscriptions() {
        executeServiceRequest {
            // Same path as queryInAppPurchases, but tagged SUBS so the subscription status
            // LiveData is the one updated.
            val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            onQueryPurchasesFinished(result, BillingClient.SkuType.SUBS)
        }
    }

    /**
     * Stores the details under productKey; the error callback is empty, so a failed or unmatched
     * lookup leaves the key absent. Each success re-publishes the whole map.
     */
    private fun addProduct(productKey: String, productId: String, type: String) {
        queryProductDetailsAsync(productId, type, {
            lipsiProducts[productKey] = it
            innerLipsiProductsLiveData.value = lipsiProducts
        }, {
        })
    }

    /**
     * Expects a flat JSON object mapping keys to product id strings. For example,
     * {"weekly":"sku_a"} queues a details query for sku_a stored under "weekly"; each entry sends
     * its own request.
     */
    internal fun addProducts(productsJson: String, type: String){
        // init products
        val productsDeclaration = Gson().fromJson(productsJson, JsonObject::class.java)
        for (entry in productsDeclaration.entrySet()) {
            val key = entry.key
            val value = entry.value
            addProduct(key, value.asString, type)
        }
    }

    /**
     * Runs on a new thread, and does nothing when not connected; no retry is scheduled here. An
     * empty in-app list returns before subscriptions are read, so subscription products load only
     * when in-app ids exist.
     */
    internal fun queryLipsiProductsAsync() {
        Thread(Runnable {
            if (isServiceConnected) {
                val inAppProductIds = RemoteConfigManager.InAppPurchases().getInAppProductIds()

                if (inAppProductIds.isNullOrEmpty()) {
                    return@Runnable
                }

                addProducts(inAppProductIds, BillingClient.SkuType.INAPP)

                val subsProductIds = RemoteConfigManager.InAppPurchases().subsProductIds
                if (subsProductIds.isNullOrEmpty()) {
                    return@Runnable
                }
                addProducts(subsProductIds, BillingClient.SkuType.SUBS)
            }
        }).start()
    }

    /**
     *  Called when purchases are updated by the billing client and when purchase queries finish.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {

        when (responseCode) {
            BillingClient.BillingResponse.OK -> {
                Log.w(TAG, "onPurchasesUpdated() purchases: $purchases")
                if (purchases != null) {
                    purchases.forEach {
                        // Keyed by SKU, so a later purchase of the same SKU replaces the earlier
                        // one.
                        purchasedItemsMap[it.sku] = it
                        purchaseListeners[it.sku]?.onPurchased(it.sku)
                        purchaseListeners.remove(it.sku)
                    }
                    // Published once per call, after the loop, with the whole accumulated map
                    // rather than just this batch.
                    innerLipsiPurchasedProductsLiveData.value = purchasedItemsMap
                    // Runs for query results too, so each purchases query re-sends receipts for
                    // every owned purchase.
                    updateUserReceipts(purchases)
                }
            }
            // lastListener is not cleared after use, so it may belong to an earlier flow than the
            // one now reporting.
            BillingClient.BillingResponse.USER_CANCELED -> lastListener?.let { it.onCancel() }
            else -> lastListener?.let { it.onError(responseCode) }
        }
    }

    /**
     * Sends receipts one at a time: the next index is sent only from the previous call's
     * onSuccess, so order is kept. The first error ends the chain; with three purchases and a
     * failure on the second, the third is never sent.
     */
    internal fun updateUserReceipts(purchasesList: List<Purchase>, currIndex: Int = 0) {
        if (currIndex < purchasesList.size) {
            val sku = purchasesList[currIndex].sku
            val token = purchasesList[currIndex].purchaseToken

            LipsiAWSCalls.Billing.updateUserReceipt(sku, token, object: BaseAWSCallback<Any> {
                override fun onSuccess(data: Any?) {
                    updateUserReceipts(purchasesList, currIndex + 1)
                }
                override fun onError(e: Throwable) {}
            })
        }
    }

    /**
     *  Triggered when purchases are queried
     */
    internal fun onQueryPurchasesFinished(result: Purchase.PurchasesResult, skuType: String? = null) {

        // Non-OK results update neither status LiveData and skip onPurchasesUpdated, so the
        // statuses keep their last value.
        if (result.responseCode != BillingClient.BillingResponse.OK) {
            when (result.responseCode) {
                // Handler() binds to the calling thread's Looper; after 60 000 ms init()
                // reconnects and re-runs all three queries.
                BillingClient.BillingResponse.SERVICE_DISCONNECTED -> {
                    // reconnect
                    Handler().postDelayed(
                        { init() },
                        60_000 // 1 min
                    )
                }
                else -> {
                    // Any other failing code is only logged, with the response code appended in
                    // brackets.
                    LipsiErrorCodes.logGEException(rwm("${LipsiErrorCodes.CODE_2101} [${result.responseCode}]"))
                }
            }
            return
        }

        // A null list and an empty list both map to NOT_PURCHASED.
        val status = if (result.purchasesList?.isNotEmpty() == true) PurchaseStatus.PURCHASED else PurchaseStatus.NOT_PURCHASED

        // With skuType null, the default, neither status changes, but the purchases still go on to
        // onPurchasesUpdated.
        when (skuType) {
            // postValue, unlike setting value directly, may be called from any thread.
            BillingClient.SkuType.INAPP -> { this.isPurchasedInAppsLiveData.postValue(status) }
            BillingClient.SkuType.SUBS -> { this.isPurchasedSubscriptionsLiveData.postValue(status) }
        }

        onPurchasesUpdated(BillingClient.BillingResponse.OK, result.purchasesList)
    }

    /**
     * Runs the request at once when connected; otherwise it opens a connection and runs the
     * request only after setup succeeds. If setup fails, the request is dropped.
     */
    private fun executeServiceRequest(request: () -> Unit) {
        if (isServiceConnected) {
            request()
        }
        else {
            startServiceConnection(request)
        }
    }

    private fun startServiceConnection(request: () -> Unit) {
        billingClient.startConnection(object: BillingClientStateListener {

            // client has established connection successfully
            override fun onBillingSetupFinished(responseCode: Int) {
                // A non-OK setup is treated like a disconnect, so the flag stays false and the
                // pending request never runs.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    isServiceConnected = true
                    request()
                }
                else { onBillingServiceDisconnected() }
            }

            // disconnected
            override fun onBillingServiceDisconnected() {
                isServiceConnected = false
            }
        })
    }

    /**
     * All three callbacks have empty default bodies, so implementers override only the ones they
     * need.
     */
    interface PurchaseListener {
        fun onCancel(){}
        fun onError(errorCode: Int?){}
        fun onPurchased(productId: String){}
    }

    object Helper {

        /**
         * Reads the count from index 1 and the unit from the last character, then formats the
         * matching plural resource. For example, "P3D" uses the days plural with 3 and "P1M" the
         * months plural with 1. An unknown unit returns the input unchanged, and input not
         * starting with 'P' throws.
         */
        fun parsePeriodDuration(duration: String): String {
            if (duration[0] != 'P') {
                throw IllegalArgumentException() // this shouldn't happen
            }
            var durationQuantity = duration[1].toString().toInt()

            return when {
                duration.last() == 'D' -> {
                    LipsiApplication.instance.resources
                        .getQuantityString(R.plurals.subscription_duration_days, durationQuantity)
                        .format(durationQuantity)
                }
                duration.last() == 'M' -> {
                    LipsiApplication.instance.resources
                        .getQuantityString(R.plurals.subscription_duration_months, durationQuantity)
                        .format(durationQuantity)
                }
                duration.last() == 'W' -> {
                    LipsiApplication.instance.resources
                        .getQuantityString(R.plurals.subscription_duration_weeks, durationQuantity)
                        .format(durationQuantity)
                }
                else -> {
                    duration
                }
            }
        }

        /**
         * Reads the unit at index 2, so it fits a single-digit count: "P1M" gives MONTHLY, "P1W"
         * gives WEEKLY, and "P3D" gives UNDEFINED.
         */
        fun parseBillingPeriod(duration: String): BillingPeriod {
            if (duration[0] != 'P') {
                throw IllegalArgumentException() // this shouldn't happen
            }

            return when (duration[2]) {
                'M' -> BillingPeriod.MONTHLY
                'W' -> BillingPeriod.WEEKLY
                else -> BillingPeriod.UNDEFINED
            }
        }

        fun getSubscriptionIdByKey(key: String): String? {
            return StickerpopSubscriptionUIModel.getSubscriptionId(key)
        }
    }
}
