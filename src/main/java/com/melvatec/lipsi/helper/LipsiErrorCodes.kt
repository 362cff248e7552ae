/*
 * Builds the error strings shown to users and records each code as it is produced. Every CODE_
 * value is a getter, so each read looks up the string resource again and logs the code to Logcat,
 * a Firebase custom event and Crashlytics. Each result is a localized message followed by an "
 * (Error Code #NNNN)" suffix. GE codes use the generic error text as their message. logGEException
 * later picks out such messages by looking for that text and reports them as exceptions.
 * LipsiApplication.instance must be ready before any code is read.
 */
package com.melvatec.lipsi.helper

import android.util.Log

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy

object LipsiErrorCodes {

    /**
     * Read again on every access rather than cached, so it follows whatever the resource resolves
     * to at call time.
     */
    private val GE_PREFIX: String get() = LipsiApplication.instance.getString(R.string.error_generic)

    /**
     * Reading any of these properties has a side effect: it logs the code. Reading the same one
     * twice, for example to compare and then display it, logs it twice.
     */
    val CODE_0105 get() = getFBError("0105")
    val CODE_0107 get() = getFBError("0107")

    val CODE_0110 get() = getGGError("0110")
    val CODE_0114 get() = getUIError("0114", R.string.error_network_unreachable)
    val CODE_0117 get() = getUIError("0117", R.string.sign_up_error_not_valid_name)
    val CODE_0119 get() = getGGError("0119")
    /**
     * CODE_0130 and CODE_0135 show the same message text, so only the numeric suffix tells them
     * apart.
     */
    val CODE_0130 get() = getUIError("0130", R.string.message_progress_failed_upload)
    val CODE_0131 get() = getUIError("0131", R.string.failed_to_send_message_try_again)
    val CODE_0134 get() = getUIError("0134", R.string.failed_to_create_account)
    val CODE_0135 get() = getUIError("0135", R.string.message_progress_failed_upload)
    val CODE_0136 get() = getUIError("0136", R.string.failed_to_send_message_try_again)
    val CODE_0137 get() = getGGError("0137")

    val CODE_2007 get() = getGEError("2007")
    val CODE_2008 get() = getGEError("2008")
    val CODE_2010 get() = getGEError("2010")
    val CODE_2011 get() = getGEError("2011")
    val CODE_2012 get() = getGEError("2012")
    val CODE_2014 get() = getGEError("2014")
    val CODE_2020 get() = getGEError("2020")
    val CODE_2026 get() = getGEError("2026")

    val CODE_2052 get() = getGEError("2052")
    val CODE_2055 get() = getGEError("2055")
    val CODE_2056 get() = getGEError("2056")
    val CODE_2063 get() = getGEError("2063")
    val CODE_2064 get() = getGEError("2064")
    val CODE_2070 get() = getGEError("2070")
    val CODE_2071 get() = getGEError("2071")
    val CODE_2073 get() = getGEError("2073")
    val CODE_2074 get() = getGEError("2074")
    val CODE_2075 get() = getGEError("2075")
    val CODE_2076 get() = getGEError("2076")

    val CODE_2083 get() = getGEError("2083")
    val CODE_2084 get() = getGEError("2084")
    val CODE_2086 get() = getGEError("2086")
    val CODE_2087 get() = getGEError("2087")
    val CODE_2088 get() = getGEError("2088")
    val CODE_2089 get() = getGEError("2089")
    val CODE_2092 get() = getGEError("2092")
    val CODE_2093 get() = getGEError("2093")
    val CODE_2095 get() = getGEError("2095")
    val CODE_2097 get() = getGEError("2097")

    val CODE_2100 get() = getGEError("2100")
    val CODE_2101 get() = getGEError("2101")
    val CODE_2102 get() = getGEError("2102")
    val CODE_2103 get() = getGEError("2103")
    val CODE_2104 get() = getGEError("2104")
    val CODE_2105 get() = getGEError("2105")
    val CODE_2106 get() = getGEError("2106")
    val CODE_2108 get() = getGEError("2108")
    val CODE_2109 get() = getGEError("2109")

    val CODE_2110 get() = getGEError("2110")
    val CODE_2111 get() = getGEError("2111")
    val CODE_2112 get() = getGEError("2112")
    val CODE_2113 get() = getGEError("2113")
    val CODE_2114 get() = getGEError("2114")
    val CODE_2115 get() = getGEError("2115")
    val CODE_2116 get() = getGEError("2116")
    val CODE_2117 get() = getGEError("2117")
    val CODE_2118 get() = getGEError("2118")

    val CODE_3000 get() = getFBError("3000")
    val CODE_3001 get() = getUIError("3001", R.string.error_network_unreachable)
    val CODE_3002 get() = getGEError("3002")
    val CODE_3003 get() = getUIError("3003", R.string.error_network_unreachable)
    val CODE_3004 get() = getGEError("3004")
    val CODE_3005 get() = getUIError("3005", R.string.error_network_unreachable)
    val CODE_3006 get() = getGEError("3006")
    val CODE_3007 get() = getGEError("3007")

    /**
     * Logs the code and returns the suffix to append, with a leading space. For example, "2007"
     * yields " (Error Code #2007)".
     */
    private fun logAngGetErrorCode(errorCode: String) : String {
        Log.e("LipsiErrorCodes", errorCode)
        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.OnErrorCode, errorCode)
        CrashlyticsProxy.log("${FirebaseProxy.EventTypes.OnErrorCode} $errorCode")
        return " (Error Code #$errorCode)"
    }

    /**
     * Only messages that contain the generic error text are reported, so texts from getUIError,
     * getFBError and getGGError pass through silently. The custom event here carries the whole
     * message text, not just the code. The Throwable keeps message.cause as its cause and records
     * the current sign-in provider.
     */
    fun logGEException(message: RunWithMessage.Message) {
        if (isGEError(message.text)) {
            FirebaseProxy.customEvent(FirebaseProxy.EventTypes.OnErrorCode, message.text)
            CrashlyticsProxy.logException(Throwable("text=${message.text} signedInProvider=${LipsiSignInManager.signedInProvider} cause=${message.cause}", message.cause))
        }
    }

    /**
     * This is a plain substring test, so any text that contains the generic message matches, even
     * one not built by getGEError.
     */
    private fun isGEError(error: String) = error.contains(GE_PREFIX)

    private fun getGEError(errorCode: String) : String{
        return "$GE_PREFIX${logAngGetErrorCode(errorCode)}"
    }

    /**
     * The resolved resource text comes first, then the suffix from logAngGetErrorCode.
     */
    private fun getUIError(errorCode: String, resId: Int) : String {
        return "${LipsiApplication.instance.getString(resId)}${logAngGetErrorCode(errorCode)}"
    }

    /**
     * A fixed-resource shortcut for getUIError, used for the Facebook login failure codes.
     */
    private fun getFBError(errorCode: String) : String{
        return getUIError(errorCode, R.string.facebook_account_login_error)
    }

    /**
     * The same as getFBError, but with the Google login message.
     */
    private fun getGGError(errorCode: String) : String{
        return getUIError(errorCode, R.string.google_account_login_error)
    }


}
