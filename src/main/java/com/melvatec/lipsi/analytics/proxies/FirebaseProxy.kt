/*
 * Sends user properties, screen views and named events to Firebase Analytics. The app-wide context
 * comes from LipsiApplication, and the FirebaseAnalytics instance is looked up again on every
 * call. Each event name is an EventTypes label, and versioned events add "__" and a version string
 * read from remote config. The nested AccountCreation object filters funnel events using launch
 * and first-authorization state held in LipsiApplication: a start-login or start-signup event
 * records the chosen path, and a later success or error event reads that path to pick which event
 * to log. The nested Themes object tags theme events with their own version string.
 */
package com.melvatec.lipsi.analytics.proxies

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.repository.LipsiConversationsRepository
import com.melvatec.lipsi.repository.LipsiMessagesRepository

object FirebaseProxy : BaseAnalyticsProxy() {
    /**
     * A getter rather than a stored value, so every read goes back to LipsiApplication.instance
     * instead of keeping whatever was there when this object was first created.
     */
    val context: Context
        get() = LipsiApplication.instance

    /**
     * Called once per public method instead of being cached, so every call depends on the context
     * getter above being ready.
     */
    private fun firebaseInstance(): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun setUserId(id: String) {
        firebaseInstance().setUserId(id)
    }

    /**
     * All three user-property setters write one fixed key each ("path", "name", "email"), so a new
     * call overwrites the value set before it.
     */
    fun setUserPath(link: String) {
        firebaseInstance().setUserProperty("path", link)
    }

    fun setUserName(name: String) {
        firebaseInstance().setUserProperty("name", name)
    }

    fun setUserEmail(email: String) {
        firebaseInstance().setUserProperty("email", email)
    }

    fun selectScreenEvent(activity: Activity) {
        // The screen class is the activity's simple class name, and the screen name comes from
        // getScreenName for that activity.
        firebaseInstance().setCurrentScreen(activity, getScreenName(activity), activity::class.java.simpleName)
    }

    fun selectFragmentScreenEvent(activity: FragmentActivity, fragment: Fragment) {
        // The fragment's screen view is filed under its host activity, but the screen name and
        // class name both come from the fragment.
        firebaseInstance().setCurrentScreen(activity, getScreenName(fragment), fragment.javaClass.simpleName)
    }

    /**
     * The event name is the label, two underscores, then the version, so ThemesThemeSelected with
     * version "v2" is logged as "themes_theme_selected__v2". When additionalData is null the
     * bundle stays empty and no "data" key is sent.
     */
    fun customEventForVersion(eventType: EventTypes, version: String, additionalData: String? = null) {
        val bundle = Bundle()
        additionalData?.let {
            bundle.putString("data", it)
        }
        firebaseInstance().logEvent("${eventType.label}__$version", bundle)
    }

    fun customEvent(eventType: EventTypes) {
        // Sends an empty bundle, so the event has no "data" parameter, unlike the overload below.
        firebaseInstance().logEvent(eventType.label, Bundle())
    }

    fun customEvent(eventType: EventTypes, additionalData: String) {
        val bundle = Bundle()
        bundle.putString("data", additionalData)
        firebaseInstance().logEvent(eventType.label, bundle)
    }

    /**
     * The label is the exact event name sent to Firebase. Some labels are shared:
     * CommunityReviewIntroCanceled and CommunityReviewClosedInTheMiddle both send
     * "community_review_closed_not_finished", and CommunityReviewIntroClosed and
     * CommunityReviewCompleted both send "community_review_closed_finished", so reports cannot
     * tell these pairs apart.
     */
    enum class EventTypes(val label: String) {
        EnableGhostMode("enabled_ghost_mode"),
        DisableGhostMode("disabled_ghost_mode"),
        CapturePicture("capture_picture"),
        CopyLink("copy_link"),
        ShareLink("share_link"),
        ChangeName("change_name"),
        AddConversationSuccess("add_conversation_success"),
        AddConversationError("add_conversation_error"),
        OnOldEmailSignedIn("on_old_email_signed_in"),
        OnEmailSignedIn("on_email_signed_in"),
        OnGoogleSignedIn("on_google_signed_in"),
        OnFacebookSignedIn("on_facebook_signed_in"),
        OnToxicDetected("on_toxic_detected"),
        SignedInState("signed_in_state"),
        OnErrorCode("on_error_code"),
        OnUserErrorCode("on_user_error_code"),
        ErrorCodeExtra("error_code_extra"),
        ResetEmail("reset_email"),
        UpdateProfileQuestion("update_profile_question"),
        ClearProfileQuestion("clear_profile_question"),
        CommunityReviewOpenedFromProfile("community_review_opened_from_profile"),
        CommunityReviewIntroCanceled("community_review_closed_not_finished"),
        CommunityReviewIntroClosed("community_review_closed_finished"),
        CommunityReviewClosedEmpty("community_review_closed_as_messages_were_absent"),
        CommunityReviewClosedAfterInternalError("community_review_closed_after_internal_error"),
        CommunityReviewClosedImmediately("community_review_closed_immediately"),
        CommunityReviewClosedInTheMiddle("community_review_closed_not_finished"),
        CommunityReviewCompleted("community_review_closed_finished"),
        ReviewRequestScreen1Cancel("review_request_screen_1_cancel"),
        ReviewRequestScreen1SelectedLeft("review_request_screen_1_select_left"),
        ReviewRequestScreen1SelectedRight("review_request_screen_1_select_right"),
        ReviewRequestScreen2Cancel("review_request_screen_2_cancel"),
        ReviewRequestScreen2SelectedLeft("review_request_screen_2_select_left"),
        ReviewRequestScreen2SelectedRight("review_request_screen_2_select_right"),
        /**
         * AccountCreation.customEvent may log a different constant in this group than the one it
         * was passed, depending on the recorded auth path.
         */
        AccountCreationFirstInstall("acc_first_install"),
        AccountCreationStartLoginAfterInstall("acc_login_started"),
        AccountCreationFullyLoginAfterInstall("acc_login_success"),
        AccountCreationErrorBeforeFirstLogin("acc_login_error"),
        AccountCreationStartSignupAfterInstall("acc_signup_started"),
        AccountCreationFullySignupAfterInstall("acc_signup_success"),
        AccountCreationErrorBeforeFirstSignup("acc_signup_error"),
        AccountCreationFirstMessageAfterSignup("acc_first_message"),
        AccountCreationFullyAuthorized("acc_authorization_success"),
        AccountCreationAuthorizationError("acc_authorization_error"),
        AccountCreationSendFirstMessage("acc_message"),
        ThemesBoardingShow("themes_boarding_show"),
        ThemesBoardingConversation("themes_boarding_conversation"),
        ThemesBoardingCancelled("themes_boarding_cancelled"),
        ThemesPurchaseStarted("themes_purchase_started"),
        ThemesPurchaseFailed("themes_purchase_failed"),
        ThemesPurchaseFinished("themes_purchase_success"),
        ThemesThemeSelected("themes_theme_selected"),
        GiphyOpen("giphy_open"),
        GiphySent("giphy_sent"),
        StickerpopOpened("stickerpop_opened"),
        StickerpopCollectionsShow("stickerpop_collections_show"),
        StickerpopCollectionBrowse("stickerpop_collection_browse"),
        StickerpopCollectionAdded("stickerpop_collection_added"),
        StickerpopCollectionRemoved("stickerpop_collection_removed"),
        StickerpopGetStickersClicked("stickerpop_get_stickers_clicked"),
        StickerpopStickerSent("stickerpop_sticker_sent"),
        StickerpopUnlockShow("stickerpop_unlock_show"),
        StickerpopUnlockClicked("stickerpop_unlock_clicked"),
        StickerpopUnlockedFromPaywall("stickerpoop_unlocked_from_paywall"),
        StickerpopUnlockedFromPaywallOnboarding("stickerpoop_unlocked_from_paywall_onboarding"),
        StickerpopUnlockedFromCollection("stickerpoop_unlocked_from_collection"),
        ContactsFindFriendsOpened("contacts_find_friends_opened"),
        ContactsFindFriendsNumberRegistered("contacts_find_friends_number_registered"),
        ContactsFindFriendsNumberVerified("contacts_find_friends_number_verified"),
        ContactsFindFriendsUserOpened("contacts_find_friends_user_opened"),
        ContactsFindFriendsOpenedFromTopPosts("contacts_find_friends_opened_from_top_posts"),
        ContactsFindFriendsOpenedFromConversationsList("contacts_find_friends_opened_from_conversations_list"),
        UserDiscoveryNextUser("user_discovery_next_user_show"),
        UserDiscoveryUserOpened("user_discovery_user_opened"),
        UserDiscoveryUserAddedToFavorites("user_discovery_user_added_to_favorites"),
        UserDiscoveryUserRemovedFromFavorites("user_discovery_user_removed_from_favorites"),
        UserSharedPost("user_shared_post"),
        UserRefreshedPublicPosts("user_refreshed_public_posts"),
        UserRemovedSharedPost("user_removed_shared_post"),
        UserReportedSharedPost("user_reported_shared_post"),
        UserSharedMotivationQuote("motivation_quote_shared"),
        UserOpenedEditLinkFromAttentionBalloon("user_opened_edit_link_from_attention_balloon"),
        ProfileQuestionLockKeepItClicked("profile_question_lock_keep_it_clicked"),
        ProfileQuestionLockClearItClicked("profile_question_lock_clear_it_clicked"),
        ProfileQuestionLockPurchaseGoldClicked("profile_question_lock_purchase_gold_clicked"),
        GoldSubscriptionPurchaseFinished("gold_subscription_purchase_success"),
        GoldSubscriptionPurchaseFailed("gold_subscription_purchase_failed"),
        UpdateInstagram("update_instagram"),
        UpdateSnap("update_snap"),
        UpdateFacebook("update_facebook"),
        UpdateYouTube("update_youtube"),
        UpdateTwitter("update_twitter"),
        ShareSnapConvo("share_snap_convo_v2"),
        ShareProfileSimple("share_profile_simple_v2"),
        OnRewardedAdOpened("on_rewarded_ad_opened"),
    }

    /**
     * Filters and rewrites account-creation funnel events. Whether an event is logged depends on
     * LipsiApplication.launchCount, firstAuth and firstAuthType, and the order of calls across the
     * app changes what gets logged.
     */
    object AccountCreation {
        fun customEvent(eventType: EventTypes, additionalData: String? = null) {
            // The version is read a second time if the first read is empty. If it is still empty,
            // names end in a bare "__", for example "acc_login_started__".
            var accVersion = RemoteConfigManager.Analytics().accountCreationVersion
            if (accVersion.isEmpty()) {
                accVersion = RemoteConfigManager.Analytics().accountCreationVersion
            }
            // Only seven event types are handled here. Any other type falls through to else, and
            // nothing is logged.
            when (eventType) {
                EventTypes.AccountCreationFirstInstall -> {
                    // Logged only when the launch count is exactly 1, so calling this on a second
                    // launch does nothing.
                    if (LipsiApplication.launchCount == 1L) {
                        customEventForVersion(EventTypes.AccountCreationFirstInstall, accVersion, additionalData)
                    }
                }
                EventTypes.AccountCreationStartLoginAfterInstall -> {
                    // A negative firstAuth means no authorization has been recorded yet. The start
                    // event stores Login so that later success or error events log their login
                    // variants. If both start events fire, the second call's type wins.
                    if (LipsiApplication.firstAuth < 0) {
                        LipsiApplication.firstAuthType = LipsiApplication.Companion.AuthType.Login
                        customEventForVersion(EventTypes.AccountCreationStartLoginAfterInstall, accVersion, additionalData)
                    }
                }
                EventTypes.AccountCreationStartSignupAfterInstall -> {
                    // Same gate as login, but it records Signup and logs "acc_signup_started" with
                    // the version added.
                    if (LipsiApplication.firstAuth < 0) {
                        LipsiApplication.firstAuthType = LipsiApplication.Companion.AuthType.Signup
                        customEventForVersion(EventTypes.AccountCreationStartSignupAfterInstall, accVersion, additionalData)
                    }
                }
                EventTypes.AccountCreationFullyAuthorized -> {
                    // Only the first success after install is logged. Setting firstAuth to the
                    // current time makes this branch and the error branch skip every later call.
                    if (LipsiApplication.firstAuth < 0) {
                        LipsiApplication.firstAuth = System.currentTimeMillis()
                        // The recorded path picks which event is logged. For example, with Login
                        // it logs "acc_login_success__" plus the version, and with NotSet it logs
                        // the generic "acc_authorization_success" event.
                        when (LipsiApplication.firstAuthType) {
                            LipsiApplication.Companion.AuthType.NotSet -> {
                                customEventForVersion(EventTypes.AccountCreationFullyAuthorized, accVersion, additionalData)
                            }
                            LipsiApplication.Companion.AuthType.Login -> {
                                customEventForVersion(EventTypes.AccountCreationFullyLoginAfterInstall, accVersion, additionalData)
                            }
                            LipsiApplication.Companion.AuthType.Signup -> {
                                customEventForVersion(EventTypes.AccountCreationFullySignupAfterInstall, accVersion, additionalData)
                            }
                        }
                    }
                }
                EventTypes.AccountCreationAuthorizationError -> {
                    // The error branch does not set firstAuth, so every error before the first
                    // success is logged again, each time mapped to its login, signup or generic
                    // variant.
                    if (LipsiApplication.firstAuth < 0) {
                        when (LipsiApplication.firstAuthType) {
                            LipsiApplication.Companion.AuthType.NotSet -> {
                                customEventForVersion(EventTypes.AccountCreationAuthorizationError, accVersion, additionalData)
                            }
                            LipsiApplication.Companion.AuthType.Login -> {
                                customEventForVersion(EventTypes.AccountCreationErrorBeforeFirstLogin, accVersion, additionalData)
                            }
                            LipsiApplication.Companion.AuthType.Signup -> {
                                customEventForVersion(EventTypes.AccountCreationErrorBeforeFirstSignup, accVersion, additionalData)
                            }
                        }
                    }
                }
                EventTypes.AccountCreationSendFirstMessage -> {
                    // Without a signed-in user id the method returns before any repository call,
                    // and nothing is logged.
                    val signedUserAwsId = LipsiUser.signedUserId ?: return
                    val convoList = LipsiConversationsRepository.getConversationsNow(signedUserAwsId)
                    // Logs only when the user has exactly one conversation and that conversation
                    // holds exactly one message. For example, one conversation with two messages,
                    // or two conversations, logs nothing. The event sent is
                    // AccountCreationFirstMessageAfterSignup ("acc_first_message"), not the type
                    // that was passed in.
                    if (convoList.size == 1 && LipsiMessagesRepository.getMessagesNow(convoList[0].awsId, signedUserAwsId).size == 1) {
                        // This call passes no additionalData, so any data given to customEvent for
                        // this type is not sent.
                        customEventForVersion(
                            EventTypes.AccountCreationFirstMessageAfterSignup,
                            accVersion,
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Tags theme events with the themes version from remote config. Unlike AccountCreation, there
     * is no retry or filtering: every call logs.
     */
    object Themes {
        fun customEvent(eventType: EventTypes) {
            // If the themes version is empty, the event name ends in "__", for example
            // "themes_purchase_started__".
            customEventForVersion(eventType, RemoteConfigManager.Analytics().themesVersion)
        }

        /**
         * Sends additionalData under the "data" key, using the same name as the overload above.
         */
        fun customEvent(eventType: EventTypes, additionalData: String) {
            customEventForVersion(
                eventType,
                RemoteConfigManager.Analytics().themesVersion,
                additionalData,
            )
        }
    }

}
