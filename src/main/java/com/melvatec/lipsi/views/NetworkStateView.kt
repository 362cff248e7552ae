/*
 * A banner that reports connectivity. animateOffline sets the offline colour and text and slides
 * the banner down from above its resting spot; animateOnline swaps to the online text and colour,
 * waits, slides it back up and then hides it through onOnline. The private isOnline flag gates
 * both, so each animation runs only on a change of state, and the delayed runnable checks the flag
 * again, so a drop that arrives during the wait keeps the banner up. Both slides move the inner
 * networkStateLayout, using networkStateViewHeight as the distance.
 */
package com.melvatec.lipsi.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melvatec.lipsi.R

/**
 * Custom view to indicate user
 * that when he lose its network connection
 **/
class NetworkStateView: FrameLayout {

    val ANIM_DURATION_MS = 350L
    val SHOWING_DURATION = 1000L

    val interpolator: TimeInterpolator
    var networkStateViewHeight: Float

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.network_state_view, this)

        interpolator = AccelerateDecelerateInterpolator()
        // getDimension returns pixels, so the slide distance follows screen density; for example,
        // 48 dp at density 2 gives 96 px.
        networkStateViewHeight = resources.getDimension(R.dimen.lipsi_network_state_view_height)
    }

    /**
     * Starts true, so the first animateOffline call runs and an early animateOnline call does
     * nothing.
     */
    private var isOnline: Boolean = true
    fun isOnline() = isOnline

    fun getOfflineColor() = ContextCompat.getColor(context, R.color.lipsi_offline_state_color)
    fun getOnlineColor() = ContextCompat.getColor(context, R.color.lipsi_online_state_color)

    fun onOnline(){
        isOnline = true
        visibility = View.GONE
    }
    fun onOffline(){
        isOnline = false
        visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.networkStateLayout).setBackgroundColor(getOfflineColor())
        findViewById<TextView>(R.id.networkStateTextView).apply {
            text = context.getString(R.string.lipsi_network_state_offline)
        }
    }


    /**
     * Shows the online text and colour, waits SHOWING_DURATION (1000 ms), then slides up by its
     * height over 350 ms and hides. isOnline flips at once, so repeat calls during the wait do
     * nothing; if the view went offline again during the wait, it stays shown.
     */
    fun animateOnline(){
        if(!isOnline) {
            isOnline = true
            findViewById<TextView>(R.id.networkStateTextView).apply {
                text = context.getString(R.string.lipsi_network_state_online)
            }
            findViewById<FrameLayout>(R.id.networkStateLayout).setBackgroundColor(getOnlineColor())
            postDelayed(object : Runnable {
                override fun run() {
                    if (!isOnline) return
                    // Resets the start point so the slide begins from the resting position,
                    // whatever an earlier animation left.
                    findViewById<FrameLayout>(R.id.networkStateLayout).translationY = 0f

                    findViewById<FrameLayout>(R.id.networkStateLayout)
                        .animate()
                        .translationY(-networkStateViewHeight)
                        .setDuration(ANIM_DURATION_MS)
                        .setInterpolator(interpolator)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                onOnline()
                            }

                            // A cancelled slide also hides the banner, so it does not stay on
                            // screen showing the online text.
                            override fun onAnimationCancel(animation: Animator?) {
                                super.onAnimationCancel(animation)
                                onOnline()
                            }
                        })
                        .start()

                }
            }, SHOWING_DURATION)
        }
    }

    fun animateOffline(){
        if(isOnline) {
            onOffline()

            // Places the layout one full height above its resting spot, for example at -96 px,
            // before it slides to 0 over 350 ms.
            findViewById<FrameLayout>(R.id.networkStateLayout).translationY = -networkStateViewHeight
            // setListener(null) clears the listener that animateOnline left on this view's
            // animator, so the end of this slide does not call onOnline and hide the banner.
            findViewById<FrameLayout>(R.id.networkStateLayout).animate()
                .translationY(0f)
                .setDuration(ANIM_DURATION_MS)
                .setInterpolator(interpolator)
                .setListener(null)
                .start()
        }
    }
}
