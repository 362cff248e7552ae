/*
 * Shows a list of message models in a RecyclerView, with one MessageView per row. Assigning
 * dataModel diffs the new list against the current one and dispatches the resulting row changes.
 * It then copies the new items into the private backing list that the getter and item count read.
 * Each holder binds by looking up its adapter position in that list.
 */
package com.melvatec.lipsi.views.adapters.messages

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.helper.MessagesDiffUtil
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import com.melvatec.lipsi.views.message.MessageView

/**
 * Base adapter that shows messages in MessageView items.
 *
 * The optional profile dialog addon is handed to every MessageView.
 */
open class LipsiMessagesAdapter(val profileDialogAddon: ProfileDialogAddon? = null) :
    RecyclerView.Adapter<LipsiMessagesAdapter.MessageViewHolder>() {

    private val dataModelList = mutableListOf<BaseMessageAdapterModel>()

    var dataModel: List<BaseMessageAdapterModel>
        get() {
            return dataModelList
        }
        set(value) {
            // The diff must run before the clear below, because it compares against the old
            // contents still held in dataModelList.
            val diffResult = value.let { list -> DiffUtil.calculateDiff(MessagesDiffUtil(dataModelList, list)) }

            diffResult.dispatchUpdatesTo(this)
            dataModelList.clear()
            dataModelList.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // The view is created in code for a single view type, and viewType is not used.
        val view = MessageView(parent.context)

        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return MessageViewHolder(view)
    }

    override fun getItemCount() = dataModelList.size

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind()
    }

    inner class MessageViewHolder(view: MessageView) : RecyclerView.ViewHolder(view) {

        fun bind() {
            itemView.run {
                val message = dataModel[adapterPosition]

                (this as MessageView).updateLayout(message, profileDialogAddon)
            }
        }
    }
}
