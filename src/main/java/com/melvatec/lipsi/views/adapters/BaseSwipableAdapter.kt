package com.melvatec.lipsi.views.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 *
 * Base Swipable adapter class to create a recycler view whose items can be swiped
 *
 */
abstract class BaseSwipableAdapter<VH: RecyclerView.ViewHolder?>: RecyclerView.Adapter<VH>() {

    /**
     * Swiping filter to allow to check if a certain item is allowed to swipe or not
     */
    private var swipingFilter: ((Int)-> Boolean) = { true }

    fun getSwipingFilter(): ((Int)-> Boolean) {
        return this.swipingFilter
    }

    fun setSwipingFilter(filter: ((Int)-> Boolean)) {
        this.swipingFilter = filter
    }

    /**
     * The default filter accepts every position, so all items can swipe until a filter is set.
     */
    fun isItemSwiping(position: Int): Boolean {
        return this.swipingFilter.invoke(position)
    }

}
