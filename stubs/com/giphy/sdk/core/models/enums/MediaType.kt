// Stand-in for the GIPHY core SDK 1.x (com.giphy.sdk.core.models.enums.MediaType): the kinds of media the app picks between.
package com.giphy.sdk.core.models.enums

enum class MediaType {
    gif, sticker
}
