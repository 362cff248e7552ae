/*
 * Swaps between an open and a close button and reports each switch to
 * onStickerpopButtonClickListener. open is ignored while disabled, whereas close always runs and
 * notifies, and disabling the view calls close. onClosed performs the same swap as close without
 * notifying, to sync the buttons with a state the listener already knows.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.melvatec.lipsi.R
import kotlinx.android.synthetic.main.view_open_stickerpop_button.view.*

class OpenStickerpopStickersButton : FrameLayout {

    interface OnStickerpopButtonClickListener {
        fun onStickerpopOpened()
        fun onStickerpopClosed()
    }

    var onStickerpopButtonClickListener: OnStickerpopButtonClickListener? = null

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.view_open_stickerpop_button, this)
        openStickerpopButton.setOnClickListener { open() }
        closeStickerpopButton.setOnClickListener { close() }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_open_stickerpop_button, this)
        openStickerpopButton.setOnClickListener { open() }
        closeStickerpopButton.setOnClickListener { close() }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_open_stickerpop_button, this)
        openStickerpopButton.setOnClickListener { open() }
        closeStickerpopButton.setOnClickListener { close() }
    }

    // Unlike close, this does not call onStickerpopClosed, so a listener can use it without being
    // called back.
    fun onClosed() {
        openStickerpopButton.visibility = View.VISIBLE
        closeStickerpopButton.visibility = View.GONE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        gifLayout.isEnabled = enabled
        // Disabling always fires onStickerpopClosed, even if the panel was already closed.
        if (!enabled) {
            close()
        }
    }

    fun open() {
        if (!isEnabled) return

        openStickerpopButton.visibility = View.GONE
        closeStickerpopButton.visibility = View.VISIBLE

        onStickerpopButtonClickListener?.onStickerpopOpened()
    }

    // There is no isEnabled check here, so setEnabled(false) can still close and notify.
    fun close() {
        openStickerpopButton.visibility = View.VISIBLE
        closeStickerpopButton.visibility = View.GONE

        onStickerpopButtonClickListener?.onStickerpopClosed()
    }
}
