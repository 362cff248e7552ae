/*
 * Exposes a user's followings as LiveData read directly from the followings DAO, which is fetched
 * from LipsiDatabase on every access.
 */
package com.melvatec.lipsi.repository

import androidx.lifecycle.LiveData
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.model.UserFollowingDbModel

object LipsiFollowingsRepository {

    private val followingsDAO
        get() = LipsiDatabase.get().followingsDAO

    /* LIVE LIVE DATA */

    fun getFollowings(userId: String): LiveData<List<UserFollowingDbModel>> {
        return followingsDAO.getAllFollowingsByUserIdLiveData(userId)
    }

}
