package com.melvatec.lipsi.views.widgets

import android.content.Context
import android.view.ViewParent

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ScrollingView

/**
 * ScrollEditText
 *
 * EditText that does not bring points into view while in multi-line mode
 * or while it is placed inside a scrolling container.
 */
class ScrollEditText(context: Context, private val multiLineMode: Boolean = false) : AppCompatEditText(context) {

    /**
     * Set when the view is attached and read by bringPointIntoView.
     */
    private var isAttachedToScrollingContainer: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Check whether this view is inside a scrolling container, like a RecyclerView
        var parent = this.parent
        // Walks up to the root and stops at the first ScrollingView ancestor.
        while (parent != null) {
            if (parent is ScrollingView) {
                isAttachedToScrollingContainer = true
                return
            }
            parent = parent.parent
        }
    }

    override fun bringPointIntoView(offset: Int): Boolean {
        // Only bring the point into view when not in multi-line mode and not inside a ScrollingView
        return if (multiLineMode || isAttachedToScrollingContainer) {
            // Reports that no scroll happened. The caret may then sit off-screen while the
            // container handles scrolling.
            false
        } else {
            super.bringPointIntoView(offset)
        }
    }
}
