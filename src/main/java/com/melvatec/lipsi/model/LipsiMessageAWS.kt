/*
 * Stores one chat message as a Room row in the "Messages" table, keyed by id plus conversationId
 * and indexed by conversationId. Helpers tell whether the signed-in user sent the message and
 * whether its toxic flag should apply to them. Equality and hashing follow their own rule of
 * comparing by id, or by text when the id is empty.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.Index
import com.melvatec.lipsi.account.LipsiUser

@Entity(
    tableName = "Messages",
    primaryKeys = ["id", "conversationId"],
    indices = [Index(name = "conversation", value = ["conversationId"])])
data class LipsiMessageAWS (
        val id: String,
        var senderID: String? = null,
        var text: String? = null,
        var timestamp: Long = 0,
        val toxic: Boolean = false,
        val conversationId: String
) {

        /**
         * Compares senderID with the signed user's id, case-sensitively.
         */
        val textBySignedUser get() = LipsiUser.getSignedUserId().equals(senderID, false)

        /**
         * A toxic message is flagged only for readers who did not write it; the sender's own toxic
         * text is not flagged for them.
         */
        fun isToxicForMe() = toxic && !textBySignedUser

        /**
         * Unlike textBySignedUser, this takes the user id from the caller. A null ownId together
         * with a null senderID counts as not written by the other user.
         */
        fun textByOtherUser(ownId: String?) = ownId != senderID

        /**
         * Two messages with empty ids compare by text alone, a null text counting as empty.
         * Otherwise only id counts, and conversationId is never compared.
         */
        override fun equals(other: Any?): Boolean {
                return if (other is LipsiMessageAWS) {
                        if (id.isEmpty() && other.id.isEmpty()) {
                                text.orEmpty() == other.text.orEmpty()
                        } else {
                                this.id == other.id
                        }
                } else false
        }

        /**
         * Keeps hashing in line with equals. An empty id with the text "hi" hashes as "hi". An
         * empty id with null or empty text hashes as the empty string, which gives the same hash
         * as empty text, so equal messages still hash equal.
         */
        override fun hashCode(): Int {
                val temp = text
                return if (id.isEmpty() && temp != null && temp.isNotEmpty()) {
                        temp.hashCode()
                } else {
                        id.hashCode()
                }
        }

        companion object {
                /**
                 * Every debug message gets the same id and the notification sender. Any two of
                 * them therefore compare equal, even across conversations.
                 */
                fun getSystemMessageForDebug(timestamp: Long, conversationId: String) = LipsiMessageAWS("1234567", LipsiConvoDataAWS.LIPSI_NOTIFICATION_USER_ID, "Debug System Message: not in release build", timestamp,  false, conversationId)
        }

}
