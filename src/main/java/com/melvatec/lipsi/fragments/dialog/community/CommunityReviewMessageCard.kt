/*
 * Shows one message under review as a card for the PlaceHolderView library and reports a full
 * swipe left or right, or a click, to the Callback. The nested binders turn the library's
 * lifecycle calls into calls on the card: bindViews fills in the text view, bindSwipeView stores
 * the frame whose alpha fades, and resolveView calls onResolved, which shows the text and sets
 * full opacity. While the user drags, onSwipingDirection keeps the latest sideways direction and
 * onSwipeTouch fades the card. When the card is swiped in or out, handleFullSwipe picks a callback
 * from the direction. onResolved, onSwipeCancelState and onSwipeTouch use swipeView with !!, so
 * bindSwipeView has to run before any of them.
 */
package com.melvatec.lipsi.fragments.dialog.community

import android.graphics.Point
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.community.CommunityReviewMessageUIModel
import com.mindorks.placeholderview.LoadMoreCallbackBinder
import com.mindorks.placeholderview.SwipeDecor
import com.mindorks.placeholderview.SwipeDirection
import com.mindorks.placeholderview.SwipeDirectionalView
import com.mindorks.placeholderview.SwipeDirectionalViewBinder
import com.mindorks.placeholderview.SwipePlaceHolderView
import com.mindorks.placeholderview.annotations.Keep
import com.mindorks.placeholderview.annotations.Layout
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The card keeps the message it shows, the holder size used as the full fade distance, and the
 * callback that receives the user's decision.
 */
@Layout(R.layout.lipsi_community_review_message_item)
class CommunityReviewMessageCard(
    private val message: CommunityReviewMessageUIModel,
    private val cardViewHolderSize: Point,
    private val callback: Callback
) {

    /**
     * handleFullSwipe calls onSwipeLeft and onSwipeRight, and a click on the card's onClick view
     * calls onCancel.
     */
    interface Callback {
        fun onSwipeLeft()
        fun onSwipeRight()
        fun onCancel()
    }

    @JvmField
    var position: Int = 0

    /**
     * bindViews sets this, and unbind in the ViewBinder, DirectionalViewBinder and SwipeViewBinder
     * sets it back to null, so it may be null between those calls.
     */
    var messageToReviewTextView: TextView? = null

    /**
     * Only bindSwipeView in DirectionalViewBinder and SwipeViewBinder sets this. The touch, cancel
     * and resolve handlers change its alpha.
     */
    var swipeView: View? = null

    /**
     * Shows the message text and sets full opacity, so a reused card does not stay faded from an
     * earlier drag.
     */
    fun onResolved() {
        messageToReviewTextView?.text = message.message
        swipeView!!.alpha = 1F
    }

    /**
     * Forwards the click from the bindClick listener as a cancel.
     */
    fun onClick() {
        callback.onCancel()
    }

    /**
     * Holds the latest non-vertical direction from onSwipingDirection until handleFullSwipe reads
     * it and clears it.
     */
    private var lastSideSwipeDirection: SwipeDirection? = null

    /**
     * Swipe-out and swipe-in both go through handleFullSwipe, so either one can fire a callback.
     */
    fun onSwipeOutDirectional(direction: SwipeDirection) {
        handleFullSwipe(direction)
    }


    fun onSwipeInDirectional(direction: SwipeDirection) {
        handleFullSwipe(direction)
    }

    /**
     * Maps a direction to a callback. For example, RIGHT_TOP calls onSwipeRight directly. TOP
     * after a drag that last reported LEFT calls onSwipeLeft. TOP with nothing recorded calls
     * nothing.
     */
    private fun handleFullSwipe(direction: SwipeDirection) {
        // Handle vertical swipes (TOP or BOTTOM) using the last known left/right direction
        when (direction) {
            SwipeDirection.RIGHT, SwipeDirection.RIGHT_TOP, SwipeDirection.RIGHT_BOTTOM ->
                callback.onSwipeRight()
            SwipeDirection.LEFT, SwipeDirection.LEFT_TOP, SwipeDirection.LEFT_BOTTOM ->
                callback.onSwipeLeft()
            // A purely vertical end direction says nothing about the user's choice, so the
            // sideways direction seen during the drag decides.
            SwipeDirection.TOP, SwipeDirection.BOTTOM -> {
                // Fall back to last tracked left/right direction
                when (lastSideSwipeDirection) {
                    SwipeDirection.RIGHT, SwipeDirection.RIGHT_TOP, SwipeDirection.RIGHT_BOTTOM ->
                        callback.onSwipeRight()
                    SwipeDirection.LEFT, SwipeDirection.LEFT_TOP, SwipeDirection.LEFT_BOTTOM ->
                        callback.onSwipeLeft()
                    else -> {}
                }
            }
            else -> {/* Do nothing */}
        }
        // Clearing the direction on every exit stops the next gesture on this card from reusing
        // it.
        lastSideSwipeDirection = null
    }

    /**
     * Remembers the last sideways direction so that up and down swipes can be resolved to left or right
     */
    fun onSwipingDirection(direction: SwipeDirection) {
        // Only store left/right directions - ignore top/bottom
        if (direction != SwipeDirection.TOP && direction != SwipeDirection.BOTTOM) {
            lastSideSwipeDirection = direction
        }
    }

    /**
     * Restores full opacity when the library reports a cancelled swipe, undoing the fade from
     * onSwipeTouch.
     */
    fun onSwipeCancelState() {
        swipeView!!.alpha = 1f
    }

    /**
     * Fades the card in proportion to how far the finger has moved. The reference distance is the
     * holder's diagonal. With a 300×400 holder, the diagonal is 500. A drag from (0,0) to (90,120)
     * covers 150, so alpha = 1 − 150/500 = 0.7.
     */
    fun onSwipeTouch(xStart: Float, yStart: Float, xCurrent: Float, yCurrent: Float) {
        val distanceFromOrigin: Double =
            sqrt(cardViewHolderSize.x.toDouble().pow(2) + cardViewHolderSize.y.toDouble().pow(2))
        val actualDistance: Double =
            sqrt((xCurrent.toDouble() - xStart).pow(2) + (yCurrent.toDouble() - yStart).pow(2))
        // A drag as long as the diagonal gives 0. A longer drag makes the computed value negative.
        swipeView!!.alpha = (1 - (actualDistance / distanceFromOrigin)).toFloat()
    }

    /**
     * Binder for plain, non-swipe use. It never calls bindSwipeView, so swipeView keeps whatever
     * value it had before.
     */
    @Keep
    open class ViewBinder(card: CommunityReviewMessageCard) : com.mindorks.placeholderview.ViewBinder<CommunityReviewMessageCard, View>(card, R.layout.lipsi_community_review_message_item, false) {

        override fun resolveView(card: CommunityReviewMessageCard) {
            card.onResolved()
        }

        /**
         * The only step reads the resolver into a local, so recycling changes no state.
         */
        override fun recycleView() {
            val resolver = resolver
        }

        /**
         * Only when the library allows nulling does it drop the view references and detach the
         * card, so the card no longer holds views from a recycled layout.
         */
        override fun unbind() {
            val resolver = resolver
            if (resolver != null && isNullable()) {
                resolver.messageToReviewTextView = null
                resolver.swipeView = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }

        override fun bindViewPosition(card: CommunityReviewMessageCard, position: Int) {
            card.position = position
        }

        override fun bindViews(card: CommunityReviewMessageCard, view: View) {
            card.messageToReviewTextView = view.findViewById(R.id.messageToReviewTextView)
        }

        override fun bindLongClick(card: CommunityReviewMessageCard, view: View) {

        }

        /**
         * Looks up the view with the library's own onClick id. The card's layout must contain a
         * view with that id for the click listener to attach.
         */
        override fun bindClick(
            resolver: CommunityReviewMessageCard,
            view: View
        ) {
            view.findViewById<View>(com.mindorks.placeholderview.R.id.onClick)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        resolver.onClick()
                    }
                })
        }
    }

    /**
     * Binder for directional swiping. It is the only binder that forwards direction tracking,
     * touch movement and swipe-in/out directions to the card, so only with it do the callbacks
     * fire and the card fade.
     */
    @Keep
    open class DirectionalViewBinder(card: CommunityReviewMessageCard) : SwipeDirectionalViewBinder<CommunityReviewMessageCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor>(card, R.layout.lipsi_community_review_message_item, false) {

        override fun resolveView(card: CommunityReviewMessageCard) {
            card.onResolved()
        }

        override fun recycleView() {
            val resolver = resolver
        }

        override fun unbind() {
            val resolver = resolver
            if (resolver != null && isNullable()) {
                resolver.messageToReviewTextView = null
                resolver.swipeView = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }

        override fun bindViewPosition(card: CommunityReviewMessageCard, position: Int) {
            card.position = position
        }

        override fun bindViews(card: CommunityReviewMessageCard, view: SwipePlaceHolderView.FrameView) {
            card.messageToReviewTextView = view.findViewById(R.id.messageToReviewTextView)
        }

        override fun bindLongClick(
            card: CommunityReviewMessageCard,
            view: SwipePlaceHolderView.FrameView
        ) {

        }

        override fun bindClick(
            resolver: CommunityReviewMessageCard,
            view: SwipePlaceHolderView.FrameView
        ) {
            view.findViewById<View>(com.mindorks.placeholderview.R.id.onClick)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        resolver.onClick()
                    }
                })
        }

        /**
         * Stores the frame so later touch, cancel and resolve calls can change its alpha.
         */
        override fun bindSwipeView(swipeView: SwipePlaceHolderView.FrameView) {
            resolver.swipeView = swipeView
        }

        override fun bindSwipeCancelState() {
            resolver.onSwipeCancelState()
        }

        /**
         * Nothing is done for the non-directional in/out states; the directional variants below
         * carry the result.
         */
        override fun bindSwipeInState() {
        }

        /**
         * A swipe back in still goes to handleFullSwipe and can fire a left or right callback.
         */
        override fun bindSwipeInDirectional(direction: SwipeDirection) {
            resolver.onSwipeInDirectional(direction)
        }

        override fun bindSwipeOutState() {
        }

        override fun bindSwipeOutDirectional(direction: SwipeDirection) {
            resolver.onSwipeOutDirectional(direction)
        }

        /**
         * Called repeatedly during a drag, so the card's stored side direction follows the latest
         * sideways movement.
         */
        override fun bindSwipingDirection(direction: SwipeDirection) {
            resolver.onSwipingDirection(direction)
        }

        /**
         * Passes the raw start and current touch points; the card computes the distance and the
         * fade.
         */
        override fun bindSwipeTouch(xStart: Float, yStart: Float, xCurrent: Float, yCurrent: Float) {
            resolver.onSwipeTouch(xStart, yStart, xCurrent, yCurrent)
        }

        override fun bindSwipeHead(card: CommunityReviewMessageCard) {
        }

        override fun bindSwipeIn(card: CommunityReviewMessageCard) {
        }

        override fun bindSwipeOut(card: CommunityReviewMessageCard) {
        }


    }

    /**
     * Binder for non-directional swiping. It stores the swipe view and handles cancel, but it does
     * not forward touch or direction events, so the card neither fades nor fires swipe callbacks
     * through it.
     */
    @Keep
    open class SwipeViewBinder(card: CommunityReviewMessageCard) : com.mindorks.placeholderview.SwipeViewBinder<CommunityReviewMessageCard, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor>(card, R.layout.lipsi_community_review_message_item, false) {

        override fun resolveView(card: CommunityReviewMessageCard) {
            card.onResolved()
        }

        override fun recycleView() {
            val resolver = resolver
        }

        override fun unbind() {
            val resolver = resolver
            if (resolver != null && isNullable()) {
                resolver.messageToReviewTextView = null
                resolver.swipeView = null
                setResolver(null)
                setAnimationResolver(null)
            }
        }

        override fun bindViewPosition(card: CommunityReviewMessageCard, position: Int) {
            card.position = position
        }

        override fun bindViews(card: CommunityReviewMessageCard, view: SwipePlaceHolderView.FrameView) {
            card.messageToReviewTextView = view.findViewById(R.id.messageToReviewTextView)
        }

        override fun bindLongClick(
            card: CommunityReviewMessageCard,
            view: SwipePlaceHolderView.FrameView
        ) {

        }

        override fun bindClick(
            resolver: CommunityReviewMessageCard,
            view: SwipePlaceHolderView.FrameView
        ) {
            view.findViewById<View>(com.mindorks.placeholderview.R.id.onClick)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        resolver.onClick()
                    }
                })
        }

        override fun bindSwipeView(swipeView: SwipePlaceHolderView.FrameView) {
            resolver.swipeView = swipeView
        }

        override fun bindSwipeCancelState() {
            resolver.onSwipeCancelState()
        }

        override fun bindSwipeHead(card: CommunityReviewMessageCard) {
        }

        override fun bindSwipeIn(card: CommunityReviewMessageCard) {
        }

        override fun bindSwipeInState() {
        }

        override fun bindSwipeOut(card: CommunityReviewMessageCard) {
        }

        override fun bindSwipeOutState() {
        }

    }

    /**
     * Binder for expandable use. Like ViewBinder, it never stores a swipe view.
     */
    @Keep
    open class ExpandableViewBinder(card: CommunityReviewMessageCard) : com.mindorks.placeholderview.ExpandableViewBinder<CommunityReviewMessageCard, View>(card, R.layout.lipsi_community_review_message_item, false, false, false) {

        override fun resolveView(card: CommunityReviewMessageCard) {
            card.onResolved()
        }

        override fun recycleView() {
            val resolver = resolver
        }

        override fun bindViewPosition(card: CommunityReviewMessageCard, position: Int) {
            card.position = position
        }

        override fun bindViews(card: CommunityReviewMessageCard, view: View) {
            card.messageToReviewTextView = view.findViewById(R.id.messageToReviewTextView)
        }

        override fun bindLongClick(card: CommunityReviewMessageCard, view: View)
        {
        }

        override fun bindClick(resolver: CommunityReviewMessageCard, view: View) {
            view.findViewById<View>(com.mindorks.placeholderview.R.id.onClick).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    resolver.onClick()
                }
            })
        }

        /**
         * A click anywhere on the root view toggles between expanded and collapsed, based on the
         * library's current isExpanded state.
         */
        override fun bindToggle(card: CommunityReviewMessageCard, view: View) {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (isExpanded()) {
                        collapse()
                    }
                    else {
                        expand()
                    }
                }
            })
        }

        override fun bindChildPosition(childPosition: Int) {

        }

        override fun bindParentPosition(parentPosition: Int) {

        }

        @Deprecated("Deprecated")
        override fun bindAnimation(parentPosition: Int, childPosition: Int, view: View) {

        }

        override fun bindCollapse(card: CommunityReviewMessageCard) {
        }

        override fun bindExpand(card: CommunityReviewMessageCard) {
        }

        /**
         * This unbind is empty, so this binder never clears the card's view references.
         */
        @Deprecated("Deprecated")
        override fun unbind() {
        }
    }

    /**
     * Adds the library's load-more hook to ViewBinder's behaviour. The hook itself does nothing.
     */
    @Keep
    open class LoadMoreViewBinder(card: CommunityReviewMessageCard) : ViewBinder(card), LoadMoreCallbackBinder<CommunityReviewMessageCard> {
        override fun bindLoadMore(card: CommunityReviewMessageCard) {
        }
    }
}
