/*
 * Converts conversation data between the GraphQL fragment, the LipsiConvoDataAWS model and the two
 * UI models. Fragment data is first turned into LipsiConvoDataAWS, with a default for every
 * missing field, and the UI models are built from that. The extended UI model can also be mapped
 * back, with the striker and receiver ids rebuilt from the signed-in user.
 */
package com.melvatec.lipsi.model.ui.conversation

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.fragment.AppsyncConversation
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.UserMapper

object ConversationMapper {

	/**
	 * Copies only the id, the anonymity flag and the striker flag; messages and timestamps are
	 * left out.
	 */
	fun fromAWSToUi(convo: LipsiConvoDataAWS): ConversationUiDataModel {
		return ConversationUiDataModel(
				id = convo.id,
				anonymous= convo.anonymous,
				userIsStriker = convo.userIsStriker)
	}

	/**
	 * Uses awsId rather than id as uid, and resolves the other user from otherID, passing a null
	 * id on as an empty string.
	 */
	fun fromAWSToExtendedUi(convoData: LipsiConvoDataAWS): ConversationUiDataModelExtended {
		return ConversationUiDataModelExtended(uid = convoData.awsId,
		                                       lastText = getLastText(convoData),
		                                       lastTimestamp = convoData.lastTimestamp,
		                                       otherUserData = UserMapper.fromIdToUi(convoData.otherID?:""),
		                                       anonymousConversation = convoData.anonymous,
		                                       userIsStriker = convoData.userIsStriker,
		                                       hasSystemMessage = convoData.hasSystemMessage)

	}

    /**
     * A null fragment still produces a conversation, with empty ids and text, timestamp 0, no
     * messages and anonymous set to true.
     */
    fun fromAWSFragmentToAWS(conversationFragment: AppsyncConversation?): LipsiConvoDataAWS {
        val convoId = conversationFragment?.conversationId()?:""
        // Each message is tagged with this conversation's id, so it stays linked to the
        // conversation.
        val messages = fromMessagesToAwsMessages(convoId, conversationFragment?.messages())
        return LipsiConvoDataAWS(
                id = convoId,
                awsId = convoId,
                deletedByStriker = conversationFragment?.strikerDeleted() == "true",
                deletedByReceiver = conversationFragment?.receiverDeleted() == "true",
                anonymous = conversationFragment?.anonymous()?:true,
                lastText = conversationFragment?.lastText()?:"",
                lastTimestamp = conversationFragment?.lastTimestamp()?.toLong()?:0L,
                receiverID = conversationFragment?.receiverID()?:"",
                strikerID = conversationFragment?.strikerID()?:"",
                 awsMessages= messages.toMutableList()
			)
    }

    private fun fromMessagesToAwsMessages(convoId: String, messages: List<AppsyncConversation.Message>?): List<LipsiMessageAWS> {
        // A null message list becomes an empty list rather than null.
        if (messages == null) return mutableListOf()
        val listToReturn = mutableListOf<LipsiMessageAWS>()
        for (messageFragment in messages) {
            listToReturn.add(fromMessageToAWSMessage(convoId, messageFragment))
        }
        return listToReturn
    }

    private fun fromMessageToAWSMessage(convoId: String, messageFragment: AppsyncConversation.Message): LipsiMessageAWS {
        // Missing fields default to empty strings, timestamp 0 and toxic false, and the
        // conversation id comes from the caller.
        return LipsiMessageAWS(id = messageFragment.messageId()?:"",
                senderID = messageFragment.senderID()?:"",
                text = messageFragment.text()?:"",
                timestamp = messageFragment.timestamp()?.toLong()?:0,
                toxic= messageFragment.toxic()?:false,
                conversationId = convoId)
    }

    /**
     * Sets only the ids, the participants, the anonymity flag and the last text and time; every
     * other field keeps the LipsiConvoDataAWS default.
     */
    fun fromExtendedUiToAWS(convo: ConversationUiDataModelExtended): LipsiConvoDataAWS {
		val convoAws = LipsiConvoDataAWS()

		convoAws.id = convo.uid
        convoAws.awsId = convo.uid
		// The signed-in user takes the role the UI model records. For example, when userIsStriker
		// is true, the user becomes strikerID and the other user becomes receiverID.
		convoAws.receiverID = if(convo.userIsStriker) convo.otherUserData.id else LipsiUser.signedUserId
		convoAws.strikerID = if (convo.userIsStriker) LipsiUser.signedUserId else convo.otherUserData.id
		convoAws.anonymous = convo.anonymousConversation
		convoAws.lastText = convo.lastText
		convoAws.lastTimestamp = convo.lastTimestamp

		return convoAws
	}

	/**
	 * Returns lastText, or an empty string when it is null.
	 */
	private fun getLastText(convoData: LipsiConvoDataAWS)= if(convoData.lastText != null) convoData.lastText!! else ""

}
