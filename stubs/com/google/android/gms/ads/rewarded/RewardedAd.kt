// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd. No ad server here: a load always
// ends in "no fill" and the ad is never loaded, so showing it fails. Outcomes arrive on the main thread.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest

class RewardedAd(context: Context, private val adUnitId: String) {

    val isLoaded: Boolean
        get() = false

    fun loadAd(adRequest: AdRequest, callback: RewardedAdLoadCallback) {
        Handler(Looper.getMainLooper()).post { callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) }
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        Handler(Looper.getMainLooper()).post { callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY) }
    }

    companion object {
        private const val ERROR_CODE_NOT_READY = 1
    }
}
