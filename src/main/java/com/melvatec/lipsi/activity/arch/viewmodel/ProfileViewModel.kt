/*
 * Holds the profile screen's state: the content filter level as a 0-based UI index, theme and gold
 * subscription data taken from their managers, the user's question, and five social links. Each
 * link lives in a LinkLiveData that writes every posted value into shared preferences. The
 * companion's preference getters therefore hold the last known values and serve as the baseline
 * for spotting changes. On construction the links are first filled from preferences, then fetched
 * from the backend unless the shared linksFetched flag is already true. A successful fetch or
 * update reposts all six values and sets that flag. logout clears the flag and the preferences, so
 * the next instance fetches again.
 */
package com.melvatec.lipsi.activity.arch.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.LipsiWeblinkActivity
import com.melvatec.lipsi.appsync.GetLinkCustomizationQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.UpdateLinkCustomizationMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.manager.ContentFilterManager
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.manager.LipsiThemesManager

class ProfileViewModel(signedUserId: String): UserViewModel(signedUserId) {
    /**
     * Assigned in init as a mapped view of the manager's setting, so it follows every change made
     * there.
     */
    val contentFilterSettingLiveData: LiveData<Int>
    val themeViewModel = ThemeViewModel(LipsiThemesManager.getSelectedThemeLiveData())

    val goldSubscriptionStateLiveData = LipsiGoldManager.goldSubscriptionStateLiveData

    val goldMonthlySubscriptionLiveData = LipsiGoldManager.goldMonthlySubscriptionLiveData

    // user's message
    val linkQuestion: LinkLiveData

    // user's social media handle/username
    val instagramHandle: LinkLiveData
    val facebookHandle: LinkLiveData
    val snapHandle: LinkLiveData
    val twitterHandle: LinkLiveData
    val youtubeHandle: LinkLiveData

    /**
     * These URL getters rebuild a full URL from the handle currently held. Because inHint is
     * false, an empty handle gives "" rather than hint text.
     */
    val instagramURL: String?
        get() = Converter.toInstagramURL(instagramHandle.value, false)

    val facebookURL: String?
        get() = Converter.toFacebookURL(facebookHandle.value, false)

    val snapURL: String?
        get() = Converter.toSnapURL(snapHandle.value, false)

    val twitterURL: String?
        get() = Converter.toTwitterURL(twitterHandle.value, false)

    val youtubeURL: String?
        get() = Converter.toYoutubeURL(youtubeHandle.value, false)

    /**
     * In-memory only, behind showUnlockedDialog; it is lost when the ViewModel is cleared.
     */
    private var showUnlockFullDialog = false

    // a failed link update, for the screen that edits the links to show
    val errorLiveData = MutableLiveData<Throwable>()

    init {
        contentFilterSettingLiveData = Transformations.map(ContentFilterManager.filterSettingsLiveData) { value ->
            // stored filter settings are 1-based, the UI index is 0-based
            value - 1
        }

        // The question is not a handle, so any slashes in it are kept as they are.
        linkQuestion = LinkLiveData(PREF_LINK_QUESTION, false)
        linkQuestion.postValue(prefQuestion)

        instagramHandle = LinkLiveData(PREF_INSTAGRAM_URL)
        instagramHandle.postValue(Converter.getUserHandle(prefInstagramURL?:""))

        facebookHandle =LinkLiveData(PREF_FACEBOOK_URL)
        facebookHandle.postValue(Converter.getUserHandle(prefFacebookURL?:""))

        snapHandle = LinkLiveData(PREF_SNAP_URL)
        snapHandle.postValue(Converter.getUserHandle(prefSnapURL?:""))

        youtubeHandle = LinkLiveData(PREF_YOUTUBE_URL)
        youtubeHandle.postValue(Converter.getUserHandle(prefYoutubeURL?:""))

        twitterHandle = LinkLiveData(PREF_TWITTER_URL)
        twitterHandle.postValue(Converter.getUserHandle(prefTwitterURL?:""))

        // linksFetched lives in the companion and is shared by all instances. Once any fetch
        // succeeds, later instances rely on preferences alone.
        if (linksFetched.value != true)
            fetchLinks()
    }

    fun updateContentFilterSetting(setting: Int) {
        // stored filter settings are 1-based, the UI index is 0-based
        ContentFilterManager.updateContentFilterSetting(setting + 1)
    }

    fun getSafetyLevelLabels(setting: Int) =
        // stored filter settings are 1-based, the UI index is 0-based
        ContentFilterManager.getSafetyLevelLabels(setting + 1)

    /**
     * A fixed upper bound for the 0-based UI index; it is not read from ContentFilterManager.
     */
    fun getContentSettingMaxValue() = 4

    // posts the update to the backend, unless there's no change
    fun updateLinkCustomization(question: String=prefQuestion?:"",
                                instagramURL: String? = prefInstagramURL,
                                facebookURL: String? = prefFacebookURL,
                                snapURL: String? = prefSnapURL,
                                youtubeURL: String? = prefYoutubeURL,
                                twitterURL: String? = prefTwitterURL) {

        // only if data was modified, otherwise skip save

        if (question != prefQuestion
            || instagramURL != prefInstagramURL
            || facebookURL != prefFacebookURL
            || snapURL != prefSnapURL
            || youtubeURL != prefYoutubeURL
            || twitterURL != prefTwitterURL) {

            // The defaults are the stored values, so omitted arguments count as unchanged. The
            // comparison is exact: a null preference and "" differ, so with no question stored,
            // the default "" alone passes the check. The backend call takes its arguments in a
            // different order than this method: snap, youtube, twitter, then facebook.
            LipsiAWSCalls.LinkCustomization.updateLinkCustomization(question, instagramURL, snapURL, youtubeURL, twitterURL, facebookURL, object :
                BaseAWSCallback<UpdateLinkCustomizationMutation.UpdateLinkCustomization?> {
                override fun onSuccess(data: UpdateLinkCustomizationMutation.UpdateLinkCustomization?) {
                    // The backend's returned values become the new state and, through
                    // LinkLiveData, the new preferences. A null field posts "" but stores null.
                    linkQuestion.postValue(data?.question())

                    instagramHandle.postValue(data?.instagramURL())

                    facebookHandle.postValue(data?.facebookURL())

                    snapHandle.postValue(data?.snapURL())

                    youtubeHandle.postValue(data?.youtubeURL())

                    twitterHandle.postValue(data?.twitterURL())

                    // force the weblink page to reload with the new links
                    LipsiWeblinkActivity.forceReload = true
                    // postValue is used because the callback may run off the main thread.
                    linksFetched.postValue(true)
                }

                // Failures leave live data, preferences and linksFetched unchanged, and go to
                // errorLiveData.
                override fun onError(e: Throwable) {
                    errorLiveData.postValue(e)
                }
            })
        }
    }

    /**
     * A single backend read; on success it reposts all values exactly as a successful update does.
     */
    private fun fetchLinks() =

        LipsiAWSCalls.LinkCustomization.getLinkCustomization(object :
            BaseAWSCallback<GetLinkCustomizationQuery.GetLinkCustomization?> {
            override fun onSuccess(data: GetLinkCustomizationQuery.GetLinkCustomization?) {
                linkQuestion.postValue(data?.question())

                instagramHandle.postValue(data?.instagramURL())

                facebookHandle.postValue(data?.facebookURL())

                snapHandle.postValue(data?.snapURL())

                youtubeHandle.postValue(data?.youtubeURL())

                twitterHandle.postValue(data?.twitterURL())

                // force the weblink page to reload with the new links
                LipsiWeblinkActivity.forceReload = true
                linksFetched.postValue(true)
            }

            // Errors are dropped, and linksFetched stays false, so the next instance fetches
            // again.
            override fun onError(e: Throwable) {
            }
        })

    object Converter {
        private const val HTTPS_PREFIX = "https://"

        private fun getURL(inHint: Boolean, userHandle: String?, @StringRes urlResId: Int, @StringRes hintResId: Int): String {
            return if (!userHandle.isNullOrEmpty())
                HTTPS_PREFIX + LipsiApplication.getInstance().getString(urlResId, userHandle)
            else {
                if (inHint)
                    LipsiApplication.getInstance().getString(hintResId)
                else
                    ""
            }
        }

        fun toInstagramURL(userHandle: String?, inHint: Boolean): String? =
            getURL(inHint, userHandle, R.string.link_customization_instagram_url, R.string.instagram)

        fun toSnapURL(userHandle: String?, inHint: Boolean): String? =
            getURL(inHint, userHandle, R.string.link_customization_snapchat_url, R.string.snapchat)

        fun toYoutubeURL(userHandle: String?, inHint: Boolean): String? =
            getURL(inHint, userHandle, R.string.link_customization_youtube_url, R.string.youtube)

        fun toTwitterURL(userHandle: String?, inHint: Boolean): String? =
            getURL(inHint, userHandle, R.string.link_customization_twitter_url, R.string.twitter)

        fun toFacebookURL(userHandle: String?, inHint: Boolean): String? =
            getURL(inHint, userHandle, R.string.link_customization_facebook_url, R.string.facebook)

        // Returns the text after the last '/': "a/b/c" gives "c", "abc" gives "abc", and a
        // trailing slash as in "x/abc/" gives "".
        fun getUserHandle(url: String): String {
            val list = url.split('/')
            return if(list.isNotEmpty())
                list.last()
            else
                ""
        }
    }

    // Live data class for MutableLiveData<String> shared preference-based links
    class LinkLiveData(private val sharedPrefName: String, private val isHandle: Boolean=true): MutableLiveData<String?>() {
        /**
         * Null becomes "" in the live data, and handles are cut to their last path segment. The
         * preference, however, receives the raw argument, null included. The preference is written
         * at once, while the live value reaches observers later on the main thread.
         */
        override fun postValue(url: String?) {
            val newValue = url?:""
            if (DEBUG) Logi.log("${javaClass.simpleName} postValue $url -> $newValue")
            if (this.isHandle)
                super.postValue(Converter.getUserHandle(newValue))
            else
                super.postValue(newValue)
            LipsiPreferences.set(sharedPrefName, url)
        }
    }

    /**
     * A plain accessor for showUnlockFullDialog, with no logic of its own.
     */
    var showUnlockedDialog: Boolean
        get() {
            return showUnlockFullDialog
        }
        set(value) {
            showUnlockFullDialog = value
        }


    companion object {
        private const val DEBUG = false

        const val PREF_CONTACTS_HINT_CLOSED = "PREF_CONTACTS_HINT_CLOSED"

        const val PREF_LINK_QUESTION = "PREF_LINK_QUESTION"
        const val PREF_INSTAGRAM_URL = "PREF_INSTAGRAM_URL"
        const val PREF_FACEBOOK_URL = "PREF_FACEBOOK_URL"
        const val PREF_SNAP_URL = "PREF_SNAP_URL"
        const val PREF_YOUTUBE_URL = "PREF_YOUTUBE_URL"
        const val PREF_TWITTER_URL = "PREF_TWITTER_URL"

        /**
         * Each getter reads the preference on every access, with no caching. Only the question is
         * public.
         */
        val prefQuestion: String?
            get() = LipsiPreferences.get(PREF_LINK_QUESTION)

        private val prefInstagramURL: String?
            get() = LipsiPreferences.get(PREF_INSTAGRAM_URL)

        private val prefFacebookURL:String?
            get() = LipsiPreferences.get(PREF_FACEBOOK_URL)

        private val prefSnapURL:String?
            get() = LipsiPreferences.get(PREF_SNAP_URL)

        private val prefYoutubeURL:String?
            get() = LipsiPreferences.get(PREF_YOUTUBE_URL)

        private val prefTwitterURL:String?
            get() = LipsiPreferences.get(PREF_TWITTER_URL)

        /**
         * Process-wide state shared by every ProfileViewModel; it decides whether init fetches.
         */
        var linksFetched = MutableLiveData<Boolean>()

        init {
            // Starting at false makes the first instance fetch.
            linksFetched.value = false
        }

        fun logout() {
            // This uses setValue, so logout must be called on the main thread.
            linksFetched.value = false
            // The preferences are cleared to "" rather than null, so a later update compares
            // against "".
            LipsiPreferences.set(PREF_LINK_QUESTION, "")
            LipsiPreferences.set(PREF_INSTAGRAM_URL, "")
            LipsiPreferences.set(PREF_FACEBOOK_URL, "")
            LipsiPreferences.set(PREF_SNAP_URL, "")
            LipsiPreferences.set(PREF_YOUTUBE_URL, "")
            LipsiPreferences.set(PREF_TWITTER_URL, "")
        }
    }
}
