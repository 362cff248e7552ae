/*
 * Caches the stickerpop feed model in LipsiPreferences as JSON under a single key. Saving
 * serializes it, and reading deserializes it or returns null when nothing was saved.
 */
package com.melvatec.lipsi.helper

import com.melvatec.lipsi.model.LipsiStickerpopFeedModel

object StickersHelper {

    private const val STICKERPOP_FEED = "STICKERPOP_FEED"

    fun getStickerpopStickersFeed(): LipsiStickerpopFeedModel? {
        val feed = LipsiPreferences.get(STICKERPOP_FEED)
        return if (feed != null) {
            JsonConverter.fromJson(feed, LipsiStickerpopFeedModel::class.java)
        } else {
            null
        }
    }

    fun saveStickerpopStickersFeed(feed: LipsiStickerpopFeedModel) {
        LipsiPreferences.set(STICKERPOP_FEED, JsonConverter.toJson(feed))
    }
}
