/*
 * Turns left swipes on a RecyclerView row into a row of tappable buttons drawn beneath it. While a
 * row is dragged, onChildDraw asks instantiateUnderlayButton for that position's buttons, caches
 * them in buttonsBuffer, limits how far the row moves and draws the buttons. onSwiped makes the
 * swiped row's buttons the live set for taps, clears the cache and queues the previously open row
 * for redraw. A touch listener installed on the RecyclerView in init sends taps inside the open
 * row to the buttons, and closes the row on touches outside it. Closing means notifyItemChanged on
 * the queued positions.
 */
package com.melvatec.lipsi.views.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

/**
 * Swipe to the left reveals the buttons that instantiateUnderlayButton adds for the row, drawn
 * under it from the right edge; a tap on a revealed button calls its listener with the row's
 * position. A touch outside the swiped row closes it again. The touches of the list are also
 * handed to onTouchListener.
 */
abstract class LipsiConvoSwipeController(
    context: Context,
    private val recyclerView: RecyclerView,
    private val onTouchListener: View.OnTouchListener? = null
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Receives the adapter position that the button recorded at its last draw.
     */
    interface UnderlayButtonClickListener {
        fun onClick(pos: Int)
    }

    interface UnderlayButtonHelper {
        fun getBackgroundDrawable(pos: Int): Drawable?
        fun getBackgroundColor(pos: Int): Int
    }

    /**
     * Hit area and position are set only by onDraw, so a button never drawn has no region and
     * onClick returns false.
     */
    class UnderlayButton(private val clickListener: UnderlayButtonClickListener, private val helper: UnderlayButtonHelper) {
        private var pos: Int = -1
        private var clickRegion: RectF? = null
        private val paint = Paint()

        /**
         * x and y come from MotionEvent.x/y, which are relative to the RecyclerView, the same
         * space as the rects built from itemView.top/right/bottom.
         */
        fun onClick(x: Float, y: Float): Boolean {
            if (clickRegion?.contains(x, y) == true) {
                clickListener.onClick(pos)
                return true
            }
            return false
        }

        fun onDraw(canvas: Canvas, rect: RectF, pos: Int) {
            paint.color = helper.getBackgroundColor(pos)
            canvas.drawRect(rect, paint)

            // The icon is centered in the button, at half of its smaller side.
            helper.getBackgroundDrawable(pos)?.let { drawable ->
                val size = (Math.min(rect.width(), rect.height()) / 2).toInt()
                val left = (rect.centerX() - size / 2).toInt()
                val top = (rect.centerY() - size / 2).toInt()
                drawable.setBounds(left, top, left + size, top + size)
                drawable.draw(canvas)
            }

            clickRegion = rect
            this.pos = pos
        }
    }

    /**
     * Called at most once per position between two onSwiped calls, because the result is cached in
     * buttonsBuffer. The first button added is drawn at the row's right edge and later ones go
     * leftward.
     */
    abstract fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>)

    /**
     * Button width in pixels, e.g. 80 dp at density 2 gives 160 px.
     */
    private val buttonWidth = context.resources.displayMetrics.density * BUTTON_WIDTH_DP
    private var buttons: MutableList<UnderlayButton> = ArrayList()
    private var swipedPos = -1
    /**
     * Returned by getSwipeThreshold. onSwiped replaces it with 0.5 × button count × buttonWidth.
     */
    private var swipeThreshold = 0.5f
    /**
     * Buttons built during drag, keyed by adapter position. onSwiped clears the whole map after
     * taking the swiped row's entry.
     */
    private val buttonsBuffer = HashMap<Int, MutableList<UnderlayButton>>()
    /**
     * Positions to redraw closed. Entries of -1, which mean no open row, are dropped when the
     * queue is drained.
     */
    private val recoverQueue = LinkedList<Int>()

    /**
     * The tap goes to the first live button whose last drawn rect contains it, and the loop stops
     * there.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            for (button in buttons) {
                if (button.onClick(e.x, e.y)) break
            }
            return true
        }
    })

    /**
     * setOnTouchListener replaces any listener set on the RecyclerView before, which is why an
     * external one is passed in and called first here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view, event ->
        onTouchListener?.onTouch(view, event)
        // Always returns false, so the RecyclerView and ItemTouchHelper still handle every touch.
        if (swipedPos < 0) return@OnTouchListener false
        val swipedItem = recyclerView.findViewHolderForAdapterPosition(swipedPos)?.itemView
        // The open row may have been scrolled off or recycled; the open state is then dropped
        // without a redraw.
        if (swipedItem == null) {
            swipedPos = -1
            return@OnTouchListener false
        }
        val rect = Rect()
        // Screen coordinates are used on both sides: a global rect and rawX/rawY. Only the row's
        // vertical band is tested, so any height inside the row counts regardless of x.
        swipedItem.getGlobalVisibleRect(rect)
        val point = Point(event.rawX.toInt(), event.rawY.toInt())

        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {
            if (rect.top < point.y && rect.bottom > point.y) {
                gestureDetector.onTouchEvent(event)
            } else {
                recoverQueue.add(swipedPos)
                swipedPos = -1
                recoverSwipedItem()
            }
        }
        false
    }

    init {
        recyclerView.setOnTouchListener(touchListener)
    }

    /**
     * Dragging to reorder is not supported.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapter = recyclerView.adapter
        // Rows that the adapter's swiping filter rejects don't swipe.
        if (adapter is BaseSwipableAdapter<*> && !adapter.isItemSwiping(viewHolder.adapterPosition)) return 0
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Reached again for the row that is already open, which is why the previous row is queued
        // only when the position differs.
        val pos = viewHolder.adapterPosition
        // Only one row stays open: the one open before is closed.
        if (swipedPos != pos) recoverQueue.add(swipedPos)
        swipedPos = pos

        // If this row was never drawn mid-swipe, there is no buffered entry and the row opens with
        // no buttons.
        buttons = buttonsBuffer[swipedPos] ?: ArrayList()
        buttonsBuffer.clear()
        swipeThreshold = 0.5f * buttons.size * buttonWidth
        // The new swipedPos is not queued, so only the earlier row is closed and this one stays
        // open.
        recoverSwipedItem()
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = swipeThreshold

    /**
     * A tenth of the default escape velocity lets a slower fling complete the swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = 0.1f * defaultValue

    /**
     * Raises the cap on the fling velocity that ItemTouchHelper calculates to five times the
     * default.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float): Float = 5.0f * defaultValue

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val pos = viewHolder.adapterPosition
        var translationX = dX
        val itemView = viewHolder.itemView

        // A negative position means the holder has left the adapter. The open state becomes
        // negative, so the touch listener ignores touches, and nothing is drawn.
        if (pos < 0) {
            swipedPos = pos
            return
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buffer = buttonsBuffer[pos] ?: ArrayList<UnderlayButton>().also {
                instantiateUnderlayButton(viewHolder, it)
                buttonsBuffer[pos] = it
            }
            // The row moves at most by the width of its buttons.
            if (itemView.width > 0) translationX = dX * buffer.size * buttonWidth / itemView.width
            drawButtons(c, itemView, buffer, pos, translationX)
        }

        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Splits the current offset equally among the buttons from the row's right edge. At -320 with
     * two buttons on a row ending at 1080, they get 920–1080 and 760–920. Each draw updates the
     * buttons' hit rects.
     */
    private fun drawButtons(c: Canvas, itemView: View, buffer: List<UnderlayButton>, pos: Int, dX: Float) {
        if (buffer.isEmpty()) return
        var right = itemView.right.toFloat()
        val dButtonWidth = -dX / buffer.size

        for (button in buffer) {
            val left = right - dButtonWidth
            button.onDraw(c, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), pos)
            right = left
        }
    }

    @Synchronized
    private fun recoverSwipedItem() {
        while (recoverQueue.isNotEmpty()) {
            val pos = recoverQueue.poll() ?: continue
            if (pos > -1) recyclerView.adapter?.notifyItemChanged(pos)
        }
    }

    companion object {
        private const val BUTTON_WIDTH_DP = 80
    }
}
