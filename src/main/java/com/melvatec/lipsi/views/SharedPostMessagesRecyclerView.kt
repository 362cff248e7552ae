/*
 * RecyclerView with an optional height cap read from a styleable attribute. onMeasure clamps to
 * that cap, and a touch listener stops the parent from intercepting drags once the list is at
 * least that tall.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R

class SharedPostMessagesRecyclerView : RecyclerView {
    /**
     * A value of -1 means no cap, and the single-argument constructor keeps it.
     */
    private var maxHeight = -1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SharedPostMessagesRecyclerView)
        // Index 0 is the styleable's first attribute, and when it is absent the value stays -1.
        maxHeight = array.getLayoutDimension(0, maxHeight)
        array.recycle()
        setupNestedScrolling()
    }

    private fun setupNestedScrolling() {
        addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // With maxHeight at -1 this test holds for every move, because the height is never
                // negative. Returning false leaves the event to normal RecyclerView handling.
                if (height >= maxHeight && e.action == MotionEvent.ACTION_MOVE)
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // For example, a maxHeight of 400 limits the measured height to at most 400, while shorter
        // content stays smaller.
        super.onMeasure(widthSpec, if(maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST) else heightSpec)
    }
}
