// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAdCallback: what happens while a rewarded ad shows.
package com.google.android.gms.ads.rewarded

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}
    abstract fun onUserEarnedReward(reward: RewardItem)
    open fun onRewardedAdFailedToShow(errorCode: Int) {}
    open fun onRewardedAdClosed() {}
}
