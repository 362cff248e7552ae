/*
 * Room entity for the Followers table, with one row per userId and isMutual false unless set.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Followers")
data class UserFollowerDbModel(
    @PrimaryKey
    val userId: String,
    val isMutual: Boolean = false
)
