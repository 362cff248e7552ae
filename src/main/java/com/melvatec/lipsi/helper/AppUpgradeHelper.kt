package com.melvatec.lipsi.helper

/**
 * Helper to determine if a new version of the app was installed (upgraded) since last launch of the app.
 * This uses [LipsiPreferences] to save the last app start version and checks against the current version code (323004)
 */
object AppUpgradeHelper {

    private const val LAST_VERSION_CODE = "LAST_VERSION_CODE"

    fun wasAppUpgraded(): Boolean {
        val savedVersionCode = getSavedVersionCode()

        // A missing value reads as -1, so a first install also counts as upgraded.
        return savedVersionCode != 323004
    }

    private fun getSavedVersionCode(): Int {
        return LipsiPreferences.getLong(LAST_VERSION_CODE, -1).toInt()
    }

    /**
     * Sets the current version code as current version, this prevents further upgrade checks.
     */
    fun updateVersion() {
        // Must match the code checked in wasAppUpgraded, or every launch reports an upgrade.
        LipsiPreferences.set(LAST_VERSION_CODE, 323004.toLong())
    }


}
