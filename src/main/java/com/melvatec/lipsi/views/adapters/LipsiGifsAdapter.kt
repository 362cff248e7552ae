/*
 * Shows GIF results in rounded image cells, each loaded by Glide from its downsized URL, and
 * reports taps through onGifSelectedListener. The items setter only copies new entries into the
 * existing list and does not notify, so callers must refresh the adapter after assigning. Binding
 * and clicks both read the item at the holder's current adapter position.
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
import com.melvatec.lipsi.model.ui.media.GifUiModel

class LipsiGifsAdapter : RecyclerView.Adapter<LipsiGifsAdapter.GifViewHolder>() {

    var onGifSelectedListener: ((GifUiModel) -> Unit?)? = null

    /**
     * Copies value into the same backing list instead of replacing the reference, so the adapter
     * never holds the caller's list.
     */
    var items = ArrayList<GifUiModel>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_lipsi_gif, parent, false)
        return GifViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GifViewHolder, position: Int) {
        holder.bind()
    }

    inner class GifViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val gifItemView: ImageView = itemView.findViewById(R.id.gifItemView)

        fun bind() {
            val imageUrl = items[adapterPosition].downsizedGifUrl
            val requestOptions = RequestOptions()
                    .placeholder(getThumbnailDrawable())
                    .transforms(FitCenter(), RoundedCorners(ROUNDING_RADIUS))

            val activity = (itemView.context as? Activity)
            // Glide loads only when the context is an Activity that is still alive, which avoids
            // starting a Glide load for a destroyed activity. With a non-Activity context the
            // image view keeps whatever it showed before.
            if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                GlideApp.with(activity)
                    .asGif()
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(gifItemView)
            }

            gifItemView.contentDescription = LipsiMessagesHelper.getGifContentDescription(imageUrl)
            // The position is read at tap time, not at bind time, so the reported item matches the
            // row's place in the list when it is tapped.
            itemView.setOnClickListener { onGifSelectedListener?.invoke(items[adapterPosition]) }
        }

        /**
         * Placeholder shown until the GIF arrives: a dark-blue shape whose 16 px corners match the
         * RoundedCorners transform.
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
    }
}
