/*
 * Holds the fields shared by every feed item and turns a stored post into its feed item type;
 * diffCallback lets a list adapter compare old and new items by type, id and like state.
 */
package com.melvatec.lipsi.model.ui.sharing

import androidx.recyclerview.widget.DiffUtil
import com.melvatec.lipsi.model.LipsiMotivationQuote
import com.melvatec.lipsi.model.LipsiSharedContent
import com.melvatec.lipsi.model.LipsiSharedContentExtended
import com.melvatec.lipsi.model.LipsiWebContent

/**
 * A feed item: a shared conversation, a web article or a motivation quote.
 */
abstract class BaseSharedContentUiModel(
    val id: String,
    val likes: Int = 0,
    val likedByMe: Boolean = false
) {

    companion object {

        /**
         * Picks the UI model that fits the post's content.
         */
        fun map(extended: LipsiSharedContentExtended): BaseSharedContentUiModel {
            // Web and quote content are tested first; any other content is cast to
            // LipsiSharedContent, which throws ClassCastException if it is some other type.
            return when (val content = extended.getContent()) {
                is LipsiWebContent -> WebContentUiModel(content)
                is LipsiMotivationQuote -> MotivationContentUiModel(content)
                else -> SharedContentUiModel(content as LipsiSharedContent, extended.creator)
            }
        }

        val diffCallback = object : DiffUtil.ItemCallback<BaseSharedContentUiModel>() {

            // Both runtime class and id must match, so a web item and a quote sharing an id count
            // as different items.
            override fun areItemsTheSame(oldItem: BaseSharedContentUiModel, newItem: BaseSharedContentUiModel): Boolean =
                oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id

            // Only likes and likedByMe are compared, so a change in any other field of the same
            // item does not count as a content change.
            override fun areContentsTheSame(oldItem: BaseSharedContentUiModel, newItem: BaseSharedContentUiModel): Boolean =
                areItemsTheSame(oldItem, newItem) && oldItem.likes == newItem.likes && oldItem.likedByMe == newItem.likedByMe
        }
    }
}
