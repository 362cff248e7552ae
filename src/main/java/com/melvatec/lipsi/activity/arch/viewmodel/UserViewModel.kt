/*
 * Exposes the user with the given id as LiveData, fetched from the repository when the ViewModel
 * is constructed; subclasses may override the source.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.repository.LipsiUserRepository

open class UserViewModel(val userId: String) : ViewModel() {

    open var userLiveData: LiveData<UserUiModel> = LipsiUserRepository.getUserById(userId)

}
