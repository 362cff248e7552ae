/*
 * Wraps a UserUiModel with a mutable isMutual flag, and equality and hashing defer to the wrapped
 * model.
 */
package com.melvatec.lipsi.model

import androidx.room.Embedded

data class UserFollowingUiModel(
    @Embedded
    val userUiModel: UserUiModel,
    var isMutual: Boolean
) {
    override fun equals(other: Any?): Boolean {

        if (other !is UserFollowingUiModel) {
            return false
        }

        // isMutual is ignored, so entries differing only in that flag are equal.
        return this.userUiModel.equals(other.userUiModel)

    }

    override fun hashCode(): Int {
        return this.userUiModel.hashCode()
    }

}
