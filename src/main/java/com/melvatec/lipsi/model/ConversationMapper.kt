/*
 * Converts AppSync conversation fragments into local conversation objects. The extended mapping
 * reuses the basic one, then attaches striker and receiver users through UserMapper when they are
 * present.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.appsync.fragment.AppsyncConversation

object ConversationMapper {
    fun fromAWSToMain(conversation: AppsyncConversation): LipsiConvoDataAWS {
        // Deletion flags arrive as strings, so only an exact "true" counts and null or any other
        // value means false.
        val strikerDeleted = conversation.strikerDeleted()=="true"
        val receiverDeleted = conversation.receiverDeleted()=="true"

        val localConvo = LipsiConvoDataAWS()
        localConvo.awsId = conversation.conversationId() ?: ""
        localConvo.id = conversation.conversationId()
        localConvo.strikerID = conversation.strikerID()
        localConvo.receiverID = conversation.receiverID()
        // Reads userIsStriker to choose between the striker's and the receiver's last text and
        // timestamp. A missing timestamp becomes 0.
        localConvo.lastText = if (localConvo.userIsStriker) conversation.strikerLastText() else conversation.receiverLastText()
        localConvo.lastTimestamp = if (localConvo.userIsStriker) conversation.strikerLastTimestamp()?.toLong() ?: 0 else conversation.receiverLastTimestamp()?.toLong() ?: 0
        // A missing anonymous flag defaults to true.
        localConvo.anonymous = conversation.anonymous() ?: true
        localConvo.deletedByStriker = strikerDeleted
        localConvo.deletedByReceiver = receiverDeleted
        conversation.messages()?.let { localConvo.awsMessages = it.map {
            // Each message gets the conversation's ID. A missing ID or text becomes an empty
            // string, a missing timestamp becomes 0 and a missing toxic flag becomes true.
            LipsiMessageAWS(it.messageId() ?: "", it.senderID(), it.text() ?: "", it.timestamp()?.toLong() ?: 0, it.toxic() ?: true, conversation.conversationId() ?: "")
        } }
        return localConvo
    }

    fun fromAWSToMainExtended(conversation: AppsyncConversation): LipsiConvoDataAWSExtended {
        val localConvo = LipsiConvoDataAWSExtended(fromAWSToMain(conversation))
        conversation.receiver()?.let { localConvo.receiver = UserMapper.fromAWSToDb(it.fragments().user()) }
        conversation.striker()?.let { localConvo.striker = UserMapper.fromAWSToDb(it.fragments().user()) }
        return localConvo
    }
}
