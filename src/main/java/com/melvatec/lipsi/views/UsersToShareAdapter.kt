/*
 * Shows a list of users to share with beneath a single search row in a RecyclerView. Position 0 is
 * always the search row, and each later position maps to the item at position minus one. Both
 * holder kinds share one bind() entry point: user rows pass the adapter's listener to their
 * binding, and the search row relays text changes to it.
 */
package com.melvatec.lipsi.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.databinding.ItemLipsiUserToShareBinding
import com.melvatec.lipsi.databinding.ItemSearchForUserToShareBinding
import com.melvatec.lipsi.model.UserUiModel
import kotlin.text.isBlank

class UsersToShareAdapter(val listener: OnClickListener) : RecyclerView.Adapter<UsersToShareAdapter.BaseUserToShareViewHolder>() {

    abstract class BaseUserToShareViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind()
    }

    inner class UserToShareViewHolder(val binding: ItemLipsiUserToShareBinding) : BaseUserToShareViewHolder(binding.root) {
        override fun bind() {
            // layoutPosition is never 0 here because position 0 always gets the search view type,
            // and getItemAt would throw for it.
            binding.setItem(getItemAt(layoutPosition))
            binding.setOnClickListener(listener)
            binding.executePendingBindings()

        }
    }

    inner class SearchUserToShareViewHolder(val binding: ItemSearchForUserToShareBinding) : BaseUserToShareViewHolder(binding.root) {

        init {
            // Wraps the adapter's listener so the clear icon is hidden for blank text and shown
            // otherwise before the text reaches the outer listener.
            binding.setListener(object : OnClickListener {
                override fun onSearchChanged(text: String) {
                    if (text.isBlank()) {
                        binding.closeImageView.visibility = View.GONE
                    } else if (binding.closeImageView.visibility != View.VISIBLE) {
                        binding.closeImageView.visibility = View.VISIBLE
                    }
                    listener.onSearchChanged(text)
                }
            })
            binding.closeImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    binding.searchEditText.text.clear()
                }
            })
        }

        override fun bind() {
            binding.executePendingBindings()
            // Focus goes to the search field each time the row is bound.
            binding.searchEditText.requestFocus()
        }
    }

    interface OnClickListener {
        fun onSearchChanged(text: String)
        /**
         * Default empty bodies let implementers, such as the search row's own listener, override
         * only onSearchChanged.
         */
        fun onUserPhotoClicked(user: UserUiModel) {

        }

        fun onSendClicked(user: UserUiModel) {

        }
    }

    var items = ArrayList<UserUiModel>()
        set(value) {
            // Copies the new users into the existing list instead of replacing the reference, then
            // redraws every row.
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseUserToShareViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_SEARCH) {
            val binding = ItemSearchForUserToShareBinding.inflate(inflater, parent, false)
            SearchUserToShareViewHolder(binding)
        } else {
            val binding = ItemLipsiUserToShareBinding.inflate(inflater, parent, false)
            UserToShareViewHolder(binding)
        }
    }

    /**
     * One extra row for the search header, so with three users the adapter reports four rows and
     * an empty list still shows the search field.
     */
    override fun getItemCount() = items.size + 1

    private fun getItemAt(position: Int): UserUiModel {
        if (position == 0) {
            throw UnsupportedOperationException()
        }
        // Shifts by one for the header, so position 1 reads items[0].
        return items[position - 1]
    }

    override fun onBindViewHolder(holder: BaseUserToShareViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_SEARCH
        } else {
            return VIEW_TYPE_USER
        }
    }

    companion object {
        private const val VIEW_TYPE_SEARCH = 0
        private const val VIEW_TYPE_USER = 1
    }
}
