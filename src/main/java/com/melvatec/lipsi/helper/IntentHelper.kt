/*
 * Builds and launches the app's screens and some external apps through a single shared object,
 * with a small timing logger alongside. Most public methods build an explicit Intent, put
 * string-keyed extras on it and pass it to the private startActivity, which resets the timing
 * clock before launching. startTopActivity also reorders the target to the front and can finish
 * the calling Activity, while the startActivityForResult overloads deliver a result and skip the
 * clock reset. logTime and resetTime share three mutable timestamps held in the object, so each
 * launch restarts the per-launch timing. actionView opens URLs directly on the context, without
 * the clock reset.
 */
package com.melvatec.lipsi.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.AddConvoActivity
import com.melvatec.lipsi.activity.AddPhoneActivity
import com.melvatec.lipsi.activity.BrowseStickerpopActivity
import com.melvatec.lipsi.activity.CheckEmailActivity
import com.melvatec.lipsi.activity.CommentsActivity
import com.melvatec.lipsi.activity.ContactsActivity
import com.melvatec.lipsi.activity.CreatePollActivity
import com.melvatec.lipsi.activity.CropPhotoActivity
import com.melvatec.lipsi.activity.DailyDoseActivity
import com.melvatec.lipsi.activity.EditLinkActivity
import com.melvatec.lipsi.activity.EmailLoginActivity
import com.melvatec.lipsi.activity.FbFriendsActivity
import com.melvatec.lipsi.activity.FollowingListActivity
import com.melvatec.lipsi.activity.LinkCustomizationActivity
import com.melvatec.lipsi.activity.LipsiWeblinkActivity
import com.melvatec.lipsi.activity.LoginActivity
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.OnboardingActivity
import com.melvatec.lipsi.activity.PollsActivity
import com.melvatec.lipsi.activity.ResetPasswordActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.ShareLinkActivity
import com.melvatec.lipsi.activity.ShareQuoteActivity
import com.melvatec.lipsi.activity.SharedContentActivity
import com.melvatec.lipsi.activity.SharedPostActivity
import com.melvatec.lipsi.activity.SplashLoadingActivity
import com.melvatec.lipsi.activity.TermsActivity
import com.melvatec.lipsi.activity.ThemesSelectorActivity
import com.melvatec.lipsi.activity.UserNamesActivity
import com.melvatec.lipsi.activity.UserOnboardingActivity
import com.melvatec.lipsi.activity.WebViewActivity
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.activity.paywall.GoldListPaywallActivity
import com.melvatec.lipsi.activity.paywall.StickersPaywallV2Activity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData
import com.melvatec.lipsi.repository.LipsiCommentsRepository
import com.melvatec.lipsi.views.LipsiDialogs

object IntentHelper {
    /**
     * Home is reached through this implicit action instead of a class, so the screen that opens is
     * whichever component's intent filter declares it.
     */
    private const val LIPSI_DEFAULT_ACTION = "lipsi.default"

    /**
     * Set once, when the object is first used, and never changed again, so the value in
     * parentheses in logTime counts from that moment. intentStartTime moves on every resetTime,
     * and lastTime moves on every resetTime and logTime.
     */
    private var firstTime = System.currentTimeMillis()
    private var intentStartTime = firstTime
    private var lastTime = intentStartTime
    /**
     * Logs three deltas: time since the previous log or reset, since the last launch, and since
     * first use. Example: firstTime=1000, intentStartTime=5000, lastTime=5200, now=5300 gives
     * "name::state +100 => 300 (4300)" and leaves lastTime at 5300.
     */
    fun logTime(name: String, state: String) {
        val now = System.currentTimeMillis()
        val fromFirstEver = now - firstTime
        val fromThisStart = now - intentStartTime
        val lastLog = now - lastTime
        lastTime = now
        CrashlyticsProxy.log("$name::$state +$lastLog => $fromThisStart ($fromFirstEver)")
    }

    /**
     * Sets both fields to the same instant, so the next logTime shows equal "+" and "=>" values.
     */
    fun resetTime() {
        intentStartTime = System.currentTimeMillis()
        lastTime = intentStartTime
    }

    /**
     * Every launch routed through here restarts the per-launch clock first, so logTime calls made
     * while the new screen starts measure from this launch. options carries transition animations
     * when a caller builds them.
     */
    private fun startActivity(context: Context, intent: Intent?, options: Bundle? = null) {
        IntentHelper.resetTime()
        context.startActivity(intent, options)
    }

    /**
     * REORDER_TO_FRONT brings an instance of the target already in the task to the front instead
     * of stacking a new one. The caller is finished only when it is an Activity that is neither
     * finishing nor destroyed, so a non-Activity context is never finished.
     */
    private fun startTopActivity(context: Context, intent: Intent, finishCurrentActivity: Boolean = true) {
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(context, intent)
        if (finishCurrentActivity && context is Activity) {
            if (!context.isFinishing && !context.isDestroyed) {
                context.finish()
            }
        }
    }

    /**
     * Unlike startActivity, this does not call resetTime, so result-returning launches leave the
     * timing clock where it was.
     */
    private fun startActivityForResult(
        activity: Activity,
        intent: Intent?,
        requestCode: Int,
        options: Bundle? = null
    ) {
        activity.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Fragment variant: the result goes back to this fragment's onActivityResult with the same
     * requestCode.
     */
    private fun startActivityForResult(
        fragment: Fragment,
        intent: Intent?,
        requestCode: Int,
        options: Bundle? = null
    ) {
        fragment.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Extra keys shared by the sign-up screens. startUserNamesActivity,
     * startLinkCustomizationActivity and startCheckEmailActivity write them, and each reads a
     * different subset.
     */
    object SignUp {
        const val EXTRA_EMAIL = "EXTRA_EMAIL"
        const val EXTRA_PASSWORD = "EXTRA_PASSWORD"
        const val EXTRA_FIRST_NAME = "EXTRA_FIRST_NAME"
        const val EXTRA_LAST_NAME = "EXTRA_LAST_NAME"
        const val EXTRA_SIGN_UP_FLOW = "EXTRA_SIGN_UP_FLOW"
    }

    /**
     * Replaces the current screen, which is finished by default. A null webCode is still put as an
     * extra, so a reader gets null whether it was passed or not.
     */
    fun startLoginActivity(context: Context, webCode: String? = null) {
        val intent = Intent(context, LoginActivity::class.java)
            .apply { putExtra("EXTRA_WEB_CODE", webCode) }
        startTopActivity(context, intent)
    }

    /**
     * Uses the implicit home action and finishes the caller.
     */
    fun startHomeActivity(context: Context, webCode: String? = null) {
        val intent = Intent()
            .apply { this.action = LIPSI_DEFAULT_ACTION }
            .apply { putExtra("EXTRA_WEB_CODE", webCode) }

        startTopActivity(context, intent)
    }

    /**
     * Unlike the webCode overload, this uses plain startActivity, so the caller stays open and
     * nothing is reordered. The ArrayList is stored through putExtra's Serializable overload.
     */
    fun startHomeActivity(context: Context, data: ArrayList<LipsiForwardedMessageData>) {
        val intent = Intent()
            .apply { this.action = LIPSI_DEFAULT_ACTION }
            .apply { putExtra("EXTRA_FORWARDED_MESSAGES", data) }

        startActivity(context, intent)
    }

    fun startGoldOnboardingActivity(context: Context) {
        val intent = Intent(context, UserOnboardingActivity::class.java)

        startTopActivity(context, intent)
    }

    fun startOnBoardingHomeActivity(context: Context, webCode: String? = null) {
        val intent = Intent(context, OnboardingActivity::class.java)
            .apply { putExtra("EXTRA_WEB_CODE", webCode) }
        startTopActivity(context, intent)
    }

    /**
     * Passing false keeps the caller open under the reordered target. The email and password
     * travel as plain extras to the next sign-up step.
     */
    fun startUserNamesActivity(
        context: Context,
        email: String,
        password: String,
        signUpFlow: Boolean = true
    ) {
        val intent = Intent(context, UserNamesActivity::class.java)
            .apply { putExtra(SignUp.EXTRA_EMAIL, email) }
            .apply { putExtra(SignUp.EXTRA_PASSWORD, password) }
            .apply { putExtra(SignUp.EXTRA_SIGN_UP_FLOW, signUpFlow) }
        startTopActivity(context, intent, false)
    }

    /**
     * Carries all five SignUp keys forward, so this step has everything gathered so far without
     * re-asking.
     */
    fun startLinkCustomizationActivity(
        context: Context,
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        signUpFlow: Boolean = true
    ) {
        val intent = Intent(context, LinkCustomizationActivity::class.java)
            .apply { putExtra(SignUp.EXTRA_EMAIL, email) }
            .apply { putExtra(SignUp.EXTRA_PASSWORD, password) }
            .apply { putExtra(SignUp.EXTRA_FIRST_NAME, firstName) }
            .apply { putExtra(SignUp.EXTRA_LAST_NAME, lastName) }
            .apply { putExtra(SignUp.EXTRA_SIGN_UP_FLOW, signUpFlow) }
        startTopActivity(context, intent, false)
    }

    fun startEmailLoginActivity(context: Context, webCode: String? = null) {
        val intent = Intent(context, EmailLoginActivity::class.java)
            .also { it.putExtra("EXTRA_WEB_CODE", webCode) }

        // starting normally keeps current activity in memory
        startActivity(context, intent)
    }

    fun startTermsActivity(context: Context) {
        val intent = Intent(context, TermsActivity::class.java)

        startActivity(context, intent)
    }

    /**
     * The let block returns startActivity's Unit, which is non-null, so the elvis branch runs only
     * when userPhotoView is null and there is no shared-element animation.
     */
    fun startProfileActivity(activity: Activity, userPhotoView: View? = null) {
        val intent = Intent(activity, SettingsActivity::class.java)

        userPhotoView?.let {
            val options: ActivityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    userPhotoView,
                    "userPhotoView"
                ) // The transition name must match
            startActivity(activity, intent, options.toBundle())
        } ?: startActivity(activity, intent)
    }

    fun startAddConversationActivity(context: Context, webCode: String? = null) {
        val intent = Intent(context, AddConvoActivity::class.java)
            .apply { putExtra("EXTRA_WEB_CODE", webCode) }

        startActivity(context, intent)
    }

    /**
     * The url is put under EXTRA_URI as a String, not as a Uri.
     */
    fun startCropPhotoActivity(context: Context, url: String) {
        val intent = Intent(context, CropPhotoActivity::class.java)
            .apply { putExtra("EXTRA_URI", url) }
        startActivity(context, intent)
    }

    /**
     * Same extras as startCropPhotoActivity, but the crop result comes back to the fragment under
     * requestCode.
     */
    fun startCropPhotoActivityForResult(fragment: Fragment, url: String, requestCode: Int) {
        val intent = Intent(fragment.context, CropPhotoActivity::class.java)
            .apply { putExtra("EXTRA_URI", url) }
        startActivityForResult(fragment, intent, requestCode)
    }

    fun startFbFriendActivity(context: Context) {
        val intent = Intent(context, FbFriendsActivity::class.java)

        startActivity(context, intent)
    }

    fun startFollowingsActivity(context: Context) {
        val intent = Intent(context, FollowingListActivity::class.java)

        startActivity(context, intent)
    }

    /**
     * All five extras are always put, nulls included, so the message screen tells "not given"
     * apart by a null value. The conversation id may be null when only otherUser identifies the
     * chat.
     */
    fun startMessageActivity(
        activity: Activity, otherUser: UserUiModel,
        convoId: String? = null, sharedMessages: ArrayList<String>? = null,
        messagesToForward: ArrayList<LipsiForwardedMessageData>? = null,
        conversationOpponentPhotoView: View? = null, isAnonymous: Boolean = false
    ) {
        val intent = Intent(activity, MessageActivity::class.java)
            .also { it.putExtra("EXTRA_CONVERSATION_ID", convoId) }
            .also { it.putExtra("EXTRA_OTHER_USER", otherUser) }
            .also { it.putExtra("EXTRA_IS_ANONYMOUS", isAnonymous) }
            .also { it.putExtra("EXTRA_SHARED_MESSAGE", sharedMessages) }
            .also { it.putExtra("EXTRA_FORWARDED_MESSAGES", messagesToForward) }

        // Same pattern as startProfileActivity: the elvis branch launches without a transition
        // only when no photo view is given.
        conversationOpponentPhotoView?.let {
            val options: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                conversationOpponentPhotoView,
                "conversationOpponentPhoto"
            ) // The transition name must match
            startActivity(activity, intent, options.toBundle())
        } ?: startActivity(activity, intent)
    }

    fun startSharedPostPreviewActivity(context: Context, convoId: String) {
        val intent = Intent(context, SharedPostActivity::class.java)
            .also { it.putExtra("EXTRA_CONVERSATION_ID", convoId) }

        startActivity(context, intent)
    }

    fun startTopPostsActivity(context: Context) {
        val intent = Intent(context, SharedContentActivity::class.java)

        startActivity(context, intent)
    }

    /**
     * Carries the four SignUp name and credential keys but not EXTRA_SIGN_UP_FLOW.
     */
    fun startCheckEmailActivity(
        context: Context,
        email: String,
        password: String,
        firstName: String,
        lastName: String
    ) {
        val intent = Intent(context, CheckEmailActivity::class.java)
            .also { it.putExtra(SignUp.EXTRA_EMAIL, email) }
            .also { it.putExtra(SignUp.EXTRA_PASSWORD, password) }
            .also { it.putExtra(SignUp.EXTRA_FIRST_NAME, firstName) }
            .also { it.putExtra(SignUp.EXTRA_LAST_NAME, lastName) }

        startActivity(context, intent)
    }

    /**
     * The email goes under its own key, not SignUp.EXTRA_EMAIL.
     */
    fun startForgotPasswordActivity(context: Context, email: String) {
        val intent = Intent(context, ResetPasswordActivity::class.java)
            .also { it.putExtra("EXTRA_RESET_EMAIL", email) }

        startActivity(context, intent)
    }

    fun startAddPhoneNumberActivity(context: Context) {
        val intent = Intent(context, AddPhoneActivity::class.java)

        startActivity(context, intent)
    }

    fun startContactsActivity(context: Context) {
        val intent = Intent(context, ContactsActivity::class.java)

        startActivity(context, intent)
    }

    /**
     * Reordered to the front, but the caller is not finished.
     */
    fun startSplashLoadingActivity(context: Context) {
        val intent = Intent(context, SplashLoadingActivity::class.java)

        startTopActivity(context, intent, false)
    }

    /**
     * SENDTO with a mailto Uri limits matches to apps that handle mailto links. The
     * queryIntentActivities check shows a dialog when no app matches, instead of launching with no
     * handler.
     */
    fun openEmail(activity: Activity, subject: String, email: String) {
        val mailIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", email, null)
        )
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (activity.packageManager.queryIntentActivities(mailIntent, 0).size > 0) {
            startActivity(activity, mailIntent)
        } else {
            LipsiDialogs.showCancellableOkDialog(
                activity,
                activity.getString(R.string.email_client_is_not_installed)
            )
        }
    }

    /**
     * Unlike actionView, nothing here checks for or catches a missing handler, so an
     * ActivityNotFoundException reaches the caller.
     */
    fun openWebLink(context: Context, url: String) {
        val intent = Intent()
            .apply { this.action = Intent.ACTION_VIEW }
            .apply { this.data = Uri.parse(url) }
        IntentHelper.startActivity(context, intent)
    }

    fun startWebViewActivity(context: Context, url: String, title: String? = null) {
        val link = if (!url.startsWith("http")) "http://$url" else url

        startActivity(context, WebViewActivity.getIntent(context, title ?: link, link))
    }

    /**
     * Does nothing when the user has no link. Here the added scheme is https, and both the raw
     * link and the prefixed URL are passed on.
     */
    fun startLipsiWeblinkActivity(context: Context, isChildView: Boolean) {
        LipsiUser.getUserLink()?.let { link ->
            val properUrl = if (!link.startsWith("http")) "https://$link" else link

            startActivity(
                context,
                LipsiWeblinkActivity.getIntent(context, link, properUrl, isChildView)
            )
        }
    }

    fun startShareQuoteActivity(context: Context, message: String) {
        startActivity(context, ShareQuoteActivity.getIntent(message, context))
    }

    fun startEditLipsiLinkActivity(context: Context) {
        val intent = Intent(context, EditLinkActivity::class.java)

        startActivity(context, intent)
    }

    /**
     * Opens the system's app-details screen for this app's own package.
     */
    fun startSettings(activity: Activity) {
        val intent = Intent()
            .apply { this.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
            .apply { this.data = Uri.fromParts("package", activity.packageName, null) }

        startActivity(activity, intent)
    }

    /**
     * Same screen as startShareLipsiPollLinkActivity; only the SHARE_TYPE value differs.
     */
    fun startShareLipsiLinkActivity(context: Context) {
        val intent = Intent(context, ShareLinkActivity::class.java)
            .apply { putExtra("SHARE_TYPE", "SHARE_TYPE_PROFILE") }

        startActivity(context, intent)
    }

    fun startShareLipsiPollLinkActivity(context: Context) {
        val intent = Intent(context, ShareLinkActivity::class.java)
            .apply { putExtra("SHARE_TYPE", "SHARE_TYPE_POLL") }

        startActivity(context, intent)
    }

    fun startStickersPaywallV2Activity(context: Context, isOnBoarding: Boolean = false) {
        val intent = Intent(context, StickersPaywallV2Activity::class.java)
            .also { it.putExtra("IS_ONBOARDING_EXTRA", isOnBoarding) }

        startActivity(context, intent)
    }

    /**
     * Result variant of the paywall launch, without the clock reset done by startActivity.
     */
    fun startStickersPaywallV2ActivityForResult(
        activity: LipsiBaseActivity,
        requestCode: Int,
        isOnBoarding: Boolean
    ) {
        val intent = Intent(activity, StickersPaywallV2Activity::class.java)
            .also { it.putExtra("IS_ONBOARDING_EXTRA", isOnBoarding) }
        startActivityForResult(activity, intent, requestCode)
    }

    fun startThemesSelectorActivity(activity: LipsiBaseActivity) {
        val intent = Intent(activity, ThemesSelectorActivity::class.java)

        startActivity(activity, intent)
    }

    /**
     * The three flags are always put. The custom animation fades the new screen in and the current
     * one out.
     */
    fun startBrowseStickerpopCollectionsActivityForResult(
        activity: LipsiBaseActivity,
        requestCode: Int,
        mustSendResult: Boolean = false,
        mustShowHint: Boolean = false,
        showTopBar: Boolean = false
    ) {
        val intent = Intent(
            activity,
            BrowseStickerpopActivity::class.java
        )
            .also { it.putExtra("SHOULD_SEND_RESULT_EXTRA", mustSendResult) }
            .also { it.putExtra("MUST_SHOW_HINT_EXTRA", mustShowHint) }
            .also { it.putExtra("MUST_SHOW_TOP_BAR_EXTRA", showTopBar) }

        val options: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            activity,
            R.anim.fade_in,
            R.anim.fade_out
        )

        startActivityForResult(activity, intent, requestCode, options.toBundle())
    }

    fun startGoldListPaywallActivity(activity: LipsiBaseActivity) {
        val intent = Intent(activity, GoldListPaywallActivity::class.java)

        startActivity(activity, intent)
    }

    /**
     * Same activity as the browse launch above, but only the collection extra is put, so the three
     * boolean extras are absent. No fade options are used.
     */
    fun startBrowseSelectedCollectionActivity(
        activity: LipsiBaseActivity,
        requestCode: Int,
        collection: StickerpopCollectionData
    ) {
        val intent = Intent(
            activity,
            BrowseStickerpopActivity::class.java
        )
            .also { it.putExtra("collection", collection) }

        startActivityForResult(activity, intent, requestCode)
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which leaves false.
     * Otherwise the result is the ApplicationInfo enabled flag, so an installed but disabled app
     * also returns false.
     */
    fun isPackageInstalledAndEnabled(context: Context, targetPackage: String): Boolean {
        val packageManager = context.packageManager
        var isEnabled = false

        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            isEnabled =
                packageManager.getApplicationInfo(targetPackage, 0).enabled
        } catch (ignored: PackageManager.NameNotFoundException) {
        }

        return isEnabled
    }

    /**
     * The refresh starts before the screen opens, so loading overlaps the transition. The same
     * contentId goes to both the repository and the extra.
     */
    fun startCommentsActivity(context: Context, contentId: String) {
        LipsiCommentsRepository.refreshComments(contentId)

        startActivity(
            context,
            Intent(context, CommentsActivity::class.java)
                .apply { putExtra("EXTRA_CONTENT_ID", contentId) }
        )
    }

    fun startDailyDoseActivity(context: Context) {
        val intent = Intent(context, DailyDoseActivity::class.java)

        startActivity(context, intent)
    }

    fun startPollsActivity(context: Context) {
        val intent = Intent(context, PollsActivity::class.java)

        startActivity(context, intent)
    }

    fun startCreatePollActivity(context: Context) {
        val intent = Intent(context, CreatePollActivity::class.java)

        startActivity(context, intent)
    }

    /**
     * Returns silently when url is null or empty or context is null. It calls
     * context.startActivity directly, so the timing clock is not reset.
     */
    fun actionView(context: Context?, url: String?, forceBrowser: Boolean = false) {
        if (url.isNullOrEmpty() || context == null) {
            return
        }

        val intent: Intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        // Pins the intent to the Chrome package. If Chrome is absent, the first launch throws and
        // the catch below retries without the pin.
        if (forceBrowser) {
            intent.setPackage("com.android.chrome")
        }
        // Any handler may serve the retry. A second failure is swallowed, so at most two attempts
        // are made and the caller never sees the exception. When forceBrowser is false, the retry
        // repeats the same unpinned intent.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // retry without forcing a package
            try {
                intent.setPackage(null)
                context.startActivity(intent)
            } catch (ignorable: ActivityNotFoundException) {
            }
        }
    }
}
