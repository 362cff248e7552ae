/*
 * Shows users in a RecyclerView, binding each row's name, photo, path, optional question balloon
 * and online dot. Row and photo taps are reported to onUserSelectedListener. Assigning users only
 * refills one internal list without notifying, so callers must refresh the adapter. Subclasses can
 * swap the row layout through getLayoutId and add bindings in bindAdditional, which runs after the
 * path is set.
 */
package com.melvatec.lipsi.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.views.OnlineDotView
import com.melvatec.lipsi.views.adapters.BaseSwipableAdapter

import kotlinx.android.synthetic.main.item_lipsi_user.view.*

open class SearchAdapter : BaseSwipableAdapter<SearchAdapter.UserViewHolder>() {

    interface OnUserSelectedListener {
        fun onUserSelected(user: UserUiModel)
        fun onUserPhotoClicked(user: UserUiModel)
    }
    
    var onUserSelectedListener: OnUserSelectedListener? = null

    private val mutableUsers = mutableListOf<UserUiModel>()

    // The getter returns the backing list itself, so the setter copies entries into it. Later
    // changes to the list that was passed in do not reach the adapter.
    var users: List<UserUiModel>
        get() = mutableUsers
        set(value) {
            mutableUsers.clear()
            mutableUsers.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            getLayoutId(),
            parent,
            false
        )

        return UserViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]

        holder.bind(user)
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(model: UserUiModel) {
            itemView.usernameTextView.text = model.username

            val activity = itemView.context as? Activity
            // Loading is skipped when the context is not a live Activity. In that case a recycled
            // row keeps the photo it showed before.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                LipsiImageLoader.loadImage(
                    activity,
                    model.photoUrl,
                    itemView.userPhotoImageView,
                    false,
                    R.drawable.placeholder_avatar
                )
            }

            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    // adapterPosition is read at click time because rows can move after binding.
                    // It is negative when the holder is detached, and the upper check covers users
                    // being replaced by a shorter list.
                    if (adapterPosition < 0 || adapterPosition >= users.size) {
                        return
                    }

                    onUserSelectedListener?.onUserSelected(users[adapterPosition])
                }
            })

            itemView.userPhotoImageView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    if (adapterPosition < 0 || adapterPosition >= users.size) {
                        return
                    }

                    onUserSelectedListener?.onUserPhotoClicked(users[adapterPosition])
                }
            })

            itemView.userPathTextView.text = model.userPath ?: ""

            bindAdditional(itemView, model)


            // A null or empty question makes takeUnless yield null, so the run branch hides the
            // balloon.
            model.question.takeUnless { it.isNullOrEmpty() }?.let {
                itemView.balloonQuestionTextView.visibility = View.VISIBLE
                itemView.balloonQuestionTextView.text = model.question
            } ?: run {
                itemView.balloonQuestionTextView.visibility = View.GONE
            }

            // The dot is shown only for users outside ghost mode whose id is not "LipsiChatbotId".
            // A null lastUpdate becomes 0.
            if (!model.ghostMode && model.id != "LipsiChatbotId") {
                itemView.onlineDot.visibility = View.VISIBLE
                val lastUpdate = model.lastUpdate?.toLong() ?: 0
                itemView.onlineDot.setup(
                    lastTimeChanged = lastUpdate,
                    dotType = OnlineDotView.DotType.SMALL
                )
            } else {
                itemView.onlineDot.visibility = View.GONE
            }
        }
    }

    // An overriding layout must still contain every view that bind reads, including onlineDot and
    // balloonQuestionTextView.
    protected open fun getLayoutId(): Int = R.layout.item_lipsi_user
    protected open fun bindAdditional(itemView: View, model: UserUiModel) {

    }
}
