package com.melvatec.lipsi.helper.ui

import android.graphics.Color

object ColorUtils {
    /**
     * Adding 0xff000000 gives full opacity only for a 24-bit RGB input, e.g. 0x336699 becomes
     * 0xff336699.
     */
    fun convertHexColorToAndroidColor(originalColor: Int): Int {
        // adds a fully opaque alpha channel
        return (originalColor + 0xff000000).toInt()
    }

    /**
     * Hue and saturation stay; value is scaled by 0.85, e.g. 0.6 becomes 0.51.
     */
    fun darkenColor(originalColor: Int): Int {
        val hsvColor = FloatArray(3)
        Color.colorToHSV(originalColor, hsvColor)
        hsvColor[2] *= 0.85f // decrease value (brightness) by 15%
        return Color.HSVToColor(hsvColor)
    }
}
