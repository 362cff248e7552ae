/*
 * Represents shared content in the UI: caption, audience, conversation, creator and messages,
 * built from a LipsiSharedContent row. The two constructors differ in how the creator is filled.
 * One keeps only the creator id. The other maps the first user row or leaves the creator null.
 * Equality and hashing rest on id alone, so changes to likes, messages or other mutable fields
 * never change identity.
 */
package com.melvatec.lipsi.model.ui.sharing

import com.melvatec.lipsi.model.LipsiSharedContent
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel

class SharedContentUiModel(
    id: String,
    val caption: String?,
    val creationDate: Int,
    likes: Int = 0,
    likedByMe: Boolean = false,
    var sharedTo: String,
    val conversationId: String,
    var creator: UserUiModel?,
    var messages: List<BaseMessageAdapterModel>,
    var lastMessageTimestamp: Int
) : BaseSharedContentUiModel(
    id,
    likes,
    likedByMe,
) {
    /**
     * The creator carries only the creator id, with null for the other user fields, and messages
     * start as an empty list.
     */
    constructor(dbModel: LipsiSharedContent) : this(
        dbModel.awsId,
        dbModel.caption,
        dbModel.creationDate,
        dbModel.likes,
        dbModel.likedByMe,
        dbModel.sharedTo,
        dbModel.conversationId,
        // only id will be populated
        UserUiModel(dbModel.creatorUserId, null, null, null),
        mutableListOf(),
        dbModel.lastMessageTimestamp
    )

    /**
     * The match is exact and case-sensitive, so any sharedTo value other than "followers" gives
     * false.
     */
    val forFollowersOnly: Boolean
        get() = sharedTo == "followers"

    /**
     * Maps creator[0] when the list has entries; a null or empty list gives a null creator.
     */
    constructor(content: LipsiSharedContent, creator: List<UserDbModel>?) :
            this(
                content.awsId,
                content.caption,
                content.creationDate,
                content.likes,
                content.likedByMe,
                content.sharedTo,
                content.conversationId,
                if (creator.isNullOrEmpty()) null else UserMapper.fromDbToUi(creator[0]),
                mutableListOf(),
                content.lastMessageTimestamp
            )

    override fun toString(): String {
        return "SharedContentUiModel(id='$id', caption=$caption, likes=$likes, " +
                "conversationId='$conversationId', creator=$creator, messages=$messages)"
    }

    /**
     * Two instances with the same id are equal even if their caption, likes or messages differ,
     * which keeps this consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SharedContentUiModel)
            return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
