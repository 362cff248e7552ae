/*
 * Room data-access interface for the ContactsConnections table. It reads the highest-ranked rows,
 * inserts one row or many, replacing any row whose key clashes, and empties the table.
 */
package com.melvatec.lipsi.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.melvatec.lipsi.model.ContactsConnectionsDbModel

@Dao
interface ContactsConnectionDAO {

	/**
	 * Returns at most limit rows, highest connectionRank first, or 50 rows when no limit is
	 * passed.
	 */
	@Transaction
	@Query("SELECT * FROM ContactsConnections ORDER BY connectionRank DESC LIMIT :limit")
	fun getContactsConnections(limit: Int = 50): List<ContactsConnectionsDbModel>

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertContactsConnection(connection: ContactsConnectionsDbModel)

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insertContactsConnection(users: List<ContactsConnectionsDbModel>)

	@Transaction
	@Query("DELETE FROM ContactsConnections")
	fun clearTable()
}
