/*
 * Holds a label panel one window wide that moves sideways to a numbered position, placed at that
 * position times the window width, and shows the matching subscription's top label. setup must
 * come first: it stores the width and list that slideTo and setupLabel read, jumps to the start
 * position with no animation, and needs layoutParams already assigned. slideTo then animates to
 * each new position.
 */
package com.melvatec.lipsi.views

import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.StickerpopSubscriptionUIModel

class SlideWindowView : FrameLayout {

    private val ANIM_DURATION_MS = 200L
    private val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

    private var subscriptions: ArrayList<StickerpopSubscriptionUIModel>? = null

    private var windowWidth = 0f
    /**
     * Updated at once by slideTo, before its animation has finished.
     */
    var currentSlidePosition = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.lipsi_slide_window_view, this)
    }

    fun setup(defaultSlidePosition: Int, windowWidth: Int, subscriptions: ArrayList<StickerpopSubscriptionUIModel>?){
        currentSlidePosition = defaultSlidePosition
        this.windowWidth = windowWidth.toFloat()
        this.subscriptions = subscriptions
        layoutParams.width = windowWidth
        // E.g. a window width of 1080 and position 2 give translationX 2160.
        translationX = this.windowWidth * currentSlidePosition

        setupLabel(currentSlidePosition)
    }

    fun slideTo(position: Int){
        currentSlidePosition = position
        animate()
            .setInterpolator(interpolator)
            .setDuration(ANIM_DURATION_MS)
            .translationX(windowWidth * position)

        setupLabel(position)
    }

    private fun setupLabel(position: Int){
        // With no list set, the label keeps its current text; an index past the end of the list
        // clears it instead.
        subscriptions?.let {
            if (position < it.size){
                findViewById<TextView>(R.id.labelTextView).text = it[position].topLabel
            }
            else{
                findViewById<TextView>(R.id.labelTextView).text = ""
            }
        }
    }

}
