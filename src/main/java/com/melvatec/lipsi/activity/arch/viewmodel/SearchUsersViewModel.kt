/*
 * Runs a remote user search and publishes the matching users through matchedUsersLiveData, with
 * the ViewModel acting as its own callback. Results arrive in onSuccess or onError. A query that
 * is too short, a null result or an error each post an empty list, so observers are never handed
 * null from here.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.model.SearchResultModel
import com.melvatec.lipsi.model.UserUiModel

class SearchUsersViewModel : ViewModel(), BaseAWSCallback<SearchResultModel> {

    val usersMediatorLiveData = MediatorLiveData<List<UserUiModel>>()
    var matchedUsersLiveData = MutableLiveData<List<UserUiModel>>()


    fun searchName(text: String) {
        // The minimum is two characters, so "a" posts an empty list and "ab" starts a search.
        if (text.isNotEmpty() && text.count() >= MIN_CHARS_4SEARCH) {
            LipsiAWSCalls.Search.searchUser(text, this)
        }
        else matchedUsersLiveData.postValue(mutableListOf())
    }

    override fun onSuccess(data: SearchResultModel?) {
        // A null result is treated as having no users.
        val users = data?.users ?: mutableListOf()
        matchedUsersLiveData.postValue(users)
    }

    override fun onError(e: Throwable) {
        matchedUsersLiveData.postValue(mutableListOf())
    }


    companion object {

        private const val MIN_CHARS_4SEARCH = 2
    }
}
