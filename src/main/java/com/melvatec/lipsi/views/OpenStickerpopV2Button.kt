/*
 * A toggle control that shows either an open or a close image and reports taps to a listener. It
 * never swaps its own images, so the owner must call onOpened or onClosed after handling the
 * callbacks. Taps reach the listener through open and close, and open is ignored while the view is
 * disabled.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melvatec.lipsi.R

class OpenStickerpopV2Button : FrameLayout {
    constructor(context: Context?) : super(context) {
        inflate(context)
    }
    
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context)
    }
    
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context)
    }
    
    /**
     * The context argument is unused, since inflation uses the view's own context. The layout is
     * attached directly under this frame, so the id lookups here and below find the inflated
     * images.
     */
    private fun inflate(context: Context?) {
        inflate(getContext(), R.layout.view_open_stickerpop_v2_button, this)
        
        findViewById<ImageView>(R.id.openStickerpopV2Button).setOnClickListener { open() }
        findViewById<ImageView>(R.id.closeStickerpopV2Button).setOnClickListener { close() }
    }
    
    fun onOpened() {
        findViewById<ImageView>(R.id.openStickerpopV2Button).visibility = View.GONE
        findViewById<ImageView>(R.id.closeStickerpopV2Button).visibility = View.VISIBLE
    }
    
    fun onClosed() {
        findViewById<ImageView>(R.id.openStickerpopV2Button).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.closeStickerpopV2Button).visibility = View.GONE
    }

    /**
     * Mirrors the state onto the inner layout. Disabling always calls close, even when already
     * closed, so the listener can receive onStickerpopClosed more than once.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        
        findViewById<RelativeLayout>(R.id.buttonLayout).isEnabled = enabled
        
        if (!enabled) {
            close() 
        }
    }
    
    /**
     * Only notifies the listener; visibility changes wait for onOpened.
     */
    fun open() {
        if (!isEnabled) {
            return
        }
        
        onStickerpopV2ButtonClickListener?.onStickerpopOpened()
    }
    
    fun close() {
        onStickerpopV2ButtonClickListener?.onStickerpopClosed()
    }
    
    /**
     * While null, taps and disabling notify nobody.
     */
    var onStickerpopV2ButtonClickListener : OnStickerpopButtonClickListener? = null
    
    interface OnStickerpopButtonClickListener {
        fun onStickerpopOpened()
        fun onStickerpopClosed()
    }
}
