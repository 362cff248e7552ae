/*
 * Room access to the Followers table, which links to Users through userId.
 */
package com.melvatec.lipsi.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.melvatec.lipsi.model.UserFollowerDbModel
import com.melvatec.lipsi.model.UserFollowingDbModelExtended

@Dao
interface FollowersDAO {

	/**
	 * Inner join, so followers without a matching Users row are left out; isMutual comes from the
	 * Followers row.
	 */
	@Transaction
	@Query("SELECT Users.*, isMutual FROM Users JOIN Followers ON Users.userId = Followers.userId")
	fun getAllFollowersExtended(): List<UserFollowingDbModelExtended>

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertFollowers(followers: List<UserFollowerDbModel>)

	@Query("DELETE FROM Followers")
	fun clearTable()
}
