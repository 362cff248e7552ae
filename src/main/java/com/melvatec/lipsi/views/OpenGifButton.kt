/*
 * Wraps an inflated GIF button and forwards its clicks to onGifButtonClickListener as onGifOpened.
 * Clicks are suppressed while the view is disabled.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.melvatec.lipsi.R
import kotlinx.android.synthetic.main.view_open_gif_button.view.*

class OpenGifButton : FrameLayout {

    interface OnGifButtonClickListener {
        fun onGifOpened()
    }

    var onGifButtonClickListener: OnGifButtonClickListener? = null

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.view_open_gif_button, this)
        gifOpenButton.setOnClickListener { open() }
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_open_gif_button, this)
        gifOpenButton.setOnClickListener { open() }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_open_gif_button, this)
        gifOpenButton.setOnClickListener { open() }
    }

    // Passes the state on to the inner gifLayout, since disabling this FrameLayout does not by
    // itself disable its children.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        gifLayout.isEnabled = enabled
    }

    fun open() {
        // open is public, so this check also guards calls from code, not only clicks.
        if (!isEnabled) return

        onGifButtonClickListener?.onGifOpened()
    }
}
