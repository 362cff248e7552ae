/*
 * GIF row holding the link, its content length, a shouldPlayIfLarge flag that defaults to false,
 * and the serving service; createRealModel fills the link, length and PoweredBy from the message
 * text.
 */
package com.melvatec.lipsi.model.ui.messages

import com.melvatec.lipsi.model.UserDbModel

class GifMessageAdapterModel(
    id: String?,
    type: ViewType,
    text: String?,
    synced: Boolean = true,
    gifLink: String?,
    gifContentLength: Int = 0,
    shouldPlayIfLarge: Boolean = false,
    poweredBy: PoweredBy = PoweredBy.Null,
    isComment: Boolean = false,
    user: UserDbModel? = null
) : BaseMessageAdapterModel(id, type, text, synced, isComment, user) {
    enum class PoweredBy {
        Null, Giphy, Stickerpop
    }

    var gifLink: String? = gifLink
    var gifContentLength: Int = gifContentLength
    var shouldPlayIfLarge: Boolean = shouldPlayIfLarge
    var poweredBy: PoweredBy = poweredBy
}
