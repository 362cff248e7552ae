/*
 * Puts a community review entry in the home screen addon area and opens the review flow from it.
 * populateAddonView fills the shared addon view from remote config when the feature is enabled,
 * and tapping it while online opens a dialog. Until the intro has finished once, the intro dialog
 * is shown; its finish callback stores a preference flag and then opens the review dialog, so
 * later openings go straight to review. onResume also opens the dialog once when
 * CommunityReviewManager's flag is set.
 */
package com.melvatec.lipsi.activity.addons

import android.view.View
import com.melvatec.lipsi.fragments.dialog.community.CommunityReviewDialog
import com.melvatec.lipsi.fragments.dialog.community.CommunityReviewIntroDialog
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.manager.CommunityReviewManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.helper.ui.ColorUtils
import com.melvatec.lipsi.views.LipsiDialogs

interface CommunityReviewActivityAddon : BaseHomeActivityAddon, CommunityReviewIntroDialog.OnCommunityReviewIntroFinishedListener {

    companion object {
        /**
         * Preference key marking that the intro finished; it is read with a default of false, so a
         * fresh install shows the intro.
         */
        private const val COMMUNITY_REVIEW_INTRO_SHOWN = "COMMUNITY_REVIEW_INTRO_SHOWN"
    }

    override fun onCommunityReviewIntroFinished() {
        LipsiPreferences.set(COMMUNITY_REVIEW_INTRO_SHOWN, true)
        showCommunityReviewDialog()
    }

    override fun onResume() {
        if (CommunityReviewManager.showCommunityReviewDialog) {
            // The flag is cleared before showing, so a later resume does not open the dialog
            // again.
            CommunityReviewManager.showCommunityReviewDialog = false
            showCommunityReviewDialog()
        }
    }

    override fun populateAddonView(): Boolean {
        val communityReviewConfig = RemoteConfigManager.CommunityReview()
        // Returning false tells the caller nothing was shown, and the addon views stay untouched.
        if (!communityReviewConfig.enabled()) return false
        getAddonTitleTextView().text = communityReviewConfig.title
        val bg = ColorUtils.convertHexColorToAndroidColor(communityReviewConfig.bgColor)
        getAddonView().setBackgroundColor(bg)
        getAddonDefaultImage().visibility = View.VISIBLE
        // The button is hidden because the whole addon view handles the tap.
        getAddonButton().visibility = View.GONE
        getAddonView().setOnClickListener(DebouncedOnClickListener {
            // When offline, an error dialog is shown instead, and no review dialog opens.
            if (!NetworkStateReceiver.isConnectedToInternet()) {
                LipsiDialogs.showOfflineErrorDialog(activity)
                return@DebouncedOnClickListener
            }
            showCommunityReviewDialog()
        })
        return true
    }

    private fun showCommunityReviewDialog() {
        // Adding a fragment to a finishing or destroyed activity is avoided.
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = if (LipsiPreferences.getBoolean(COMMUNITY_REVIEW_INTRO_SHOWN, false)) {
            CommunityReviewDialog()
        } else {
            CommunityReviewIntroDialog()
        }
        activity.supportFragmentManager.beginTransaction()
                .add(dialog, "communityReviewDialog")
                .commitAllowingStateLoss()
    }

}
