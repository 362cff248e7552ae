/*
 * Room entity for the Followings table, with one row per userId and isMutual false unless set.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Followings")
data class UserFollowingDbModel(
    @PrimaryKey
    val userId: String,
    val isMutual: Boolean = false
)
