/*
 * Room entity for one contact connection row, keyed by userId, stored in the contacts connections
 * table.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_CONTACTS_CONNECTIONS)
data class ContactsConnectionsDbModel(
    @PrimaryKey val userId: String,
    val connectionRank: Int,
    val name: String,
    val profilePicUrl: String,
    val userPath: String,
    val numberOfFollowers: Int
)
