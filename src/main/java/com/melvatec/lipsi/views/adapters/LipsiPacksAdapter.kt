/*
 * Shows sticker pack previews, loaded by Glide as bitmaps from each pack's preview drawable, and
 * keeps one pack marked as selected. selectedPos is the single shared selection state:
 * onBindViewHolder sets isSelected from it, and a tap rebinds the old and new rows so only one row
 * stays selected.
 */
package com.melvatec.lipsi.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.model.ui.media.AssetsUiModel

class LipsiPacksAdapter : RecyclerView.Adapter<LipsiPacksAdapter.PackPreviewViewHolder>() {

    var onPackSelectedListener: ((AssetsUiModel) -> Unit?)? = null

    var items = ArrayList<AssetsUiModel>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    /**
     * Starts at 0, so the first pack shows as selected before any tap.
     */
    private var selectedPos = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackPreviewViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_lipsi_sticker_pack, parent, false)
        return PackPreviewViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PackPreviewViewHolder, position: Int) {
        holder.bind()
        holder.itemView.isSelected = position == selectedPos
    }

    inner class PackPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val packItemView: ImageView = itemView.findViewById(R.id.packItemView)

        fun bind() {

            val packName = items[adapterPosition].name
            val packPreviewDrawable = AssetsUiModel.getPackPreviewDrawable(packName)

            val activity = (itemView.context as? Activity)
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                GlideApp.with(activity)
                        .asBitmap()
                        .load(packPreviewDrawable)
                        .into(packItemView)
            }

            // Rebinding the old row clears its selection, and rebinding the new row sets it. For
            // example, with pack 0 selected, tapping pack 3 rebinds rows 0 and 3, and only row 3
            // gets isSelected. The listener runs before selectedPos moves.
            itemView.setOnClickListener {
                notifyItemChanged(selectedPos)
                onPackSelectedListener?.invoke(items[adapterPosition])
                selectedPos = adapterPosition
                notifyItemChanged(selectedPos)
            }
        }
    }
}
