/*
 * Decides when to ask the user for a store review and runs a two-screen dialog flow.
 * onTargetActivityResumed checks a persisted opt-out flag, a remote-config switch, the launch
 * count, the time since first launch and a persisted counter of dialog launches before it calls
 * showReviewRequestDialog. Screen texts and options come from remote config. Every choice is
 * logged with the review screen version, and most choices set the persisted opt-out flag.
 */
package com.melvatec.lipsi.activity.addons.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.dialog.review_request.ReviewRequestCustomizableDialog
import com.melvatec.lipsi.helper.JsonConverter
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.ui.review_request.ReviewRequestModel
import com.melvatec.lipsi.model.ui.review_request.ReviewRequestOptionModel

object LipsiAppRater {

    /**
     * Both values are read with a default, so changing either key makes existing installs start
     * again from false and 0.
     */
    private const val PREF_APP_RATER_DISABLE = "pref_app_rater_disable"
    private const val PREF_APP_RATER_LAUNCH_PROTECT = "pref_app_rater_launch_protect"
    /**
     * Int arithmetic gives 86,400,000 ms per day, so the three-day delay is 259,200,000 ms, well
     * under Int.MAX_VALUE.
     */
    private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000
    private const val DAYS_UNTIL_PROMPT_MILLIS = 3 * DAY_IN_MILLIS

    /**
     * Minimum launch count before the first prompt; LAUNCH_PROTECTION caps how many times the
     * dialog may be started, as traced in onTargetActivityResumed.
     */
    private const val LAUNCHES_UNTIL_PROMPT = 3
    private const val LAUNCH_PROTECTION = 3
    /**
     * These tags are used both to add the dialogs and to detect that one is already showing.
     */
    private const val REVIEW_REQUEST_FIRST_TAG = "reviewRequestFirstScreenDialog"
    private const val REVIEW_REQUEST_SECOND_TAG = "reviewRequestSecondScreenDialog"
    /**
     * Set once the user cancels or declines the first screen or makes any choice on the second;
     * after that, onTargetActivityResumed never shows the dialog again.
     */
    private var doNotShowAgain: Boolean
        get() = LipsiPreferences[PREF_APP_RATER_DISABLE, false]
        set(newValue) {
            LipsiPreferences[PREF_APP_RATER_DISABLE] = newValue
        }

    private const val MARKET_LINK = "market://details?id=com.melvatec.lipsi"
    private const val PLAY_LINK = "https://play.google.com/store/apps/details?id=com.melvatec.lipsi"

    /**
     * Number of times the target activity resumed, while showing review request dialog
     */
    private var dialogLaunchCount: Long
        get() = LipsiPreferences[PREF_APP_RATER_LAUNCH_PROTECT, 0L]
        set(newValue) {
            LipsiPreferences[PREF_APP_RATER_LAUNCH_PROTECT] = newValue
        }

    /**
     * Example: launchCount 3 with firstLaunch at day 0 passes on a resume at day 3 plus one
     * millisecond, but not on a resume at day 2.
     */
    fun onTargetActivityResumed(activity: AppCompatActivity) {
        if (!doNotShowAgain && enabledInFirebase()) {
            val currentTime = System.currentTimeMillis()
            if (LipsiApplication.launchCount >= LAUNCHES_UNTIL_PROMPT && currentTime >= LipsiApplication.firstLaunch + DAYS_UNTIL_PROMPT_MILLIS) {
                // The post-increment compares the stored value before adding one, and the new
                // value is saved even when returning. Stored values 0 to 3 let the dialog show,
                // four times in all; at 4 the check 4 > 3 returns, and the counter keeps growing.
                if (dialogLaunchCount++ > LAUNCH_PROTECTION) return
                showReviewRequestDialog(activity)
            }
        }
    }

    /**
     * This public entry skips every eligibility check. It refuses only when either review fragment
     * is already in the fragment manager, so a resume while a screen is open does not stack a
     * second copy.
     */
    fun showReviewRequestDialog(activity: AppCompatActivity) {
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag(REVIEW_REQUEST_FIRST_TAG) == null && fm.findFragmentByTag(REVIEW_REQUEST_SECOND_TAG) == null) {
            val reviewRequestDialogFirstScreen = ReviewRequestCustomizableDialog.get(activity, REVIEW_REQUEST_FIRST_TAG, getFirstScreenModel())
            // Cancelling or choosing left on the first screen opts out for good; choosing right
            // leaves the flag alone and opens the second screen.
            reviewRequestDialogFirstScreen.onCancelListener = {
                FirebaseProxy.customEventForVersion(FirebaseProxy.EventTypes.ReviewRequestScreen1Cancel, reviewVersion())
                doNotShowAgain = true
            }
            reviewRequestDialogFirstScreen.onLeftClickedListener = {
                FirebaseProxy.customEventForVersion(FirebaseProxy.EventTypes.ReviewRequestScreen1SelectedLeft, reviewVersion())
                doNotShowAgain = true
            }
            // The second screen is built only here, with its model read from remote config at
            // click time.
            reviewRequestDialogFirstScreen.onRightClickedListener = {
                FirebaseProxy.customEventForVersion(FirebaseProxy.EventTypes.ReviewRequestScreen1SelectedRight, reviewVersion())
                val reviewRequestDialogSecondScreen = ReviewRequestCustomizableDialog.get(activity, REVIEW_REQUEST_SECOND_TAG, getSecondScreenModel())
                reviewRequestDialogSecondScreen.onCancelListener = {
                    FirebaseProxy.customEventForVersion(FirebaseProxy.EventTypes.ReviewRequestScreen2Cancel, reviewVersion())
                    doNotShowAgain = true
                }
                reviewRequestDialogSecondScreen.onLeftClickedListener = {
                    FirebaseProxy.customEventForVersion(FirebaseProxy.EventTypes.ReviewRequestScreen2SelectedLeft, reviewVersion())
                    doNotShowAgain = true
                }
                reviewRequestDialogSecondScreen.onRightClickedListener = {
                    FirebaseProxy.customEventForVersion(FirebaseProxy.EventTypes.ReviewRequestScreen2SelectedRight, reviewVersion())
                    doNotShowAgain = true
                    try {
                        // The market scheme is tried first, and the web store page is used when no
                        // activity handles it.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_LINK)))
                    } catch (e: ActivityNotFoundException) {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_LINK)))
                    }
                }
                activity.supportFragmentManager.beginTransaction()
                        .add(reviewRequestDialogSecondScreen, REVIEW_REQUEST_SECOND_TAG)
                        .commitAllowingStateLoss()
            }
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state, but then the dialog may not be restored if the activity is recreated.
            fm.beginTransaction()
                .add(reviewRequestDialogFirstScreen, REVIEW_REQUEST_FIRST_TAG)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Remote-config text and both option JSONs are used only when both JSONs are non-empty;
     * otherwise the model gets just the dancer image, and its other fields keep their defaults.
     */
    private fun getFirstScreenModel(): ReviewRequestModel {
        val reviewRequest = RemoteConfigManager.ReviewRequest()
        return if (reviewRequest.firstScreenLeftOptionJson.isNotEmpty() && reviewRequest.firstScreenRightOptionJson.isNotEmpty()) {
            val left = JsonConverter.fromJson(reviewRequest.firstScreenLeftOptionJson, ReviewRequestOptionModel::class.java)
            val right = JsonConverter.fromJson(reviewRequest.firstScreenRightOptionJson, ReviewRequestOptionModel::class.java)
            ReviewRequestModel(reviewRequest.firstScreenText, left, right, R.drawable.emoji_dancer)
        } else {
            ReviewRequestModel(frontImageResourceId = R.drawable.emoji_dancer)
        }
    }

    private fun getSecondScreenModel(): ReviewRequestModel {
        val reviewRequest = RemoteConfigManager.ReviewRequest()
        // Same rule as the first screen; the fallback sets only the front emoji string.
        return if (reviewRequest.secondScreenLeftOptionJson.isNotEmpty() && reviewRequest.secondScreenRightOptionJson.isNotEmpty()) {
            val left = JsonConverter.fromJson(reviewRequest.secondScreenLeftOptionJson, ReviewRequestOptionModel::class.java)
            val right = JsonConverter.fromJson(reviewRequest.secondScreenRightOptionJson, ReviewRequestOptionModel::class.java)
            ReviewRequestModel(reviewRequest.secondScreenText, left, right, frontEmojiStringId = R.string.lipsi_review_request_stars)
        } else {
            ReviewRequestModel(frontEmojiStringId = R.string.lipsi_review_request_stars)
        }
    }

    /**
     * Both helpers construct a new RemoteConfigManager.ReviewRequest on every call, and
     * reviewVersion runs when each listener fires, not when the dialog is built.
     */
    private fun enabledInFirebase() = RemoteConfigManager.ReviewRequest().enabled()

    private fun reviewVersion() = RemoteConfigManager.ReviewRequest().reviewScreenVersion
}
