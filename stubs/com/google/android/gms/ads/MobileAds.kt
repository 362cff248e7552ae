// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds: nothing to set up, no ad server is called.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

class MobileAds private constructor() {
    companion object {
        @JvmStatic
        fun initialize(context: Context, applicationCode: String?) {
            Log.d("MobileAds", "initialized for $applicationCode: no ad server here")
        }
    }
}
