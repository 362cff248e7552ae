/*
 * Query result that flattens every UserDbModel column into the row through @Embedded and adds an
 * isMutual column.
 */
package com.melvatec.lipsi.model

import androidx.room.Embedded

data class UserFollowingDbModelExtended(
    @Embedded val userDbModel: UserDbModel,
    val isMutual: Boolean
)
