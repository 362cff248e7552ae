/*
 * Shows a green status dot whose opacity fades with the time since a given timestamp, with an
 * optional text label. setup turns timestamps into step counts using the remote config's delta,
 * then into an alpha percentage. It sizes and tints the views for the chosen DotType, then either
 * sets the alpha at once or animates it. Animations are chained: isAnimating marks a running
 * chain, transitions that arrive meanwhile wait in alphaTransitionQueue, and each finished fade
 * pulls the next one until the queue is empty.
 */
package com.melvatec.lipsi.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import kotlinx.android.synthetic.main.view_online_dot.view.*
import java.util.LinkedList

class OnlineDotView : FrameLayout {

    /**
     * Supplies maxSteps and the step length in minutes; both are queried on every computation
     * rather than cached here.
     */
    private val remoteConfig = RemoteConfigManager.OnlineDot()

    /**
     * True from the start of an animation chain until its queue is drained; setup checks it to
     * choose between starting a chain and enqueueing.
     */
    private var isAnimating: Boolean = false

    /**
     * FIFO of pending fades, consumed only by animateOnlineStatusChangeByHours after a fade
     * finishes.
     */
    private var alphaTransitionQueue: LinkedList<DotAlphaTransition> = LinkedList()

    /**
     * Start and end step counts of one queued fade; they are converted to alpha only when the fade
     * runs.
     */
    data class DotAlphaTransition(val startHours: Int, val endHours: Int)

    enum class DotType {
        SMALL,
        DEFAULT,
        LABEL
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_online_dot, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_online_dot, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_online_dot, this)
    }

    /**
     * Unix time in seconds; timestamps passed to setup must use the same unit for the step math to
     * hold.
     */
    private fun getCurrentTime(): Long {
        return System.currentTimeMillis() / 1000
    }

    private fun getMaxSteps(): Int {
        return remoteConfig.maxSteps()
    }

    private fun getDeltaInSeconds(): Int {
        return remoteConfig.getDeltaMinutes() * 60
    }

    fun setup(
        lastTimeChanged: Long,
        previousLastTimeChanged: Long = 0,
        dotType: DotType = DotType.DEFAULT
    ) {
        // Example: a delta of 60 minutes gives a divisor of 3601, so a timestamp 7300 s old yields
        // 2 steps.
        val differenceInHours = getDifferenceInHours(lastTimeChanged, getCurrentTime())
        val previousDifferenceInHours =
            if (previousLastTimeChanged > 0) getDifferenceInHours(
                previousLastTimeChanged,
                getCurrentTime()
            ) else 0
        var alpha = getAlphaByHours(previousDifferenceInHours)
        val currentAlpha = getAlphaByHours(differenceInHours)
        // A previous timestamp of 0 or less means there is nothing to fade from, so the dot jumps
        // straight to the current alpha.
        val doAnimate = previousLastTimeChanged > 0
        if (!doAnimate) {
            alpha = currentAlpha
        }

        when (dotType) {
            DotType.SMALL -> {
                onlineStatusTextView.visibility = View.GONE
                val circleSize = resources.getDimension(R.dimen.online_dot_small_size).toInt()
                onlineDotContainer.layoutParams.width = circleSize
                onlineDotContainer.layoutParams.height = circleSize
                onlineDotBgView.setBackgroundResource(R.drawable.circle_blue)
            }
            DotType.DEFAULT -> {
                onlineStatusTextView.visibility = View.GONE
                val circleSize = resources.getDimension(R.dimen.online_dot_default_size).toInt()
                onlineDotContainer.layoutParams.width = circleSize
                onlineDotContainer.layoutParams.height = circleSize
                onlineDotBgView.setBackgroundResource(R.drawable.circle_blue)
            }
            DotType.LABEL -> {
                onlineStatusTextView.visibility = View.VISIBLE
                // The label uses the current step count, not the previous one, so it changes at
                // once even while the alpha is still fading.
                onlineStatusTextView.text = getTextByHour(differenceInHours)
                onlineDotContainer.layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                onlineDotContainer.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                onlineDotBgView.setBackgroundResource(R.drawable.rounded_blue_background)
                // The cast requires onlineDotBgView's parent to be a RelativeLayout; the four
                // rules stretch the background to the label's bounds.
                var params = onlineDotBgView.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.onlineStatusTextView)
                params.addRule(RelativeLayout.ALIGN_START, R.id.onlineStatusTextView)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.onlineStatusTextView)
                params.addRule(RelativeLayout.ALIGN_END, R.id.onlineStatusTextView)
            }
        }
        val color = ContextCompat.getColor(context, R.color.lipsi_online_dot_green)
        // mutate keeps the tint from reaching other users of the same drawable; SRC_IN paints the
        // shape green whatever the resource's own color.
        onlineDotBgView.background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
        if (doAnimate) {
            if (!isAnimating) {
                this.animateOnlineStatusChangeByHours(
                    previousDifferenceInHours,
                    differenceInHours
                )
            } else {
                // Stored with this call's values; the running chain picks it up after its current
                // fade ends.
                val transition = DotAlphaTransition(previousDifferenceInHours, differenceInHours)
                alphaTransitionQueue.add(transition)
            }
        } else {
            // Alpha percent scaled to the 0..1 range View expects; for example, 75 becomes 0.75.
            onlineDotBgView.alpha = alpha / 100f
        }
    }

    private fun animateOnlineStatusChangeByHours(startHours: Int, endHours: Int) {
        isAnimating = true
        // A real change fades once, then recurses with equal start and end so the else branch
        // drains the queue; equal values go straight to that branch.
        if (startHours != endHours) {
            animateAlphaChange(getAlphaByHours(startHours), getAlphaByHours(endHours)) {
                animateOnlineStatusChangeByHours(endHours, endHours)
            }
        } else {
            if (!alphaTransitionQueue.isEmpty()) {
                val newTransition = alphaTransitionQueue.removeFirst()
                animateOnlineStatusChangeByHours(newTransition.startHours, newTransition.endHours)
            } else {
                // The final alpha is set explicitly once no transition remains, and only then is
                // the chain marked finished.
                onlineDotBgView.alpha = getAlphaByHours(endHours) / 100f
                isAnimating = false
            }
        }
    }

    private fun animateAlphaChange(
        startAlpha: Int,
        endAlpha: Int,
        animationEndListener: (() -> Unit)? = null
    ) {
        // Jumping to the start alpha first makes each queued fade begin from its own start value,
        // even if the previous fade ended elsewhere.
        onlineDotBgView.alpha = startAlpha / 100f
        onlineDotBgView.animate().alpha(endAlpha / 100f).setDuration(1000).setInterpolator(LinearInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    animationEndListener?.invoke()
                }
            }).start()
    }

    // Number of elapsed delta-sized steps between the two timestamps (in seconds)
    private fun getDifferenceInHours(startTime: Long, endTime: Long): Int {
        // Integer division truncates, so anything under one step counts as 0, and a timestamp more
        // than one step in the future gives a negative count.
        return ((endTime - startTime) / (getDeltaInSeconds() + 1)).toInt()
    }

    private fun getTextByHour(hours: Int): String? {
        // Counts outside 0..8 match no branch and leave null, which clears the label.
        var textHour: String? = null
        when (hours) {
            0 -> textHour = resources.getString(R.string.lipsi_online_dot_status_online)
            1, 2 -> textHour =
                resources.getString(R.string.lipsi_online_dot_status_offline_hours_1)
            3, 4 -> textHour =
                resources.getString(R.string.lipsi_online_dot_status_offline_hours_3)
            5, 6 -> textHour =
                resources.getString(R.string.lipsi_online_dot_status_offline_hours_5)
            7, 8 -> textHour = resources.getString(R.string.lipsi_online_dot_status_offline_hours_7)
        }
        return textHour
    }

    // Alpha in percent, fading linearly to 0 over the configured number of steps
    private fun getAlphaByHours(hours: Int): Int {
        // Example: maxSteps 4 and 1 step give (1 - 0.25) * 100 = 75; counts above maxSteps, or a
        // maxSteps of 0, give 0 instead of dividing by zero.
        return if (hours <= getMaxSteps() && getMaxSteps() != 0) ((1 - hours / getMaxSteps().toFloat()) * 100).toInt() else 0
    }

    companion object {
        private const val TRANSITION_ANIMATION_DURATION: Long = 1000
    }

}
