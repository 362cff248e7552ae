/*
 * Upgrades a user by handing off to upgradeFavorites. That method ignores userData and calls
 * successAction at once, so failureAction is never invoked.
 */
package com.melvatec.lipsi.helper

import com.melvatec.lipsi.model.LipsiUserData

object LipsiUpgradeUserHelper {
    fun onLipsiUpgradeUser(
        userData: LipsiUserData,
        successAction   : Runnable,
        failureAction   : RunWithMessage,
    ) {
        upgradeFavorites(userData, successAction, failureAction)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun upgradeFavorites(
        userData: LipsiUserData,
        successAction   : Runnable,
        failureAction   : RunWithMessage,
    ) {
        successAction.run()
    }
}
