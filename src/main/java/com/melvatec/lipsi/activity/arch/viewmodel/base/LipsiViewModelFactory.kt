/*
 * Creates the four listed ViewModel types from one constructor value, casting that value to
 * String; any other requested class throws.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.melvatec.lipsi.activity.arch.viewmodel.FollowingsViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.LaunchCounterViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel

/**
 * The value is typed T, yet every branch casts it to String, so a non-String value fails with
 * ClassCastException.
 */
class LipsiViewModelFactory<T>(private val value: T) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>) = with(modelClass) {
        // Classes are matched by exact equality, so a subclass of a listed ViewModel falls through
        // to the exception.
        when (this) {
            UserViewModel::class.java -> UserViewModel(value as String)
            ProfileViewModel::class.java -> ProfileViewModel(value as String)
            FollowingsViewModel::class.java -> FollowingsViewModel(value as String)
            LaunchCounterViewModel::class.java -> LaunchCounterViewModel(value as String)
            else -> throw Exception()
        }.let { it as VM }
    }

}
