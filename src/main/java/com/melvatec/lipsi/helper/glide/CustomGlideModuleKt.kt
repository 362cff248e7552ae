/*
 * On API 19 to 21, pushes an OkHttp builder toward TLS 1.2. It takes the platform's default X509
 * trust manager and wraps a TLSv1.2 context's socket factory in Tls12SocketFactory. It then sets
 * connection specs that prefer TLS 1.2 but still allow compatible TLS and cleartext. On other API
 * levels the builder comes back untouched.
 */
@file:JvmName("CustomGlideModuleKt")

package com.melvatec.lipsi.helper.glide

import android.os.Build
import android.util.Log

import java.security.KeyStore

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

fun enableTls12OnPreLollipop(client: OkHttpClient.Builder): OkHttpClient.Builder {
    if (Build.VERSION.SDK_INT in 19..21) {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Throws unless the default factory yields exactly one X509TrustManager; the catch
            // below then logs it before anything is set on the builder.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) { "Unexpected default trust managers:" + trustManagers.contentToString() }
            val trustManager = trustManagers[0] as X509TrustManager

            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

            val sSLContext = SSLContext.getInstance("TLSv1.2")
            sSLContext.init(null, null, null)
            client.sslSocketFactory(Tls12SocketFactory(sSLContext.socketFactory), trustManager)

            val cs =
                ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()

            val specs: MutableList<ConnectionSpec> = ArrayList()
            specs.add(cs)
            specs.add(ConnectionSpec.COMPATIBLE_TLS)
            specs.add(ConnectionSpec.CLEARTEXT)

            client.connectionSpecs(specs)
        } catch (exc: Throwable) {
            Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
        }
    }

    return client
}
