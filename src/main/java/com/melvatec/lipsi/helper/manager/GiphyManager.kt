/*
 * Configures the Giphy UI SDK with the app's API key and builds one shared GIF-only picker dialog.
 * Everything runs once, on first access to the object, in declaration order: the key is read
 * before init, and configure runs before the dialog is created.
 */
package com.melvatec.lipsi.helper.manager

import android.annotation.SuppressLint
import android.content.Context

import com.giphy.sdk.ui.GPHMediaTypeConfiguration
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.GiphyCoreUI
import com.giphy.sdk.ui.themes.GridType
import com.giphy.sdk.ui.themes.LightTheme
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R

object GiphyManager {

    /**
     * Resolved again on each access from the application instance, never from an activity.
     */
    private val context: Context
        get() = LipsiApplication.getInstance().applicationContext

    private val apiKey = context.getString(R.string.giphy_api_key)
    private var settings: GPHSettings

    @SuppressLint("StaticFieldLeak")
    val gifsDialogInstance: GiphyDialogFragment


    init {
        GiphyCoreUI.configure(context, apiKey)
        settings = GPHSettings(
            GridType.waterfall,
            LightTheme,
            GPHMediaTypeConfiguration.gifsOnly,
            true
        )

        // Callers all get this same fragment instance, built with the settings above.
        gifsDialogInstance = GiphyDialogFragment.newInstance(settings)

    }

}
