// Stand-in for the GIPHY UI SDK 1.x themes (com.giphy.sdk.ui.themes.Theme, LightTheme): the colours of the GIF views.
package com.giphy.sdk.ui.themes

import android.graphics.Color

abstract class Theme {
    abstract val backgroundColor: Int
    abstract val textColor: Int
    abstract val activeTextColor: Int
}

object LightTheme : Theme() {
    override val backgroundColor: Int = Color.WHITE
    override val textColor: Int = Color.rgb(0x44, 0x44, 0x44)
    override val activeTextColor: Int = Color.BLACK
}
