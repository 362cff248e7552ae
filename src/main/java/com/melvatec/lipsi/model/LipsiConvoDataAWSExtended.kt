/*
 * Wraps a conversation together with both participants' user records so callers can show the other
 * side. The copy constructor carries over every stored field and both message lists. The striker
 * and receiver fields start as null and must be filled in by the caller.
 */
package com.melvatec.lipsi.model

/**
 * A class for working with a Conversation data which needs extra info. For example for displaying the other participant's name
 */
class LipsiConvoDataAWSExtended(
        awsId: String,
        id: String?,
        deletedByStriker: Boolean,
        deletedByReceiver: Boolean,
        anonymous: Boolean,
        lastText: String?,
        lastTimestamp: Long,
        receiverID: String?,
        strikerID: String?,
        awsMessages: List<LipsiMessageAWS>? = null,
        updatedMessagesFromAws: List<LipsiMessageAWS>? = null
) : LipsiConvoDataAWS(awsId, id, deletedByStriker, deletedByReceiver, anonymous, lastText, lastTimestamp, receiverID, strikerID, awsMessages, updatedMessagesFromAws) {

    constructor(convo: LipsiConvoDataAWS) : this(convo.awsId, convo.id, convo.deletedByStriker, convo.deletedByReceiver, convo.anonymous, convo.lastText, convo.lastTimestamp, convo.receiverID, convo.strikerID, convo.awsMessages, convo.updatedMessagesFromAws)

    var striker: UserDbModel? = null
    var receiver: UserDbModel? = null

    /**
     * Gives receiver when the signed user is the striker and striker otherwise. It stays null
     * until the matching field has been set.
     */
    val other: UserDbModel?
        get() = if (userIsStriker) {
            receiver
        } else {
            striker
        }

}
