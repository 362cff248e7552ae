/*
 * Row for text recognised as a single emoji; the emoji is stored as the row's text.
 */
package com.melvatec.lipsi.model.ui.messages

import com.melvatec.lipsi.model.UserDbModel

class SingleEmojiAdapterModel(
    id: String?,
    type: ViewType,
    emoji: String?,
    synced: Boolean = true,
    isComment: Boolean = false,
    user: UserDbModel? = null
) : BaseMessageAdapterModel(id, type, emoji, synced, isComment, user)
