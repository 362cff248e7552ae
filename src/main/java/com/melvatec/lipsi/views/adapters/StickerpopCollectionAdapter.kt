/*
 * Shows stickerpop collections as rounded images, each with an added label. Assigning items fills
 * the full list and also resets filteredItems to all of it. Rows are counted and bound only from
 * filteredItems, so a filter takes effect by assigning a subset there. Each holder reads its row
 * by adapter position, shrinks the image in small-icon mode, gives the image a per-row transition
 * name, and reports taps with that image view.
 */
package com.melvatec.lipsi.views.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.helper.glide.GlideOptions
import com.melvatec.lipsi.model.ui.stickerpop.StickerpopCollectionUIModel

import org.jetbrains.anko.dimen

/**
 * A very simple adapter to present the collections.
 */

open class StickerpopCollectionAdapter(
    val isSmallCollectionIcons: Boolean = false
) : RecyclerView.Adapter<StickerpopCollectionAdapter.CollectionViewHolder>() {

    /**
     * Gets the tapped image view along with its model, so the caller can use that view as a shared
     * element in a transition.
     */
    var onCollectionSelectedListener: ((ImageView, StickerpopCollectionUIModel) -> Unit)? = null

    /**
     * Assigning copies the elements into the existing list and refills filteredItems with the same
     * elements. The setter does not notify the adapter, so the caller has to.
     */
    var items = ArrayList<StickerpopCollectionUIModel>()
        set(value) {
            field.clear()
            field.addAll(value)
            filteredItems.clear()
            filteredItems.addAll(value)
        }

    var filteredItems = ArrayList<StickerpopCollectionUIModel>()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    override fun getItemCount() = filteredItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_lipsi_stickerpop_collection, parent, false)
        return CollectionViewHolder(itemView)
    }

    /**
     * The position argument is ignored, because bind reads adapterPosition itself.
     */
    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) = holder.bind()

    inner class CollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val collectionItemView = itemView.findViewById<ImageView>(R.id.collectionItemView)
        private val addedLabel = itemView.findViewById<TextView>(R.id.addedLabel)

        fun bind() {
            val collectionImageUrl = filteredItems[adapterPosition].imageUrl
            val collectionItemIsAdded = filteredItems[adapterPosition].added

            (itemView.context as? Activity)?.let { activity ->
                if (isSmallCollectionIcons) {
                    // Only small mode overrides the size. Otherwise the size from the layout stays
                    // as it is.
                    collectionItemView.layoutParams.width = activity.dimen(R.dimen.lipsi_collection_small_size)
                    collectionItemView.layoutParams.height = activity.dimen(R.dimen.lipsi_collection_small_size)
                }

                // Glide will not start a load for a destroyed activity, so the load is skipped
                // once the activity is going away. Corners get a 16 pixel radius.
                if (!activity.isDestroyed && !activity.isFinishing)
                    GlideApp.with(activity).asBitmap()
                        .apply(GlideOptions.bitmapTransform(RoundedCorners(16)))
                        .load(collectionImageUrl)
                        .into(collectionItemView)

                // Appending the position keeps each row's name unique. For example, row 3 gets the
                // string resource followed by "3".
                val transitionName =
                    activity.getString(R.string.lipsi_transition_stickerpop_collection) + adapterPosition
                ViewCompat.setTransitionName(collectionItemView, transitionName)

                itemView.setOnClickListener {
                    onCollectionSelectedListener?.invoke(collectionItemView, filteredItems[adapterPosition])
                }

                // Both branches set visibility, so a recycled view never keeps the label of an
                // earlier row.
                if (collectionItemIsAdded)
                    addedLabel.visibility = View.VISIBLE
                else
                    addedLabel.visibility = View.GONE
            }
        }
    }
}
