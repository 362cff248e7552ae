// Stand-in for Firebase Performance's com.google.firebase.perf.network.FirebasePerfUrlConnection: opens the URL's stream, unmeasured.
package com.google.firebase.perf.network

import java.io.InputStream
import java.net.URL

class FirebasePerfUrlConnection private constructor() {
    companion object {
        @JvmStatic
        fun openStream(url: URL): InputStream = url.openStream()
    }
}
