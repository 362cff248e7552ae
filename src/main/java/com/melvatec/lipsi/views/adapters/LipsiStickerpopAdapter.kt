/*
 * Displays stickerpop images in rounded cells and reports taps through
 * onStickerpopSelectedListener. For each item it picks Glide's animated GIF decoding or a static
 * bitmap from the URL suffix. The items setter copies entries into the existing list without
 * notifying, so callers must trigger the refresh. Binding and clicks both read the item at the
 * holder's current adapter position.
 */
package com.melvatec.lipsi.views.adapters

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.model.ui.media.StickerpopUiModel

class LipsiStickerpopAdapter : RecyclerView.Adapter<LipsiStickerpopAdapter.StickerpopViewHolder>() {

    var onStickerpopSelectedListener: ((StickerpopUiModel) -> Unit?)? = null

    var items = ArrayList<StickerpopUiModel>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerpopViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_lipsi_stickerpop, parent, false)
        return StickerpopViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: StickerpopViewHolder, position: Int) {
        holder.bind()
    }

    inner class StickerpopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val stickerpopItemView: ImageView = itemView.findViewById(R.id.stickerpopItemView)

        fun bind() {
            val imageUrl = items[adapterPosition].imageUrl
            val requestOptions = RequestOptions()
                    .placeholder(getThumbnailDrawable())
                    .transforms(FitCenter(), RoundedCorners(ROUNDING_RADIUS))

            val activity = (itemView.context as? Activity)
            // Loads run only for a live Activity context. Otherwise the image view is left as it
            // was.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                // The suffix test is case-sensitive. "a.gif" decodes as an animated GIF, while
                // "a.GIF" or "a.png" go through asBitmap and show a still image.
                if (imageUrl.endsWith(GIF_SUFFIX)) {
                    GlideApp.with(activity)
                        .asGif()
                        .load(imageUrl)
                        .apply(requestOptions)
                        .into(stickerpopItemView)
                } else {
                    GlideApp.with(activity)
                            .asBitmap()
                            .load(imageUrl)
                            .apply(requestOptions)
                            .into(stickerpopItemView)
                }
            }

            // Every item, GIF or not, gets its description from the GIF helper, built from the
            // URL.
            stickerpopItemView.contentDescription = LipsiMessagesHelper.getGifContentDescription(imageUrl)
            // The position is looked up at tap time, so a row that has moved since binding still
            // reports its current item.
            itemView.setOnClickListener { onStickerpopSelectedListener?.invoke(items[adapterPosition]) }
        }

        /**
         * Placeholder shown while loading: a dark-blue fill with the same 16 px corner radius that
         * the RoundedCorners transform applies, so the cell's shape stays the same when the image
         * arrives.
         */
        private fun getThumbnailDrawable(): Drawable {
            val shape = GradientDrawable().apply {
                cornerRadius = ROUNDING_RADIUS.toFloat()
                setColor(ContextCompat.getColor(itemView.context, R.color.lipsi_darkblue))
            }
            return shape
        }
    }

    companion object {
        private const val ROUNDING_RADIUS = 16
        private const val GIF_SUFFIX = ".gif"
    }
}
