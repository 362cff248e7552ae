/*
 * Shows stickers as a grid or list of images and reports input on each one through optional
 * listeners: tap, long press, and the finger being lifted. Each holder looks up its sticker by
 * adapter position. It loads the image only while the host activity is alive and sets all three
 * listeners again on every bind.
 */
package com.melvatec.lipsi.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.model.api.StickerpopApiModel

class StickerpopStickersAdapter : RecyclerView.Adapter<StickerpopStickersAdapter.StickersViewHolder>() {

    var onFingerReleasedListener: ((StickerpopApiModel) -> Unit)? = null
    var onStickerLongClickedListener: ((StickerpopApiModel) -> Unit)? = null
    var onStickerSelectedListener: ((StickerpopApiModel) -> Unit)? = null

    /**
     * Replaces the contents in place without notifying the adapter, so the caller must refresh it.
     */
    var items = ArrayList<StickerpopApiModel>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickersViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_lipsi_stickerpop_sticker, parent, false)
        return StickersViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StickersViewHolder, position: Int) = holder.bind()

    inner class StickersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val stickerpopStickerItemView = itemView.findViewById<ImageView>(R.id.stickerpopStickerItemView)

        fun bind() {
            val stickerpopStickerImageUrl = items[adapterPosition].imageUrl
            (itemView.context as? Activity)
                ?.let { activity ->
                    if (!activity.isDestroyed && !activity.isFinishing)
                        GlideApp.with(activity)
                            .asBitmap()
                            .load(stickerpopStickerImageUrl)
                            .into(stickerpopStickerItemView)
                }

            itemView.setOnClickListener {
                onStickerSelectedListener?.invoke(items[adapterPosition]
                )
            }
            // Returning true consumes the long press, so the tap listener does not also fire after
            // it.
            itemView.setOnLongClickListener {
                onStickerLongClickedListener?.invoke(items[adapterPosition])
                return@setOnLongClickListener true
            }
            // Fires when the finger lifts or the gesture is cancelled, after a tap or a long press
            // alike. Returning false lets the view go on handling the event, so taps and long
            // presses still work.
            itemView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    onFingerReleasedListener?.invoke(items[adapterPosition])
                }
                return@setOnTouchListener false
            }
        }
    }
}
