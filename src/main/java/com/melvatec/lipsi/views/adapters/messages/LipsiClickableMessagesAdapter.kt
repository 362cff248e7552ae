/*
 * Extends the base message adapter with long-click selection of Giphy GIF messages. Selections are
 * held in a map from adapter position to message id. Each long click toggles an entry, redraws
 * that row and reports the position to the listener given at construction. Binding restores a
 * row's selected state from the map, and resetSelections empties the map and redraws every row.
 */
package com.melvatec.lipsi.views.adapters.messages

import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.model.ui.messages.GifMessageAdapterModel
import com.melvatec.lipsi.views.message.MessageView

/**
 * Messages adapter that lets Giphy GIF messages be selected by a long click.
 */
class LipsiClickableMessagesAdapter(
    private val onLongClickListener: OnLongClickListener,
    profileDialogAddon: ProfileDialogAddon
) : LipsiMessagesAdapter(profileDialogAddon) {

    /**
     * Keys are positions at click time, and a message without an id is stored as an empty string.
     */
    private val selectedItems = hashMapOf<Int, String>()

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)

        // The listener is rebound on every bind so it captures the message of this bind; its
        // position is looked up again at click time.
        setOnLongClickListener(holder.itemView as MessageView, position)
        holder.itemView.isSelected = selectedItems.containsKey(position)
    }

    val selectedItemCount: Int
        get() = selectedItems.size

    /**
     * Returns a new list of the stored ids in HashMap order, not position order.
     */
    val selectedItemIds: List<String>
        get() = selectedItems.values.toMutableList()

    fun resetSelections() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    private fun setOnLongClickListener(messageView: MessageView, adapterPosition: Int) {
        val message = dataModel[adapterPosition]

        messageView.updateLayout(message, profileDialogAddon)
        messageView.setOnLongClickListener {
            // The message is found by identity. If the list was replaced and this message is gone,
            // the index is -1 and nothing changes.
            val currentPosition = dataModel.indexOfFirst { it === message }
            if (currentPosition >= 0 && message is GifMessageAdapterModel && message.poweredBy == GifMessageAdapterModel.PoweredBy.Giphy) {
                if (selectedItems.keys.contains(currentPosition)) {
                    selectedItems.remove(currentPosition)
                } else {
                    selectedItems[currentPosition] = message.id ?: ""
                }

                notifyItemChanged(currentPosition)
                onLongClickListener.onLongClick(currentPosition)
            }

            // The long click is consumed even for messages that cannot be selected.
            true
        }
    }

    interface OnLongClickListener {

        fun onLongClick(position: Int)
    }
}
