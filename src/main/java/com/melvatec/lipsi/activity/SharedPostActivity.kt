/*
 * Shows a preview of one conversation and lets the user share it, with an optional caption, either
 * with followers or publicly. createContent reads the conversation id from the launching intent
 * and starts the message preview. The share menu action asks for confirmation, with a warning that
 * matches the toggle, and on OK shareConversation sends the request through the repository. The
 * toggle is read twice, once for the warning and again when sending, so its state at OK time
 * decides the audience.
 */
package com.melvatec.lipsi.activity

import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import com.melvatec.lipsi.repository.LipsiMessagesRepository
import com.melvatec.lipsi.repository.LipsiSharedContentRepository
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import com.melvatec.lipsi.views.SharedPostMessagesRecyclerView
import com.melvatec.lipsi.views.adapters.messages.LipsiMessagesAdapter
import com.melvatec.lipsi.views.widgets.LipsiToggleButton

class SharedPostActivity : LipsiBaseActivity() {

    companion object {
        /**
         * Intent extra key for the id of the conversation to preview and share; if it is missing,
         * the screen closes at once.
         */
        const val EXTRA_CONVERSATION_ID = "EXTRA_CONVERSATION_ID"
    }

    private val sharedContentRepository: LipsiSharedContentRepository = LipsiSharedContentRepository
    private var messageAdapter: LipsiMessagesAdapter? = null
    /**
     * Assigned in createContent only when the extra is present; shareConversation reads it.
     */
    private lateinit var convoId: String

    override fun createContent() {
        setContentView(R.layout.activity_shared_post_preview)
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        val titleTextView = findViewById<TextView>(R.id.toolbarTitle)
        setupToolbar(toolBar, titleTextView, getString(R.string.lipsi_shared_post_preview_title))
        // getStringExtra returns null when the extra is absent; finish() does not end this method,
        // so the else branch is what keeps the preview from being built without an id.
        val convoId = intent.getStringExtra(EXTRA_CONVERSATION_ID)
        if(convoId == null){
            finish()
        } else {
            this.convoId = convoId
            setupConversationPreview(convoId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_shared_post_preview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.action_share -> {
                val shareToToggleButton = findViewById<LipsiToggleButton>(R.id.shareToToggleButton)
                // Left on the toggle means followers; any other state, Undefined included, shows
                // the public warning.
                LipsiDialogs.showCancellableTitledOkDialog(
                        activity = this@SharedPostActivity,
                        title = getString(R.string.lipsi_share_title),
                        message = getString(
                                if (shareToToggleButton.state == LipsiToggleButton.State.Left)
                                    R.string.lipsi_share_warning_2_followers
                                else
                                    R.string.lipsi_share_warning_2_public
                        ),
                        showCancelButton = true,
                        listener = object : LipsiDialogs.OnClickListener {
                            override fun onOkClicked() {
                                shareConversation()
                                // The screen closes when the request succeeds, not when it is
                                // started.
                            }

                            override fun onCancelClicked() {
                                super.onCancelClicked()
                            }
                        }
                )
                // Returning true marks the click as handled, so it is not passed on to the base
                // class.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getNetworkStateView(): NetworkStateView? = findViewById(R.id.networkStateView)

    private fun setupConversationPreview(convoId: String){
        this.messageAdapter = LipsiMessagesAdapter()
        val layoutManager = LinearLayoutManager(this)
        // stackFromEnd anchors the list to the bottom, so a short conversation sits against the
        // lower edge and the last messages are in view.
        layoutManager.stackFromEnd = true
        findViewById<SharedPostMessagesRecyclerView>(R.id.messagesRecyclerView).apply {
            adapter = messageAdapter
            setLayoutManager(layoutManager)
        }
        // Each emission maps the whole message list to adapter models and replaces the adapter's
        // data, so notifyDataSetChanged redraws every row rather than only the rows that changed.
        LipsiMessagesRepository.getMessages(convoId).observe(this, { messages ->
            messageAdapter?.dataModel = BaseMessageAdapterModel.ModelMapper.fromMessages(messages).toMutableList()
            messageAdapter?.notifyDataSetChanged()
        })
    }

    private fun shareConversation(){
        // The progress dialog is shown before any request, and every outcome, Undefined included,
        // hides it again.
        loadingProgressDialogShow()
        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.UserSharedPost)
        // On success the progress dialog is hidden and the screen closes. On error the dialog
        // is hidden, the error is shown and the screen stays open.
        val success = {
            loadingProgressDialogHide()
            finish()
        }
        val error = { e : Throwable ->
            loadingProgressDialogHide()
            Toast.makeText(this, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
        }
        val caption = findViewById<EditText>(R.id.captionEditText).text.toString()
        when(findViewById<LipsiToggleButton>(R.id.shareToToggleButton).state){
            LipsiToggleButton.State.Left -> sharedContentRepository.shareConversationToFollowers(convoId, caption, success, error)
            LipsiToggleButton.State.Right -> sharedContentRepository.shareConversationToPublic(convoId, caption, success, error)
            // In the Undefined state nothing is sent; the screen simply closes, just as it does
            // after a successful share.
            LipsiToggleButton.State.Undefined -> {
                loadingProgressDialogHide()
                finish()
            }
        }
    }
}
