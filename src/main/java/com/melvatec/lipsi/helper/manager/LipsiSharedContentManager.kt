/*
 * Loads the content shared by the signed-in user once per sign-in. A preference flag remembers
 * that the content is cached; sign-out clears the flag, so the next sign-in loads it again.
 */
package com.melvatec.lipsi.helper.manager

import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.repository.LipsiSharedContentRepository

object LipsiSharedContentManager : LipsiSignInManager.OnSignedInStateListener {


    private const val PREF_SHARED_CONTENT_CACHED = "pref_shared_content_cached"

    private val sharedContentRepository = LipsiSharedContentRepository

    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {

        when (realTimeState) {

            SignedInState.SignedOut -> {
                LipsiPreferences.set(PREF_SHARED_CONTENT_CACHED, false)
            }

            SignedInState.SignedIn -> {
                // The flag is set only inside the callback given to loadSharedByMeContent. With no
                // signed user id, nothing loads and the flag stays false, so the load is retried
                // on the next SignedIn state.
                if (!LipsiPreferences.getBoolean(PREF_SHARED_CONTENT_CACHED, false))
                    LipsiUser.signedUserId?.let {
                        sharedContentRepository.loadSharedByMeContent(it, {
                            LipsiPreferences.set(PREF_SHARED_CONTENT_CACHED, true)
                        })
                    }
            }

            else -> {
            }
        }
    }
}
