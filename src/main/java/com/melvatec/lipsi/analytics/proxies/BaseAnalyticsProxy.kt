/*
 * Turns a screen object into a short analytics name. Each known dialog, fragment or activity type
 * maps to a fixed label, and any other object falls back to its own class's simple name. Every
 * result goes through truncate, so no name is longer than 17 characters. Subclasses such as
 * CrashlyticsProxy inherit both functions for use in their log messages.
 */
package com.melvatec.lipsi.analytics.proxies

import com.melvatec.lipsi.activity.AddConvoActivity
import com.melvatec.lipsi.activity.BrowseStickerpopActivity
import com.melvatec.lipsi.activity.CheckEmailActivity
import com.melvatec.lipsi.activity.ContactsActivity
import com.melvatec.lipsi.activity.CropPhotoActivity
import com.melvatec.lipsi.activity.EditLinkActivity
import com.melvatec.lipsi.activity.EmailLoginActivity
import com.melvatec.lipsi.activity.FbFriendsActivity
import com.melvatec.lipsi.activity.FollowingListActivity
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.LinkCustomizationActivity
import com.melvatec.lipsi.activity.LoginActivity
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.OnboardingActivity
import com.melvatec.lipsi.activity.ResetPasswordActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.ShareLinkActivity
import com.melvatec.lipsi.activity.SharedContentActivity
import com.melvatec.lipsi.activity.SharedPostActivity
import com.melvatec.lipsi.activity.SplashLoadingActivity
import com.melvatec.lipsi.activity.TermsActivity
import com.melvatec.lipsi.activity.UserNamesActivity
import com.melvatec.lipsi.activity.paywall.StickersPaywallV2Activity
import com.melvatec.lipsi.fragments.contacts.LipsiAddPhoneNumberFragment
import com.melvatec.lipsi.fragments.contacts.LipsiCheckSmsFragment
import com.melvatec.lipsi.fragments.dialog.ContactLipsiDialog
import com.melvatec.lipsi.fragments.dialog.LoadingDialog
import com.melvatec.lipsi.fragments.dialog.RevealWarningDialog
import com.melvatec.lipsi.fragments.dialog.ReviewRequestDialog
import com.melvatec.lipsi.fragments.dialog.SelectFeedDialog
import com.melvatec.lipsi.fragments.dialog.SnapchatStoryDialog
import com.melvatec.lipsi.fragments.dialog.StickerPreviewDialog
import com.melvatec.lipsi.fragments.dialog.UserProfileDialog
import com.melvatec.lipsi.fragments.dialog.community.CommunityReviewDialog
import com.melvatec.lipsi.fragments.dialog.community.CommunityReviewIntroDialog
import com.melvatec.lipsi.fragments.dialog.community.CommunityReviewIntroFragment
import com.melvatec.lipsi.fragments.dialog.review_request.ReviewRequestCustomizableDialog
import com.melvatec.lipsi.fragments.dialog.vip.BecomeVipDialog
import com.melvatec.lipsi.fragments.dialog.vip.BecomeVipFragment
import com.melvatec.lipsi.fragments.favorites.LipsiFavoriteListFragment
import com.melvatec.lipsi.fragments.favorites.LipsiFavoritedYouListFragment
import com.melvatec.lipsi.fragments.home.LipsiConversationsFragment
import com.melvatec.lipsi.fragments.home.LipsiSearchFragment
import com.melvatec.lipsi.fragments.shared.LipsiMySharedPostsListFragment
import com.melvatec.lipsi.fragments.shared.LipsiPublicSharedPostsListFragment
import com.melvatec.lipsi.fragments.stickerpop_v2.LipsiCollectionStickersFragment
import com.melvatec.lipsi.fragments.stickerpop_v2.LipsiStickerpopCollectionsFragment
import com.melvatec.lipsi.fragments.stickerpop_v3.LipsiStickerpopV3AdsFragment
import com.melvatec.lipsi.fragments.stickerpop_v3.LipsiStickerpopV3UnlockedFragment

/**
 * Open so that singleton proxies can extend it and call getScreenName on the activities or
 * fragments they receive.
 */
open class BaseAnalyticsProxy {

    // Screen names are cut to at most 17 characters
    fun truncate(name: String): String {
        // Names of 17 characters or fewer are returned unchanged, and longer ones keep only their
        // first 17 characters. For example, "StickersPaywallV2Page" (21) becomes
        // "StickersPaywallV2", and "LinkCustomizationPage" (21) becomes "LinkCustomization".
        return name.substring(0, Math.min(name.length, 17))
    }

    /**
     * Looks up the label from the runtime type of obj, then cuts it to length.
     */
    fun getScreenName(obj: Any): String {
        // A when block takes its first matching branch, so if one listed type extends another, the
        // earlier branch picks the label. Cutting can also make labels collide:
        // ReviewRequestCustomizableDialog and ReviewRequestDialog both give "ReviewRequestDial",
        // and "CommunityReviewIntro" becomes "CommunityReviewIn".
        return when (obj) {
            is CommunityReviewDialog -> truncate("ComReviewDialog")
            is CommunityReviewIntroDialog -> truncate("ComReviewIntroDialog")
            is ReviewRequestCustomizableDialog -> truncate("ReviewRequestDialog")
            is BecomeVipDialog -> truncate("BecomeVipDialog")
            is ContactLipsiDialog -> truncate("ContactSupportDialog")
            is LoadingDialog -> truncate("LoadingDialog")
            is RevealWarningDialog -> truncate("RevealWarningDialog")
            is ReviewRequestDialog -> truncate("ReviewRequestDialog")
            is SelectFeedDialog -> truncate("SelectFeedDialog")
            is SnapchatStoryDialog -> truncate("SnapchatStoryDialog")
            is StickerPreviewDialog -> truncate("StickerPreviewDialog")
            is UserProfileDialog -> truncate("UserProfileDialog")

            is LipsiAddPhoneNumberFragment -> truncate("AddPhoneNumber")
            is LipsiCheckSmsFragment -> truncate("CheckSms")
            is LipsiFavoritedYouListFragment -> truncate("Followers")
            is LipsiFavoriteListFragment -> truncate("Favorites")
            is LipsiMySharedPostsListFragment -> truncate("MySharedPosts")
            is LipsiPublicSharedPostsListFragment -> truncate("PublicSharedPosts")
            is LipsiStickerpopV3AdsFragment -> truncate("StickersV3Paywall")
            is LipsiStickerpopV3UnlockedFragment -> truncate("StickersV3Unlocked")
            is LipsiCollectionStickersFragment -> truncate("CollectionStickers")
            is LipsiStickerpopCollectionsFragment -> truncate("StickersCollections")
            is BecomeVipFragment -> truncate("BecomeVip")
            is CommunityReviewIntroFragment -> truncate("CommunityReviewIntro")
            is LipsiConversationsFragment -> truncate("Conversations")
            is LipsiSearchFragment -> truncate("Search")

            is AddConvoActivity -> truncate("AddConvoPage")
            is BrowseStickerpopActivity -> truncate("BrowseStickersPage")
            is CheckEmailActivity -> truncate("CheckEmailPage")
            is ContactsActivity -> truncate("ContactsPage")
            is CropPhotoActivity -> truncate("CropPhotoPage")
            is EditLinkActivity -> truncate("EditLinkPage")
            is EmailLoginActivity -> truncate("EmailSigninPage")
            is FbFriendsActivity -> truncate("FbFriendsPage")
            is FollowingListActivity -> truncate("FollowingListPage")
            is HomeActivity -> truncate("HomePage")
            is LinkCustomizationActivity -> truncate("LinkCustomizationPage")
            is LoginActivity -> truncate("SigninPage")
            is MessageActivity -> truncate("MessagesPage")

            is OnboardingActivity -> truncate("OnboardingPage")
            is SettingsActivity -> truncate("ProfilePage")
            is ResetPasswordActivity -> truncate("ResetPasswordPage")
            is SharedContentActivity -> truncate("SharedContentPage")
            is SharedPostActivity -> truncate("SharedPostPreviewPage")
            is ShareLinkActivity -> truncate("ShareLinkPage")
            is SplashLoadingActivity -> truncate("SplashLoadingPage")
            is StickersPaywallV2Activity -> truncate("StickersPaywallV2Page")
            is TermsActivity -> truncate("TermsPage")
            is UserNamesActivity -> truncate("SignupPage")
            else -> {
                // Unlisted types use their runtime class's simple name, cut the same way, so a new
                // screen still gets a label without a branch of its own.
                truncate(obj.javaClass.simpleName)
            }
        }
    }
}
