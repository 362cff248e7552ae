/*
 * Tells the UI once which profile items were reset when the gold subscription ended. The init
 * block reads LipsiGoldManager flags: if the alert has not been shown and the app icon was reset,
 * it posts a list containing Icon to profileChangesLiveData and marks the alert shown.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.helper.manager.LipsiGoldManager

class GoldSubscriptionStatusViewModel : GoldSubscriptionViewModel() {

    enum class ResetItem {
        Theme, Icon
    }

    private val profileChangesInnerLiveData = MutableLiveData<List<ResetItem>>()
    /**
     * Identity map that gives observers a read-only view of the inner data.
     */
    val profileChangesLiveData: LiveData<List<ResetItem>> =
        Transformations.map(profileChangesInnerLiveData) { it }

    init {
        if (!subscriptionExpiredAlertShown()) {
            val profileChanges = arrayListOf<ResetItem>()
            if (checkIfAppIconHasBeenReset())
                profileChanges.add(ResetItem.Icon)

            if (profileChanges.isNotEmpty()) {
                profileChangesInnerLiveData.postValue(profileChanges)
                // Set only when something was posted, so a check that finds nothing leaves the
                // alert pending for a later instance.
                LipsiGoldManager.subscriptionExpiredAlertShown = true
            }
        }
    }

    private fun checkIfAppIconHasBeenReset(): Boolean
        = LipsiGoldManager.goldIconHasBeenReset

    private fun subscriptionExpiredAlertShown(): Boolean
            = LipsiGoldManager.subscriptionExpiredAlertShown
}
