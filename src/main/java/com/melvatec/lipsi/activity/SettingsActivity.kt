/*
 * Runs the settings screen. createContent builds the layout by data binding, then populateViews
 * wires logout, support contact and the toolbar. The user controls are filled in by
 * populateUserViews, either straight away when already signed in or later from onSignedIn; an
 * AtomicBoolean makes that happen at most once per activity instance. A ProfileViewModel, created
 * for the signed user id, feeds LiveData whose observers refresh the gold view count, the unlocked
 * dialog and the filter labels. Gold subscription behavior comes from two addon interfaces, and
 * each clash between their defaults is settled by naming one addon with super<...>.
 */
package com.melvatec.lipsi.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.android.billingclient.api.SkuDetails
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiFacebookSignInManager
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.CheckGoldSubscriptionAddon
import com.melvatec.lipsi.activity.addons.LipsiGoldPurchaseAddon
import com.melvatec.lipsi.activity.arch.viewmodel.GoldSubscriptionStatusViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.database.dao.ViewsDAO
import com.melvatec.lipsi.databinding.ActivityLipsiSettingsBinding
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.ViewsDbModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import com.melvatec.lipsi.repository.LipsiUserRepository
import com.melvatec.lipsi.views.NetworkStateView
import com.suke.widget.SwitchButton

import java.util.concurrent.atomic.AtomicBoolean

import com.melvatec.lipsi.helper.bots.LipsiSupport
import com.melvatec.lipsi.repository.LipsiConversationsRepository
import com.melvatec.lipsi.fragments.dialog.ContactLipsiDialog
import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Implements both gold addons, so every member that both declare must be overridden here and must
 * pick an implementation explicitly.
 */
class SettingsActivity: LipsiBaseActivity(),
                        CheckGoldSubscriptionAddon,
                        LipsiGoldPurchaseAddon {

    /**
     * Assigned in createContent; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLipsiSettingsBinding

    /**
     * Required by the addon interface and assigned in onCreate, before the addon's own onCreate is
     * called.
     */
    override lateinit var goldSubscriptionStatusViewModel: GoldSubscriptionStatusViewModel

    // region Initialization

    private var isSwitchedAutomatically = false
    /**
     * Stays null until addObservers runs with a signed user id; all uses are null-safe, so calls
     * made before then do nothing.
     */
    private var profileViewModel: ProfileViewModel? = null
    /**
     * Set to true by the first populateUserViews call and never reset.
     */
    private val viewPopulated = AtomicBoolean(false)
    /**
     * Makes sure the server fetch of view counts starts at most once, even though updateGoldView
     * is called from several observers.
     */
    private val getViewCount = AtomicBoolean(false)

    /**
     * Looked up on the database singleton on every access instead of being cached.
     */
    private val viewsDAO: ViewsDAO
        get() = LipsiDatabase.get().viewsDAO

    // endregion

    // region Lifecycles

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both LipsiBaseActivity and CheckGoldSubscriptionAddon define onCreate, so each one is
        // called explicitly, in this order.
        super<LipsiBaseActivity>.onCreate(savedInstanceState)
        goldSubscriptionStatusViewModel = ViewModelProviders.of(this).get(GoldSubscriptionStatusViewModel::class.java)
        super<CheckGoldSubscriptionAddon>.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        supportFinishAfterTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the userLiveData observers are removed here; the other observers are bound to this
        // lifecycle and are dropped by LiveData when the activity is destroyed.
        removeObservers()
    }

    // endregion

    // region Implementation

    override fun createContent() {
        // The layout must be set before populateViews, because every findViewById call below
        // depends on it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lipsi_settings)

        populateViews()
    }

    override fun onSignedOut() {
        // Skips finish when the base activity already reports that it is finished.
        if (!activityFinished) {
            finish()
        }
    }

    override fun onSignedIn(online: Boolean) {
        // Repeated sign-in callbacks are harmless because populateUserViews returns early after
        // its first run.
        populateUserViews()
    }

    override fun onOnlineState() {
        super.onOnlineState()
        // The content filter can only be changed while online; this and onOfflineState keep the
        // seek bar in step after its initial state is set.
        findViewById<AppCompatSeekBar>(R.id.filterSettingSeekBar).isEnabled = true
    }

    override fun onOfflineState() {
        super.onOfflineState()
        findViewById<AppCompatSeekBar>(R.id.filterSettingSeekBar).isEnabled = false
    }

    // endregion

    // region ViewModel

    private fun addObservers() {
        // Without a signed user id nothing is observed and profileViewModel remains null.
        val signedUserId = LipsiUser.signedUserId ?: return
        // The factory passes the user id in, and the provider returns the same instance for this
        // activity across configuration changes.
        profileViewModel = ViewModelProviders.of(this, LipsiViewModelFactory(signedUserId)).get(ProfileViewModel::class.java)

        profileViewModel?.let {
            binding.profileViewModel = it
            binding.profileGhostModeSection.profileViewModel = it
            binding.profileButtonsSection.profileViewModel = it
            // Needed so that LiveData expressions in the bound layout update on their own.
            binding.lifecycleOwner = this
        }

        // Observe any gold subscription update
        profileViewModel?.goldMonthlySubscriptionLiveData?.observe(this, Observer {
            updateGoldView()
        })

        // Observe Lipsi Gold subscription state
        profileViewModel?.goldSubscriptionStateLiveData?.observe(this, Observer {
            updateGoldView()
            // showUnlockedDialog is set by onGoldSubscriptionPurchased, so the dialog appears only
            // after a purchase made on this screen, once the state emits.
            if (profileViewModel?.showUnlockedDialog == true) {
                showLipsiGoldUnlockedDialog()
            }
        })

        // Observe filter setting change
        profileViewModel?.contentFilterSettingLiveData?.observe(this, Observer {
            // Setting progress from code calls onProgressChanged with fromUser false, which
            // updates the labels but does not write back, because only onStopTrackingTouch
            // persists.
            findViewById<AppCompatSeekBar>(R.id.filterSettingSeekBar).progress = it
            updateSafetyFilterLabels(it)
        })

    }

    private fun removeObservers() {
        profileViewModel?.userLiveData?.removeObservers(this)
    }

    // endregion

    // region Private functions

    private fun populateUserViews() {
        // getAndSet returns the previous value, so the first call sees false and continues, and
        // every later call sees true and exits.
        if (viewPopulated.getAndSet(true)) {
            return
        }

        // Clears earlier user observers before new ones are attached.
        removeObservers()
        addObservers()

        // A missing user or a null ghostMode both give false.
        val ghostMode = LipsiUser.signedUser?.ghostMode.run {
            this ?: false
        }
        // The checked state is set before the listener is attached, so setting the initial value
        // cannot trigger onGhostMode.
        findViewById<SwitchButton>(R.id.ghostModeSwitch).isChecked = ghostMode
        findViewById<SwitchButton>(R.id.ghostModeSwitch).setOnCheckedChangeListener(onCheckedChangeListener)

        updateGoldView()

        // The Facebook friend finder is shown, and gets a click handler, only for Facebook users.
        if (LipsiUser.signedUser?.isFacebookUser == true) {
            findViewById<LinearLayout>(R.id.findFriendsButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.findFriendsButton).setOnClickListener(DebouncedOnClickListener( onDebouncedClick = { onFBFriends() }))
        } else {
            findViewById<LinearLayout>(R.id.findFriendsButton).visibility = View.GONE
        }

        // Find friends from Contacts
        if (RemoteConfigManager.FindFriendsFromContacts().enabled()) {
            findViewById<LinearLayout>(R.id.findFriendsFromContactsButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.findFriendsFromContactsButton).setOnClickListener (DebouncedOnClickListener( onDebouncedClick = {
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ContactsFindFriendsOpened)
                if (LipsiUser.phoneNumberVerified) {
                    IntentHelper.startContactsActivity(this)
                } else {
                    IntentHelper.startAddPhoneNumberActivity(this)
                }
            }))
        } else {
            findViewById<LinearLayout>(R.id.findFriendsFromContactsButton).visibility = View.GONE
        }

        // Filter
        findViewById<AppCompatSeekBar>(R.id.filterSettingSeekBar).isEnabled = NetworkStateReceiver.isConnectedToInternet()
        // With no view model the maximum is 0, which leaves the seek bar with a single position.
        findViewById<AppCompatSeekBar>(R.id.filterSettingSeekBar).max = profileViewModel?.getContentSettingMaxValue().run { this ?: 0 }
        findViewById<AppCompatSeekBar>(R.id.filterSettingSeekBar).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                updateSafetyFilterLabels(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            // The value is saved only when the drag ends; while dragging, only the labels change.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    val value = it.progress
                    profileViewModel?.updateContentFilterSetting(value)
                }
            }

        })
    }

    private fun updateGoldView() {
        // Active gold: the locally stored week count is shown at once, then the server count is
        // fetched a single time.
        if (LipsiGoldManager.goldSubscriptionIsActive) {
            if (!getViewCount.getAndSet(true)) {
                findViewById<TextView>(R.id.profileViewsCount).text = LipsiGoldManager.getWeekLinkViews().toString()
                LipsiAWSCalls.User.getViews(object: BaseAWSCallback<Int> {
                    override fun onSuccess(data: Int?) {
                        data?.let {
                            // Null or zero counts are neither stored nor shown, so the local value
                            // stays on screen.
                            if (it > 0) {
                                // The timestamp is epoch seconds (milliseconds divided by 1000)
                                // narrowed to Int, stored with the fetched count.
                                viewsDAO.insertView(ViewsDbModel((System.currentTimeMillis() / 1000).toInt(), it))
                                // The callback can arrive after the activity has finished, in
                                // which case the view is not touched.
                                if (!activityFinished) {
                                    findViewById<TextView>(R.id.profileViewsCount).text = LipsiGoldManager.getWeekLinkViews().toString()
                                }
                            }
                        }
                    }

                    // Errors are ignored, and the local count already on screen remains.
                    override fun onError(e: Throwable) { }
                })
            }
        } else {
            // Without gold the count is replaced by a gold-only label, and tapping it opens the
            // paywall; the listener is set again on every call.
            findViewById<TextView>(R.id.profileViewsCount).text = getString(R.string.label_profile_views_gold_only)
            findViewById<TextView>(R.id.profileViewsCount).setOnClickListener (DebouncedOnClickListener( onDebouncedClick = {
                IntentHelper.startGoldListPaywallActivity(this)
            }))
        }

    }

    private fun updateSafetyFilterLabels(value: Int) {
        // The view model returns a pair of string resource ids, the level title first and the
        // description second; with a null view model the text stays unchanged.
        profileViewModel?.getSafetyLevelLabels(value)?.let {
            findViewById<TextView>(R.id.safetyLevelTextView).text = getString(it.first)
            findViewById<TextView>(R.id.safetyLevelDescriptionTextView).text = getString(it.second)
        }
    }

    /**
     * isSwitchedAutomatically swallows exactly one callback. onGhostMode sets it just before
     * switching the switch back from code, so that revert does not enter onGhostMode again.
     */
    private val onCheckedChangeListener = object : SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
            if (isSwitchedAutomatically) {
                isSwitchedAutomatically = false
            } else {
                // Compares the sender with the ghost mode switch; callbacks from any other view
                // are ignored.
                when (view) {
                    findViewById<SwitchButton>(R.id.ghostModeSwitch) -> onGhostMode()
                }
            }
        }
    }

    private fun onGhostMode() {
        // Online: the new checked state is saved on the signed user. Offline: an error is shown
        // and the switch is set back.
        if (NetworkStateReceiver.isConnectedToInternet()) {
            LipsiUser.signedUser?.let { signedUser ->
                signedUser.update(ghostMode = findViewById<SwitchButton>(R.id.ghostModeSwitch).isChecked)
                // Sets a static flag so that LipsiWeblinkActivity reloads.
                LipsiWeblinkActivity.forceReload = true

                // The analytics event follows the switch's state after the change.
                FirebaseProxy.customEvent(if (findViewById<SwitchButton>(R.id.ghostModeSwitch).isChecked) {
                    FirebaseProxy.EventTypes.EnableGhostMode
                } else {
                    FirebaseProxy.EventTypes.DisableGhostMode
                })
            }
        } else {
            showOfflineErrorDialog()
            // post puts the revert off until the current change callback has returned.
            findViewById<SwitchButton>(R.id.ghostModeSwitch).post {
                isSwitchedAutomatically = true
                findViewById<SwitchButton>(R.id.ghostModeSwitch).toggle(true)
            }
        }
    }

    private fun onFBFriends() {
        if (LipsiUser.signedUser?.isFacebookUser == true) {
            // After the friends map is refreshed, an "error" key in it marks failure, and the
            // friends screen is then not opened.
            LipsiFacebookSignInManager.updateFriends(LipsiUser.friends, Runnable {
                if (!LipsiUser.friends.containsKey("error")) {
                    IntentHelper.startFbFriendActivity(this)
                }
            })
        }
    }

    private fun populateViews() {
        // Logout
        findViewById<LinearLayout>(R.id.logoutButton).setOnClickListener( DebouncedOnClickListener( onDebouncedClick = {
            if (NetworkStateReceiver.isConnectedToInternet()) {
                // Logout needs a connection and a confirmed dialog; once sign-out completes, the
                // login screen is started.
                LipsiDialogs.showCancellableOkCancelDialog(this@SettingsActivity, R.string.message_logout, listener = object: LipsiDialogs.OnClickListener {
                    override fun onOkClicked() {
                        LipsiSignInManager.signOut(Runnable {
                            IntentHelper.startLoginActivity(this@SettingsActivity)
                        })
                    }

                    // Cancelling only runs the default handler.
                    override fun onCancelClicked() {
                        super.onCancelClicked()
                    }
                })
            } else {
                showOfflineErrorDialog()
            }
        }))

        // Support
        if (RemoteConfigManager.Support().enabled()) {
            // The support button is shown only when remote config enables support.
            findViewById<LinearLayout>(R.id.contactButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.contactButton).setOnClickListener( object: View.OnClickListener {
                override fun onClick(view: View) {
                    val fragment = ContactLipsiDialog()
                    fragment.onContactViaLipsi = {
                        if (RemoteConfigManager.Support().isChatbotSupport()) {
                            // With no signed user id, an empty string is passed as the id.
                            val conversations = LipsiConversationsRepository.getConversationsNow(
                                    LipsiUser.signedUserId ?: "")
                            // The chatbot is used only while no conversation with human support
                            // exists; after that, messages go straight to support.
                            if (!LipsiSupport.hasConversationWithHumanSupport(conversations))
                                startDialogWithChatbot()
                            else
                                startDialogWithLipsiSupport()
                        } else {
                            startDialogWithLipsiSupport()
                        }
                    }
                    // The email subject includes the signed user's userPath, or "null" when there
                    // is no user.
                    fragment.onContactViaEmail = {
                        val subject = "Lipsi Support: ${LipsiUser.signedUser?.userPath}"
                        IntentHelper.openEmail(this@SettingsActivity, subject,
                                  RemoteConfigManager.Support().getLipsiSupportEmail())
                    }
                    // Shows the contact dialog under the tag "contactLipsiDialog".
                    fragment.show(supportFragmentManager, "contactLipsiDialog")
                }
            })
        } else {
            findViewById<LinearLayout>(R.id.contactButton).visibility = View.GONE
        }

        // Toolbar

        setupToolbar(findViewById<Toolbar>(R.id.toolbar), findViewById<TextView>(R.id.toolbarTitle), getString(R.string.lipsi_settings_profile_title))
        // The toolbar's navigation icon ends the screen the same way as back.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@SettingsActivity.supportFinishAfterTransition()
            }
        })

        // If nobody is signed in yet, onSignedIn fills these views later.
        if (LipsiSignInManager.isSignedIn()) {
            populateUserViews()
        }

    }

    /**
     * Stores the support user in the local repository and then opens messages with it;
     * startDialogWithLipsiSupport opens the same user without storing it.
     */
    internal fun startDialogWithChatbot() {
        val chatbot = UserMapper.supportUserUiModel()
        val chatbotDbUser = UserMapper.fromUiToDb(chatbot)
        LipsiUserRepository.insertUser(chatbotDbUser)
        IntentHelper.startMessageActivity(this, chatbot)
    }

    internal fun startDialogWithLipsiSupport() {
        val support = UserMapper.supportUserUiModel()
        IntentHelper.startMessageActivity(this, support, null, null)
    }

    // endregion

    // region LipsiBaseActivity

    override val baseActivity: LipsiBaseActivity get() {
        return this
    }

    override fun getNetworkStateView(): NetworkStateView? {
        // Gives the base activity the network state view from this layout.
        return findViewById(R.id.networkStateView)
    }

    override val fragmentBaseActivity: LipsiBaseActivity get() {
        return this
    }

    // endregion

    // region LipsiGoldPurchaseAddon

    override fun onGoldSubscriptionPurchased() {
        // Read by the gold state observer in addObservers to decide whether to show the unlocked
        // dialog.
        profileViewModel?.showUnlockedDialog = true
    }

    /**
     * Each override from here on picks which addon's default runs; changing the super qualifier
     * changes which behavior is used.
     */
    override fun getSkuDetails(): SkuDetails? {
        return super<CheckGoldSubscriptionAddon>.getSkuDetails()
    }

    override fun getGoldSubscriptionViewModel(): GoldSubscriptionViewModel? {
        return super<LipsiGoldPurchaseAddon>.getGoldSubscriptionViewModel()
    }

    override fun getSubscriptionOptionUIModel(): SubscriptionOptionUIModel? {
        return super<CheckGoldSubscriptionAddon>.getSubscriptionOptionUIModel()
    }
    
    override fun initSubscriptions() {
        super<LipsiGoldPurchaseAddon>.initSubscriptions()
    }

    override fun showLipsiGoldUnlockedDialog() {
        super<LipsiGoldPurchaseAddon>.showLipsiGoldUnlockedDialog()
    }

    /**
     * The no-argument purchase comes from CheckGoldSubscriptionAddon, while the overload that
     * takes a subscription comes from LipsiGoldPurchaseAddon.
     */
    override fun purchaseGoldSubscription() {
        super<CheckGoldSubscriptionAddon>.purchaseGoldSubscription()
    }

    override fun purchaseGoldSubscription(subscription: SubscriptionOptionUIModel) {
        super<LipsiGoldPurchaseAddon>.purchaseGoldSubscription(subscription)
    }

    override fun onLipsiGoldUnlockedDialogSuccess() {
        super<LipsiGoldPurchaseAddon>.onLipsiGoldUnlockedDialogSuccess()
    }

    override fun onGoldSubscription(goldSubscription: SubscriptionOptionUIModel) {
        super<LipsiGoldPurchaseAddon>.onGoldSubscription(goldSubscription)
    }

    override fun onGoldSubscriptionError() {
        super<LipsiGoldPurchaseAddon>.onGoldSubscriptionError()
    }

    override fun onGoldSubscriptionCancel() {
        super<LipsiGoldPurchaseAddon>.onGoldSubscriptionCancel()
    }

    // endregion

}
