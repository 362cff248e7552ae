/*
 * A panel of four action buttons that forwards each click to one replaceable HomeActionsListener,
 * and slides out to the right by its own width or back to zero. The click handlers are wired once
 * in the constructor but read homeActionsListener at click time, so the listener can be set or
 * swapped later; while it is null, clicks do nothing. isAnimating is set by hide or show and
 * cleared by animatorListener, so a call made during a 200 ms slide is ignored.
 */
package com.melvatec.lipsi.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.melvatec.lipsi.R

class HomeActionsButton: FrameLayout {

    companion object {
        const val ANIM_DURATION_MS = 200L
    }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        // The layout must be inflated first, since the lookups below search inside it; an id not
        // found yields null, and that button gets no handler.
        inflate(getContext(), R.layout.lipsi_home_actions_button, this)

        /* Buttons listeners */
        findViewById<TextView>(R.id.sharedButton)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                homeActionsListener?.onSharedClicked()
            }
        })
        findViewById<TextView>(R.id.ddButton)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                homeActionsListener?.onDDClicked()
            }
        })
        findViewById<TextView>(R.id.pollsButton)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                homeActionsListener?.onPollsClicked()
            }
        })
        findViewById<TextView>(R.id.shareButton)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                homeActionsListener?.onShareClicked()
            }

        })
    }

    interface HomeActionsListener{
        fun onSharedClicked()
        fun onDDClicked()
        fun onPollsClicked()
        fun onShareClicked()
    }

    var homeActionsListener: HomeActionsListener? = null

    /**
     * Private here, so only hide, show and animatorListener change it.
     */
    private var isAnimating = false
    private val animatorListener = object: AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            isAnimating = false
        }
        override fun onAnimationCancel(animation: Animator?) {
            super.onAnimationCancel(animation)
            isAnimating = false
        }
    }

    private val interpolator = AccelerateDecelerateInterpolator()

    fun hide(){
        // This compares translationX with width, so before layout (width 0) hide does nothing.
        if(!isAnimating && translationX != width.toFloat()) {
            isAnimating = true
            animate().translationX(width.toFloat()).apply {
                duration = ANIM_DURATION_MS
                interpolator = this@HomeActionsButton.interpolator
                setListener(animatorListener)
            }
        }
    }

    fun show(){
        if(!isAnimating && translationX != 0f){
            isAnimating = true
            animate().translationX(0f).apply {
                duration = ANIM_DURATION_MS
                interpolator = this@HomeActionsButton.interpolator
                setListener(animatorListener)
            }
        }
    }
}
