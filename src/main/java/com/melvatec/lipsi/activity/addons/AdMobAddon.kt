/*
 * Keeps one rewarded ad for the whole process in AdMobState and lets an activity show it.
 * adIsLoaded reports whether the stored ad is ready and starts a new load when it is not.
 * showRewardAd checks adIsLoaded first, shows the ad on baseActivity, and passes the caller's obj
 * to the implementer's onUserEarnedReward. Closing the ad or failing to show it starts another
 * load, so a next ad is being prepared after each display.
 */
package com.melvatec.lipsi.activity.addons

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy

interface AdMobAddon : BaseActivityAddon {

    /**
     * Returns true only when the stored ad reports isLoaded; otherwise it replaces the stored ad
     * with a new loading one and returns false.
     */
    fun adIsLoaded(): Boolean {
        // If the ad is already loaded and ready return true
        AdMobState.rewardedAd?.run { if (isLoaded) return true }
        loadRewardAd()
        return false
    }

    fun loadRewardAd() {
        // Touching AdMobState here runs its init, so MobileAds is initialized before any ad is
        // built; the lock orders this store against the clear in the failure callback.
        synchronized(AdMobState) {
            with(AdMobState) {
                val ad = RewardedAd(LipsiApplication.getInstance(), context.getString(R.string.ad_mob_unit_id))
                rewardedAd = ad
                ad.loadAd(AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                    override fun onRewardedAdLoaded() {}
                    // The === check stops a failure from an older request from clearing a newer ad
                    // stored after it.
                    override fun onRewardedAdFailedToLoad(errorCode: Int) {
                        // Drop the ad that failed to load
                        synchronized(AdMobState) { if (rewardedAd === ad) rewardedAd = null }
                    }
                })
            }
        }
    }

    /**
     * Returns false without showing when no ad is ready; true means show was requested, not that a
     * reward was earned.
     */
    fun showRewardAd(obj: Any): Boolean {
        if (!adIsLoaded()) return false
        AdMobState.rewardedAd?.show(baseActivity, object : RewardedAdCallback() {
            override fun onRewardedAdOpened() {
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.OnRewardedAdOpened)
            }
            override fun onUserEarnedReward(reward: RewardItem) { this@AdMobAddon.onUserEarnedReward(obj) }
            // Reloading after a failure or a close lets a later call find a fresh ad.
            override fun onRewardedAdFailedToShow(errorCode: Int) { loadRewardAd() }
            override fun onRewardedAdClosed() { loadRewardAd() }
        })
        return true
    }

    /**
     * Called by the reward callback with the obj given to showRewardAd.
     */
    fun onUserEarnedReward(obj: Any)

    /**
     * Shared by every implementer; it holds the application context and the single current ad.
     */
    object AdMobState {
        val context: LipsiApplication = LipsiApplication.getInstance()
        var rewardedAd: RewardedAd? = null
        init {
            MobileAds.initialize(context, context.getString(R.string.ad_mob_id))
        }
    }

}
