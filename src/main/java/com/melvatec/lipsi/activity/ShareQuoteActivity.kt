/*
 * Lets the signed-in user pick a recipient for a quote passed in through the launch intent, then
 * hands the quote plus any typed text to the message screen. On creation, a default list is built
 * from favorites followed by contacted users; typing a query switches the list to view-model
 * search results, and clearing the query restores the default list. The search callback and the
 * results observer share searchInProgress and lastSearchedText, which drive the searching
 * indicator and cause late results to be ignored. The activity should be launched with getIntent,
 * because createContent finishes immediately when the message extra is absent.
 */
package com.melvatec.lipsi.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.activity.arch.viewmodel.SearchUsersViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.repository.LipsiUserRepository
import com.melvatec.lipsi.views.UsersToShareAdapter

import de.hdodenhof.circleimageview.CircleImageView

import com.melvatec.lipsi.R

class ShareQuoteActivity : LipsiBaseActivity(), ProfileDialogAddon {

    override val lipsiActivity: LipsiBaseActivity? get() = this

    /**
     * Set true when a non-blank query is sent, and false when the query is cleared or results
     * arrive; it is read only by updateSearchingInProgressLayout.
     */
    private var searchInProgress = false
    private var lastSearchedText = ""
    private lateinit var messageToShare: String
    /**
     * Filled once by populateUsers and handed back to the adapter whenever the search text becomes
     * blank.
     */
    private val defaultUsers = ArrayList<UserUiModel>()
    private lateinit var viewModel: SearchUsersViewModel
    private lateinit var usersAdapter: UsersToShareAdapter

    override fun createContent() {
        // The message extra is required: without it the activity closes before any layout is set.
        if (!intent.extras.containsKey(MESSAGE_KEY)) {
            finish()
            return
        }
        messageToShare = intent.extras.getString(MESSAGE_KEY)
        setContentView(R.layout.activity_share_quote)
        populateViews()
    }

    private fun populateViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val titleTextView = findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolbar, titleTextView, getString(R.string.share_quote_title))

        // Set profile photo
        LipsiUser.signedUserId?.let {
            // If the user cannot be found, the avatar is left as laid out in the layout file.
            LipsiUserRepository.getUserByIdNow(it)?.let { user ->
                LipsiImageLoader.loadImage(
                    this,
                    user.photoUrl,
                    findViewById<CircleImageView>(R.id.profileImageView),
                    false,
                    R.drawable.placeholder_avatar
                )
            }
        }

        // Set List
        viewModel = ViewModelProviders.of(this).get(SearchUsersViewModel::class.java)
        usersAdapter = UsersToShareAdapter(object : UsersToShareAdapter.OnClickListener {
            override fun onSendClicked(user: UserUiModel) {
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.UserSharedMotivationQuote)
                val messages = ArrayList<String>()
                messages.add(messageToShare)
                val additionalText = findViewById<EditText>(R.id.messageEditText).text?.toString()
                // The quote is always the first message; the typed text becomes a second message
                // only if it has non-whitespace characters, so "  " adds nothing.
                if (!additionalText.isNullOrBlank()) messages.add(additionalText)

                IntentHelper.startMessageActivity(
                    this@ShareQuoteActivity, user, null, messages
                )
                // Finishing here means pressing back on the message screen skips this picker.
                finish()
            }

            override fun onUserPhotoClicked(user: UserUiModel) {
                showUserProfileDialog(user, supportFragmentManager)
            }

            override fun onSearchChanged(text: String) {
                lastSearchedText = text
                if (text.isNotBlank()) {
                    searchInProgress = true
                    viewModel.searchName(text)
                } else {
                    searchInProgress = false
                    // A blank query shows the default users without asking the view model.
                    usersAdapter.items = defaultUsers
                }
                updateSearchingInProgressLayout()
            }
        })

        // Results that arrive after the query was cleared are dropped, so they cannot replace the
        // default list.
        viewModel.matchedUsersLiveData.observe(this, Observer { results ->
            if (lastSearchedText.isBlank()) return@Observer
            results?.let {
                // Drops the signed-in user and users whose userPath is null or empty, then orders
                // the rest by newest lastUpdate first.
                val matchedUsers = results.filter { it.id != LipsiUser.signedUserId && !it.userPath.isNullOrEmpty() }
                    .toMutableList()
                if (matchedUsers.size > 1) matchedUsers.sortByDescending { it.lastUpdate }
                usersAdapter.items = ArrayList(matchedUsers)
            }
            searchInProgress = false
            updateSearchingInProgressLayout()
        })

        findViewById<RecyclerView>(R.id.usersRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.usersRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.usersRecyclerView).adapter = usersAdapter
        findViewById<RecyclerView>(R.id.usersRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag on the list hides the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) hideKeyboard()
            }
        })
        populateUsers()
    }

    private fun populateUsers(){
        // With nobody signed in, the default list stays empty.
        LipsiUser.signedUserId?.let {userId ->
            val favorites = LipsiFollowingManager.getFavorites().map { it.userUiModel }
            // Contacted users already among the favorites are removed, as judged by UserUiModel
            // equality, so each user appears once with favorites listed first.
            val contacted = LipsiUserRepository.getContactedUsers(userId).filter { !favorites.contains(it) }
            defaultUsers.addAll(favorites)
            defaultUsers.addAll(contacted)
            usersAdapter.items = defaultUsers
        }
    }

    private fun updateSearchingInProgressLayout() {
        findViewById<RelativeLayout>(R.id.searchingLayout).visibility = if (searchInProgress) View.VISIBLE else View.GONE
    }

    companion object {
        private const val MESSAGE_KEY = "MESSAGE_KEY"

        /**
         * Builds the only intent shape that createContent accepts, carrying the message under
         * MESSAGE_KEY.
         */
        fun getIntent(message: String, context: Context): Intent {
            val intent = Intent(context, ShareQuoteActivity::class.java)
            intent.putExtra(MESSAGE_KEY, message)
            return intent
        }

    }
}
