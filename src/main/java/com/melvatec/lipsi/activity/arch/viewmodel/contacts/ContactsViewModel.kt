/*
 * Holds a permission-checked flag for the contacts screen as LiveData, starting at false.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ContactsViewModel : ViewModel() {

    private val isCheckedPermissionLiveData = MutableLiveData<Boolean>()

    init {
        // Set synchronously so the first observer already sees false; setCheckedPermission posts
        // later values, which reach observers on the main thread.
        isCheckedPermissionLiveData.value = false
    }

    fun isCheckedPermissionLiveData(): MutableLiveData<Boolean> = isCheckedPermissionLiveData

    fun setCheckedPermission(checkedPermission: Boolean) {
        isCheckedPermissionLiveData.postValue(checkedPermission)
    }
}
