/*
 * Shows a single conversation with another user. The intent supplies the other user, an optional
 * conversation id and any shared or forwarded messages. addObservers gets a MessagesListViewModel
 * for that id and user and subscribes to its LiveData streams. The first non-null conversation
 * data builds the toolbar and layouts once. Later message lists are copied into messagesList and
 * drawn by updateConvo on a background task. Sending adds the message locally, then calls
 * viewModel.send. Observers must be removed before they are added again, which happens when a
 * chatbot conversation comes back with a new id, and removed again in onDestroy.
 */
package com.melvatec.lipsi.activity

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.dialog.LipsiAppRater
import com.melvatec.lipsi.activity.arch.viewmodel.MessagesListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.appsync.GetUserByIdQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.LipsiReadConversationCache
import com.melvatec.lipsi.helper.SharingHelper
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.bots.LipsiSupport
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.OnlineDotView
import com.melvatec.lipsi.views.ShareConversationView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.anko.doAsync
import pl.droidsonroids.gif.GifDrawable

/**
 * Most UI state lives in lateinit fields that are filled in stages: otherModel in populateViews,
 * viewModel in addObservers and currentConvo by the first conversation data. Any method that can
 * run earlier checks isInitialized first.
 */
class MessageActivity : BaseMessageActivity() {

    /**
     * Non-null only while the contextual selection mode is showing. onDestroyActionMode sets it
     * back to null, so enableActionMode starts at most one mode at a time.
     */
    private var actionMode: ActionMode? = null
    private val actionModeCallback = ActionModeCallback()

    /**
     * Comes from the EXTRA_OTHER_USER intent extra and is replaced by
     * setupOpponentRevealedHimselfUi once the other user reveals themselves. Reading it before
     * populateViews throws.
     */
    internal lateinit var otherModel: UserUiModel
    /**
     * Assigned only by conversationDataObserver, or by the chatbot start callback when the
     * returned id differs. Menu actions, onPause and sends all check isInitialized, or queue work,
     * until it exists.
     */
    internal lateinit var currentConvo: ConversationUiDataModel
    internal var sharedMessages: List<String>? = null
    /**
     * Read from the intent and sorted with ForwardedTimestampComparator when it holds more than
     * one item.
     */
    internal var forwardedMessages: ArrayList<LipsiForwardedMessageData>? = null
    internal lateinit var viewModel: MessagesListViewModel
    /**
     * Registered with observeForever, so no lifecycle removes it. removeObservers has to take it
     * off by instance.
     */
    private lateinit var messagesLiveDataObserver: Observer<List<LipsiMessageAWS>>
    // The view model may replace messagesLiveData, so the observer is removed from this one.
    private var observedMessagesLiveData: LiveData<List<LipsiMessageAWS>>? = null
    /**
     * Also registered with observeForever, for the same reason as the messages observer.
     */
    private lateinit var conversationDataObserver: Observer<ConversationUiDataModel?>
    /**
     * False until the first non-null favorite value arrives. That first value sets the icon
     * without animation, and later changes animate.
     */
    private var favoritesInitialized: Boolean = false
    /**
     * Holds the latest favorite state from favoriteLivaData, as used by updateFollowDrawable.
     */
    internal var userAddedToFavorites: Boolean = false
    /**
     * Local copy of the conversation's messages. updateMessages replaces it under a lock on
     * itself, performSendAction appends to it, and messageTimestamp and the forward action read
     * it.
     */
    internal var messagesList = ArrayList<LipsiMessageAWS>()
    /**
     * Guards onConversationUpdate: getAndSet(true) returns the previous value, so the one-time
     * setup runs only for the first conversation update.
     */
    private val conversationViewPopulated = AtomicBoolean(false)
    private var sharingEnabled: Boolean = false
    internal var pendingMessages = ArrayList<LipsiMessageAWS>()
    /**
     * Holds text sent before currentConvo exists. It is sent once conversation data arrives, then
     * cleared. A second early send overwrites the first.
     */
    private var pendingText: String? = null
    private var conversationWithAI: Boolean? = null

    /**
     * Compares otherModel.id with the support user id, so otherModel must already be set.
     */
    private val isSupportConversation: Boolean
        get() = LipsiSupport.isSupportUser(otherModel.id)

    override val contentView: ViewGroup
        get() = window.decorView.findViewById(android.R.id.content)

    override val activity: LipsiBaseActivity
        get() = this

    override val lipsiActivity: LipsiBaseActivity?
        get() = this

    override fun getLayoutResID(): Int = R.layout.activity_lipsi_messages

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views inflated during creation use
        // it.
        setTheme(R.style.LipsiMessagesTheme)
        super.onCreate(savedInstanceState)

        // Postpone the enter transition and start it 200 ms later
        supportPostponeEnterTransition()
        // The delayed start runs on the main thread whether or not the content has finished
        // loading.
        Handler(Looper.getMainLooper()).postDelayed({ supportStartPostponedEnterTransition() }, 200)
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_messages, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Share to Snap needs three things: sharing enabled by the view model, the app installed, and
     * the remote config flag. The other-user info padding is updated to match, and returning true
     * shows the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val shareConvo = menu.findItem(R.id.action_share)
        shareConvo.isVisible = sharingEnabled

        val shareConvoToSnap = menu.findItem(R.id.action_share_to_snap)
        shareConvoToSnap.isVisible = sharingEnabled && SharingHelper.snapInstalled && RemoteConfigManager.SocialShares.shareConvoToSnapEnabled()
        updateOtherInfoLayoutParams(sharingEnabled)
        return true
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_share -> {
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    val title = getString(R.string.lipsi_share_title)
                    val message = getString(R.string.lipsi_share_warning_1)
                    LipsiDialogs.showCancellableTitledOkDialog(this, title, message, true, object : LipsiDialogs.OnClickListener {
                        @Override
                        override fun onOkClicked() {
                            // A tap on OK can come before conversation data has loaded, so the id
                            // is used only when both the conversation and its id exist.
                            if (::currentConvo.isInitialized) {
                                val currentConvoId = currentConvo.id
                                if (currentConvoId != null) {
                                    IntentHelper.startSharedPostPreviewActivity(this@MessageActivity, currentConvoId)
                                }
                            }
                        }
                    })
                } else {
                    showOfflineErrorDialog()
                }
            }
            R.id.action_share_to_snap -> {
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    val currentConvoId = currentConvo.id
                    if (currentConvoId != null) {
                        ShareConversationView(this).generateImage(this, currentConvoId, snapchatShareAction(this))
                    }
                } else {
                    showOfflineErrorDialog()
                }
            }
            R.id.action_report -> {
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    // The dialog passes the chosen reason string to the lambda, which forwards it
                    // to the view model.
                    blockOrReportUser(R.string.label_report_user_for) { reportUserAction(it) }
                } else {
                    showOfflineErrorDialog()
                }
                return true
            }
            R.id.action_block -> {
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    blockOrReportUser(R.string.label_block_user_for) { blockUserAction(it) }
                } else {
                    showOfflineErrorDialog()
                }
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun onPause() {
        super.onPause()
        // Stores the current time in seconds as text as the read marker for this conversation. For
        // example, 1700000000123 ms is stored as "1700000000". This happens only when signed in
        // and the conversation has loaded.
        if (LipsiSignInManager.isSignedIn() && ::currentConvo.isInitialized) {
            currentConvo.id?.let {
                LipsiReadConversationCache.set(it, (System.currentTimeMillis() / 1000).toString())
            }
        }
    }

    @Override
    override fun onDestroy() {
        // Needed because two observers use observeForever. Without this they would keep a
        // reference to the destroyed activity.
        super.onDestroy()
        removeObservers()
    }

    /**
     * Read fresh from the intent on every access. It is null when no conversation exists yet, for
     * example on the first message to someone.
     */
    private val conversationId: String?
        private get() = intent.getStringExtra(EXTRA_CONVERSATION_ID)

    @Override
    override fun populateViews() {
        // viewPopulated comes from the base class. getAndSet makes the rest of this method run
        // once per activity instance.
        if (viewPopulated.getAndSet(true)) {
            return
        }

        // Without the other user nothing can be shown, so the activity closes.
        val otherUser = intent.getSerializableExtra(EXTRA_OTHER_USER)
        if (otherUser == null) {
            finish()
            return
        }
        otherModel = otherUser as UserUiModel

        // Removing first keeps a second registration from stacking duplicate observers on the same
        // LiveData.
        removeObservers()
        addObservers(conversationId)

        // The safe cast yields null when the extra is missing or has a different type.
        sharedMessages = intent.getSerializableExtra(EXTRA_SHARED_MESSAGES) as? List<String>

        forwardedMessages = intent.getSerializableExtra(EXTRA_FORWARDED_MESSAGES) as? ArrayList<LipsiForwardedMessageData>
        conversationWithAI = intent.getBooleanExtra(EXTRA_CONVERSATION_WITH_AI, false)
        forwardedMessages?.let {
            if (it.size > 1) it.sortWith(ForwardedTimestampComparator())
        }

        // The send control starts enabled only when a connection exists at this moment.
        setSendTextViewClickable(NetworkStateReceiver.isConnectedToInternet())

        if (conversationId == null && sharedMessages != null) {
            // No conversation yet: show an empty message list
            updateConvo(ArrayList())
        }

        // The extra defaults to true, so a missing extra is treated as anonymous and shows the
        // launcher icon instead of the user's photo.
        if (intent.getBooleanExtra(EXTRA_IS_ANONYMOUS, true)) {
            LipsiImageLoader.loadImage(this, null, findViewById(R.id.otherPhotoImageView), false, R.mipmap.ic_launcher)
        } else {
            LipsiImageLoader.loadImage(this, otherModel.photoUrl, findViewById(R.id.otherPhotoImageView), false, R.drawable.placeholder_avatar)
        }

        findViewById<CircleImageView>(R.id.otherPhotoImageView).setOnClickListener {
            // The profile opens only after the conversation has loaded, and only for a
            // non-anonymous, non-chatbot other user.
            if (::currentConvo.isInitialized && ::otherModel.isInitialized && !currentConvo.otherIsAnonymous && otherModel.id != "LipsiChatbotId") {
                showUserProfileDialog(otherModel, supportFragmentManager, false)
            }
        }
    }

    /**
     * Sets the left padding of the other-user info row to a resource width, using the share image
     * width when sharing is shown and the menu items width otherwise.
     */
    private fun updateOtherInfoLayoutParams(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(R.id.otherInfoLayout).setPadding(
                    resources.getDimensionPixelSize(R.dimen.lipsi_share_image_width),
                    0, 0, 0)
        } else {
            findViewById<LinearLayout>(R.id.otherInfoLayout).setPadding(
                    resources.getDimensionPixelSize(R.dimen.lipsi_menu_items_width),
                    0, 0, 0)
        }
    }

    /**
     * Builds the conversation-dependent UI the first time conversation data arrives: the title,
     * the empty-conversation warning, the online dot, support debug info, the anonymous and follow
     * layouts, and the optional chatbot start.
     */
    private fun onConversationUpdate() {
        if (conversationViewPopulated.getAndSet(true)) return

        val otherUserName: String = if (currentConvo.otherIsAnonymous) {
            getString(R.string.label_anonymous)
        } else {
            otherModel.username ?: ""
        }

        // The warning reflects messagesList at the moment of this first update, because later
        // message updates do not run this line again.
        findViewById<TextView>(R.id.harassingWarningTetView).visibility = if (messagesList.isEmpty()) View.VISIBLE else View.GONE

        setupToolbar(findViewById(R.id.toolbar), findViewById(R.id.toolbarTitle), otherUserName)

        // The online dot appears only for a visible, non-chatbot, non-anonymous user. A null
        // lastUpdate becomes 0.
        if (!otherModel.ghostMode && otherModel.id != "LipsiChatbotId" && !currentConvo.otherIsAnonymous) {
            findViewById<OnlineDotView>(R.id.onlineDot).visibility = View.VISIBLE
            findViewById<OnlineDotView>(R.id.onlineDot).setup(otherModel.lastUpdate?.toLong() ?: 0, dotType = OnlineDotView.DotType.SMALL)
        } else {
            findViewById<OnlineDotView>(R.id.onlineDot).visibility = View.GONE
        }

        if (LipsiUser.isAndroidSupport) {
            val userNow = LipsiDatabase.get().usersDAO.getUserNow(otherModel.id)
            userNow
                    ?: LipsiAWSCalls.User.getUserById(otherModel.id, object : BaseAWSCallback<GetUserByIdQuery.GetUserById?> {
                        @Override
                        override fun onSuccess(data: GetUserByIdQuery.GetUserById?) {
                            data?.fragments()?.user()?.let { otherUser ->
                                findViewById<TextView>(R.id.toolbarTitle).setText(otherUserName + " (" + otherUser.name() + ")")
                                findViewById<TextView>(R.id.toolbarSubtitle).setText(otherUser.userPath() + " " + otherUser.version() + " " + otherUser.ghostMode())
                                findViewById<OnlineDotView>(R.id.onlineDot).setup(System.currentTimeMillis(), dotType = OnlineDotView.DotType.SMALL)
                            }
                        }

                        @Override
                        override fun onError(e: Throwable) {

                        }
                    })
            findViewById<TextView>(R.id.toolbarTitle).setText(otherUserName + " (" + userNow?.username + ")")
            findViewById<TextView>(R.id.toolbarSubtitle).setText(userNow?.userPath + " v=" + userNow?.version + " gm=" + userNow?.ghostMode)
            findViewById<TextView>(R.id.toolbarSubtitle).visibility = View.VISIBLE
            findViewById<OnlineDotView>(R.id.onlineDot).setup(System.currentTimeMillis(), dotType = OnlineDotView.DotType.SMALL)
        }

        setupAnonymousLayout()
        setupConvoLayout()

        // Starts a chatbot conversation only when no conversation id exists yet, the conversation
        // is anonymous and the other user is support.
        if (currentConvo.id == null && currentConvo.anonymous && isSupportConversation) {
            val currentUser = LipsiUser.signedUser
            val currentUserName = currentUser?.name
            var firstMessage: String = if (LipsiUser.signedUser?.ghostMode == true) {
                getString(R.string.chatbot_first_message_ghost_mode_on)
            } else if (currentUserName != null) {
                // Uses the first space-separated word of the name, so "Ana Maria Pop" becomes
                // "Ana".
                val userFirstName = currentUserName.split(' ').first()
                getString(R.string.chatbot_first_message, userFirstName)
            } else {
                getString(R.string.chatbot_first_message_no_name)
            }
            // When the view model returns a conversation whose id differs from the current one,
            // the activity adopts it and re-registers observers for that id.
            viewModel.startConvoAsChatbot(firstMessage) {
                if (currentConvo.id != it.id) {
                    currentConvo = it
                    removeObservers()
                    addObservers(currentConvo.id)
                }
            }
        }
    }

    /**
     * The titleTextView argument is ignored, and the toolbarTitle view is always used. The follow
     * icon is set up right after the toolbar.
     */
    override fun setupToolbar(toolbar: Toolbar, titleTextView: TextView, title: String) {
        super.setupToolbar(toolbar, findViewById(R.id.toolbarTitle), title)
        setupFollowLayout()
    }

    /**
     * The follow icon is hidden for anonymous or support users. The click listener is attached in
     * every case.
     */
    private fun setupFollowLayout() {
        if (currentConvo.otherIsAnonymous || isSupportConversation) {
            findViewById<ImageView>(R.id.followImageView).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.followImageView).setOnClickListener(SetupFollowLayoutClickListener(this))
    }

    /**
     * Does nothing when context is null. The icon reflects the follow state, and the add or remove
     * animator plays only when showAnimation is true.
     */
    private fun updateFollowDrawable(userIsFollowing: Boolean, showAnimation: Boolean) {
        context?.apply {
            findViewById<ImageView>(R.id.followImageView).setImageDrawable(
                    ContextCompat.getDrawable(this,
                            if (userIsFollowing) R.drawable.favorited_icon else R.drawable.unfavorited_icon))

            if (showAnimation) {
                val alphaAnimator = if (userIsFollowing) {
                    AnimatorInflater.loadAnimator(this, R.animator.favorite_add) as AnimatorSet
                } else {
                    AnimatorInflater.loadAnimator(this, R.animator.favorite_remove) as AnimatorSet
                }

                alphaAnimator.apply {
                    setTarget(findViewById<ImageView>(R.id.followImageView))
                    start()
                }
            }
        }
    }

    /**
     * Both views share one debounced listener. It sends the tapped view's own text to the view
     * model, so the rating sent is whatever string is set on that view. This runs each time rating
     * is enabled again and resets the same listeners.
     */
    private fun setupRateMessageLayout() {
        findViewById<TextView>(R.id.rateMessageThumsDown).text = "\uD83D\uDC4E"
        findViewById<TextView>(R.id.rateMessageOk).text = "\uD83D\uDC4C"
        DebouncedOnClickListener {
            viewModel.onRateConversation((it as TextView).text.toString())
        }.let {
            findViewById<TextView>(R.id.rateMessageThumsDown).setOnClickListener(it)
            findViewById<TextView>(R.id.rateMessageOk).setOnClickListener(it)
        }
    }

    /**
     * Reveal and clear controls appear only for the conversation's striker in non-support
     * conversations. The anonymous layout shows while the user is anonymous, and the revealed
     * layout shows otherwise.
     */
    private fun setupAnonymousLayout() {
        if (currentConvo.userIsStriker && !isSupportConversation) {
            findViewById<RelativeLayout>(R.id.anonymousLayout).visibility = if (currentConvo.userIsAnonymous) View.VISIBLE else View.GONE
            findViewById<RelativeLayout>(R.id.revealedLayout).visibility = if (!currentConvo.userIsAnonymous) View.VISIBLE else View.GONE

            findViewById<TextView>(R.id.revealYourselfTextView).setOnClickListener(DebouncedOnClickListener {
                revealYourself()
            })

            findViewById<TextView>(R.id.clearConvoTextView).setOnClickListener(DebouncedOnClickListener {
                clearConvo()
            })
        } else {
            findViewById<RelativeLayout>(R.id.anonymousLayout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.revealedLayout).visibility = View.GONE
        }
    }

    @Override
    override fun removeObservers() {
        if (::viewModel.isInitialized) viewModel.let {
            it.conversationLiveData?.removeObservers(this)
            it.messagesLiveData.removeObservers(this)
            if (::conversationDataObserver.isInitialized) it.conversationDataLiveData.removeObserver(conversationDataObserver)
            if (::messagesLiveDataObserver.isInitialized) observedMessagesLiveData?.removeObserver(messagesLiveDataObserver)
            it.clearedConvoLiveData.removeObservers(this)
            it.userRevealedHimselfLiveData.removeObservers(this)
            it.otherRevealedHimselfLiveData.removeObservers(this)
            it.userReportedAction.removeObservers(this)
            it.userBlockedByMeAction.removeObservers(this)
            it.favoriteLivaData.removeObservers(this)
            it.errorLiveData.removeObservers(this)
            it.enabledRateMessageLiveData.removeObservers(this)
            it.sharingEnabledLiveData.removeObservers(this)
        }
        super.removeObservers()
    }

    @Override
    override fun addObservers(conversationId: String?) {
        super.addObservers(conversationId)
        viewModel = ViewModelProviders.of(this, MessagesListViewModel.InstanceFactory(conversationId, otherModel)).get(MessagesListViewModel::class.java)
        viewModel.conversationLiveData?.observe(this, NoOpBooleanObserver)

        // Null data is ignored. Otherwise the activity stores the conversation, runs the one-time
        // setup, refreshes the menu and sends any text typed before the conversation existed.
        conversationDataObserver = Observer { conversationData ->
            if (conversationData == null) return@Observer
            currentConvo = conversationData
            onConversationUpdate()
            invalidateOptionsMenu()
            if (pendingText != null) {
                onSendText(pendingText!!, false)
                pendingText = null
            }
        }
        viewModel.conversationDataLiveData.observeForever(conversationDataObserver)

        messagesLiveDataObserver = Observer { messagesList -> messagesList?.let { updateMessages(it) } }
        observedMessagesLiveData = viewModel.messagesLiveData
        viewModel.messagesLiveData.observeForever(messagesLiveDataObserver)

        // A true value means the conversation was cleared, so the screen closes.
        viewModel.clearedConvoLiveData.observe(this, Observer {
            if (it == true) {
                finish()
            }
        })

        // On true, the activity switches to the revealed layout and plays the reveal animation
        // unless this is the chatbot conversation. It also marks the conversation as not
        // anonymous. On false, it tells the user to start messaging first.
        viewModel.userRevealedHimselfLiveData.observe(this, Observer {
            if (it == true) {
                findViewById<RelativeLayout>(R.id.anonymousLayout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.revealedLayout).visibility = View.VISIBLE
                val userClickedRevealInTheChatbotConvo = otherModel.id == "LipsiChatbotId" && currentConvo.userIsAnonymous
                if (currentConvo.userIsAnonymous && !userClickedRevealInTheChatbotConvo) {
                    showRevealAnimation()
                }
                currentConvo.anonymous = false
                invalidateOptionsMenu()
            } else {
                LipsiDialogs.showCancellableOkDialog(this, R.string.label_you_should_start_messaging)
            }
        })

        viewModel.otherRevealedHimselfLiveData.observe(this, Observer {
            currentConvo.anonymous = false
        })

        viewModel.otherLiveData.observe(this, Observer { other ->
            if (other != null) {
                setupOpponentRevealedHimselfUi(other)
            }
        })

        viewModel.userReportedAction.observe(this, ReportResultObserver(this))

        viewModel.userBlockedByMeAction.observe(this, BlockedResultObserver(this))

        // The first non-null value sets the icon without animation, because favoritesInitialized
        // is still false at that call.
        viewModel.favoriteLivaData.observe(this, Observer<Boolean?> {
            if (it != null) {
                userAddedToFavorites = it
                updateFollowDrawable(userAddedToFavorites, favoritesInitialized)
                favoritesInitialized = true
            }
        })

        viewModel.errorLiveData.observe(this, Observer<String?> {
            if (it != null) {
                LipsiDialogs.showCancellableOkDialog(this, it)
            }
        })

        // Null and false both hide the rating row.
        viewModel.enabledRateMessageLiveData.observe(this, Observer<Boolean?> {
            findViewById<RelativeLayout>(R.id.rateMessageLayout).visibility = if (it == true) View.VISIBLE else View.GONE
            if (it == true) {
                setupRateMessageLayout()
            }
        })

        // A null value counts as sharing disabled. The menu is rebuilt so onPrepareOptionsMenu
        // applies the new value.
        viewModel.sharingEnabledLiveData.observe(this, Observer<Boolean?> {
            sharingEnabled = it ?: false
            invalidateOptionsMenu()
        })
    }

    /**
     * Lays a full-size ImageView over messagesLayout and plays the reveal GIF once. The view is
     * removed when the animation listener fires.
     */
    private fun showRevealAnimation() {
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val revealAnimationImageView = ImageView(this)
        revealAnimationImageView.layoutParams = params
        revealAnimationImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        findViewById<RelativeLayout>(R.id.messagesLayout).addView(revealAnimationImageView)
        revealAnimationImageView.bringToFront()
        val gifDrawable = GifDrawable(resources, R.raw.reveal_animation_with_alpha)
        gifDrawable.loopCount = 1
        revealAnimationImageView.setImageDrawable(gifDrawable)
        gifDrawable.addAnimationListener { findViewById<RelativeLayout>(R.id.messagesLayout).removeView(revealAnimationImageView) }
    }

    /**
     * The contents are replaced under a lock on the list, then the whole list is redrawn.
     */
    private fun updateMessages(newMessagesList: List<LipsiMessageAWS>) {
        synchronized(messagesList) {
            messagesList.clear()
            messagesList.addAll(newMessagesList)
        }
        updateConvo(messagesList)
    }

    /**
     * Replaces otherModel with the revealed user and refreshes the menu, title and follow icon.
     * The photo loads only while the activity is neither finishing nor destroyed.
     */
    private fun setupOpponentRevealedHimselfUi(otherUser: UserUiModel) {
        otherModel = otherUser
        invalidateOptionsMenu()
        if (!isSupportConversation) findViewById<ImageView>(R.id.followImageView).visibility = View.VISIBLE
        findViewById<TextView>(R.id.toolbarTitle).text = otherUser.username
        val activity = context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            LipsiImageLoader.loadImage(activity, otherUser.photoUrl, findViewById(R.id.otherPhotoImageView), false, R.drawable.placeholder_avatar)
        }

        if (!otherModel.ghostMode && otherModel.id != "LipsiChatbotId" && !currentConvo.otherIsAnonymous) {
            findViewById<OnlineDotView>(R.id.onlineDot).visibility = View.VISIBLE
            findViewById<OnlineDotView>(R.id.onlineDot).setup(otherModel.lastUpdate?.toLong() ?: 0, dotType = OnlineDotView.DotType.SMALL)
        } else {
            findViewById<OnlineDotView>(R.id.onlineDot).visibility = View.GONE
        }
    }

    /**
     * Runs UpdateConvoTask with anko doAsync, which is off the main thread.
     */
    internal fun updateConvo(updatedData: List<LipsiMessageAWS>) {
        doAsync(task = UpdateConvoTask(this, updatedData))
    }

    @Override
    override fun onSendText(text: String, clearEditText: Boolean) {
        if (clearEditText) findViewById<EditText>(R.id.newMessageEditText).setText("")
        if (::currentConvo.isInitialized) {
            onSendMessage(LipsiMessageAWS("",
                    LipsiUser.signedUserId,
                    text,
                    messageTimestamp,
                    conversationId = currentConvo.id ?: ""))
        } else {
            pendingText = text
        }
    }

    internal fun onSendMessage(message: LipsiMessageAWS) {
        performSendAction(message)
    }

    /**
     * The message is added and drawn before the network call so it shows immediately. The send
     * control is disabled while the send is in flight. A message with null text stays in the list
     * and shows an error code dialog instead.
     */
    internal fun performSendAction(message: LipsiMessageAWS) {
        messagesList.add(message)
        synchronized(pendingMessages) { pendingMessages.remove(message) }
        updateConvo(messagesList)
        setSendTextViewClickable(false)
        val messageText = message.text
        if (messageText != null) {
            viewModel.send(messageText,
                    EmptyRunnable,
                    sendErrorHandler(this, message),
                    sendSuccessHandler(this),
                    unblockHandler(this, message, messageText),
                    { LipsiAppRater.showReviewRequestDialog(this) })
        } else {
            LipsiDialogs.showCancellableOkDialog(this, LipsiErrorCodes.CODE_0136)
        }
    }

    /**
     * Returns the time in seconds, always later than the last message. If the device reads 1000
     * and the last message has 1005, the result is 1006. If the device reads 1010, it stays 1010.
     */
    internal val messageTimestamp: Long get() {
        val currentTime = DeviceHelper.time() / 1000
        val conversationTime = if (messagesList.size > 0) messagesList.last().timestamp else 0L
        return if (currentTime > conversationTime) currentTime else conversationTime + 1 // force order
    }

    /**
     * Offline users get an error dialog. Otherwise the reveal happens only after the user
     * confirms.
     */
    private fun revealYourself() {
        if (NetworkStateReceiver.isConnectedToInternet()) {
            LipsiDialogs.showCancellableOkCancelDialog(this, R.string.label_confirm_reveal, R.string.label_confirm, listener = object : LipsiDialogs.OnClickListener {
                @Override
                override fun onOkClicked() {
                    revealUserAction()
                }
            })
        } else {
            showOfflineErrorDialog()
        }
    }

    private fun clearConvo() {
        if (NetworkStateReceiver.isConnectedToInternet()) {
            // The confirmation text depends on the user's role: restoring anonymity when
            // anonymous, clearing when striker, removing otherwise.
            val stringId: Int = if (currentConvo.userIsAnonymous) {
                R.string.label_confirm_clear_and_restore_anonymity
            } else {
                if (currentConvo.userIsStriker) R.string.label_confirm_clear else R.string.label_confirm_remove
            }
            LipsiDialogs.showCancellableOkCancelDialog(this, stringId, R.string.label_confirm, listener = object : LipsiDialogs.OnClickListener {
                @Override
                override fun onOkClicked() {
                    clearConvoAction()
                }
            })
        } else {
            showOfflineErrorDialog()
        }
    }

    private fun blockOrReportUser(title: Int, action: (String) -> Unit) {
        LipsiDialogs.showCancellableBlockOrReportDialog(this, title, BlockOrReportOptionListener {
            action(it)
        })
    }

    /**
     * A progress dialog is shown only for reports. Blocking calls the view model directly.
     */
    private fun reportUserAction(which: String) {
        loadingProgressDialogShow()
        viewModel.onReportUser(which)
    }

    private fun blockUserAction(which: String) {
        viewModel.onBlockUser(which)
    }

    private fun revealUserAction() {
        viewModel.revealUser()
    }

    private fun clearConvoAction() {
        viewModel.clearConvo()
    }

    @Override
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Removing the extra means later reads of the intent no longer see the shared messages.
        super.onRestoreInstanceState(savedInstanceState)
        intent.removeExtra(EXTRA_SHARED_MESSAGES)
    }

    @Override
    override fun onLongClickItem(position: Int) {
        enableActionMode()
    }

    /**
     * Starts the mode on the first long click. A selection count of 0 ends it, and any other count
     * becomes its title.
     */
    private fun enableActionMode() {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback)
        }
        val count = messageAdapter.selectedItemCount
        if (count == 0) {
            actionMode?.finish()
        } else {
            actionMode?.title = count.toString()
            actionMode?.invalidate()
        }
    }

    private inner class ActionModeCallback : ActionMode.Callback {
        @Override
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.menu_messages_action_mode, menu)
            return true
        }

        @Override
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework the menu did not change.
            return false
        }

        @Override
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Each selected id is matched against messagesList and mapped to forward data, and the
            // home screen opens with it. A null selection logs and shows an error. Offline, the
            // mode stays open.
            when (item.itemId) {
                R.id.action_forward -> if (NetworkStateReceiver.isConnectedToInternet()) {
                    val forwardedMessageData = ArrayList<LipsiForwardedMessageData>()
                    val selectedMessages = messageAdapter.selectedItemIds
                    if (selectedMessages != null) {
                        for (messageId in selectedMessages) {
                            for (lipsiMessage in messagesList) {
                                if (lipsiMessage.id == messageId) {
                                    forwardedMessageData.add(
                                            LipsiForwardedMessageData.ModelMapper.from(lipsiMessage, otherModel.username, currentConvo))
                                }
                            }
                        }
                        IntentHelper.startHomeActivity(this@MessageActivity, forwardedMessageData)
                    } else {
                        LipsiErrorCodes.logGEException(rwm(LipsiErrorCodes.CODE_2104))
                        LipsiDialogs.showCancellableOkDialog(this@MessageActivity, LipsiErrorCodes.CODE_2104)
                    }
                    mode.finish()
                } else {
                    showOfflineErrorDialog()
                }
                else -> return false
            }
            return true
        }

        @Override
        override fun onDestroyActionMode(mode: ActionMode) {
            // Clearing actionMode lets the next long click start a fresh mode. The toolbar is
            // shown and the adapter's selections are reset.
            actionMode = null
            findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            messageAdapter.resetSelections()
        }
    }

    /**
     * Intent keys shared with callers. EXTRA_SHARED_MESSAGES maps to a value without the trailing
     * S, so callers must use the constant, not its name.
     */
    companion object {
        const val EXTRA_OTHER_USER = "EXTRA_OTHER_USER"
        const val EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID"
        const val EXTRA_IS_ANONYMOUS = "EXTRA_IS_ANONYMOUS"
        const val EXTRA_SHARED_MESSAGES = "EXTRA_SHARED_MESSAGE"
        const val EXTRA_FORWARDED_MESSAGES = "EXTRA_FORWARDED_MESSAGES"
        const val EXTRA_CONVERSATION_WITH_AI = "EXTRA_CONVERSATION_WITH_AI"
        const val COLLECTION_EXTRA = "collection"
    }
}
