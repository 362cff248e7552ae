/*
 * Keeps the user's content filter level in step across the server, LipsiUser.contentFilterSetting
 * and a LiveData that screens observe. Reading filterSettingsLiveData fetches the level from the
 * server unless a stored preference flag marks it as cached. A successful fetch or update stores
 * the value, emits it and sets that flag. When notified of sign-out the flag is cleared, so the
 * next read fetches again. It also maps a level to its title and description string resources.
 */
package com.melvatec.lipsi.helper.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiPreferences

object ContentFilterManager : LipsiSignInManager.OnSignedInStateListener {

    const val SETTING_MIN_VALUE = 1
    const val SETTING_MAX_VALUE = 5

    private const val PREF_FILTER_SETTINGS_CACHED = "pref_filter_settings_cached"
    /**
     * Written only here, on the main thread through setValue, and seeded in init with the stored
     * user setting.
     */
    private val innerFilterSettingsLiveData = MutableLiveData<Int>()
    val filterSettingsLiveData : LiveData<Int>
        get() {
            // An absent flag reads as false. Each read made before a fetch succeeds starts another
            // request, and the read returns at once without waiting for the reply.
            if (!LipsiPreferences.getBoolean(PREF_FILTER_SETTINGS_CACHED, false)) {
                LipsiAWSCalls.User.ContentFilter.getFilterSettings(object:
                    BaseAWSCallback<Int> {
                    override fun onSuccess(data: Int?) {
                        // A null result changes nothing and leaves the flag false, so the next
                        // read asks the server again.
                        data?.let {
                            LipsiUser.contentFilterSetting = it
                            innerFilterSettingsLiveData.value = it
                            LipsiPreferences[PREF_FILTER_SETTINGS_CACHED] = true
                        } ?: Unit
                    }
                    // Failures are dropped; the flag stays false, so a later read retries.
                    override fun onError(e: Throwable) {}
                })
            }

            // Each read returns a new LiveData with an identity mapping that mirrors the private
            // one, so callers can observe it but cannot set values.
            return Transformations.map(innerFilterSettingsLiveData) { value -> value }
        }

    init {
        // Runs on first access to the object, so observers get the stored level before any server
        // reply.
        innerFilterSettingsLiveData.value = LipsiUser.contentFilterSetting
    }

    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {
        when (realTimeState) {
            SignedInState.SignedOut -> {
                // Only a sign-out clears the flag; every other state leaves the cache as it is.
                LipsiPreferences[PREF_FILTER_SETTINGS_CACHED] = false
            }
            else -> {}
        }
    }

    /**
     * Local state changes only after the server answers, and the value kept is the one the server
     * returns, not the requested one.
     */
    fun updateContentFilterSetting(setting: Int) {
        LipsiAWSCalls.User.ContentFilter.updateFilterSettings(setting, object : BaseAWSCallback<Int> {
            override fun onSuccess(data: Int?) {
                data?.let {
                    LipsiUser.contentFilterSetting = it
                    innerFilterSettingsLiveData.value = it
                    LipsiPreferences[PREF_FILTER_SETTINGS_CACHED] = true
                } ?: Unit
            }
            override fun onError(e: Throwable) {
                // Re-emits the stored value so observers drop the requested one, and clears the
                // flag so the next read fetches the server value.
                LipsiPreferences[PREF_FILTER_SETTINGS_CACHED] = false
                innerFilterSettingsLiveData.value = LipsiUser.contentFilterSetting
            }
        })
    }

    /**
     * Returns (title, description) resource ids. For example, 3 gives the standard-level pair, and
     * any value outside 1 to 5, such as 0, gives the empty label for both.
     */
    fun getSafetyLevelLabels(setting: Int): Pair<Int, Int> {
        val levelTitle = when (setting) {
            1 -> R.string.profile_safety_filter_low_level_title
            2 -> R.string.profile_safety_filter_medium_level_title
            3 -> R.string.profile_safety_filter_standard_level_title
            4 -> R.string.profile_safety_filter_intermediate_level_title
            5 -> R.string.profile_safety_filter_high_level_title
            else -> R.string.profile_safety_filter_empty_label
        }

        val levelDescription = when (setting) {
            1 -> R.string.profile_safety_filter_low_level_description
            2 -> R.string.profile_safety_filter_medium_level_description
            3 -> R.string.profile_safety_filter_standard_level_description
            4 -> R.string.profile_safety_filter_intermediate_level_description
            5 -> R.string.profile_safety_filter_high_level_description
            else -> R.string.profile_safety_filter_empty_label
        }

        return Pair(levelTitle, levelDescription)
    }

}
