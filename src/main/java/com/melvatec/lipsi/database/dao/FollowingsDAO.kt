/*
 * Room access to the Followings table, looked up by userId. It offers bulk insert with replace and
 * deletion of one row or all rows. Reads return full rows, ids only, rows joined with Users,
 * LiveData, or a yes/no check.
 */
package com.melvatec.lipsi.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.melvatec.lipsi.model.UserFollowingDbModel
import com.melvatec.lipsi.model.UserFollowingDbModelExtended

@Dao
interface FollowingsDAO {

	@Transaction
	@Query("SELECT * FROM Followings ")
	fun getAllFollowings(): List<UserFollowingDbModel>

	@Transaction
	@Query("SELECT userId FROM Followings")
	fun getAllUserIds(): List<String>

	/**
	 * Inner join with Users, so followings lacking a Users row are dropped; isMutual is taken from
	 * Followings.
	 */
	@Transaction
	@Query("SELECT Users.*, isMutual FROM Users JOIN Followings ON Users.userId = Followings.userId")
	fun getAllFollowingsExtended(): List<UserFollowingDbModelExtended>

	@Transaction
	@Query("DELETE FROM Followings WHERE userId = :userId")
	fun deleteFollowing(userId: String)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertFollowings(followings: List<UserFollowingDbModel>)

	/**
	 * Emits again whenever Followings changes, and emits an empty list while the user is not
	 * followed.
	 */
	@Query("SELECT * FROM Followings WHERE userId = :userId")
	@Transaction
	fun getAllFollowingsByUserIdLiveData(userId: String): LiveData<List<UserFollowingDbModel>>

	/**
	 * Returns null when the user is not followed; checkIfUserAddedToFollowings answers the same
	 * question as a Boolean.
	 */
	@Query("SELECT * FROM Followings WHERE userId = :userId")
	fun getFollowingByUserId(userId: String): UserFollowingDbModel?

	@Query("SELECT CASE WHEN COUNT(1)>0 THEN 1 ELSE 0 END FROM Followings WHERE userId = :userId")
	fun checkIfUserAddedToFollowings(userId: String): Boolean

	@Query("DELETE FROM Followings")
	@Transaction
	fun clearTable()
}
