/*
 * Home screen: on creation it checks the sign-in state and either opens login, asks for a token
 * refresh, or builds the UI through populateViews, which is guarded so it runs at most once even
 * when reached from both createContent and onSignedIn. Once built, the search box swaps the
 * conversations and search fragments as the user types and runs a debounced search through
 * searchHandler and the SearchUsersViewModel. The isSearchShowing flag is shared by the text
 * watcher, the two show methods and back handling. Share, forward, deeplink, review, launch
 * counter and paywall addons join through onResume, populateAddonView and callbacks such as
 * onShareMessage, onOpenWebCode and onOpenTheme.
 */
package com.melvatec.lipsi.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.activity.addons.CommunityReviewActivityAddon
import com.melvatec.lipsi.activity.addons.DeeplinkActivityAddon
import com.melvatec.lipsi.activity.addons.ForwardActivityAddon
import com.melvatec.lipsi.activity.addons.LaunchCounterAddon
import com.melvatec.lipsi.activity.addons.PaywallAddon
import com.melvatec.lipsi.activity.addons.ShareActivityAddon
import com.melvatec.lipsi.activity.addons.dialog.LipsiAppUpgradeDialog
import com.melvatec.lipsi.activity.arch.viewmodel.SearchUsersViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.GetThemesQuery
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.fragments.dialog.RevealWarningDialog
import com.melvatec.lipsi.fragments.home.LipsiConversationsFragment
import com.melvatec.lipsi.fragments.home.LipsiSearchFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.manager.LipsiThemesManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData
import com.melvatec.lipsi.model.ui.theme.ThemeMapper
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.views.NetworkStateView
import com.melvatec.lipsi.views.OnlineDotView

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.activity_lipsi_home.*

class HomeActivity : LipsiBaseActivity(),
    ShareActivityAddon,
    ForwardActivityAddon,
    DeeplinkActivityAddon,
    LaunchCounterAddon,
    CommunityReviewActivityAddon,
    PaywallAddon {
    /** To set search text use this method, since listener on search text will search and
     * do other stuff */
    private var searchText: String
        get() = searchEditText.text.toString()
        set(value) {
            // Setting the text fires the TextWatcher: an empty value hides the close icon and
            // shows conversations, and the delayed search still runs, because "" equals the
            // captured text, so searchName is called with "".
            searchEditText.setText(value)
        }

    // getAndSet(true) in populateViews makes the first caller win; any later call sees true and
    // returns.
    private val viewPopulated = AtomicBoolean(false)
    // Set only by showSearch and showConversations; the text watcher reads it to avoid re-running
    // the search transaction on every keystroke, and onBackHandler reads it to choose between
    // clearing the search and finishing.
    var isSearchShowing = false
    // Both fragments are assigned only in populateViews; reading them earlier throws
    // UninitializedPropertyAccessException, which is why the share and forward callbacks check
    // isInitialized first.
    private lateinit var lipsiConversationsFragment: LipsiConversationsFragment
    private lateinit var lipsiSearchFragment: LipsiSearchFragment
    private var stickerpopViewModel: StickerpopViewModel? = null
    private var userViewModel: UserViewModel? = null
    // Also assigned in populateViews; the delayed search callback is its only reader in this
    // activity.
    lateinit var viewModel: SearchUsersViewModel
    // Holds the pending debounced search; every keystroke clears it before posting a new one.
    val searchHandler: Handler = Handler()

    // The progress bar stays visible until populateViews hides it, so on the login and
    // token-refresh paths it is not hidden here.
    override fun createContent() {
        // The current value is the default, so an intent without the extra leaves the flag
        // unchanged.
        LipsiApplication.testUser =
            intent.getBooleanExtra(USER_TEST, LipsiApplication.testUser)
        setContentView(R.layout.activity_lipsi_home)

        progressBar.visibility = View.VISIBLE

        //Check whether the user is signed in
        val currentUser = LipsiUser.signedUser
        // Either a signed-out state or no cached user sends the user to login, passing along any
        // web code from the launch path.
        if (LipsiSignInManager.getSignedInState() == SignedInState.SignedOut || currentUser == null) {
            val webCode = getWebCodeFromPath()
            //If not signed in then open the login
            IntentHelper.startLoginActivity(this, webCode)
        } else {
            // Signed in but without a user id: views are not built on this path; onSignedIn is the
            // other caller of populateViews.
            if (LipsiUser.signedUserId.isNullOrEmpty()) {
                //If the userId is missing refresh tokens
                LipsiSignInManager.refreshTokens(false)
            } else {
                populateViews()
            }
        }
    }

    override fun onResume() {
        // Qualified super calls are needed because more than one supertype declares onResume.
        super<LipsiBaseActivity>.onResume()
        // Also call the community review addon's resume handling
        super<CommunityReviewActivityAddon>.onResume()
        // Runs on every resume, so addon views are re-evaluated each time the activity returns to
        // the foreground.
        populateAddonView()
        LipsiAppUpgradeDialog.onTargetActivityResumed(this)
        onResumed()
    }

    override fun populateAddonView(): Boolean {
        // The review addon's result alone decides whether addonView is shown.
        if (super<CommunityReviewActivityAddon>.populateAddonView()) {
            addonView.visibility = View.VISIBLE
        } else {
            addonView.visibility = View.GONE
        }

        // Share, forward and deeplink addons are mutually exclusive
        if (super<ShareActivityAddon>.populateAddonView()
            || super<ForwardActivityAddon>.populateAddonView()
        ) {
            // Do nothing
        }
        else {
            super<DeeplinkActivityAddon>.populateAddonView()
        }

        // Returns true whatever the addons returned.
        return true
    }

    // A second route into populateViews; the viewPopulated guard keeps it from building the UI
    // twice.
    override fun onSignedIn(online: Boolean) {
        splashLoadingHide()
        populateViews()
    }

    override fun onSigningIn(online: Boolean) {
        splashLoadingShow()
    }

    override fun onSignedOut() {
        // Signed out while we are in HomeActivity, force finish
        finish()
    }

    // The addon interfaces reach the activity through these three properties.
    override val activity: AppCompatActivity get() = this

    override val baseActivity: LipsiBaseActivity get() = this

    override val fragmentBaseActivity: LipsiBaseActivity get() = this

    /**
     * Populate all views that are used in the HomeActivity
     */
    @SuppressLint("CheckResult")
    private fun populateViews() {
        if (activityFinished) {
            return
        }

        // Views are populated only once
        if (viewPopulated.getAndSet(true)) {
            return
        }

        //Hide progress bar since the user has been signed successfully in.
        progressBar.visibility = View.GONE

        //Initialise the home message fragment
        lipsiSearchFragment = LipsiSearchFragment()
        lipsiConversationsFragment = LipsiConversationsFragment()
        viewModel = ViewModelProviders.of(this).get(SearchUsersViewModel::class.java)

        // Initialise view model for sticker pops
        stickerpopViewModel = ViewModelProviders.of(this).get(StickerpopViewModel::class.java)
        // The observer body is empty; it only registers an observer tied to this activity's
        // lifecycle.
        stickerpopViewModel?.stickerpopPurchasedLiveData?.observe(this, Observer {})

        //Get the signed user
        LipsiUser.signedUserId?.let { userId ->
            userViewModel = ViewModelProviders.of(this, LipsiViewModelFactory(userId)).get(
                UserViewModel::class.java)
            // Each user update reloads the avatar and redraws the online dot.
            userViewModel?.userLiveData?.observe(this, Observer { user ->
                //Load the user's profile image
                LipsiImageLoader.loadImage(this,
                    user.photoUrl,
                    profileImageView,
                    false,
                    R.drawable.placeholder_avatar)

                // Outside background loading the dot gets the current time in seconds and the
                // stored previous value, e.g. now 1700 s with stored 1650 gives
                // updateOnlineDot(user, 1700, 1650); during background loading the stored value is
                // passed as the current time and the previous one defaults to 0.
                if (!LipsiSignInManager.backgroundLoadingInProgress) {
                    val curTimeStamp = System.currentTimeMillis() / 1000
                    updateOnlineDot(user, curTimeStamp, LipsiUser.prevLastTimeUpdate)
                } else {
                    updateOnlineDot(user, LipsiUser.prevLastTimeUpdate)
                }
            })
        }

        // Swaps the header image and background colour between the gold and plain variants
        // whenever the subscription state changes.
        LipsiGoldManager.goldSubscriptionStateLiveData.observe(this, Observer { isActive ->
            headerImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    this, if (isActive) R.drawable.lipsi_header_gold else R.drawable.lipsi_header))
            headerImageView.setBackgroundColor(
                ContextCompat.getColor(
                    this, if (isActive) R.color.lipsi_header_gold_background else R.color.lipsi_header_background))
        })

        // Switch between conversations and search while typing and search after a delay
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            @SuppressLint("NewApi")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or empty text always returns to conversations, even if the search was
                // already hidden.
                if (s == null || s.isEmpty()) {
                    closeImageView.visibility = View.GONE
                    // If there is nothing in the search box load the conversations again.
                    showConversations()
                }
                else if (!isSearchShowing) {
                    closeImageView.visibility = View.VISIBLE
                    showSearch()
                }

                // The search fires only after SEARCH_DELAY_MS and only if the text did not change
                // meanwhile, giving the user time to input more than 1 character.
                searchHandler.removeCallbacksAndMessages(null)
                searchHandler.postDelayed({
                    // s is the text at the time of this keystroke; if the box has changed since,
                    // this callback does nothing.
                    if (searchText == s?.toString()) {
                        viewModel.searchName(searchText)
                    }

                }, SEARCH_DELAY_MS)
            }
        })

        //Listen for clicks in the x image view which cancels the search
        closeImageView.setOnClickListener {
            // Clearing the text lets the TextWatcher restore the conversations view.
            hideKeyboard()
            searchText = ""
        }

        profileImageView.setOnClickListener {
            IntentHelper.startLipsiWeblinkActivity(this, false)
        }

        //Open the followings activity
        followingsImageView.setOnClickListener { IntentHelper.startFollowingsActivity(this) }

        //Open the add conversation activity
        addConversationImageView.setOnClickListener { IntentHelper.startAddConversationActivity(this) }

        // Make sure that all fragment are removed
        removeAllFragments()

        // Show the conversation
        showConversations()

        // The launch counter is updated before launchCount is read for the paywall check below.
        onLaunched()

        // Show the gold paywall on startup when due
        if (getAndSetShowPaywall(launchCount)
            && !LipsiGoldManager.goldSubscriptionIsActive
            && RemoteConfigManager.LipsiGold.hasGoldPaywallOnStartup()) {
            // Shown only when the addon says the paywall is due for this launch count, gold is
            // inactive and remote config enables the startup paywall.
            showLipsiGoldPaywall()
        }

        // Shown once per user flag; either dialog button sets the flag, provided the activity has
        // not finished.
        if (!LipsiUser.isWarningDialogShown) {
            showWarning()
        }
    }

    // The dot is hidden for a null user, ghost mode or the chatbot id; otherwise lastTimeChanged
    // is stored so a later call during background loading can reuse it, and setup is posted to run
    // later on the UI thread.
    private fun updateOnlineDot(user: UserUiModel?, lastTimeChanged: Long, previousLastTimeChanged: Long = 0) {
        if (user == null || user.ghostMode || user.id == "LipsiChatbotId") {
            onlineDot.visibility = View.GONE
        } else {
            onlineDot.visibility = View.VISIBLE
            // Remember this value, to use it while lipsi is loading the data at background
            LipsiUser.prevLastTimeUpdate = lastTimeChanged
            onlineDot.post { onlineDot.setup(lastTimeChanged, previousLastTimeChanged, OnlineDotView.DotType.SMALL) }
        }
    }

    private fun showWarning() {
        val dialog = RevealWarningDialog()

        // Both cancel and continue mark the warning as shown
        val onCancelClicked = {
            if (!activityFinished) {
                // Remember the warning so that dialog is not shown again
                LipsiUser.isWarningDialogShown = true
            }
        }
        // One lambda serves both buttons, so cancel and continue behave the same.
        dialog.onCancelListener = onCancelClicked
        dialog.onContinueClickedListener = onCancelClicked

        // Not shown if the activity has already finished.
        if (!activityFinished) {
            dialog.showDialog(supportFragmentManager)
        }
    }

    fun showConversations() {
        // Returns without changes once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        // Fragments are added once and later only shown or hidden, so their state survives
        // switching.
        if (!lipsiConversationsFragment.isAdded) {
            transaction.add(R.id.containerLayout, lipsiConversationsFragment)
        }

        transaction.show(lipsiConversationsFragment)

        if (lipsiSearchFragment.isAdded) {
            transaction.hide(lipsiSearchFragment)
        }

        // commitAllowingStateLoss does not throw when called after state has been saved; such a
        // change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
        isSearchShowing = false
    }

    fun showSearch() {
        val transaction = supportFragmentManager.beginTransaction()
        if (!lipsiSearchFragment.isAdded) {
            transaction.add(R.id.containerLayout, lipsiSearchFragment)
        }

        transaction.show(lipsiSearchFragment)

        if (lipsiConversationsFragment.isAdded) {
            transaction.hide(lipsiConversationsFragment)
        }

        transaction.commitAllowingStateLoss()
        // Unlike showConversations, there is no finishing check before committing.
        isSearchShowing = true
    }

    override fun onBackHandler() {
        // Clearing the text returns to conversations through the TextWatcher; back only finishes
        // when conversations are already showing.
        if (isSearchShowing) {
            searchText = ""
            hideKeyboard()
        } else {
            finish()
        }
    }

    private fun removeAllFragments() {
        // Each fragment the FragmentManager holds, including any it restored, is removed in its
        // own transaction before showConversations adds fresh ones.
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    // Null when the current layout has no view with this id.
    override fun getNetworkStateView(): NetworkStateView? = findViewById(R.id.networkStateView)

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // The share and forward addons restore their own saved state after the base activity.
        super<LipsiBaseActivity>.onRestoreInstanceState(savedInstanceState)
        super<ShareActivityAddon>.onRestoreInstanceState(savedInstanceState)
        super<ForwardActivityAddon>.onRestoreInstanceState(savedInstanceState)
    }

    override val contentView: ViewGroup
        get() = this.window.decorView.findViewById<ViewGroup>(android.R.id.content)

    // Called by the share addon with the shared message
    override fun onShareMessage(sharedMessage: String?) {
        // Ignored until populateViews has run; otherwise the search is cleared and the message is
        // handed to the conversations fragment.
        if (this::lipsiConversationsFragment.isInitialized) {
            searchText = ""
            showConversations()
            lipsiConversationsFragment.sharedMessage = sharedMessage
        }
    }

    override fun onOpenWebCode(webCode: String) {
        // Does nothing when not signed in; on success the other user's id, or an empty string for
        // a null conversation, opens the message screen, and on failure only an analytics event is
        // logged.
        if (LipsiSignInManager.isSignedIn()) {
            // Claim the conversation and open it
            LipsiMessagesRepository.claimConversation(webCode, { convo: LipsiConvoDataAWS? ->
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.AddConversationSuccess, webCode)
                IntentHelper.startMessageActivity(this,
                    UserMapper.fromIdToUi(convo?.otherID ?: ""),
                    convo?.awsId)
            }, { _: Throwable ->
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.AddConversationError, webCode)
            })
        }
    }

    override fun onOpenTheme(themeId: String) {
        // Open the themes selector if the asked theme exists
        LipsiThemesManager.getThemes(object : BaseAWSCallback<List<GetThemesQuery.GetTheme>> {
            override fun onSuccess(themes: List<GetThemesQuery.GetTheme>?) {
                // A null theme list becomes empty; return leaves onSuccess at the first matching
                // background, so at most one selector activity starts.
                for (theme in themes?.let { ThemeMapper.fromAwsToUi(it) } ?: emptyList()) {
                    for (background in theme.themes) {
                        // We found the asked theme, so show the themes selector activity
                        if (background.id == themeId) {
                            IntentHelper.startThemesSelectorActivity(this@HomeActivity)
                            return
                        }
                    }
                }
            }

            // Errors are swallowed, so a failed lookup simply opens nothing.
            override fun onError(e: Throwable) {
                // Doesn't matter if we return without showing
            }
        })
    }

    override fun onForwardMessages(messages: ArrayList<LipsiForwardedMessageData>?) {
        // Ignored until populateViews has created the conversations fragment.
        if (this::lipsiConversationsFragment.isInitialized) {
            lipsiConversationsFragment.forwardedMessages = messages
        }
    }

    /**
     * Keeps the latest intent as the activity's intent
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Later reads of intent see the newest one instead of the intent that first created the
        // activity.
        setIntent(intent)
    }

    companion object {
        const val USER_TEST = "user_test"
        /**
         * Debounce delay for the search box: a search runs 500 ms after the last keystroke.
         */
        private const val SEARCH_DELAY_MS : Long = 500
        const val EXTRA_FORWARDED_MESSAGES = "EXTRA_FORWARDED_MESSAGES"
    }
}
