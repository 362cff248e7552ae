/*
 * Exposes the followings of the given user id as LiveData, fetched from LipsiFollowingsRepository
 * once at construction.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.model.UserFollowingDbModel
import com.melvatec.lipsi.repository.LipsiFollowingsRepository

class FollowingsViewModel(userId: String) : ViewModel() {

    var userLiveData: LiveData<List<UserFollowingDbModel>> =
        LipsiFollowingsRepository.getFollowings(userId)
}
