// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem: the reward of a watched ad (never earned here).
package com.google.android.gms.ads.rewarded

interface RewardItem
