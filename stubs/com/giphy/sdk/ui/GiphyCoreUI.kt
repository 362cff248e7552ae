// Stand-in for the GIPHY UI SDK 1.x (com.giphy.sdk.ui.GiphyCoreUI): keeps the key and context that the GIF dialog uses.
package com.giphy.sdk.ui

import android.content.Context

object GiphyCoreUI {
    internal var apiKey: String = ""
        private set
    internal var context: Context? = null
        private set

    fun configure(context: Context, apiKey: String) {
        this.context = context.applicationContext ?: context
        this.apiKey = apiKey
    }
}
