/*
 * Base for AppSync calls that need a write token. execute waits on a timestamp lock shared by all
 * instances of the same subclass, builds the input from the current token and hands it to
 * onExecute. The subclass reports the raw response to innerCallback, which releases the lock,
 * turns GraphQL errors into BaseAwsException, and delivers extracted data or errors to the
 * caller's callback on the UI thread. A missing token or a token error leads to
 * LipsiSignInManager.refreshTokens and a rerun. Other failures are retried with growing delays
 * while online.
 */
package com.melvatec.lipsi.appsync.abs

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.cache.CacheHeaders
import com.apollographql.apollo.exception.ApolloNetworkException
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.helper.ThreadUtils
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * T is the result passed to callback; M is the input built from the write token and passed to
 * onExecute.
 */
abstract class BaseAWSCall<T : Any?, M : Any?>(internal val callback: BaseAWSCallback<T>) {

    @get:JvmName("TAG")
    val TAG: String = "BAWSC:" + javaClass.simpleName
    fun getTAG() = TAG

    @get:JvmName("disabledNormalizedCacheHeaders")
    protected val disabledNormalizedCacheHeaders: CacheHeaders = CacheHeaders.builder()
        .addHeader("do-not-store", "").build()
    protected fun getDisabledNormalizedCacheHeaders() = disabledNormalizedCacheHeaders

    protected var writeToken: String? = null
    /**
     * Incremented before each timed retry and never reset here, so an instance gets at most
     * MAX_RETRY network retries in total.
     */
    protected var retryCount = 0
    /**
     * Counts token refreshes after token errors; never reset, capped by MAX_REFRESH_RETRY.
     */
    protected var autoRefreshCount = 0

    /**
     * Key into activeAWSCalls, so instances of one subclass wait for each other while different
     * subclasses run in parallel.
     */
    protected val className: String
        get() {
            return this.javaClass.simpleName
        }

    open fun execute() {
        // Runs on a background coroutine and blocks its thread with Thread.sleep while waiting.
        GlobalScope.async {
            // Waits until no other call of the same class is running; a lock older than 15 s is dropped
            val al = getActiveAWSCall(this@BaseAWSCall.className, 0)
            while (true) {
                // The value is the lock time in ms, with 0 meaning free; e.g. a lock taken at
                // t=1000 is cleared by the first poll after t=16000.
                if (!al.compareAndSet(0, System.currentTimeMillis())) {
                    Thread.sleep(100)
                    if (al.get() + 15000 < System.currentTimeMillis()) {
                        al.set(0)
                    }
                } else {
                    break
                }
            }

            // Read after taking the lock, so a token refreshed by an earlier call is used.
            writeToken = LipsiSignInManager.writeToken
            if (writeToken != null) {
                try {
                    val o = this@BaseAWSCall.buildAWSInput(writeToken!!)
                    if (o != null) {
                        this@BaseAWSCall.onExecute(o)
                    } else {
                        // Going through innerCallback releases the lock and may retry. On success
                        // the lock stays held until the subclass reports to innerCallback.
                        innerCallback.onError(Exception("Can't create mutation!"))
                    }
                } catch (e: Exception) {
                    innerCallback.onError(e)
                }
            } else {
                // Released before refreshing so the rerun, and other calls of this class, can take
                // the lock.
                setNotActiveAWSCall(this@BaseAWSCall.className)
                // This path has no counter: each rerun that still finds no write token refreshes
                // again.
                LipsiSignInManager.refreshTokens(false, Runnable {
                    this@BaseAWSCall.execute()
                })
            }
        }
    }

    protected open fun logCallException(e: Throwable) {
        CrashlyticsProxy.logException(Throwable(TAG + " " + e.message, e))
    }

    private fun checkIfTokenNotExpired() {
    }

    protected abstract fun buildAWSInput(writeToken: String): M?

    protected abstract fun onExecute(inputValue: M)

    /**
     * Called on the UI thread, only for a non-null response with no errors or with errors that
     * ignoreErrors accepts.
     */
    protected abstract fun extractResponseData(response: Response<*>): T?

    protected open fun ignoreErrors(errors: List<Error>): Boolean {
        // Returning true lets a response with errors reach extractResponseData.
        return false
    }

    fun getInnerCallback() = innerCallback

    @get:JvmName("innerCallback")
    val innerCallback: BaseAWSCallback<Response<*>?> = object : BaseAWSCallback<Response<*>?> {
        override fun onSuccess(data: Response<*>?) {
            setNotActiveAWSCall(this@BaseAWSCall.className)
            ThreadUtils.runOnUiThread(Runnable {
                // A token error refreshes the tokens and runs the call again, at most MAX_REFRESH_RETRY times
                try {
                    val errors = data?.errors()
                    if (errors != null && errors.isNotEmpty() && !ignoreErrors(errors)) {
                        // Only the first error is kept; its code decides whether a token refresh
                        // is tried.
                        throw BaseAwsException(listOf(errors[0]))
                    } else {
                        // A null response gives callback.onSuccess(null) without calling
                        // extractResponseData.
                        callback.onSuccess(if (data != null) extractResponseData(data) else null)
                    }
                } catch (e: BaseAwsException) {
                    // With MAX_REFRESH_RETRY at 1, the first token error of an instance reruns
                    // execute; any later one reaches callback.onError.
                    if (shouldRefreshToken(e) && autoRefreshCount < MAX_REFRESH_RETRY) {
                        autoRefreshCount++
                        LipsiSignInManager.refreshTokens(false, Runnable {
                            this@BaseAWSCall.execute()
                        })
                    } else {
                        callback.onError(e)
                    }
                }
            })
        }

        override fun onError(e: Throwable) {
            setNotActiveAWSCall(this@BaseAWSCall.className)
            // Offline failures go straight to the caller, with no retry and no crash logging.
            if (!NetworkStateReceiver.isConnectedToInternet()) {
                ThreadUtils.runOnUiThread(Runnable {
                    callback.onError(e)
                })
            } else if (retryCount < MAX_RETRY) {
                val timer = Timer()
                // With the defaults, 500 + 2500 × retryCount gives delays of 500, 3000 and 5500 ms
                // for the three retries.
                val timeAmount = BASE_RETRY_DELAY + RETRY_DELAY * retryCount
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // Each retry creates its own Timer thread and cancels it once the task
                        // fires.
                        timer.cancel()
                        retryCount++
                        this@BaseAWSCall.execute()
                    }
                }, timeAmount)
            } else {
                ThreadUtils.runOnUiThread(Runnable {
                    if (this@BaseAWSCall.shouldLogCrashlytics(e)) {
                        this@BaseAWSCall.logCallException(e)
                    }
                    callback.onError(e)
                })
            }
        }
    }


    internal fun shouldLogCrashlytics(e: Throwable): Boolean {
        // Skips reporting offline failures, Apollo network exceptions and errors whose message is
        // exactly "HTTP 429".
        return NetworkStateReceiver.isConnectedToInternet() &&
                e !is ApolloNetworkException &&
                e.message != "HTTP 429"
    }

    companion object {

        const val ERROR_CANT_SERIALIZE_VALUE = "Can't serialize value"
        /**
         * These limits are mutable companion values, so changing them affects every subclass.
         */
        var MAX_RETRY = 3
        var RETRY_DELAY = 2500L
        var BASE_RETRY_DELAY = 500L
        var MAX_REFRESH_RETRY = 1
        private const val ERROR_CODE_TOKEN_EXPIRED = 402
        private const val ERROR_CODE_TOKEN_BROKEN = 403
        /**
         * A plain HashMap, touched only inside the synchronized block in getActiveAWSCall; entries
         * are never removed.
         */
        private val activeAWSCalls = HashMap<String, AtomicLong>()

        internal fun getActiveAWSCall(callingClass: String,
                                      initialValue: Long): AtomicLong {
            synchronized(BaseAWSCall) {
                var atomicActiveCall: AtomicLong? = activeAWSCalls[callingClass]
                if (atomicActiveCall == null) {
                    atomicActiveCall = AtomicLong(initialValue)
                    activeAWSCalls[callingClass] = atomicActiveCall
                }
                return atomicActiveCall
            }
        }

        internal fun setNotActiveAWSCall(callingClass: String) {
            // Creates the entry if it is absent, then sets it to 0 so the next waiting call can
            // take it.
            getActiveAWSCall(callingClass, 0L).set(0L)
        }

        internal fun shouldRefreshToken(exception: BaseAwsException): Boolean {
            // The error code comes from the first GraphQL error kept in onSuccess.
            return exception.getErrorCode() == ERROR_CODE_TOKEN_EXPIRED ||
                    exception.getErrorCode() == ERROR_CODE_TOKEN_BROKEN
        }
    }
}
