/*
 * Sticker row that keeps a separate media path; createRealModel sets it to the message text
 * itself.
 */
package com.melvatec.lipsi.model.ui.messages

import com.melvatec.lipsi.model.UserDbModel

class LipsiStickerMessageAdapterModel(
    id: String?,
    type: ViewType,
    text: String?,
    synced: Boolean = true,
    mediaPath: String?,
    isComment: Boolean = false,
    user: UserDbModel? = null
) : BaseMessageAdapterModel(id, type, text, synced, isComment, user) {
    var mediaPath: String? = mediaPath
}
