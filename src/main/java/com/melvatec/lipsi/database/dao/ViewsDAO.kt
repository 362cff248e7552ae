/*
 * Room access to the Views table: it records one view at a time, reads recent views, and empties
 * the table.
 */
package com.melvatec.lipsi.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.melvatec.lipsi.model.ViewsDbModel

@Dao
interface ViewsDAO {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertView(view: ViewsDbModel)

	/**
	 * Returns views whose timestamp is at or after the after value, oldest first.
	 */
	@Transaction
	@Query("SELECT * FROM Views WHERE timestamp >= :after ORDER BY timestamp")
	fun getLinkViews(after: Int): List<ViewsDbModel>

	@Transaction
	@Query("DELETE FROM Views")
	fun clearTable()
}
