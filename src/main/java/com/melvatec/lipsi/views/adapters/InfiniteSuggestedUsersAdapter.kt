/*
 * Shows user avatars with an optional user path label in the infinite selector list, taking each
 * row's UserUiModel from the inherited uiData list. Every row inflates the same selectable icon
 * layout. onBindViewHolder ignores its position argument, and the holder looks up its own item by
 * adapterPosition. A click sends the bound model and the row view to the optional listener.
 */
package com.melvatec.lipsi.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.UserUiModel
import de.hdodenhof.circleimageview.CircleImageView

class InfiniteSuggestedUsersAdapter: InfiniteBaseSelectorAdapter<UserUiModel>() {

    var listener: OnUserClickedListener? = null

    interface OnUserClickedListener {
        fun onUserClicked(userUiModel: UserUiModel, view: View)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selectable_icon, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // uiData holds repeated copies of data after expandStart or expandEnd, so the same
            // user can fill several rows.
            val data = uiData[adapterPosition]

            // Loads the avatar at reduced size, using the activity found from the row view and
            // showing a placeholder until the image arrives.
            LipsiImageLoader.loadImage(activity = LipsiBaseActivity.getActivityFromView(itemView),
                link = data.photoUrl,
                imageView = itemView.findViewById<CircleImageView>(R.id.itemImageView),
                fullSize = false,
                placeholder = R.drawable.placeholder_avatar)

            // Show the user path only when there is one
            if (!data.userPath.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.itemName).apply {
                    text = data.userPath
                }
                itemView.findViewById<TextView>(R.id.itemName).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.itemName).visibility = View.GONE
            }
            // The listener is read when the click happens, so it can be set after binding. The
            // model is captured when the row is bound.
            itemView.setOnClickListener(DebouncedOnClickListener {
                listener?.onUserClicked(data, itemView)
            })
        }
    }
}
