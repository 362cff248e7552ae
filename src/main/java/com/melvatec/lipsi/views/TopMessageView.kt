package com.melvatec.lipsi.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.melvatec.lipsi.R

/**
 * A self-contained view that, when you call showMessage() on it, animates in,
 * then disappears after a short delay.
 */
class TopMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** For how long exactly the message stays at full opacity.  */
    val SHOWING_DURATION: Long = 1000

    /**
     * For how long the animation playing in the beginning (when the view "appears") lasts.
     * In milliseconds.
     */
    val ANIM_APPEAR_DURATION_MS: Long = 500

    /**
     * For how long the animation playing in the end (when the view "disappears") lasts.
     * In milliseconds.
     */
    val ANIM_DISMISS_DURATION_MS: Long = 800

    /**
     * Starts hidden so it takes no layout space until showMessage() is called.
     */
    init {
        // Inflate the layout, so we can actually find those inner views and set the texts.
        inflate(context, R.layout.top_message_view, this)

        this.visibility = GONE
    }

    /**
     * Shows a new message.
     * @param topMessage Must be non-null.
     */
    fun showMessage(topMessage: String) {
        findViewById<TextView>(R.id.topMessageTextView).text = topMessage

        // Fade-out is scheduled on both end and cancel, so an interrupted fade-in still leads to
        // the message being hidden.
        appear(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                disappear()
            }

            override fun onAnimationCancel(animation: Animator?) {
                disappear()
            }
        })
    }

    private fun appear(listener: Animator.AnimatorListener? = null) {
        this.visibility = VISIBLE
        // Reset to transparent so every fade-in starts from zero, even if an earlier message is
        // still visible.
        findViewById<FrameLayout>(R.id.topMessageLayout).alpha = 0.0f
        findViewById<FrameLayout>(R.id.topMessageLayout).animate()
            .alpha(1.0f)
            .setDuration(ANIM_APPEAR_DURATION_MS)
            .setListener(listener)
            .start()
    }

    /**
     * Default timeline: 500 ms fade-in, 1000 ms at full opacity, then 800 ms fade-out, about 2.3 s
     * in total.
     */
    private fun disappear(timeout: Long = SHOWING_DURATION) {
        this.postDelayed({
            findViewById<FrameLayout>(R.id.topMessageLayout).animate()
                .alpha(0.0f)
                .setDuration(ANIM_DISMISS_DURATION_MS)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        // Set GONE after end or cancel so a fully transparent view stops occupying
                        // layout space.
                        visibility = GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        super.onAnimationCancel(animation)
                        visibility = GONE
                    }
                })
                .start()
        }, timeout)
    }
}
