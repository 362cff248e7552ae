/*
 * Writes AppSync traffic to the Android debug log according to a settable level, which starts at
 * NONE.
 */
package com.melvatec.lipsi.appsync

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs the AppSync HTTP exchanges: NONE logs nothing, BASIC the request and status lines, BODY
 * also the request and response bodies.
 */
class AWSLoggingInterceptor : Interceptor {

    enum class Level { NONE, BASIC, BODY }

    private var level = Level.NONE

    /**
     * Returns the interceptor so it can be configured in one chained expression.
     */
    fun setLevel(level: Level): AWSLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)

        Log.d(TAG, "--> ${request.method()} ${request.url()}")
        if (level == Level.BODY) {
            // The body is written into a separate Buffer for reading; a request without a body
            // logs nothing here.
            request.body()?.let { body -> Log.d(TAG, Buffer().also { body.writeTo(it) }.readUtf8()) }
        }
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code()} ${response.request().url()}")
        if (level == Level.BODY) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // response.
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }

    companion object {
        private const val TAG = "AWSLogging"
    }
}
