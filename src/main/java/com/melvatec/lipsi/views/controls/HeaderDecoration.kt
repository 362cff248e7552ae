/*
 * Draws an inflated layout as a header above the first adapter item of a RecyclerView, and makes
 * room for it with a top offset on that item. The header view is never added to the view
 * hierarchy. It is only measured, laid out and drawn onto the list's canvas, so it scrolls with
 * item 0 and is not drawn while that item is off screen.
 */
package com.melvatec.lipsi.views.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class HeaderDecoration(
    context: Context, parent: RecyclerView, @LayoutRes resId: Int) : RecyclerView.ItemDecoration() {

    private val headerView = LayoutInflater.from(context).inflate(resId, parent, false)

    init {
        headerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        // Lays the header out across the list's width, using the height from the last measure in
        // getItemOffsets.
        headerView.layout(parent.left, 0, parent.right, headerView.measuredHeight)

        // Draw the header just above the first adapter item
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(view) == 0) {
                canvas.save()
                // Example: with a 48 px header and item 0 at top 48, the header draws at 0. After
                // scrolling 20 px the item sits at 28 and the header at -20.
                val top = view.top - headerView.measuredHeight
                canvas.translate(0f, top.toFloat())
                headerView.draw(canvas)
                canvas.restore()
                break
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            // Measures again against the list's size, so the height used for the offset and for
            // drawing fits within the list.
            headerView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.AT_MOST)
            )
            outRect.set(0, headerView.measuredHeight, 0, 0)
        } else {
            outRect.setEmpty()
        }
    }
}
