// Stand-in for the GIPHY UI SDK 1.x dialog (com.giphy.sdk.ui.views.GiphyDialogFragment): a search box over a grid of
// GIFs from the local server's catalogue (trending while the box is empty); a tap hands the picked Media to the listener.
package com.giphy.sdk.ui.views

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.network.api.CompletionHandler
import com.giphy.sdk.core.network.api.GPHApiClient
import com.giphy.sdk.core.network.response.ListMediaResponse
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.GiphyCoreUI
import java.util.concurrent.Future

class GiphyDialogFragment : DialogFragment() {

    interface GifSelectionListener {
        fun onGifSelected(media: Media)
    }

    var gifSelectionListener: GifSelectionListener? = null

    /**
     * Only the theme's colours are used here; the grid type, media type choice and checkered
     * background are ignored, unlike the GIPHY dialog, which applies them. The settings live only
     * in this field and are not put in the arguments, so a dialog that the system recreates falls
     * back to the defaults.
     */
    private var settings = GPHSettings()
    private val results = ArrayList<Media>()
    private var pendingSearch: Future<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val searchBox = EditText(context).apply {
            hint = "Search GIPHY"
            setSingleLine()
            setTextColor(settings.theme.textColor)
        }
        val grid = RecyclerView(context).apply {
            layoutManager = StaggeredGridLayoutManager(COLUMNS, StaggeredGridLayoutManager.VERTICAL)
            adapter = ResultsAdapter()
        }
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                load(s?.toString().orEmpty(), grid)
            }
        })
        load("", grid)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(settings.theme.backgroundColor)
            addView(searchBox, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onDestroyView() {
        pendingSearch?.cancel(true)
        super.onDestroyView()
    }

    private fun load(query: String, grid: RecyclerView) {
        pendingSearch?.cancel(true)
        val client = GPHApiClient(GiphyCoreUI.apiKey)
        val handler = object : CompletionHandler<ListMediaResponse> {
            override fun onComplete(result: ListMediaResponse?, e: Throwable?) {
                results.clear()
                result?.data?.let { results.addAll(it) }
                grid.adapter?.notifyDataSetChanged()
            }
        }
        // Only the first page of 25 results is ever fetched; the grid does not load more on scroll
        // as the GIPHY dialog does.
        pendingSearch = if (query.isBlank()) client.trending(MediaType.gif, PAGE_SIZE, 0, null, handler)
        else client.search(query, MediaType.gif, PAGE_SIZE, 0, null, null, null, handler)
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = parent.resources.displayMetrics.widthPixels / COLUMNS
            val image = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun getItemCount(): Int = results.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val media = results[position]
            val image = holder.itemView as ImageView
            image.contentDescription = media.id
            media.images.downsized?.gifUrl?.let { Glide.with(image).asGif().load(it).into(image) }
            image.setOnClickListener {
                gifSelectionListener?.onGifSelected(media)
                dismiss()
            }
        }
    }

    companion object {
        private const val COLUMNS = 2
        private const val PAGE_SIZE = 25

        fun newInstance(settings: GPHSettings): GiphyDialogFragment =
            GiphyDialogFragment().apply { this.settings = settings }
    }
}
