/*
 * Runs Giphy searches and publishes each result list paired with the query that produced it. Each
 * search call cancels the previous request's future before starting a new one. A shared completion
 * handler posts either the mapped gifs or an empty list. The companion reads the API key and
 * configures the Giphy UI once, when the class is first used. It also builds one dialog from the
 * settings present at that moment.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.LangType
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.core.network.api.CompletionHandler
import com.giphy.sdk.core.network.api.GPHApiClient
import com.giphy.sdk.core.network.response.ListMediaResponse
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.GiphyCoreUI
import com.giphy.sdk.ui.themes.GridType
import com.giphy.sdk.ui.themes.LightTheme
import com.giphy.sdk.ui.views.GiphyDialogFragment
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.model.ui.media.GifUiModel

import java.util.concurrent.Future

class SearchGiphyViewModel : ViewModel() {

    /**
     * Updated through postValue, so it can be set from any thread; the first element of the pair
     * is the query the list belongs to.
     */
    val foundGifLiveData = MutableLiveData<Pair<String, ArrayList<GifUiModel>>>()

    private val giphyClient = GPHApiClient(apiKey)

    private var previousQuery: Future<*>? = null

    fun search(searchQuery: String, pageSize: Int, page: Int = 0) {
        val handler = object : CompletionHandler<ListMediaResponse> {
            override fun onComplete(result: ListMediaResponse?, e: Throwable?) {
                // A null result or null data, with or without an error, still posts an empty list
                // for the query instead of skipping the update.
                val data = result?.data
                if (data != null) {
                    foundGifLiveData.postValue(Pair(searchQuery, GifUiModel.ModelMapper.from(data)))
                } else {
                    Logi.log("giphy error $e")
                    foundGifLiveData.postValue(Pair(searchQuery, arrayListOf<GifUiModel>()))
                }
            }
        }

        previousQuery?.cancel(true)

        // An empty or blank query falls back to trending gifs
        previousQuery = if (searchQuery.isBlank() || searchQuery.isEmpty()) {
            // The offset is pageSize * page, so pageSize 25 and page 2 request items starting at
            // offset 50; the default page 0 starts at 0.
            giphyClient.trending(MediaType.gif, pageSize, pageSize * page, RatingType.r, handler)
        } else {
            giphyClient.search(searchQuery, MediaType.gif, pageSize, pageSize * page, RatingType.r, LangType.english, null, handler)
        }
    }

    companion object {
        val context get() = LipsiApplication.instance.applicationContext
        /**
         * Companion initializers run in textual order, so the key is read before the init block
         * below passes it to GiphyCoreUI.configure.
         */
        val apiKey = context.getString(R.string.giphy_api_key)

        init {
            GiphyCoreUI.configure(context, apiKey)
        }

        var settings = GPHSettings(
            theme = LightTheme,
            gridType = GridType.waterfall,
            showCheckeredBackground = true
        )

        /**
         * Created once from the settings value at initialization, so later reassigning settings
         * does not change this dialog.
         */
        val gifsDialog = GiphyDialogFragment.newInstance(settings)

        val gifSelectionListener = object : GiphyDialogFragment.GifSelectionListener {
            override fun onGifSelected(media: Media) {
            }
        }
    }
}
