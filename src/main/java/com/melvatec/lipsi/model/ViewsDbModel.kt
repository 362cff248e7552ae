/*
 * Room entity for the Views table, storing one views count per unique timestamp.
 */
package com.melvatec.lipsi.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Views")
data class ViewsDbModel(
        @PrimaryKey val timestamp: Int = 0,
        val views: Int = 0
)
