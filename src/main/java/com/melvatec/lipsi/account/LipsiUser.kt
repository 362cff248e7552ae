/*
 * Holds the signed-in user and per-user flags, mostly persisted through LipsiPreferences so the
 * id, path and flags survive restarts while the user object itself lives only in memory. Assigning
 * signedUser moves a forever-observer onto the repository's stored record for that id, copies id
 * and path into preferences, and pushes them to analytics and crash reporting. The observer copies
 * name, photo and path changes into the in-memory user. onSignedOut detaches the observer and
 * resets the per-user state.
 */
package com.melvatec.lipsi.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.PhoneConfirmationHelper
import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import com.melvatec.lipsi.model.LipsiUserData
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.repository.LipsiUserRepository

object LipsiUser {

    val isAndroidSupport: Boolean = false

    var signedUser: LipsiUserData? = null
        /**
         * JvmName keeps this getter from clashing on the JVM with the explicit getSignedUser()
         * function below.
         */
        @JvmName("signedUserValue") get
        set(value) {
            // The observer is rebound only when a different user (by equals) is assigned.
            // Reassigning an equal value keeps the subscription but still rewrites the stored id
            // and path.
            if (field != value) {
                userLiveData?.removeObserver(syncObserver)
                if (value != null) {
                    // A non-null user must carry an id; a null id throws here, before the field is
                    // updated.
                    userLiveData = LipsiUserRepository.getUserByIdWithoutRefreshing(value.id!!)
                    // observeForever has no lifecycle owner, so this subscription lasts until it
                    // is removed here or in onSignedOut.
                    userLiveData?.observeForever(syncObserver)
                }
            }
            // Id and path are derived from the new value, so assigning null clears both stored
            // keys.
            field = value
            signedUserId = field?.id
            userPath = field?.userPath

            // Identifiers are pushed only when an id exists; a null user leaves the analytics
            // values as they were.
            signedUserId?.let {
                FirebaseProxy.setUserId(it)
                CrashlyticsProxy.setUserIdentifier(it)

                if (signedUserId == null) {
                    CrashlyticsProxy.logException(Throwable(LipsiErrorCodes.CODE_2064))
                }
            }
        }

    /**
     * Backed by preferences rather than a field, so it returns the last stored path even while
     * signedUser is still null after a restart.
     */
    var userPath: String?
        get() = LipsiPreferences.get(PREF_USER_PATH)
        set(value) {
            LipsiPreferences.set(PREF_USER_PATH, value)
            value?.let {
                FirebaseProxy.setUserPath(it)
                CrashlyticsProxy.setUserPath(it)

                FirebaseProxy.setUserName(it)
                CrashlyticsProxy.setUserName(it)
            }
        }

    var signedUserId: String?
        @JvmName("signedUserIdValue") get() = LipsiPreferences.get(PREF_USER_ID)
        set(value) {
            LipsiPreferences.set(PREF_USER_ID, value)
        }

    var hadChatbotConversation: Boolean
        get() = LipsiPreferences.getBoolean("LIPSI_CHATBOT_HAD_CONVERSATION", false)
        set(value) {
            LipsiPreferences.set("LIPSI_CHATBOT_HAD_CONVERSATION", value)
        }

    val friends = HashMap<String, String>()

    // Keeps the signed user's profile data in sync with the stored user record
    private val syncObserver = Observer<UserDbModel?> { lipsiUserEntity ->
        lipsiUserEntity?.let {
            // Updates only when both the record and a signed user exist. It mutates the user in
            // place, so the setter does not run and the stored userPath preference is not
            // rewritten.
            signedUser?.let {
                it.name = lipsiUserEntity.username
                it.profilePicUrl = lipsiUserEntity.photoUrl
                it.userPath = lipsiUserEntity.userPath
            }
        }
    }

    fun getUserLink(): String? {
            // With path "p" this returns "<base domain>/p"; a null or empty path returns null.
            return if (userPath.isNullOrEmpty()) null else "${LipsiEnvironmentHelper.getBaseDomain()}/$userPath"
        }

    /**
     * Confirmation is keyed by signedUserId, which is null when nobody is signed in.
     */
    var phoneNumberVerified: Boolean
        get() = PhoneConfirmationHelper.isPhoneConfirmed(signedUserId)
        set(value) {
            PhoneConfirmationHelper.setPhoneConfirmed(signedUserId, value)
        }

    fun getLipsiLink(): String? {
            return if (getUserLink().isNullOrEmpty()) null else "https://www.${getUserLink()}"
        }

    private var userLiveData: LiveData<UserDbModel?>? = null

    var onBoardingDone: Boolean
        get() {
            // A test user always reads as onboarded; the setter still writes the stored value.
            return if (LipsiApplication.testUser)
                true
            else
                LipsiPreferences.get(PREF_ONBOARDING_DONE) == "done"

        }
        set(value) {
            // Stored as "done" or "-"; any other value, including an absent key, reads as false.
            LipsiPreferences.set(PREF_ONBOARDING_DONE, if (value) "done" else "-")
        }

    var isWarningDialogShown: Boolean
        get() {
            return if (LipsiApplication.testUser)
                true
            else
                LipsiPreferences.get(PREF_DIALOGS_SHOWN) == "done"

        }
        set(value) {
            LipsiPreferences.set(PREF_DIALOGS_SHOWN, if (value) "done" else "-")
        }

    var welcomeThemeDialogShownCount: Int
        get() {
            return LipsiPreferences.getInt(PREF_WELCOME_THEME_DIALOG_SHOWN_CNT, 0)
        }
        set(value) {
            LipsiPreferences.set(PREF_WELCOME_THEME_DIALOG_SHOWN_CNT, value)
        }

    var prevLastTimeUpdate: Long
        get() {
            return LipsiPreferences.getLong(PREF_LAST_TIME_UPDATE, 0)
        }
        set(value) {
            LipsiPreferences.set(PREF_LAST_TIME_UPDATE, value)
        }

    var contentFilterSetting: Int
        get() {
            return LipsiPreferences.getInt(PREF_CONTENT_FILTER_SETTING, 0)
        }
        set(value) {
            LipsiPreferences.set(PREF_CONTENT_FILTER_SETTING, value)
        }


    fun getSignedUser(): LipsiUserData? = signedUser

    fun getSignedUserId(): String? = signedUserId

    private const val PREF_USER_ID = "pref_user_id"
    private const val PREF_USER_PATH = "pref_user_path"
    private const val PREF_ONBOARDING_DONE = "pref_onboarding_done_v2"
    private const val PREF_DIALOGS_SHOWN = "pref_dialogs_shown"
    private const val PREF_WELCOME_THEME_DIALOG_SHOWN_CNT = "pref_welcome_theme_dialog_shown_cnt"
    private const val PREF_LAST_TIME_UPDATE = "PREF_LAST_TIME_UPDATE"
    private const val PREF_CONTENT_FILTER_SETTING = "PREF_CONTENT_FILTER_SETTING"

    fun onSignedOut() {
        // The lock only serializes concurrent sign-outs, since the other accessors do not take it.
        synchronized(this) {
            userLiveData?.removeObserver(syncObserver)
            userLiveData = null
            // The observer is already detached, so the setter has nothing to remove and only
            // clears the stored id and path.
            signedUser = null
            userPath = null
            signedUserId = null
            hadChatbotConversation = false
            friends.clear()
            prevLastTimeUpdate = 0L
            contentFilterSetting = 0
            // Onboarding, warning-dialog and phone-confirmation values are left untouched.
            welcomeThemeDialogShownCount = 0
        }
    }
}
