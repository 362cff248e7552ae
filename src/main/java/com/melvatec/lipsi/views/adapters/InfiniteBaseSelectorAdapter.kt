package com.melvatec.lipsi.views.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 *
 * [RecyclerView.Adapter] to create a simple infinite scroll view
 * The adapter duplicates the data source to allow to move from left to right and right to left
 *
 * One example is used to show rounded icons move from end to start or viceversa
 *
 */
abstract class InfiniteBaseSelectorAdapter<T>: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The displayed data set, grown by copies of [data]
     */
    var uiData: ArrayList<T> = arrayListOf()

    /**
     * The infinite copy to clone for multiplying the recycler view elements
     */
    var data: ArrayList<T> = arrayListOf()
        set(value) {
            this.data.clear()
            this.data.addAll(value)

            this.uiData.clear()
            this.uiData.addAll(value)
        }

    /**
     * Returns the size
     *
     * @return the size of the data set
     */
    override fun getItemCount(): Int {
        return this.uiData.size
    }

    /**
     * Functions to define how to expand the data set from the start of the list
     */
    fun expandStart() {

        // Expansion is skipped until data has been set, so an empty list stays empty.
        if (this.uiData.isNotEmpty()) {
            // Prepends one copy of data. With 3 items, positions 0 to 2 are new and every existing
            // item shifts by 3.
            this.uiData.addAll(0, this.data)

            notifyItemRangeInserted(0, this.data.size)
        }
    }

    /**
     * Functions to define how to expand the data set from the end of the list
     */
    fun expandEnd() {

        if (this.uiData.isNotEmpty()) {
            // Captured before adding, so end is the old size.
            val end = this.uiData.size
            this.uiData.addAll(this.data)

            notifyItemRangeInserted(end, this.data.size)
        }

    }

}
