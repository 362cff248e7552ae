/*
 * A view that shows a result count above a list with one row per MediaType value, and lets the
 * user pick one. Tapping a row sets mediaType. That refreshes the adapter, so the chosen row is
 * drawn in theme.activeTextColor and the others in theme.textColor. Then mediaConfigListener is
 * called with the new type. The theme constructor re-runs applyTheme because init has already
 * styled the view with the default LightTheme.
 */
package com.giphy.sdk.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.ui.R
import com.giphy.sdk.ui.themes.LightTheme
import com.giphy.sdk.ui.themes.Theme

class GiphyMediaSelectorView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment also rewrites the gphResultCount label through the gph_results_count format
     * string, so setting 12 shows that string filled with 12.
     */
    var resultCount = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.gphResultCount).text = context.getString(R.string.gph_results_count, value)
        }
    var mediaConfigListener: (MediaType) -> (Unit) = {}
    var mediaType = MediaType.gif
        set(value) {
            field = value
            // Rebinds every row so the highlight follows the new selection; the adapter is null
            // only until setupRecyclerView runs in init.
            categoryAdapter?.notifyDataSetChanged()
        }
    private var categoryAdapter: MediaCategoryAdapter? = null
    /**
     * Assigning this alone does not recolor anything, since applyTheme is private and runs only
     * from init and the theme constructor.
     */
    var theme: Theme = LightTheme

    /**
     * Inflation must come first because setupRecyclerView and applyTheme look up child views by
     * id.
     */
    init {
        inflate(context, R.layout.gph_media_selector_view, this)
        setupRecyclerView()
        applyTheme()
    }

    /**
     * By now init has applied LightTheme, so applyTheme runs again to restyle with the given
     * theme.
     */
    constructor(context: Context?, theme: Theme) : this(context) {
        this.theme = theme
        applyTheme()
    }


    private fun setupRecyclerView() {
        categoryAdapter = MediaCategoryAdapter()
        findViewById<RecyclerView>(R.id.gphCategoriesList).adapter = categoryAdapter
    }

    private fun applyTheme() {
        categoryAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.gphResultCount).setTextColor(theme.textColor)
    }

    inner class MediaCategoryAdapter : RecyclerView.Adapter<CategoryViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            return CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.gph_category_item, parent, false))
        }

        override fun getItemCount(): Int {
            // Positions map to MediaType constants in declaration order.
            return MediaType.values().size
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bindConfig(MediaType.values()[position])
            // The click reads holder.mediaConfig when it fires rather than capturing position, so
            // a recycled holder reports the type it is currently bound to.
            holder.itemView.setOnClickListener {
                holder.mediaConfig?.let {
                    // mediaType is set before the listener runs, so the list is already
                    // re-highlighted when the listener sees the new type.
                    mediaType = it
                    mediaConfigListener.invoke(it)
                }
            }
        }
    }

    inner class CategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var mediaConfig: MediaType? = null

        fun bindConfig(mediaConfig: MediaType) {
            this.mediaConfig = mediaConfig
            when (mediaConfig) {
                MediaType.gif -> {
                    itemView.findViewById<TextView>(R.id.gphCategoryName).setText(R.string.gph_gifs)
                }
                MediaType.sticker -> {
                    itemView.findViewById<TextView>(R.id.gphCategoryName).setText(R.string.gph_stickers)
                }
            }

            // Compares against the outer view's current mediaType to choose the active or normal
            // text color.
            if (this.mediaConfig == mediaType) {
                itemView.findViewById<TextView>(R.id.gphCategoryName).setTextColor(theme.activeTextColor)
            } else {
                itemView.findViewById<TextView>(R.id.gphCategoryName).setTextColor(theme.textColor)
            }
        }
    }
}
