/*
 * Converts media results from the Giphy SDK into GifUiModel values. Each value keeps only the id,
 * embed URL and the downsized rendition's GIF URL.
 */
package com.melvatec.lipsi.model.ui.media

import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Media

data class GifUiModel(
    val id: String,
    val embedUrl: String?,
    val downsizedGifUrl: String?
) {
    object ModelMapper {

        fun from(giphyData: List<Media>): ArrayList<GifUiModel> {
            // The list is presized to the input count because exactly one model is added per media
            // item.
            val result = ArrayList<GifUiModel>(giphyData.size)
            giphyData.forEach {
                result.add(
                    from(it)
                )
            }
            return result
        }

        fun from(giphyMedia: Media): GifUiModel {
            // When the media has no downsized rendition, downsizedGifUrl ends up null.
            val downsizedImage: Image? = giphyMedia.images.downsized
            return GifUiModel(
                id = giphyMedia.id,
                embedUrl = giphyMedia.embedUrl,
                downsizedGifUrl = downsizedImage?.gifUrl
            )
        }
    }
}
