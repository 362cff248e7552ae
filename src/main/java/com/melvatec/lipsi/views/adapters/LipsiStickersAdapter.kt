/*
 * Shows sticker assets in a RecyclerView list, loads each sticker image with Glide and reports
 * taps to a caller-set callback. Each holder looks up its asset in the shared items list by
 * adapter position, both when it is bound and when it is clicked. So the list contents have to
 * match what the adapter currently displays.
 */
package com.melvatec.lipsi.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.model.ui.media.AssetsUiModel

/**
 * Lipsi stickers adapter
 */
class LipsiStickersAdapter: RecyclerView.Adapter<LipsiStickersAdapter.StickerViewHolder>() {

    var onStickerSelectedListener : ((AssetsUiModel) -> Unit)? = null

    /**
     * The setter copies value's contents into the existing list object instead of replacing it,
     * and it sends no change notification.
     */
    var items : ArrayList<AssetsUiModel> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_lipsi_sticker, parent, false)
        return StickerViewHolder(view)
    }

    @SuppressLint("CheckResult")
    inner class StickerViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val stickerImageView : ImageView = itemView.findViewById(R.id.stickerItemView)

        fun bind() {
            val assetModel = items[adapterPosition]
            val imagePath = assetModel.path

            val context = itemView.context
            val backAppCompat : Activity? = context as? Activity
            // The image loads only when the context is an Activity that is neither destroyed nor
            // finishing, so Glide is never started for a dead screen.
            backAppCompat?.let { app ->
                if (!app.isDestroyed && !app.isFinishing) {
                    GlideApp.with(app)
                        .asBitmap()
                        .load(imagePath)
                        .into(stickerImageView)
                }
            }

            stickerImageView.contentDescription =
                LipsiMessagesHelper.getStickerContentDescription(imagePath)

            itemView.setOnClickListener {
                // The item is read again at click time, so the callback gets the entry at the
                // holder's current position.
                onStickerSelectedListener?.invoke(items[adapterPosition])
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.bind()
    }
}
