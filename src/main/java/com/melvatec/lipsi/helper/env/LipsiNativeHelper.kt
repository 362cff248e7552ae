/*
 * Native getters for endpoint and credentials, keyed by an environment int; the library loads on
 * first use.
 */
package com.melvatec.lipsi.helper.env

object LipsiNativeHelper {
    @JvmStatic
    external fun getAWSAccessKeyId(type: Int) : String

    @JvmStatic
    external fun getAWSSecretKey(type: Int) : String

    @JvmStatic
    external fun getAWSAppSyncServer(type: Int) : String

    init {
        System.loadLibrary("nativelib")
    }
}
