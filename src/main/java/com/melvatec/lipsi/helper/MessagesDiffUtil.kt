/*
 * Tells DiffUtil how two message lists differ. Items with equal id count as the same row, and that
 * row is rebound when the two models are unequal under equals.
 */
package com.melvatec.lipsi.helper

import androidx.recyclerview.widget.DiffUtil

import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel

class MessagesDiffUtil(
    val oldMessages: List<BaseMessageAdapterModel>,
    val newMessages: List<BaseMessageAdapterModel>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newMessages[newItemPosition].id == oldMessages[oldItemPosition].id

    override fun getOldListSize(): Int = oldMessages.size

    override fun getNewListSize(): Int = newMessages.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newMessages[newItemPosition] == oldMessages[oldItemPosition]
}
