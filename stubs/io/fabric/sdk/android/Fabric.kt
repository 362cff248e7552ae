// Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash-reporting kit host): keeps the kits it is given, sends nothing.
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor(val context: Context, val kits: List<Any>, val appInstallIdentifier: String?, val debuggable: Boolean) {

    class Builder(private val context: Context) {
        private var kits: List<Any> = emptyList()
        private var appInstallIdentifier: String? = null
        private var debuggable = false

        fun kits(vararg kits: Any): Builder = apply { this.kits = kits.toList() }
        fun appInstallIdentifier(identifier: String?): Builder = apply { appInstallIdentifier = identifier }
        fun debuggable(debuggable: Boolean): Builder = apply { this.debuggable = debuggable }
        fun build(): Fabric = Fabric(context.applicationContext ?: context, kits, appInstallIdentifier, debuggable)
    }

    companion object {
        @Volatile
        private var instance: Fabric? = null

        @JvmStatic
        fun with(fabric: Fabric): Fabric {
            // Each call replaces the instance, starting no kit; Fabric keeps the first one given
            // and initializes its kits.
            instance = fabric
            return fabric
        }
    }
}
