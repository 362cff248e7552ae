/*
 * Stores a conversation as a Room row in the "Conversations" table, keyed by awsId, and works out
 * the signed-in user's role in it. Whether the user is the striker comes from comparing strikerID
 * with LipsiUser's signed-in id. The other-party, anonymity and hiding getters all build on that
 * one check. The message lists are ignored by Room and left out of equality and hashing, as are
 * the reviewed and hasSystemMessage flags.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.repository.LipsiMessagesRepository

@Entity(
    tableName = "Conversations"
)
open class LipsiConvoDataAWS(

        @PrimaryKey
        var awsId: String,

        var id: String?,
        var deletedByStriker: Boolean,
        var deletedByReceiver: Boolean,
        var anonymous: Boolean,
        var lastText: String?,
        var lastTimestamp: Long,
        var receiverID: String?,
        var strikerID: String?,

        @Ignore
        var awsMessages: List<LipsiMessageAWS>? = null,

        @Ignore
        var updatedMessagesFromAws: List<LipsiMessageAWS>? = null
) {

    /**
     * Builds an empty conversation with a blank awsId, every flag false, the timestamp zero and
     * every nullable field null.
     */
    constructor() : this("", null, false, false, false, null, 0, null, null)

    var hasSystemMessage: Boolean = false

    /**
     * If the signed user is the striker, this is receiverID. For anyone else, including when
     * strikerID is null, it is strikerID.
     */
    val otherID get() = if (userIsStriker) receiverID else strikerID

    val userIsAnonymous get() = anonymous && userIsStriker

    /**
     * Always false when strikerID is null, whatever the signed id is.
     */
    val userIsStriker get() = strikerID != null && LipsiUser.getSignedUserId() == strikerID

    val otherIsAnonymous get() = anonymous && !userIsStriker

    var reviewed: Boolean = false

    /**
     * A striker's delete hides the conversation from both sides. A receiver's delete hides it only
     * from non-strikers, so the striker still sees it.
     */
    fun shouldBeHidden(): Boolean = (deletedByStriker || (!userIsStriker && deletedByReceiver))

    /**
     * Compares only the nine constructor fields by value. Two copies that differ only in their
     * message lists, reviewed or hasSystemMessage count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because of this exact class check, a LipsiConvoDataAWSExtended never equals a plain
        // LipsiConvoDataAWS that has the same fields.
        if (javaClass != other?.javaClass) return false

        other as LipsiConvoDataAWS

        if (awsId != other.awsId)
            return false
        if (id != other.id)
            return false
        if (deletedByStriker != other.deletedByStriker)
            return false
        if (deletedByReceiver != other.deletedByReceiver)
            return false
        if (anonymous != other.anonymous)
            return false
        if (lastText != other.lastText)
            return false
        if (lastTimestamp != other.lastTimestamp)
            return false
        if (receiverID != other.receiverID)
            return false

        return strikerID == other.strikerID
    }

    /**
     * Folds the same nine fields as equals, in the same order, with nulls counting as 0, so equal
     * objects hash equal. Add a new field to both methods or to neither.
     */
    override fun hashCode(): Int {
        var result = awsId.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + deletedByStriker.hashCode()
        result = 31 * result + deletedByReceiver.hashCode()
        result = 31 * result + anonymous.hashCode()
        result = 31 * result + (lastText?.hashCode() ?: 0)
        result = 31 * result + lastTimestamp.hashCode()
        result = 31 * result + (receiverID?.hashCode() ?: 0)
        result = 31 * result + (strikerID?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val LIPSI_LINK_USER_ID = "fb:111504722747630"
        const val LIPSI_NOTIFICATION_USER_ID = "LIPSI-NOTIFICATION"
        const val LIPSI_WEB_MESSAGE_ID = "-webMessage1"

        /**
         * Looks at the last stored message of the conversation; if there is none, the result is
         * false. It is true only when that message has the web message id and its senderID matches
         * the link user case-sensitively; a null senderID gives false.
         */
        fun checkIfConversationIsJustStartedFromTheWeb(convoId: String): Boolean {
            val lastMessage = LipsiMessagesRepository.getLastMessageForConversationNow(convoId)
            lastMessage?.let {
                return it.senderID.equals(LIPSI_LINK_USER_ID, false) && it.id == LIPSI_WEB_MESSAGE_ID
            } ?: return false
        }
    }
}
