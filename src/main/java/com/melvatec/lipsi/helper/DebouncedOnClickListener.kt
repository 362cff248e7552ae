/*
 * Drops clicks on a view that follow its previous click within the minimum interval, keeping each
 * view's last click time separately.
 */
package com.melvatec.lipsi.helper

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap
import kotlin.math.abs

class DebouncedOnClickListener(
    private val minimumInterval: Long = MINIMUM_INTERVAL_IN_MILLIS,
    private val onDebouncedClick: (View) -> Unit
) : View.OnClickListener {

    companion object {
        const val MINIMUM_INTERVAL_IN_MILLIS = 700L
    }

    private val lastClickMap = WeakHashMap<View, Long>()

    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        val currentTimestamp = SystemClock.uptimeMillis()

        // Stored even for dropped clicks, so taps at 0, 500 and 1000 ms with a 700 ms interval
        // fire only at 0.
        lastClickMap[clickedView] = currentTimestamp

        if(previousClickTimestamp == null || abs(currentTimestamp - previousClickTimestamp) > minimumInterval) {
            onDebouncedClick(clickedView)
        }
    }
}
