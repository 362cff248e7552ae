/*
 * Turns lists of chat messages or comments into a flat list of row models for a list view. It adds
 * a date row at the start and wherever two consecutive items fall on different calendar days.
 * ModelMapper walks the input in the given order and decides each row's ViewType from who sent it
 * and whether the next sender's side switches. createRealModel then picks the concrete subclass
 * from the text content. Nothing here sorts the input.
 */
package com.melvatec.lipsi.model.ui.messages

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.helper.LipsiEmojiHelper
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.model.LipsiCommentAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.UserDbModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base row model; synced is true only when the item has a non-empty id, and the mappers here fill
 * user only for comment rows.
 */
open class BaseMessageAdapterModel(
    val id: String?,
    var type: ViewType,
    var text: String?,
    var synced: Boolean = true,
    val isComment: Boolean = false,
    var user: UserDbModel? = null
) {
    /**
     * Left and Right mark rows from others and from ownId, the Last variants mark the final row
     * before the sender side switches, Date holds a formatted day header, and System is used for
     * senders that LipsiMessagesHelper.isSystemMessage accepts.
     */
    enum class ViewType {
        Left, Right, LeftLast, RightLast, Date, System
    }

    /**
     * Equality needs the exact same runtime class plus equal id, type, text and synced; isComment,
     * user and subclass fields such as gifLink are not compared, so two GIF rows differing only in
     * link are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseMessageAdapterModel

        if (id != other.id) return false
        if (type != other.type) return false
        if (text != other.text) return false
        if (synced != other.synced) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal rows get equal hash codes; a null
     * id or text contributes 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + synced.hashCode()
        return result
    }

    companion object {
        /**
         * Shared by every formatDate call and built with the default locale when the class loads;
         * it gives abbreviated month, two-digit day, year and 12-hour time with an AM/PM marker.
         */
        val sdf = SimpleDateFormat("MMM dd, yyyy @ h:mm aa", Locale.getDefault())
    }


    /**
     * Factory object to create Message/Comment objects (data models for recyclerview)
     */
    object ModelMapper {

        /**
         * Builds one non-date row. The view type comes from the sender alone for comments, or from
         * sender, lastOwnLine and ownId for messages. The subclass is chosen in a fixed order: a
         * Lipsi sticker first, then a GIF whose content length is 1 to 4,999,999, then a single
         * emoji, and any other text becomes a plain text row. A GIF with length 0 or 5,000,000 or
         * more falls through to the emoji and text checks.
         */
        private fun createRealModel(
            contentId: String?,
            senderId: String?,
            text: String?,
            lastOwnLine: Boolean,
            ownId: String?, isComment: Boolean,
            user: UserDbModel? = null
        ): BaseMessageAdapterModel {

            val viewType: ViewType =
                if (isComment)
                    getCommentViewType(senderId)
                else
                    getMessageViewType(senderId, lastOwnLine, ownId)

            val media: LipsiMessagesHelper.MediaInfo? = LipsiMessagesHelper.getMediaIfOnlyOneGifInText(text, false)

            // A null or empty contentId marks the row unsynced: contentId "" gives false, and
            // contentId "m1" gives true.
            val isSynced: Boolean = (!contentId.isNullOrEmpty())

            return when {
                LipsiMessagesHelper.isLipsiSticker(text, false) -> {
                    // The sticker text itself is passed as mediaPath.
                    LipsiStickerMessageAdapterModel(contentId, viewType, text, isSynced, text, isComment, user)
                }
                media != null && media.contentLength in 1..4_999_999 -> {
                    val url: String = media.url
                    val contentLength: Int = media.contentLength
                    val poweredBy: GifMessageAdapterModel.PoweredBy = when {
                        LipsiMessagesHelper.isPoweredByGiphy(url) -> GifMessageAdapterModel.PoweredBy.Giphy
                        LipsiMessagesHelper.isPoweredByStickerpop(url) -> GifMessageAdapterModel.PoweredBy.Stickerpop
                        else -> GifMessageAdapterModel.PoweredBy.Null
                    }
                    GifMessageAdapterModel(
                        id = contentId,
                        type = viewType,
                        text = text,
                        synced = isSynced,
                        gifLink = url,
                        gifContentLength = contentLength,
                        poweredBy = poweredBy,
                        isComment = isComment,
                        user = user
                    )
                }
                // A null text is checked as an empty string.
                LipsiEmojiHelper.isEmoji(text ?: "") -> {
                    SingleEmojiAdapterModel(contentId, viewType, text, isSynced, isComment, user)
                }
                else -> {
                    TextMessageAdapterModel(contentId, viewType, text, synced = isSynced, isComment = isComment, user = user)
                }
            }
        }

        /**
         * ownId defaults to the signed-in user id, read at call time. Empty input returns an empty
         * list; otherwise a date header for the first message comes first, then one row per
         * message, with another header before each message whose day differs from the previous
         * one. Example with ownId A and senders A, A, B on one day: Date, then Right (the next
         * sender is also A), RightLast (the next sender is B), and LeftLast for B as the final
         * item, unless B is a system sender.
         */
        fun fromMessages(
            messagesData: List<LipsiMessageAWS>, ownId: String? = LipsiUser.signedUserId
        ): List<BaseMessageAdapterModel> {
            val result = mutableListOf<BaseMessageAdapterModel>()
            if (messagesData.isEmpty()) return result

            result.add(
                DateMessageAdapterModel(
                    id = null,
                    type = ViewType.Date,
                    text = formatDate(
                        messagesData.first().timestamp
                    )
                )
            )

            // The first message is handled outside the loop because it has no previous message to
            // compare days with; a lone message always counts as a last line.
            val lastOwnLine: Boolean =
                if (messagesData.size == 1)
                    true
                else
                    isLastOwnLine(
                        ownId, messagesData.first().senderID, messagesData[1].senderID
                    )

            result.add(
                createRealModel(
                    contentId = messagesData.first().id,
                    senderId = messagesData.first().senderID,
                    text = messagesData.first().text ?: "",
                    lastOwnLine = lastOwnLine,
                    ownId,
                    isComment = false
                )
            )

            // Starting at 1 keeps i - 1 in range for the day comparison.
            for (i in 1 until messagesData.size) {
                if (!messagesData[i - 1].timestamp.theSameDay(
                        messagesData[i].timestamp
                    )
                ) {
                    result.add(
                        DateMessageAdapterModel(
                            id = null,
                            type = ViewType.Date,
                            text = formatDate(messagesData[i].timestamp)
                        )
                    )
                }

                // The final message always ends its run; any other message ends one when the next
                // sender's side relative to ownId differs from its own.
                val isLastLine = when {
                    (i == (messagesData.size - 1)) -> true
                    else -> isLastOwnLine(
                        ownId, messagesData[i].senderID, messagesData[i + 1].senderID
                    )
                }

                result.add(
                    createRealModel(
                        contentId = messagesData[i].id,
                        senderId = messagesData[i].senderID,
                        text = messagesData[i].text ?: "",
                        lastOwnLine = isLastLine,
                        ownId,
                        isComment = false
                    )
                )
            }

            return result
        }


        /**
         * Same layout as fromMessages, but the sender comes from each comment's user.userId, the
         * id from contentId, and each comment's user object is carried into its row; empty input
         * gives an empty list.
         */
        fun fromComments(
            commentsData: ArrayList<LipsiCommentAWS>, ownId: String? = LipsiUser.signedUserId
        ): List<BaseMessageAdapterModel> {

            val result: MutableList<BaseMessageAdapterModel> = mutableListOf()

            if (commentsData.isEmpty()) return result

            result.add(
                DateMessageAdapterModel(
                    id = null,
                    type = ViewType.Date,
                    text = formatDate(
                        commentsData.first().timestamp
                    )
                )
            )

            val lastOwnLine: Boolean =
                if (commentsData.size == 1)
                    true
                else
                    isLastOwnLine(
                        ownId, commentsData.first().user.userId, commentsData[1].user.userId
                    )

            val lipsiLogoComment: BaseMessageAdapterModel = createRealModel(
                contentId = commentsData.first().contentId,
                senderId = commentsData.first().user.userId,
                text = commentsData.first().comment,
                lastOwnLine = lastOwnLine,
                ownId,
                isComment = true,
                user = commentsData.first().user
            )

            result.add(lipsiLogoComment)


            // Date headers are inserted on day changes exactly as for messages.
            for (i in 1 until commentsData.size) {
                if (!commentsData[i - 1].timestamp.theSameDay(
                        commentsData[i].timestamp
                    )
                ) {
                    result.add(
                        DateMessageAdapterModel(
                            id = null,
                            type = ViewType.Date,
                            text = formatDate(commentsData[i].timestamp)
                        )
                    )
                }

                val isLastLine = when {
                    (i == (commentsData.size - 1)) -> true
                    else -> isLastOwnLine(
                        ownId, commentsData[i].user.userId, commentsData[i + 1].user.userId
                    )
                }

                result.add(
                    createRealModel(
                        contentId = commentsData[i].contentId,
                        senderId = commentsData[i].user.userId,
                        text = commentsData[i].comment,
                        lastOwnLine = isLastLine,
                        ownId,
                        isComment = true,
                        user = commentsData[i].user
                    )
                )
            }

            return result
        }

        /**
         * For rows not sent by ownId, a system sender gives System and any other sender gives Left
         * or LeftLast. Rows sent by ownId are never checked for system and give Right or
         * RightLast; a null ownId and a null senderId count as equal.
         */
        private fun getMessageViewType(senderId: String?, last: Boolean, ownId: String?): ViewType = when {
            (ownId != senderId) -> if (LipsiMessagesHelper.isSystemMessage(senderId)) ViewType.System else (if (last) ViewType.LeftLast else ViewType.Left)
            else -> if (last) ViewType.RightLast else ViewType.Right
        }

        /**
         * Comment rows depend only on the sender: System for system senders and LeftLast for all
         * others, so comments never align right.
         */
        private fun getCommentViewType(senderId: String?): ViewType = if (LipsiMessagesHelper.isSystemMessage(senderId)) ViewType.System else ViewType.LeftLast

        /**
         * True when exactly one of the two ids equals ownId, meaning the side switches between
         * them. Senders B then C, neither being ownId, give false, so in a run of other users'
         * rows only the row before a switch back to ownId, or the final row, is marked last.
         */
        private fun isLastOwnLine(ownId: String?, id1: String?, id2: String?): Boolean {
            val previousIsCurrentUser: Boolean = (ownId == id1)
            val currentIsCurrentUser: Boolean = (ownId == id2)
            return previousIsCurrentUser != currentIsCurrentUser
        }


        /**
         * Timestamps arrive in seconds and are multiplied as Long before the Date is built, for
         * example 86,400 becomes 86,400,000 milliseconds.
         */
        private fun formatDate(dateInSeconds: Long): String = sdf.format(Date(dateInSeconds * 1000))

    }


}
