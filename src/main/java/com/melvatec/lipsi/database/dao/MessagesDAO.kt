/*
 * Room access to the Messages table, where each message belongs to a conversation through
 * conversationId. List queries return messages oldest first by timestamp, either as LiveData or as
 * a direct list. Last-message queries sort newest first, take one row, and return null for a
 * conversation with no messages.
 */
package com.melvatec.lipsi.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.melvatec.lipsi.model.LipsiMessageAWS

@Dao
interface MessagesDAO {

	/**
	 * The whole list is written in one transaction, and rows with clashing keys are replaced.
	 */
	@Transaction
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertMessages(messages: List<LipsiMessageAWS>)

	/**
	 * LiveData re-emits the full ordered list whenever Messages changes.
	 */
	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId ORDER BY timestamp")
	fun getMessagesForConversation(conversationId: String): LiveData<List<LipsiMessageAWS>>

	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId ORDER BY timestamp")
	fun getMessagesForConversationNow(conversationId: String): List<LipsiMessageAWS>

	@Transaction
	@Query("DELETE FROM Messages")
	fun clearTable()

	/**
	 * Same query as getLastMessageForConversationNow; both return the newest message or null.
	 */
	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId ORDER BY timestamp DESC LIMIT 1")
	fun getLastMessagesForConversation(conversationId: String): LipsiMessageAWS?

	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId ORDER BY timestamp DESC LIMIT 1")
	fun getLastMessageForConversationNow(conversationId: String): LipsiMessageAWS?

	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId and senderID != :ignoreSenderId ORDER BY timestamp DESC LIMIT 1")
	fun getLastMessagesForConversationIgnoreId(conversationId: String, ignoreSenderId: String): LipsiMessageAWS?

	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId AND timestamp <= :before ORDER BY timestamp")
	fun getMessagesForConversationNow(conversationId: String, before: Int): List<LipsiMessageAWS>

	/**
	 * Kotlin picks the overload by the second argument's type. A String senderId keeps one
	 * sender's messages, while an Int before keeps messages with timestamp at or below it.
	 */
	@Transaction
	@Query("SELECT * FROM Messages WHERE conversationId = :conversationId AND senderID = :senderId ORDER BY timestamp")
	fun getMessagesForConversationNow(conversationId: String, senderId: String): List<LipsiMessageAWS>
}
