/*
 * Shows the signed-in user's conversation list, filled by a ConversationsListViewModel LiveData
 * observer that switches between an empty-state layout and the recycler. onActivityCreated sets
 * things up in a fixed order: recycler layout, suggested users, adapter, swipe controller, home
 * actions button, support autostart, then the observer. Swiping a row reveals two underlay
 * buttons: one removes or clears the conversation after a confirm dialog, and one blocks the other
 * user. Both check connectivity first. Taps that open another activity set isClickable to false,
 * and onResume sets it back to true. Pending shared or forwarded content goes to the next
 * conversation opened and is then cleared.
 */
package com.melvatec.lipsi.fragments.home

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.activity.addons.SuggestedUsersAddon
import com.melvatec.lipsi.activity.arch.viewmodel.ConversationsListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.fragments.LipsiBaseHomeFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.LipsiReadConversationCache
import com.melvatec.lipsi.helper.bots.LipsiSupport
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModelExtended
import com.melvatec.lipsi.repository.LipsiConversationsRepository
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.repository.LipsiUserRepository
import com.melvatec.lipsi.views.HomeActionsButton
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.adapters.InfiniteBaseSelectorAdapter
import com.melvatec.lipsi.views.adapters.InfiniteSuggestedUsersAdapter
import com.melvatec.lipsi.views.adapters.LipsiConvoSwipeController
import com.melvatec.lipsi.views.adapters.LipsiConversationsAdapter
import kotlinx.android.synthetic.main.lipsi_conversation_fragment.*
import kotlinx.android.synthetic.main.lipsi_conversation_fragment.view.*

class LipsiConversationsFragment : LipsiBaseHomeFragment(), ProfileDialogAddon, SuggestedUsersAddon {

    // Assigned in setupAdapter during onActivityCreated. The observer, onResume and both swipe
    // buttons read it, so it must be set before any of them run.
    lateinit var adapter: LipsiConversationsAdapter

    // Text handed to the next opened conversation. openMessagesActivity wraps it in a one-element
    // list and then resets it to null, so it is delivered only once.
    var sharedMessage: String? = null
    // Passed unchanged to the next opened conversation and reset to null right after, like
    // sharedMessage.
    var forwardedMessages: ArrayList<LipsiForwardedMessageData>? = null
    // Set only when a signed-in user id exists. The swipe remove button calls removeConversation
    // on it.
    lateinit var viewModel: ConversationsListViewModel

    // Handed to the addon's initRecyclerView, cast to InfiniteBaseSelectorAdapter<Any>.
    override val suggestedUsersAdapter: InfiniteSuggestedUsersAdapter = InfiniteSuggestedUsersAdapter()

    // Each repository is referenced by its type name, so these fields hold shared single instances
    // rather than per-fragment ones.
    val conversationsRepository : LipsiConversationsRepository = LipsiConversationsRepository
    private val messagesRepository : LipsiMessagesRepository = LipsiMessagesRepository
    private val usersRepository : LipsiUserRepository = LipsiUserRepository

    companion object {

        private const val MAX_CONVERSATION_TO_SHOW_CONTACTS_HINT: Int = 3

    }

    // One instance that records the direction of the last vertical drag. It is given to the swipe
    // controller only when the UserDiscovery remote config is enabled.
    private val onTouchController = OnTouchController()

    // Inflates without attaching to the container. The synthetic accessors used later, such as
    // emptyMessagesLayout and homeActionsButton, resolve against this view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lipsi_conversation_fragment, container, false) as ViewGroup
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no context, none of the setup below runs, and the lateinit adapter and viewModel
        // stay unassigned.
        context?.let { ctx ->

            conversationsRecyclerView.setHasFixedSize(true)
            conversationsRecyclerView.layoutManager = LinearLayoutManager(ctx)
            conversationsRecyclerView.itemAnimator = DefaultItemAnimator()

            initRecyclerView(suggestedUsersAdapter as InfiniteBaseSelectorAdapter<Any>)

            setupAdapter()
            setupSwipeController()
            setupHomeActionsButton()

            LipsiReadConversationCache.setupFirstOpeningTime()

            // Runs before the observer is registered, so a chatbot message sent here shows up in
            // the first emitted list.
            setupSupportConversationAutostart()

            // Without a signed-in user there is no view model and no observer, so the list stays
            // empty.
            LipsiUser.getSignedUserId()?.let { userId ->

                val conversationsCount = conversationsRepository.getConversationsCount(userId)

                if (conversationsCount == 0L) {
                    requireView().emptyMessagesLayout.visibility = View.VISIBLE
                }

                // ViewModelProviders.of(this) scopes the view model to this fragment, so it
                // outlives configuration changes of the fragment.
                viewModel = ViewModelProviders.of(this).get(ConversationsListViewModel::class.java)

                viewModel.getLiveData(this).observe(this, object : Observer<List<ConversationUiDataModelExtended>> {
                    override fun onChanged(list: List<ConversationUiDataModelExtended>?) {
                        // An empty list shows the empty-state layout and hides the recycler. A
                        // non-empty list does the reverse.
                        val listIsEmpty = list?.isEmpty() == true

                        requireView().emptyMessagesLayout.visibility = if (listIsEmpty) View.VISIBLE else View.GONE
                        requireView().conversationsRecyclerView.visibility = if (listIsEmpty) View.GONE else View.VISIBLE

                        CrashlyticsProxy.log("conversationsLiveData fetched " + list?.size)
                        // Copies the list into a new ArrayList and rebinds every row instead of
                        // diffing.
                        adapter.setConversationData(ArrayList(list!!))
                        adapter.notifyDataSetChanged()

                        // When every row fits on screen, no scroll event can show the button
                        // again, so it is shown here.
                        if (!isRecyclerScrollable()) {
                            requireView().homeActionsButton.show()
                        }
                    }
                })
            }
        }
    }

    // Undoes the isClickable = false set when a row or an action button opened another activity,
    // then rebinds all rows on return.
    override fun onResume() {
        super.onResume()

        requireView().conversationsRecyclerView.isClickable = true
        requireView().homeActionsButton.isClickable = true

        adapter.notifyDataSetChanged()
    }

    // Both supertypes declare onDestroy, so each is called explicitly: the base fragment's first,
    // then the addon's.
    override fun onDestroy() {
        super<LipsiBaseHomeFragment>.onDestroy()

        super<SuggestedUsersAddon>.onDestroy()
    }

    // When autostart is enabled for the user and the stored conversations include neither a
    // chatbot conversation nor a human-support one, stores the support user and sends the
    // chatbot's first message. This runs at most once per setup call.
    private fun setupSupportConversationAutostart() {
        LipsiUser.getSignedUserId()?.let { userId ->

            if (LipsiSupport.isSupportAutostartEnabledForUser(userId)) {
                // Reads the conversations synchronously from the local database, not from the view
                // model.
                val conversationsList: List<LipsiConvoDataAWS> = LipsiDatabase.get().conversationsDAO.getConversationsNow(userId)
                val hadConversationWithChatbot = LipsiSupport.hadConversationWithChatbot(conversationsList)
                val hasConversationWithHumanSupport = LipsiSupport.hasConversationWithHumanSupport(conversationsList)
                if (!hadConversationWithChatbot
                    && !hasConversationWithHumanSupport) {

                    val supportUiModel: UserUiModel = UserMapper.supportUserUiModel()
                    val supportDBModel: UserDbModel = UserMapper.fromUiToDb(supportUiModel)
                    // The support user is stored before the first chatbot message is sent.
                    usersRepository.insertUser(supportDBModel)
                    messagesRepository.sendFirstMessageAsChatbot(getString(R.string.chatbot_first_message_for_all))

                }
            }
        }
    }

    private fun setupAdapter() {
        // Starts with an empty list. The observer fills it later.
        adapter = LipsiConversationsAdapter(ArrayList(), object : LipsiConversationsAdapter.OnItemClickListener {
            override fun onClicked(
                conversationUiDataModelExtended: ConversationUiDataModelExtended,
                userPhotoView: View?
            ) {
                // Further clicks are ignored until onResume makes the list clickable again
                if (requireView().conversationsRecyclerView.isClickable) {
                    openMessagesActivity(conversationUiDataModelExtended, userPhotoView)
                }

                requireView().conversationsRecyclerView.isClickable = false
            }

            // The profile dialog is skipped for anonymous partners and for the chatbot
            // conversation, which is recognised by its fixed uid.
            override fun onUserPhotoClicked(convoData: ConversationUiDataModelExtended) {
                if (!convoData.otherIsAnonymous && convoData.uid != "LipsiChatbotConversationId") {
                    showUserProfileDialog(convoData.otherUserData, fragmentManager)
                }
            }

            // Shows the acknowledge explanation in a popup anchored above the tapped icon.
            override fun onAcknowledgeIconClicked(view: View?) {
                LipsiDialogs.showPopupAboveView(
                    activity,
                    view,
                    getString(R.string.lipsi_acknowledge_popup),
                    R.dimen.lipsi_acknowledge_popup_height,
                    R.drawable.rounded_blue_background
                )
            }
        })
        requireView().conversationsRecyclerView.adapter = adapter
    }

    // Builds the swipe-button visuals. block is passed as hideDrawable, unblock as blockDrawable
    // and deleteColor as hideColor. These visuals are used only after the adapter exists.
    private fun setupSwipeController() {

        context?.let { ctx ->

            val removeIcon = ContextCompat.getDrawable(ctx, R.drawable.button_clear)
            val block = ContextCompat.getDrawable(ctx, R.drawable.button_remove)
            val unblock = ContextCompat.getDrawable(ctx, R.drawable.button_block)
            val removeColor = ContextCompat.getColor(ctx, R.color.lipsi_button_remove)
            val deleteColor = ContextCompat.getColor(ctx, R.color.lipsi_button_remove_from_device)
            val blockColor = ContextCompat.getColor(ctx, R.color.lipsi_button_block)
            // Null when UserDiscovery is disabled, so the controller then gets no touch listener.
            val listener: OnTouchController? = if (RemoteConfigManager.UserDiscovery().enabled()) onTouchController else null

            // The same listener goes both to the outerOnTouchListener field and to the base
            // controller's onTouchListener.
            val helper = SwipeHelper(block, removeIcon, deleteColor, removeColor, blockColor, unblock, ctx, listener, ctx, conversationsRecyclerView, listener)
            ItemTouchHelper(helper).attachToRecyclerView(conversationsRecyclerView)

        }

    }

    private fun setupHomeActionsButton() {

        // onSharedClicked launches without a connectivity check. The other three actions first
        // need a connection, then set isClickable to false before launching, and onResume sets it
        // back.
        requireView().homeActionsButton.homeActionsListener = object : HomeActionsButton.HomeActionsListener {
            override fun onSharedClicked() {
                context?.let {
                    IntentHelper.startTopPostsActivity(it)
                }
            }

            override fun onDDClicked() {
                    if (NetworkStateReceiver.isConnectedToInternet()) {
                        requireView().homeActionsButton.isClickable = false
                        openDDActivity()
                } else {
                        // activity is cast without a null check, so this expects the fragment to
                        // be attached when the button is tapped.
                        LipsiDialogs.showOfflineErrorDialog(activity as Activity)
                    }
                }

            override fun onPollsClicked() {
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    requireView().homeActionsButton.isClickable = false
                    openPollsActivity()
                } else {
                    LipsiDialogs.showOfflineErrorDialog(activity as Activity)
                }
            }

            override fun onShareClicked() {
                if (NetworkStateReceiver.isConnectedToInternet()) {
                    requireView().homeActionsButton.isClickable = false
                    openShareActivity()
                } else {
                    LipsiDialogs.showOfflineErrorDialog(activity as Activity)
                }
            }


        }

        // Auto-hiding the button on scroll is active only with UserDiscovery enabled.
        if (RemoteConfigManager.UserDiscovery().enabled()) {

            requireView().conversationsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Positive dy means the list scrolled toward later rows, which hides the
                    // button. Negative dy shows it. Zero leaves it unchanged.
                    if (dy > 0) {
                        requireView().homeActionsButton.hide()
                    } else if (dy < 0) {
                        requireView().homeActionsButton.show()
                    }

                }
            })

        }
    }

    // Shows a confirm dialog with messageId as its message. action runs on OK and onCancelAction,
    // if given, runs on cancel. When the fragment has no activity, neither callback runs.
    fun removeConversation(messageId: Int, action: () -> Unit, onCancelAction: (() -> Unit)? = null) {
        val activity = getActivity()
        if (activity != null) {
            LipsiDialogs.showCancellableOkCancelDialog(
                activity,
                messageId,
                R.string.label_confirm,
                listener = object : LipsiDialogs.OnClickListener {
                    override fun onOkClicked() {
                        action()
                    }

                    override fun onCancelClicked() {
                        onCancelAction?.let { onCancelAction() }
                    }
                })
        }
    }

    // Opens the chat with a user model rebuilt from the other user's id, then clears sharedMessage
    // and forwardedMessages so later conversations do not receive them.
    private fun openMessagesActivity(
        conversationUiDataModelExtended: ConversationUiDataModelExtended,
        userPhotoView: View?
    ) {
        val activity = activity
        if (activity != null) {
            val userUiModel = UserMapper.fromIdToUi(conversationUiDataModelExtended.otherUserData.id)
            val sharedMessages = sharedMessage?.let {
                ArrayList<String>().apply { add(it) }
            }
            IntentHelper.startMessageActivity(
                activity,
                userUiModel,
                conversationUiDataModelExtended.uid,
                sharedMessages,
                forwardedMessages,
                userPhotoView,
                conversationUiDataModelExtended.otherIsAnonymous
            )
            sharedMessage = null
            forwardedMessages = null

        }

    }

    private fun openDDActivity() {
        context?.let {
            IntentHelper.startDailyDoseActivity(it)
        }
    }

    private fun openPollsActivity() {
        context?.let {
            IntentHelper.startPollsActivity(it)
        }
    }

    private fun openShareActivity() {
        context?.let {
            IntentHelper.startShareLipsiLinkActivity(it)
        }
    }

    // True when the last fully visible row is before the final item. With 5 items and position 4
    // fully visible, 4 < 4 is false, so the list is not scrollable; with position 2 visible it is.
    // An empty adapter gives -1 < -1, which is false. No adapter also returns false.
    private fun isRecyclerScrollable(): Boolean {
        val linearLayoutManager = requireView().conversationsRecyclerView.layoutManager as LinearLayoutManager
        val adapter = requireView().conversationsRecyclerView.adapter

        adapter?.let {
            return linearLayoutManager.findLastCompletelyVisibleItemPosition() < adapter.itemCount - 1
        }

        return false
    }

    // Tapping a suggested user opens the same profile dialog as tapping a conversation photo.
    override fun onUserClicked(userUiModel: UserUiModel) {
        showUserProfileDialog(userUiModel, fragmentManager)
    }

    override val handler: Handler
        get() = baseHandler

    override val fragManager: FragmentManager?
        get() = fragmentManager

    // The activity's root content view, or null when the fragment is detached.
    override val contentView: ViewGroup?
        get() = activity?.window?.decorView?.findViewById(android.R.id.content)

    override val lipsiActivity: LipsiBaseActivity?
        get() = activity as? LipsiBaseActivity

    // An inner class, so its button callbacks read the fragment's adapter, viewModel and
    // conversationsRepository directly.
    private inner class SwipeHelper (private val hideDrawable: Drawable?, private val removeDrawable: Drawable?, private val hideColor: Int, private val removeColor: Int, private val blockColor: Int, private val blockDrawable: Drawable?, private val hostContext: Context, private val outerOnTouchListener: OnTouchController?, context: Context, recyclerView: RecyclerView, onTouchListener: View.OnTouchListener?) : LipsiConvoSwipeController(context, recyclerView, onTouchListener) {
        /**
         * Adds two buttons in order: first remove/clear, then block. Every click and style lookup
         * re-reads the stored conversation by the row's uid.
         */
        override fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>){
            underlayButtons.add(UnderlayButton(object : UnderlayButtonClickListener {
                override fun onClick(pos: Int) {
                    if (NetworkStateReceiver.isConnectedToInternet()) {
                        // When the row or its stored conversation is missing, the click does
                        // nothing.
                        adapter.getConversationData(pos)?.let {

                            val convoData = conversationsRepository.getConversationNow(it.uid)

                            if (convoData != null) {
                                // Message choice: a non-anonymous stored conversation whose row
                                // has userIsStriker set gets the clear-and-restore-anonymity text.
                                // A row with userIsStriker alone gets the clear text, and any
                                // other row gets remove. Cancelling redraws the row at pos, which
                                // closes the swiped state.
                                removeConversation(
                                    if (!convoData.anonymous && it.userIsStriker) R.string.label_confirm_clear_and_restore_anonymity else if (it.userIsStriker) R.string.label_confirm_clear else R.string.label_confirm_remove,
                                    {
                                        // A failed removal shows a generic error dialog when the
                                        // fragment is still attached.
                                        viewModel.removeConversation(it, { activity?.let { LipsiDialogs.showCancellableOkDialog(it, R.string.error_generic) } })
                                    },
                                    { adapter.notifyItemChanged(pos) }
                                )
                            }
                        }
                    } else {
                        LipsiDialogs.showOfflineErrorDialog(activity as Activity)
                    }
                }
            },
            object : UnderlayButtonHelper {

                // The striker flag here comes from the stored conversation, while the confirm
                // message reads it from the UI row. A missing row or stored conversation falls
                // back to hideDrawable.
                override fun getBackgroundDrawable(pos: Int): Drawable? {
                    adapter.getConversationData(pos)?.let { convoUiData ->
                        conversationsRepository.getConversationNow(convoUiData.uid)?.let { convoDbDta ->
                            return if (convoDbDta.userIsStriker) {
                                // User can fully remove striking conversations
                                removeDrawable
                            } else {
                                // User can only hide not striker conversations
                                hideDrawable
                            }
                        }
                    }
                    return hideDrawable
                }

                // Same choice and fallback as getBackgroundDrawable, but for the color.
                override fun getBackgroundColor(pos: Int): Int {
                    adapter.getConversationData(pos)?.let { convoUiData ->
                        conversationsRepository.getConversationNow(convoUiData.uid)?.let { convoDbDta ->
                            return if (convoDbDta.userIsStriker) {
                                // User can fully remove striker conversations
                                removeColor
                            } else {
                                // User can only hide not striker conversations
                                hideColor
                            }
                        }
                    }
                    return hideColor
                }
            }
            ))
            underlayButtons.add(UnderlayButton(object : UnderlayButtonClickListener {
                override fun onClick(pos: Int) {
                    if (NetworkStateReceiver.isConnectedToInternet()) {
                        getConvoDataByPosition(pos)?.let {
                            // Both callbacks passed to blockOther redraw the row at pos.
                            blockOther(it, { adapter.notifyItemChanged(pos) }, { adapter.notifyItemChanged(pos) })
                        }
                    } else {
                        LipsiDialogs.showOfflineErrorDialog(activity as Activity)
                    }
                }
            },
                object : UnderlayButtonHelper {

                    // The block button's color and drawable do not depend on the row.
                    override fun getBackgroundColor(pos: Int): Int {
                        return blockColor
                    }

                    override fun getBackgroundDrawable(pos: Int): Drawable? {
                        return blockDrawable
                    }
                }
            ))
        }

        /**
         * Null when the position has no row or its uid has no stored conversation.
         */
        fun getConvoDataByPosition(pos: Int): LipsiConvoDataAWS? {
            return adapter.getConversationData(pos)?.let {

                conversationsRepository.getConversationNow(it.uid)

            }
        }
    }

    // Tracks one vertical drag between the first ACTION_MOVE and ACTION_UP and keeps only its
    // direction in lastScrolledToTop. ACTION_DOWN is not used.
    private class OnTouchController : View.OnTouchListener {

        var startYCoordinate: Float = 0F
        var endYCoordinate: Float = 0F
        var moveInProgress: Boolean = false
        var lastScrolledToTop: Boolean = false

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // The first move of a drag sets both coordinates to event.y. Later moves update only
            // the end.
            if (event?.action == MotionEvent.ACTION_MOVE) {
                if (moveInProgress) {
                    endYCoordinate = event.y
                } else {
                    moveInProgress = true
                    startYCoordinate = event.y
                    endYCoordinate = event.y
                }
            } else if (event?.action == MotionEvent.ACTION_UP) {
                moveInProgress = false
                val diff = endYCoordinate - startYCoordinate
                startYCoordinate = 0F
                endYCoordinate = 0F
                if (diff > 0) {
                    // scrolled to top
                    lastScrolledToTop = true
                } else if (diff < 0) {
                    // scrolled to bottom
                    lastScrolledToTop = false
                }
            }

            // Never consumes the event, so the recycler and swipe handling still receive every
            // touch.
            return false
        }
    }

}
