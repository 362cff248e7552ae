package com.melvatec.lipsi.helper

import android.util.Patterns
import com.melvatec.lipsi.helper.network.LipsiProtocolHelper
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.util.ArrayList

object LipsiMessagesHelper {
    enum class LinkType {
        TEXT,
        UNKNOWN,
        GIF,
        STICKER,
        STICKERPOP;

        val isMedia: Boolean
            get() = this == GIF || this == STICKER || this == STICKERPOP

    }

    /**
     * Decimal megabyte, so size limits are multiples of 1,000,000 bytes.
     */
    const val SIZE_MEGABYTE = 1000000
    const val MAX_MEGABYTES_TO_SHOW_IMMEDIATELY = 2
    const val MAX_MEGABYTES = 5

    /**
     * GIF and sticker lookups share this key prefix, so one fetch serves both.
     */
    private const val MEDIA_PREFIX = "MEDIA_"

    data class MediaInfo(
        val url: String,
        val contentType: String?,
        val contentLength: Int
    )

    /**
     * Only http or https links are fetched, and only when no address the host resolves to is a
     * wildcard, loopback, link-local or private-range address. A failed lookup throws, and
     * getMediaInfo turns that into null.
     */
    private fun isFetchableUrl(url: URL): Boolean {
        val scheme = url.protocol?.toLowerCase()
        if (scheme != "http" && scheme != "https") {
            return false
        }
        val host = url.host
        if (host.isNullOrEmpty()) {
            return false
        }
        /**
         * Every resolved address must pass, so a single private address rejects the whole host.
         */
        return InetAddress.getAllByName(host).none {
            it.isAnyLocalAddress || it.isLoopbackAddress || it.isLinkLocalAddress || it.isSiteLocalAddress
        }
    }

    private fun getMediaInfo(url: String, redirectsLeft: Int = 5): MediaInfo? {
        return try {
            val parsedUrl = URL(url)
            if (!isFetchableUrl(parsedUrl)) {
                return null
            }
            // Reading a header field opens the connection. Only the headers are read here, never
            // the body.
            val connection = parsedUrl.openConnection()
            (connection as? HttpURLConnection)?.instanceFollowRedirects = false
            var contentType: String? = null
            if (connection != null) {
                contentType = connection.getHeaderField("Content-Type")
            }

            var contentLength: String? = null
            if (connection != null) {
                contentLength = connection.getHeaderField("Content-Length")
            }
            // Redirects are followed here rather than by the connection, so each target passes
            // isFetchableUrl too.
            val redirect = if ((connection as? HttpURLConnection)?.responseCode in 300..399) connection?.getHeaderField("Location") else null
            (connection as? HttpURLConnection)?.disconnect()
            if (redirect != null && redirectsLeft > 0) {
                return getMediaInfo(URL(parsedUrl, redirect).toString(), redirectsLeft - 1)?.copy(url = url)
            }
            var contentLengthNumber: Int? = null
            if (connection != null && contentLength != null) {
                // A missing Content-Length header gives 0 below. A non-numeric one throws
                // NumberFormatException, so the whole lookup returns null.
                contentLengthNumber = contentLength.toInt()
            }
            MediaInfo(
                url,
                contentType,
                contentLengthNumber ?: 0
            )
        } catch (ex: Exception) {
            // Any failure, such as a bad URL, a DNS error or a network error, yields null, and
            // callers then treat the link as not media.
            ex.printStackTrace()
            null
        }
    }

    private fun getAllLinks(text: String?): List<String> {
        val links = ArrayList<String>()
        val matcher = Patterns.WEB_URL.matcher(text)
        while (matcher.find()) {
            val url = matcher.group()
            links.add(url)
        }
        return links
    }

    private fun getLinkOrNull(text: String?): String? {
        var link: String? = null
        val matcher = Patterns.WEB_URL.matcher(text)
        if (matcher.find()) {
            link = matcher.group()
        }
        return link
    }

    private fun getGifFromText(
        text: String?,
        fromCacheOnly: Boolean
    ): MediaInfo? {
        val url = getLinkOrNull(text)
        if (url != null) {
            return getGifMedia(
                url,
                fromCacheOnly
            )
        }
        return null
    }

    private fun getAllGifs(
        text: String?,
        fromCacheOnly: Boolean
    ): List<MediaInfo> {
        val urls = getAllLinks(text)
        val gifInfos = ArrayList<MediaInfo>()
        urls.forEach {
            val info = getGifMedia(
                it,
                fromCacheOnly
            )
            if (info != null) {
                gifInfos.add(info)
            }
        }
        return gifInfos
    }

    private fun getGifMedia(
        link: String,
        fromCacheOnly: Boolean
    ): MediaInfo? {
        // Cached entries with an empty content type are ignored and fetched again, unless
        // fromCacheOnly is set.
        val gifCacheJson = LipsiPreferences.get(MEDIA_PREFIX + link)
        var mediaInfo: MediaInfo? = null
        if (gifCacheJson != null) {
            val gifInfoFromCache =
                JsonConverter.fromJson(gifCacheJson, MediaInfo::class.java)
            if (!gifInfoFromCache?.contentType.isNullOrEmpty()) {
                mediaInfo = gifInfoFromCache
            }
        }
        if (mediaInfo == null) {
            if (fromCacheOnly) {
                return null
            }
            mediaInfo =
                getMediaInfo(
                    link
                )
            // Results are cached whatever their type, so a later sticker check on the same link
            // needs no network.
            if (mediaInfo != null) {
                LipsiPreferences.set(
                    MEDIA_PREFIX + link,
                    JsonConverter.toJson(mediaInfo)
                )
            }
        }
        // This is an exact string comparison, so a content type carrying parameters does not count
        // as a GIF.
        if (mediaInfo?.contentType == "image/gif") {
            return mediaInfo
        }
        return null
    }

    private fun getAllStickers(
        text: String?,
        fromCacheOnly: Boolean
    ): List<MediaInfo> {
        val urls = getAllLinks(text)
        val imageInfos = ArrayList<MediaInfo>()
        urls.forEach {
            val imgCacheJson = LipsiPreferences.get(MEDIA_PREFIX + it)
            var mediaInfo: MediaInfo? = null
            if (imgCacheJson != null) {
                val imageInfoFromCache =
                    JsonConverter.fromJson(imgCacheJson, MediaInfo::class.java)
                if (!imageInfoFromCache?.contentType.isNullOrEmpty()) {
                    mediaInfo = imageInfoFromCache
                }
            }
            if (mediaInfo == null && !fromCacheOnly) {
                mediaInfo =
                    getMediaInfo(
                        it
                    )
                if (mediaInfo != null) {
                    LipsiPreferences.set(
                        MEDIA_PREFIX + it,
                        JsonConverter.toJson(mediaInfo)
                    )
                }
            }
            val type = mediaInfo?.contentType
            // Any png or jpeg link anywhere in the text counts, even when other text surrounds it.
            if (type == "image/png" || type == "image/jpeg") {
                imageInfos.add(mediaInfo!!)
            }
        }
        return imageInfos
    }

    private fun isValidGifLink(
        text: String?,
        fromCacheOnly: Boolean
    ): Boolean {
        val gifs = getAllGifs(
            text,
            fromCacheOnly
        )
        return if (!gifs.isNullOrEmpty()) {
            // A length of 0, which is what a missing header gives, fails this check. The upper
            // bound is exclusive: 5 * 1000000 = 5,000,000 bytes.
            gifs.first().contentLength > 0 && gifs.first().contentLength < MAX_MEGABYTES * SIZE_MEGABYTE
        } else false
    }

    private fun hasOnlyOneGif(
        text: String?,
        fromCacheOnly: Boolean
    ): Boolean? {
        val trimmed = text?.trim()
        val gif =
            getGifFromText(
                trimmed,
                fromCacheOnly
            )
        return gif != null && trimmed != null && gif.url.trim() == trimmed
    }

    fun getLinkType(
        text: String?,
        fromCacheOnly: Boolean = false
    ): LinkType {
        val trimmed = text?.trim()

        // The sticker check runs first, so text holding a png or jpeg link is never classified as
        // a GIF.
        if (isLipsiSticker(
                trimmed,
                fromCacheOnly
            )) {
            // Matches if any of the domains appears as a substring anywhere in the text.
            return if (isPoweredByStickerpop(
                    trimmed
                )
            ) {
                LinkType.STICKERPOP
            } else {
                LinkType.STICKER
            }
        }

        val isGif =
            hasOnlyOneGif(
                trimmed,
                fromCacheOnly
            )
        return when {
            isGif == null -> {
                LinkType.UNKNOWN
            }
            isGif -> {
                LinkType.GIF
            }
            else -> {
                LinkType.TEXT
            }
        }
    }

    fun getMediaIfOnlyOneGifInText(
        text: String?,
        fromCacheOnly: Boolean
    ): MediaInfo? {
        val trimmed = text?.trim()
        var mediaInfo: MediaInfo? = null
        if (hasOnlyOneGif(
                trimmed,
                fromCacheOnly
            ) == true) {
            mediaInfo =
                getGifFromText(
                    trimmed,
                    fromCacheOnly
                )
        }
        return mediaInfo
    }

    fun isPoweredByGiphy(link: String): Boolean {
        return link.contains("giphy.com")
    }

    fun isPoweredByStickerpop(link: String?): Boolean {
        LipsiProtocolHelper.STICKERPOP_DOMAINS.forEach {
            if (link?.contains(it) == true) {
                return true
            }
        }
        return false
    }

    fun isLipsiSticker(
        text: String?,
        fromCacheOnly: Boolean
    ): Boolean {
        val imageInfos = getAllStickers(
            text,
            fromCacheOnly
        )
        return imageInfos.isNotEmpty()
    }

    fun isSystemMessage(senderID: String?): Boolean {
        return senderID == "LIPSI-NOTIFICATION"
    }

    fun isSystemMessage(message: LipsiMessageAWS): Boolean {
        return isSystemMessage(message.senderID)
    }

    fun isSystemNotificationMessage(message: LipsiMessageAWS): Boolean {
        return isSystemMessage(message) && message.text?.contains("-Lipsi") == true
    }

    fun hasSystemMessageInConversation(conversation: LipsiConvoDataAWS): Boolean {
        conversation.updatedMessagesFromAws?.forEach { message ->
            if (isSystemMessage(message)) {
                return true
            }
        }
        return false
    }

    fun getStickerContentDescription(path: String?): String? {
        path?.let {
            // "a/b/c.png" gives "c.png". With no slash, lastIndexOf gives -1, so the whole string
            // is returned.
            return path.substring(path.lastIndexOf('/') + 1)
        }
        return null
    }

    fun getGifContentDescription(path: String?): String? {
        path?.let {
            val tokens = path.split("/")
            // "a/b/c.gif" gives "b". A path with no slash is returned unchanged.
            return if (tokens.size >= 2) tokens[tokens.size - 2] else path
        }
        return null
    }
}
