/*
 * Lists unlock reasons as plain text rows, one string per row, each bound from items at the
 * holder's adapter position.
 */
package com.melvatec.lipsi.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R

class StickerpopUnlockReasonsAdapter : RecyclerView.Adapter<StickerpopUnlockReasonsAdapter.UnlockReasonViewHolder>() {

    /**
     * Assigning copies the strings into the existing list. The adapter is not notified, so the
     * caller must refresh it.
     */
    var items = ArrayList<String>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnlockReasonViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_stickerpop_unlock_reason, parent, false)
        return UnlockReasonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: UnlockReasonViewHolder, position: Int) = holder.bind()

    inner class UnlockReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            val unlockReason = items[adapterPosition]
            // The text view is looked up again on each bind instead of being kept in the holder.
            with(itemView.findViewById<TextView>(R.id.reasonTextView)) {
                text = unlockReason
            }
        }
    }
}
