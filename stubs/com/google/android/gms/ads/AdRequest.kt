// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest: a request for an ad; there is never one to fill it.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
