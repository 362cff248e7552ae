/*
 * Reports whether any Stickerpop VIP subscription has been bought and runs paged sticker searches.
 * Purchase state is rederived from the billing manager's live data whenever it changes. Each
 * search runs on a background coroutine and posts its result to foundStickerpopLiveData, paired
 * with the query that produced it. A new search cancels the previous job before it starts.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.api.RetrofitManager
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.model.StickerpopMapper
import com.melvatec.lipsi.model.ui.StickerpopSubscriptionUIModel
import com.melvatec.lipsi.model.ui.media.StickerpopUiModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StickerpopViewModel : ViewModel() {

    private var searchJob: Job? = null

    /**
     * True when the purchased-products map has an entry for the weekly, monthly or yearly
     * subscription id; for example, a map with only the monthly id gives true.
     */
    val stickerpopPurchasedLiveData: LiveData<Boolean> =
        Transformations.map(BillingManager.purchasedProductsLiveData) {
            val containsWeekly =
                it[StickerpopSubscriptionUIModel.getSubscriptionId(VIP_SUBSCRIPTION_WEEK_KEY) ?: ""] != null

            val containsMonthly =
                it[StickerpopSubscriptionUIModel.getSubscriptionId(VIP_SUBSCRIPTION_MONTH_KEY) ?: ""] != null

            val containsYearly =
                it[StickerpopSubscriptionUIModel.getSubscriptionId(VIP_SUBSCRIPTION_YEAR_KEY) ?: ""] != null

            containsWeekly || containsMonthly || containsYearly
        }
    val stickerpopSubscriptionPurchasedLiveData: LiveData<BillingManager.PurchaseStatus> = Transformations
        .map(BillingManager.isPurchasedSubscriptionsLiveData) { it }

    val foundStickerpopLiveData = MutableLiveData<Pair<String, ArrayList<StickerpopUiModel>>>()

    fun search(searchQuery: String, pageSize: Int, page: Int = 1) {
        // Stops a search that is still in flight so it does not race the new one for the shared
        // LiveData.
        searchJob?.cancel()
        searchJob = GlobalScope.launch {
            val response = try {
                RetrofitManager.stickerpopService.getStickers(searchQuery, pageSize, page).await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed request still posts an empty list tagged with the query, so observers
                // get an answer for every search that is not cancelled.
                foundStickerpopLiveData.postValue(Pair(searchQuery, ArrayList()))
                return@launch
            }
            // An HTTP error response, a null body and null data all end in the same empty result.
            if (response.isSuccessful) {
                response.body()?.data?.let {
                    val uiList = StickerpopMapper.fromApiToUi(it)
                    // postValue is used because this runs off the main thread.
                    foundStickerpopLiveData.postValue(Pair(searchQuery, uiList))
                } ?: run {
                    foundStickerpopLiveData.postValue(Pair(searchQuery, ArrayList()))
                }
            } else {
                foundStickerpopLiveData.postValue(Pair(searchQuery, ArrayList()))
            }
        }
    }

    companion object {

        private const val VIP_SUBSCRIPTION_WEEK_KEY = "vip_subscription_week"
        private const val VIP_SUBSCRIPTION_MONTH_KEY = "vip_subscription_month"
        private const val VIP_SUBSCRIPTION_YEAR_KEY = "vip_subscription_year"
    }
}
