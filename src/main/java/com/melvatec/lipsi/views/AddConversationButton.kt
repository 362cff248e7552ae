/*
 * Hosts an inflated layout with one label taken from its XML attributes, and slides itself down by
 * its own height to hide or back to zero to show. hide and show share isAnimating with
 * animatorListener: a call sets the flag, the listener clears it when the slide ends or is
 * cancelled, and any call made in the meantime is dropped, not queued.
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

class AddConversationButton : FrameLayout {

    val ANIM_DURATION_MS = 200L

    /**
     * Each constructor calls init after delegating, so init runs once per level of the chain;
     * built with only a context, it runs three times.
     */
    constructor(context: Context): this(context, null) { init(null) }
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0) { init(attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.add_conversation_view, this)
        init(attrs)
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

    private fun init(attrs: AttributeSet?){
        // Getting string for this view from attributes
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.AddConversationButton)
        ta?.let {
            // getString returns null when the first attribute of the styleable is unset, which
            // leaves the label empty.
            val hostTextUser = it.getString(0)
            it.recycle()

            val textView = findViewById<TextView>(R.id.addConversationTextView)
            textView.text = hostTextUser

        }
    }

    fun hide(){
        // Before layout the height is 0, so translationY already equals it and hide does nothing.
        if(!isAnimating && translationY != height.toFloat()) {
            isAnimating = true
            animate().translationY(height.toFloat()).apply {
                duration = ANIM_DURATION_MS
                interpolator = this@AddConversationButton.interpolator
                setListener(animatorListener)
            }
        }
    }

    fun show(){
        if(!isAnimating && translationY != 0f){
            isAnimating = true
            animate().translationY(0f).apply {
                duration = ANIM_DURATION_MS
                interpolator = this@AddConversationButton.interpolator
                setListener(animatorListener)
            }
        }
    }
}
