/*
 * Room access to the Users table, keyed by userId. Inserts either replace or keep existing rows,
 * and lookups and deletions work by one id or many. The contacted-users query returns receivers of
 * conversations the signed user started and still keeps. It also returns strikers of any
 * non-anonymous conversation not deleted by its receiver, leaving out the signed user and the
 * chatbot id.
 */
package com.melvatec.lipsi.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.melvatec.lipsi.model.UserDbModel

@Dao
interface UsersDAO {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertUser(user: UserDbModel)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertUsers(user: List<UserDbModel>)

	/**
	 * The LiveData emits null while no row has this userId, then updates when one is inserted.
	 */
	@Query("SELECT * FROM Users WHERE userId = :userId")
	@Transaction
	fun getUser(userId: String): LiveData<UserDbModel?>

	@Query("SELECT * FROM Users WHERE userId = :userId")
	@Transaction
	fun getUserNow(userId: String): UserDbModel?

	@Query("SELECT * FROM Users WHERE userId IN (:userIds)")
	@Transaction
	fun getUsers(userIds: List<String>): List<UserDbModel>?

	@Query("SELECT DISTINCT * FROM Users WHERE userId IN (SELECT receiverID FROM Conversations WHERE strikerID = :signedUserId AND NOT deletedByStriker) OR userId IN (SELECT strikerID FROM Conversations WHERE strikerID != :signedUserId AND strikerID != 'LipsiChatbotId' AND NOT deletedByReceiver AND NOT anonymous)")
	@Transaction
	fun getContactedNotAnonymousUsers(signedUserId: String): List<UserDbModel>

	/**
	 * Returns every stored user, with no filter or order.
	 */
	@Query("SELECT * FROM Users")
	@Transaction
	fun getUsers(): List<UserDbModel>

	@Query("DELETE FROM Users")
	@Transaction
	fun clearTable()

	/**
	 * IGNORE leaves existing rows unchanged and adds only users whose key is new, unlike
	 * insertUsers, which overwrites them.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	fun insertUsersWithoutReplacing(users: List<UserDbModel>)

	@Transaction
	@Query("DELETE FROM Users WHERE userId = :userId")
	fun deleteUser(userId: String)

	/**
	 * Ids missing from the table are skipped.
	 */
	@Transaction
	@Query("DELETE FROM Users WHERE userId IN (:userIds)")
	fun deleteUsers(userIds: List<String>)
}
