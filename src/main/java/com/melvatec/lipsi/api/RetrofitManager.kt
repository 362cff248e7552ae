/*
 * Hands out three REST services, all built from one shared Retrofit. That Retrofit converts JSON
 * with a Gson tolerant of faulty fields and returns calls as Deferred responses.
 */
package com.melvatec.lipsi.api

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.melvatec.lipsi.api.gson.JsonFailSafeTypeAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit for all REST services. The server address is the LIPSI_SERVER_URL setting: the
 * system property first, else the environment variable. Built on first use.
 */
object RetrofitManager {

    private const val SERVER_URL_SETTING = "LIPSI_SERVER_URL"

    private val retrofit: Retrofit by lazy {
        val serverUrl = System.getProperty(SERVER_URL_SETTING) ?: System.getenv(SERVER_URL_SETTING)
        // With neither setting present, this throws IllegalStateException on first service use. A
        // failed lazy initializer is not cached, so the next use tries again.
        checkNotNull(serverUrl) { "$SERVER_URL_SETTING is not set" }
        val gson = GsonBuilder().registerTypeAdapterFactory(JsonFailSafeTypeAdapterFactory()).create()
        // Retrofit needs a base URL that ends in a slash; trimming first leaves exactly one, so a
        // trailing "//" becomes a single "/".
        Retrofit.Builder()
            .baseUrl(serverUrl.trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    val lipsiService: LipsiService by lazy { LipsiService(retrofit.create(LipsiService.Api::class.java)) }

    val dialogFlowService: DialogFlowService by lazy { DialogFlowService(retrofit.create(DialogFlowService.Api::class.java)) }

    val stickerpopService: StickerpopService by lazy { retrofit.create(StickerpopService::class.java) }
}
