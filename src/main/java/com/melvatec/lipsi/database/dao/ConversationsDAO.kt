/*
 * Room access to the Conversations table, where each row is keyed by awsId and holds striker and
 * receiver ids plus a deletion flag for each side. Reads come either as LiveData for observers or
 * as direct calls that return at once. The per-user list and count queries hide a conversation
 * from both participants once deletedByStriker is set. They hide it only from its receiver once
 * deletedByReceiver is set.
 */
package com.melvatec.lipsi.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.melvatec.lipsi.model.LipsiConvoDataAWS

@Dao
interface ConversationsDAO {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertConversation(conversation: LipsiConvoDataAWS)

	@Transaction
	@Query("SELECT * FROM Conversations WHERE awsId = :id")
	fun getConversation(id: String): LiveData<LipsiConvoDataAWS>

	@Transaction
	@Query("SELECT * FROM Conversations WHERE awsId = :id")
	fun getConversationNow(id: String): LipsiConvoDataAWS?

	@Update
	fun updateConversation(conversation: LipsiConvoDataAWS)

	@Transaction
	@Query("DELETE FROM Conversations")
	fun clearTable()

	/**
	 * A row is included when the user is its striker or receiver and deletedByStriker is false. If
	 * the user is the receiver, deletedByReceiver must also be false. Example: with
	 * deletedByReceiver true, receiver B no longer sees the row while striker A still does. Rows
	 * come newest lastTimestamp first.
	 */
	@Transaction
	@Query("SELECT * FROM Conversations WHERE NOT deletedByStriker AND ((NOT deletedByReceiver AND (receiverID = :userId)) OR (receiverID != :userId)) AND (strikerID = :userId OR receiverID = :userId) ORDER BY lastTimestamp DESC")
	fun getConversations(userId: String): LiveData<List<LipsiConvoDataAWS>>

	/**
	 * Returns the newest conversation between the two users. It matches either one the signed user
	 * started whose striker side is not deleted, or a non-anonymous one the other user started
	 * that neither side deleted. It returns null when nothing matches.
	 */
	@Transaction
	@Query("SELECT * FROM Conversations WHERE (strikerID = :signedUserId AND receiverID = :otherId AND deletedByStriker != 1) OR " +
		"(anonymous = 0 AND receiverID = :signedUserId AND strikerID = :otherId AND deletedByStriker != 1 AND deletedByReceiver != 1) ORDER BY lastTimestamp DESC LIMIT 1 ")
	fun getNotAnonymousConversationWithUser(signedUserId: String, otherId: String): LipsiConvoDataAWS?

	@Delete
	fun deleteConversation(conversation: LipsiConvoDataAWS)

	/**
	 * Same filter and order as getConversations, but returns a plain list instead of LiveData.
	 */
	@Transaction
	@Query("SELECT * FROM Conversations WHERE NOT deletedByStriker AND ((NOT deletedByReceiver AND (receiverID = :userId)) OR (receiverID != :userId)) AND (strikerID = :userId OR receiverID = :userId) ORDER BY lastTimestamp DESC")
	fun getConversationsNow(userId: String): List<LipsiConvoDataAWS>

	/**
	 * Same lookup as getConversationNow; it returns null when no row has this awsId.
	 */
	@Transaction
	@Query("SELECT * FROM Conversations WHERE awsId = :id")
	fun getConversationNowToCheckIfExists(id: String): LipsiConvoDataAWS?

	@Transaction
	@Query("SELECT COUNT(1) FROM Conversations WHERE NOT deletedByStriker AND ((NOT deletedByReceiver AND (receiverID = :userId)) OR (receiverID != :userId)) AND (strikerID = :userId OR receiverID = :userId)")
	fun getConversationsCount(userId: String): Long

	@Delete
	fun deleteConversations(conversations: List<LipsiConvoDataAWS>)

	@Update
	fun updateConversations(conversations: List<LipsiConvoDataAWS>)

	/**
	 * REPLACE removes any stored row with a clashing key and writes the given object in its place.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertConversations(conversations: List<LipsiConvoDataAWS>)

}
