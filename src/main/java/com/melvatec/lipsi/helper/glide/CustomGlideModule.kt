/*
 * Swaps Glide's GlideUrl network loader for an OkHttp client that follows redirects, retries
 * failed connections, uses only HTTP/1.1 and keeps no HTTP cache.
 */
package com.melvatec.lipsi.helper.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import okhttp3.OkHttpClient
import okhttp3.Protocol

@GlideModule
class CustomGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .protocols(listOf(Protocol.HTTP_1_1))
            .cache(null)

        // Must run before build(), because the helper changes the builder's socket factory and
        // connection specs.
        enableTls12OnPreLollipop(builder)

        // replace drops the GlideUrl-to-InputStream loaders registered earlier, so these fetches
        // go through this client.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(builder.build())
        )
    }
}
