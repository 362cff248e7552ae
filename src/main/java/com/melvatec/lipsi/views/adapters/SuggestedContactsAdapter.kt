/*
 * Shows suggested users in a RecyclerView, each row with an avatar, a username and an online dot,
 * and opens a message screen for the tapped user. Rows come from one list that the items setter
 * refills, and each holder reads its row from that list by adapter position at bind time. Nothing
 * is bound unless the row's context is an Activity, and the avatar load is also skipped while that
 * Activity is finishing or destroyed.
 */
package com.melvatec.lipsi.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.views.OnlineDotView

import kotlinx.android.synthetic.main.item_suggested_user.view.*

class SuggestedContactsAdapter : RecyclerView.Adapter<SuggestedContactsAdapter.SuggestedContactViewHolder>() {

    // Assigning copies the given elements into this same list instance instead of replacing it,
    // and sends no change notification.
    var items = ArrayList<UserUiModel>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestedContactViewHolder =
        SuggestedContactViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_suggested_user, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SuggestedContactViewHolder, position: Int) {
        holder.bind()
    }

    inner class SuggestedContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("CheckResult")
        fun bind() {
            itemView.run {
                // The row is taken from adapterPosition, because onBindViewHolder does not pass
                // its position on.
                val model = items[adapterPosition]
                (context as? Activity)?.let { activity ->
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        LipsiImageLoader.loadImage(
                            activity,
                            model.photoUrl,
                            itemView.userImageView,
                            false,
                            R.drawable.placeholder_avatar
                        )
                    }

                    // The username and the click listener are set even when the avatar load above
                    // was skipped.
                    userTextView.text = model.username
                    setOnClickListener {
                        IntentHelper.startMessageActivity(
                            activity,
                            model
                        )
                    }

                    // The chatbot and users in ghost mode show no online state
                    onlineDot?.apply {
                        if (model.ghostMode || model.id == "LipsiChatbotId") {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            // A null lastUpdate becomes 0L, so the dot is still shown and set up
                            // with a zero timestamp.
                            setup(
                                model.lastUpdate?.toLong() ?: 0L,
                                dotType = OnlineDotView.DotType.SMALL
                            )
                        }
                    }
                }
            }
        }
    }
}
