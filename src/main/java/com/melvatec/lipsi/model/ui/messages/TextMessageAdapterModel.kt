/*
 * Fallback row for any text that is not a sticker, a qualifying GIF or a single emoji.
 */
package com.melvatec.lipsi.model.ui.messages

import com.melvatec.lipsi.model.UserDbModel

class TextMessageAdapterModel(
    id: String?,
    type: ViewType,
    text: String?,
    synced: Boolean = true,
    isComment: Boolean = false,
    user: UserDbModel? = null
) : BaseMessageAdapterModel(id, type, text, synced, isComment, user)
