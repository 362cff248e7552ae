/*
 * Shows a paged feed of shared content in four row layouts: posts with their messages, a
 * horizontal strip of suggested contacts, motivation quotes and web articles. getItemViewType maps
 * each item to a ViewType ordinal, onCreateViewHolder turns that ordinal back into the enum to
 * inflate the matching binding, and onBindViewHolder hands off to the holder's own bind. The
 * holders are inner classes, so each reads its item through getItem(adapterPosition) and shares
 * the adapter's listener and myFeed flag. Item changes are diffed with
 * BaseSharedContentUiModel.diffCallback.
 */
package com.melvatec.lipsi.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.databinding.ItemMotivationQuoteBinding
import com.melvatec.lipsi.databinding.ItemSharedPostBinding
import com.melvatec.lipsi.databinding.ItemSharedWebContentBinding
import com.melvatec.lipsi.databinding.ItemSuggestedUsersListBinding
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiContactsManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.sharing.BaseSharedContentUiModel
import com.melvatec.lipsi.model.ui.sharing.MotivationContentUiModel
import com.melvatec.lipsi.model.ui.sharing.SharedContentUiModel
import com.melvatec.lipsi.model.ui.sharing.WebContentUiModel
import com.melvatec.lipsi.views.SharedPostMessagesRecyclerView
import com.melvatec.lipsi.views.adapters.messages.LipsiMessagesAdapter

class SharedContentAdapter(val myFeed: Boolean,
                           val listener: OnClickListener)
    : PagedListAdapter<BaseSharedContentUiModel, SharedContentAdapter.ViewHolderSharedContent>(BaseSharedContentUiModel.diffCallback) {

    /**
     * The returned value is an enum ordinal, which onCreateViewHolder uses as an index into
     * ViewType.values(), so both sides stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        // getItem can return null for a paged slot that is not loaded yet; such slots fall through
        // to the quote type, whose bind then sets nothing because the type check fails.
        getItem(position)?.let {
            return when {
                // A SharedContentUiModel whose id is "suggested_users" is a marker entry that is
                // drawn as the suggested-contacts row instead of a post.
                it is SharedContentUiModel -> if (it.id == "suggested_users") {
                    ViewType.SuggestedUser.ordinal
                } else {
                    ViewType.Post.ordinal
                }
                it is WebContentUiModel -> ViewType.WebContent.ordinal
                else -> ViewType.MotivationQuote.ordinal
            }
        }

        return ViewType.MotivationQuote.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSharedContent {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: ViewHolderSharedContent

        val viewTypeEnum = ViewType.values()[viewType]
        viewHolder = when (viewTypeEnum) {
            ViewType.Post -> TopPostViewHolder(ItemSharedPostBinding.inflate(layoutInflater, parent, false))
            ViewType.SuggestedUser -> SuggestedUserViewHolder(ItemSuggestedUsersListBinding.inflate(layoutInflater, parent, false))
            ViewType.MotivationQuote -> MotivationQuoteViewHolder(ItemMotivationQuoteBinding.inflate(layoutInflater, parent, false))
            ViewType.WebContent -> WebContentViewHolder(ItemSharedWebContentBinding.inflate(layoutInflater, parent, false))
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolderSharedContent, position: Int) {
        holder.bind()
    }

    interface OnClickListener {
        fun onLikeClicked(sharedContentUiModel: BaseSharedContentUiModel)

        fun onCommentsClicked(sharedContentUiModel: BaseSharedContentUiModel)

        fun onCreatorClicked(user: UserUiModel)

        fun onMoreClicked(sharedContentUiModel: BaseSharedContentUiModel)

        fun onShareClicked(sharedContentUiModel: BaseSharedContentUiModel)
    }

    abstract inner class ViewHolderSharedContent(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind()
    }

    /**
     * Binds a MotivationContentUiModel and tints its quote block with one of three background
     * colours.
     */
    inner class MotivationQuoteViewHolder(val binding: ItemMotivationQuoteBinding) : ViewHolderSharedContent(binding.root) {
        override fun bind() {
            val uiModel = getItem(adapterPosition)

            if (uiModel is MotivationContentUiModel) {
                binding.item = uiModel
                binding.actionClickListener = listener
                val quoteLayout = binding.root.findViewById<LinearLayout>(R.id.quotesLayout)
                quoteLayout.setBackgroundColor(
                    ContextCompat.getColor(binding.root.context,
                        getRandomBackgroundColor(uiModel, layoutPosition)
                    )
                )
            }
        }

        @ColorRes
        private fun getRandomBackgroundColor(uiModel: MotivationContentUiModel, position: Int): Int {
            // The colour cycles with the row's layout position, so neighbouring quotes differ; for
            // example, position 4 gives 4 % 3 = 1, which selects background_2.
            return when (position % 3) {
                0 -> R.color.lipsi_motivation_quote_background_1
                1 -> R.color.lipsi_motivation_quote_background_2
                else -> R.color.lipsi_motivation_quote_background_3
            }
        }
    }

    inner class WebContentViewHolder(val binding: ItemSharedWebContentBinding) : ViewHolderSharedContent(binding.root) {
        override fun bind() {
            val uiModel = getItem(adapterPosition)

            if (uiModel is WebContentUiModel) {
                binding.item = uiModel
                // Tapping the row opens the article in the in-app web view only while a connection
                // is reported; otherwise the tap does nothing. A null title is passed as an empty
                // string.
                binding.root.setOnClickListener {
                    if (NetworkStateReceiver.isConnectedToInternet()) {
                        IntentHelper.startWebViewActivity(it.context, uiModel.articleUrl, uiModel.title ?: "")
                    }
                }
            }
        }
    }

    /**
     * Shows the suggested-contacts strip, or collapses the row to zero height when it has nothing
     * to show.
     */
    inner class SuggestedUserViewHolder(val binding: ItemSuggestedUsersListBinding) : ViewHolderSharedContent(binding.root) {
        private val suggestedContactsListLayout = binding.root.findViewById<LinearLayout>(R.id.suggestedContactsListLayout)
        private val suggestedContactsRecyclerView = binding.root.findViewById<RecyclerView>(R.id.suggestedContactsRecyclerView)

        override fun bind() {
            // Runs any pending data-binding work before the row's size is set by hand.
            binding.executePendingBindings()

            // Without permission to read contacts, the row gets height 0, which hides it while
            // keeping its place in the list.
            if (LipsiContactsManager.hasReadContactsPermission) {
                itemView.layoutParams.height = itemView.context?.resources?.getDimension(R.dimen.lipsi_suggested_contacts_height)?.toInt() ?: 0
            } else {
                itemView.layoutParams.height = 0
            }

            // The inner list is always made visible; whether the row appears is controlled only by
            // the height set above and below.
            suggestedContactsListLayout.visibility = View.VISIBLE

            val linearLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            suggestedContactsRecyclerView.layoutManager = linearLayoutManager

            // Reads the current snapshot of the contacts LiveData; a null value counts as an empty
            // list.
            val suggestedContacts = LipsiContactsManager.contactsLiveData.value ?: arrayListOf()

            if (suggestedContacts.isNotEmpty()) {
                // A new adapter is built on each bind and filled with a copy of the contacts list.
                val suggestedUsersAdapter = SuggestedContactsAdapter()
                suggestedUsersAdapter.items = ArrayList(suggestedContacts)
                suggestedContactsRecyclerView.adapter = suggestedUsersAdapter
            } else {
                // With no contacts, the row collapses even when permission is granted.
                itemView.layoutParams.height = 0
            }
        }
    }

    /**
     * Binds a shared post and shows its messages in a nested list.
     */
    inner class TopPostViewHolder(val binding: ItemSharedPostBinding) : ViewHolderSharedContent(binding.root) {
        private val messagesRecyclerView = binding.root.findViewById<SharedPostMessagesRecyclerView>(R.id.messagesRecyclerView)
        private val captionTextView = binding.root.findViewById<TextView>(R.id.captionTextView)
        val adapter = LipsiMessagesAdapter()

        /**
         * The layout manager and the messages adapter are set once, when the holder is created,
         * and reused on every bind.
         */
        init {
            val context = binding.root.context
            val linearLayoutManager = LinearLayoutManager(context)
            // stackFromEnd lays the messages out from the bottom, so the last ones stay in view.
            linearLayoutManager.stackFromEnd = true
            messagesRecyclerView.layoutManager = linearLayoutManager
            messagesRecyclerView.layoutManager = linearLayoutManager
            messagesRecyclerView.adapter = adapter
        }

        override fun bind() {
            val uiModel = getItem(adapterPosition)

            if (uiModel is SharedContentUiModel) {
                binding.item = uiModel
                binding.executePendingBindings()
                binding.actionClickListener = listener
                binding.myFeed = myFeed
                // The caption view is removed from the layout when the caption is null, empty or
                // only whitespace.
                captionTextView.visibility = if (uiModel.caption.isNullOrBlank()) View.GONE else View.VISIBLE
                // The messages are copied into a new mutable list, and the whole nested list is
                // redrawn.
                adapter.dataModel = uiModel.messages.toMutableList()
                adapter.notifyDataSetChanged()
            }
        }
    }

    enum class ViewType {
        Post,
        SuggestedUser,
        MotivationQuote,
        WebContent
    }
}
