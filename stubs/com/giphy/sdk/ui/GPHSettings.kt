// Stand-in for the GIPHY UI SDK 1.x (com.giphy.sdk.ui.GPHSettings): how the GIF dialog looks.
package com.giphy.sdk.ui

import com.giphy.sdk.ui.themes.GridType
import com.giphy.sdk.ui.themes.LightTheme
import com.giphy.sdk.ui.themes.Theme

data class GPHSettings(
    var gridType: GridType = GridType.waterfall,
    var theme: Theme = LightTheme,
    var mediaTypeConfig: GPHMediaTypeConfiguration = GPHMediaTypeConfiguration.gifsOnly,
    var showCheckeredBackground: Boolean = false
)
