/*
 * Hosts the shared conversation screen: it inflates a subclass-supplied layout, wires the message
 * list and send button, and routes typed text, GIFs and Stickerpop stickers to the subclass's
 * onSendText. Connectivity and sign-in callbacks toggle the send button, repopulate views or
 * finish the activity. Several supertypes declare the same callbacks, so each override calls the
 * needed supertypes by name. Stickerpop V2 is gated by a remote-config paywall and a purchase
 * state that addObservers loads. Results from the paywall and sticker-browse screens come back
 * through onActivityResult, which either sends the chosen sticker or switches the bottom bar to
 * the sticker panel.
 */
package com.melvatec.lipsi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.activity.addons.media.GifActivityAddon
import com.melvatec.lipsi.activity.addons.media.StickerpopActivityAddon
import com.melvatec.lipsi.activity.addons.media.StickerpopV2ActivityAddon
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.api.StickerpopApiModel
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import com.melvatec.lipsi.views.NetworkStateView
import com.melvatec.lipsi.views.adapters.messages.LipsiClickableMessagesAdapter

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kotlin requires an explicit override wherever more than one supertype supplies a member with the
 * same signature, hence the qualified super<...> calls throughout.
 */
abstract class BaseMessageActivity : LipsiBaseActivity(), GifActivityAddon, StickerpopActivityAddon, StickerpopV2ActivityAddon, NetworkStateReceiver.NetworkStateListener, ProfileDialogAddon {

    companion object {
        const val TRANSITION_ANIMATION_DELAY = 200L
        /**
         * Read from the sticker-browse result; when true and no sticker came back, the V2 sticker
         * panel is shown.
         */
        const val SHOW_FEED_EXTRA = "show_feed"
        const val SELECTED_STICKER_EXTRA = "selected_sticker"
        const val EMOJI_OK_HAND = "\uD83D\uDC4C"
        const val EMOJI_THUMBS_DOWN = "\uD83D\uDC4E"
        /**
         * Separates paywall results from BROWSE_STICKER_REQUEST_CODE results in onActivityResult.
         */
        const val PAYWALL_REQUEST_CODE = 200
        const val IS_PURCHASED_EXTRA = "is_purchased"
    }

    protected val viewPopulated = AtomicBoolean(false)

    /**
     * Stays null until addObservers runs; openStickerpopV2 then reads the purchase as false.
     */
    private var stickerpopViewModel: StickerpopViewModel? = null

    override var isSubscriptionPurchased = false

    // region Abstract Methods
    abstract fun onSendText(text: String, clearEditText: Boolean = true)

    abstract fun getLayoutResID(): Int
    // endregion

    // region GifActivityAddon
    override fun onSentGif() {
        super<GifActivityAddon>.onSentGif()
    }
    // endregion

    // region ProfileDialogAddon
    override fun showUserProfileDialog(user: UserUiModel, fragmentManager: FragmentManager?, showConvoButton: Boolean) {
        super<ProfileDialogAddon>.showUserProfileDialog(user, fragmentManager, showConvoButton)
    }
    // endregion

    protected open fun populateViews() {

    }

    internal open fun addObservers(contentId: String?) {
        stickerpopViewModel = ViewModelProviders.of(this).get(StickerpopViewModel::class.java)
        // The observer does nothing, but registering it keeps the LiveData active for this
        // lifecycle; openStickerpopV2 only reads its current value.
        stickerpopViewModel?.stickerpopPurchasedLiveData?.observe(this, Observer {  })
    }

    internal open fun removeObservers() {
        // Removes every observer this activity owns on that LiveData.
        stickerpopViewModel?.stickerpopPurchasedLiveData?.removeObservers(this)
    }

    // region LipsiBaseActivity
    override fun onOnlineState() {
        super.onOnlineState()

        setSendTextViewClickable(true)

        // Going back online re-enables sending and refills the views.
        populateViews()
    }

    override fun onOfflineState() {
        super.onOfflineState()

        setSendTextViewClickable(false)
    }

    override fun onSignedIn(online: Boolean) {
        // The online flag is ignored; views are refilled either way.
        populateViews()
    }

    override fun onSignedOut() {
        // This screen needs a signed-in user, so signing out closes it.
        finish()
    }
    // endregion

    // region Activity Lifecycle Base Methods
    internal var messageAdapter = LipsiClickableMessagesAdapter(getOnLongItemClickListener(), this)

    /**
     * The view lookups at the end expect the layout from getLayoutResID to be in place already, so
     * they run after the base onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<LipsiBaseActivity>.onCreate(savedInstanceState)

        super<GifActivityAddon>.onCreate(savedInstanceState)
        super<StickerpopActivityAddon>.onCreate(savedInstanceState)
        super<StickerpopV2ActivityAddon>.onCreate(savedInstanceState)

        // Starts in compose mode with the sticker search hidden, the same state closeStickerpopV2
        // restores.
        findViewById<LinearLayout>(R.id.newMessageLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.searchStickerpopContainer).visibility = View.GONE
    }

    override fun onResume() {
        super<LipsiBaseActivity>.onResume()
        super<StickerpopV2ActivityAddon>.onResume()

        onResumed()
    }

    override fun createContent() {
        // Inflate the content
        setContentView(this.getLayoutResID())

        findViewById<LinearLayout>(R.id.rootMessagesLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.lipsi_new_message_background))

        // When not signed in, populateViews is deferred until onSignedIn calls it.
        if (LipsiSignInManager.isSignedIn()) {
            // Fill our views with content
            this.populateViews()
        }
    }

    protected fun setupConvoLayout() {
        val messagesLayoutManager = LinearLayoutManager(this)
        // Fills the list from the bottom, so the newest messages sit next to the input bar.
        messagesLayoutManager.stackFromEnd = true

        // Setup this activity RecyclerView
        val messagesRecyclerView = findViewById<RecyclerView>(R.id.messagesRecyclerView)
        messagesRecyclerView.adapter = messageAdapter
        messagesRecyclerView.layoutManager = messagesLayoutManager
        messagesRecyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                messagesRecyclerView.postDelayed({
                    messagesRecyclerView.adapter?.itemCount?.let { messagesRecyclerView.scrollToPosition(it - 1) }
                }, 50)
            }
        }

        // Send button
        findViewById<TextView>(R.id.newMessageSendTextView).setOnClickListener {
            val newMessageEditText = findViewById<EditText>(R.id.newMessageEditText)

            // Get the message
            val text = newMessageEditText.text.toString().trim().replace("\n+".toRegex(), "\n")

            // Check input
            if (text.isNotEmpty()) {
                // Reset the TextField
                newMessageEditText.text.clear()

                // Send the message
                this.onSendText(text)
            }
        }
    }
    // endregion

    // region Media Selection and Sending
    internal fun setSendTextViewClickable(clickable: Boolean) {
        val newMessageSendTextView = findViewById<TextView>(R.id.newMessageSendTextView)
        // The grey shade is the visual cue for whether the button is enabled: dark when it is,
        // light when it is not.
        newMessageSendTextView.isEnabled = clickable
        if (clickable) {
            newMessageSendTextView.setTextColor(ContextCompat.getColor(this, R.color.lipsi_dark_grey))
        } else {
            newMessageSendTextView.setTextColor(ContextCompat.getColor(this, R.color.lipsi_light_grey))
        }
    }
    // endregion

    // region Sending Messages
    override fun getNetworkStateView(): NetworkStateView? = findViewById(R.id.networkStateView)

    /**
     * Media goes out as its URI string through onSendText with clearEditText false, so a typed
     * draft is kept.
     */
    fun onSendMedia(mediaUri: String, onCompletedCallback: Runnable? = null) {
        onSendText(mediaUri, false)
    }
    // endregion

    // region Adapter Item (Messages)
    private fun getOnLongItemClickListener(): LipsiClickableMessagesAdapter.OnLongClickListener {
        return object : LipsiClickableMessagesAdapter.OnLongClickListener {
            override fun onLongClick(position: Int) {
                onLongClickItem(position)
            }
        }
    }

    /**
     * Does nothing by default.
     */
    open fun onLongClickItem(position: Int) {}
    // endregion

    // region activity stuff
    override val contentView: ViewGroup
        get() = window.decorView.findViewById(android.R.id.content)

    /**
     * Each supertype gets the connectivity event, in this order: base activity, GIF, Stickerpop
     * v1, Stickerpop v2.
     */
    override fun onConnectionAppeared() {
        super<LipsiBaseActivity>.onConnectionAppeared()
        super<GifActivityAddon>.onConnectionAppeared()
        super<StickerpopActivityAddon>.onConnectionAppeared()
        super<StickerpopV2ActivityAddon>.onConnectionAppeared()

    }

    override fun onConnectionDisappeared() {
        super<LipsiBaseActivity>.onConnectionDisappeared()
        super<GifActivityAddon>.onConnectionDisappeared()
        super<StickerpopActivityAddon>.onConnectionDisappeared()
        super<StickerpopV2ActivityAddon>.onConnectionDisappeared()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful sticker-browse result either carries a sticker to send or asks for the
        // sticker feed; anything else is ignored.
        if (requestCode == StickerpopV2ActivityAddon.BROWSE_STICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra counts as false.
            val showFeed = data?.getBooleanExtra(SHOW_FEED_EXTRA, false) ?: false
            (data?.getSerializableExtra(SELECTED_STICKER_EXTRA) as? StickerpopApiModel)?.let {
                // A selected sticker is sent at once, then the panel and keyboard are closed.
                onSendStickerpopV2(it.imageUrl)

                closeStickerpopV2()
                hideKeyboard()
            } ?: run {
                // Without a sticker, showFeed switches the bottom bar to the V2 panel, matching
                // what openStickerpopV2 does when the user has collections.
                if (showFeed) {
                    closeStickerpop() // TODO look into obsolete

                    findViewById<LinearLayout>(R.id.newMessageLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.searchStickerpopContainer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.newMessageSendTextView).visibility = View.GONE

                    stickerpopV2Container.visibility = View.VISIBLE
                }
            }
        } else if (requestCode == PAYWALL_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // After a confirmed purchase the browse screen opens with the hint shown, unlike the
            // other browse launches, which pass mustShowHint false.
            val purchased = data?.getBooleanExtra(IS_PURCHASED_EXTRA, false) ?: false
            if (purchased) {
                IntentHelper.startBrowseStickerpopCollectionsActivityForResult(this, StickerpopV2ActivityAddon.BROWSE_STICKER_REQUEST_CODE, mustSendResult = true, mustShowHint = true, showTopBar = true)
            }
        }
    }
    // endregion

    // region Gif Listeners
    override fun openGifs() {
        super<GifActivityAddon>.openGifs()
        // Opening GIFs also closes the Stickerpop v1 picker.
        closeStickerpop() // TODO See if needed or obsolete
    }

    override fun onSendGif(mediaUri: String) {
        onSendMedia(mediaUri)
        // Runs the GIF addon's post-send step after the media is handed to onSendText.
        super<GifActivityAddon>.onSentGif()
    }
    // endregion

    // region Stickerpop v1 Listeners
    override fun onSendStickerpop(mediaUri: String) {
        onSendMedia(mediaUri)
    }

    override fun openStickerpop() {
        super<StickerpopActivityAddon>.openStickerpop()

        // Only one sticker UI is open at a time, so opening v1 closes v2.
        closeStickerpopV2()

        findViewById<TextView>(R.id.newMessageSendTextView).visibility = View.GONE
    }

    override fun closeStickerpop() {
        super<StickerpopActivityAddon>.closeStickerpop()

        // Restores the send button hidden by openStickerpop and puts focus back on the text field.
        findViewById<TextView>(R.id.newMessageSendTextView).visibility = View.VISIBLE
        findViewById<EditText>(R.id.newMessageEditText).requestFocus()
    }
    // endregion

    // region Stickerpop v2 Listeners
    /**
     * Listener on Sticker Selection in Stickerpop V2 Bottom Sheet
     * on Bottom Sheet selection, the image URL is sent as a message
     */
    override fun onSendStickerpopV2(stickerUrl: String) {
        onSendMedia(stickerUrl)
        // The analytics event is logged after the send call and records the sticker URL.
        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopStickerSent, stickerUrl)
    }

    /**
     * Checks if the paywall is required for the user and presents it if necessary
     */
    override fun openStickerpopV2(userHasCollections: Boolean) {

        // Without a signed-in user id the method does nothing.
        val userId = LipsiUser.getSignedUserId() ?: return
        val paywallRequired = RemoteConfigManager.PaywallBlock().enabledForUser(userId)
        // Either a Stickerpop purchase or an active gold subscription counts as valid; a null view
        // model or value counts as not purchased.
        val userHasValidSubscription = stickerpopViewModel?.stickerpopPurchasedLiveData?.value == true || LipsiGoldManager.goldSubscriptionIsActive

        // With the paywall on and no valid subscription, the paywall opens; its result returns as
        // PAYWALL_REQUEST_CODE. With the paywall off, or with a valid subscription, the sticker UI
        // opens.
        if (paywallRequired && !userHasValidSubscription) {
            // present paywall
            IntentHelper.startStickersPaywallV2ActivityForResult(this, PAYWALL_REQUEST_CODE, isOnBoarding = false)

        } else {

            // Users with collections get the in-screen panel, which replaces the compose bar;
            // users without collections go to the browse screen instead.
            if (userHasCollections) {

                super<StickerpopV2ActivityAddon>.openStickerpopV2(userHasCollections)

                closeStickerpop() // TODO see if needed

                findViewById<LinearLayout>(R.id.newMessageLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.searchStickerpopContainer).visibility = View.VISIBLE

                stickerpopV2Container.visibility = View.VISIBLE
                findViewById<TextView>(R.id.newMessageSendTextView).visibility = View.GONE
            } else {
                IntentHelper.startBrowseStickerpopCollectionsActivityForResult(this, StickerpopV2ActivityAddon.BROWSE_STICKER_REQUEST_CODE, mustSendResult = true, mustShowHint = false, showTopBar = true)
            }
        }

    }

    override fun closeStickerpopV2() {
        super<StickerpopV2ActivityAddon>.closeStickerpopV2()

        // Undoes every visibility change made by openStickerpopV2 and the showFeed branch of
        // onActivityResult, then refocuses the text field.
        findViewById<LinearLayout>(R.id.newMessageLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.searchStickerpopContainer).visibility = View.GONE
        stickerpopV2Container.visibility = View.GONE
        findViewById<TextView>(R.id.newMessageSendTextView).visibility = View.VISIBLE
        findViewById<EditText>(R.id.newMessageEditText).requestFocus()
    }

    override fun onBrowseCollections() {
        IntentHelper.startBrowseStickerpopCollectionsActivityForResult(this, StickerpopV2ActivityAddon.BROWSE_STICKER_REQUEST_CODE, mustSendResult = true, mustShowHint = false, showTopBar = true)
    }

    override fun onBrowseSelectedCollection(collection: StickerpopCollectionData) {
        // The panel is closed before the collection screen opens, so returning lands in compose
        // mode unless the result reopens the panel.
        closeStickerpopV2()
        IntentHelper.startBrowseSelectedCollectionActivity(this, StickerpopV2ActivityAddon.BROWSE_STICKER_REQUEST_CODE, collection)
    }
// endregion
}
