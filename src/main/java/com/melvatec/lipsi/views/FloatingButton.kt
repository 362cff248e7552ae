/*
 * Gives the same slide-down hide and slide-up show as the conversation button. It shares
 * isAnimating with animatorListener, so overlapping calls are dropped until the current 200 ms
 * slide ends or is cancelled. It reads no attributes; callers set the label and its background
 * through setupText and setupBackground after construction.
 */
package com.melvatec.lipsi.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.melvatec.lipsi.R

class FloatingButton : FrameLayout {

    val ANIM_DURATION_MS = 200L

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.floating_button_view, this)
    }

    var isAnimating = false
    val animatorListener: AnimatorListenerAdapter = object: AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            isAnimating = false
        }
        override fun onAnimationCancel(animation: Animator?) {
            super.onAnimationCancel(animation)
            isAnimating = false
        }
    }
    val interpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

    fun hide(){
        // Example: with a height of 80 px, hide moves the view to translationY 80, fully below its
        // own bounds; a second hide then matches this test and is skipped.
        if(!isAnimating && translationY != height.toFloat()) {
            isAnimating = true
            // ViewPropertyAnimator starts on its own at the next frame, so no start call is
            // needed.
            animate().translationY(height.toFloat()).apply {
                duration = ANIM_DURATION_MS
                interpolator = this@FloatingButton.interpolator
                setListener(animatorListener)
            }
        }
    }

    fun show(){
        if(!isAnimating && translationY != 0f){
            isAnimating = true
            animate().translationY(0f).apply {
                duration = ANIM_DURATION_MS
                interpolator = this@FloatingButton.interpolator
                setListener(animatorListener)
            }
        }
    }

    fun setupText(text: String){
        val textView = findViewById<TextView>(R.id.floatingTextView)
        textView.text = text
    }

    fun setupBackground(resourceId: Int){
        // The background goes on the inner TextView, not on this frame.
        val textView = findViewById<TextView>(R.id.floatingTextView)
        textView.setBackgroundResource(resourceId)
    }
}
