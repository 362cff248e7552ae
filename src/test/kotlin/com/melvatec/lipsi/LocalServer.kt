package com.melvatec.lipsi

import localserver.LipsiLocalServer
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** The local server behind the app in tests: started once, on a free port, named by LIPSI_SERVER_URL. */
object LocalServer {
    private var server: LipsiLocalServer? = null

    fun ensureStarted(): String {
        System.getProperty("LIPSI_SERVER_URL")?.let { return it }
        val started = LipsiLocalServer.start(0)
        server = started
        System.setProperty("LIPSI_SERVER_URL", started.url())
        return started.url()
    }

    /** Starts the server before Robolectric makes the application, whose AppSync client reads the URL. */
    class EarlyStart : TestEnvironmentLifecyclePlugin {
        override fun onSetupApplicationState() { ensureStarted() }
    }
}
