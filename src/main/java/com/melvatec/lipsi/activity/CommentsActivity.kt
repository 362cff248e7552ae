/*
 * Shows and posts comments for one piece of content, identified by the EXTRA_CONTENT_ID intent
 * extra. LipsiCommentsRepository supplies the comments as LiveData and handles sending. Each list
 * it emits is mapped to adapter models on a background thread and then handed to the adapter,
 * which scrolls to the newest comment. If the extra is missing, the activity finishes.
 */
package com.melvatec.lipsi.activity

import android.view.View

import androidx.lifecycle.Observer

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.LipsiCommentAWS
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import com.melvatec.lipsi.repository.LipsiCommentsRepository

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_lipsi_comments.*
import org.jetbrains.anko.doAsync

class CommentsActivity: BaseMessageActivity() {

    lateinit var contentId: String

    companion object {
        const val EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID"
    }
    /**
     * The send control is disabled until the repository reports the result. On failure the typed
     * text is put back so it can be resent.
     */
    override fun onSendText(comment: String, clearEditText: Boolean) {

        if(clearEditText){
            newMessageEditText.setText("")
        }
        LipsiCommentsRepository.addComment(contentId, comment, onSentAction = {
            setSendTextViewClickable(true)
        }, failedAction = {
            newMessageEditText.setText(comment)
            setSendTextViewClickable(true)
        })
        // Redraws at once from the repository's current list without waiting for the LiveData to
        // emit.
        refreshConvo()
        setSendTextViewClickable(false)
    }

    override val activity: LipsiBaseActivity get() = this@CommentsActivity

    override val lipsiActivity: LipsiBaseActivity? get() = this@CommentsActivity

    override fun getLayoutResID(): Int = R.layout.activity_lipsi_comments

    override fun populateViews() {

        // getAndSet makes the setup run only once, even if populateViews is called again.
        if(viewPopulated.getAndSet(true)){
            return
        }

        //Getting the contentId
        contentId = intent.getStringExtra(EXTRA_CONTENT_ID) ?: run {
            //If the content id is null, there's nothing more to be done here
            finish()
            return
        }

        //Set up the toolbar
        setupToolbar(toolbar, toolbarTitle, getString(R.string.lipsi_comments_toolbar_title))

        //Subscribe to changes in the Comments
        removeObservers()
        // Removing observers first means observers are not registered twice for the same content.
        addObservers(contentId)

        //Set up the views of the bottom of the convo
        newMessageLayout.visibility = View.VISIBLE
        searchStickerpopContainer.visibility = View.GONE

        // Reflects the connection state only at this moment.
        setSendTextViewClickable(NetworkStateReceiver.isConnectedToInternet())

        setupConvoLayout()
    }

    override fun addObservers(contentId: String?) {

        super.addObservers(contentId)

        // Every non-null emission replaces the whole displayed list.
        LipsiCommentsRepository.getCommentsLiveData(contentId!!).observe(this, Observer {comments ->

            if(comments != null){
                refreshConvo(comments)
            }
        })
    }

    private fun getCommentsList(): ArrayList<LipsiCommentAWS>?{

        return LipsiCommentsRepository.getComments(contentId)
    }

    /**
     * The default argument is read from the repository at call time. A null list leaves the view
     * unchanged.
     */
    private fun refreshConvo(commentsList: ArrayList<LipsiCommentAWS>? = getCommentsList() ){
        if (commentsList != null){
            doAsync {
                // Locking on the activity makes concurrent refreshes map their lists one at a
                // time.
                synchronized(this@CommentsActivity) {
                    val models = BaseMessageAdapterModel.ModelMapper.fromComments(commentsList)
                    post(Runnable {
                        messageAdapter.dataModel = models
                        messageAdapter.notifyDataSetChanged()

                        val itemCount = messageAdapter.itemCount
                        // Scrolls to the last index, for example position 2 for 3 comments; an
                        // empty list would give -1, so it is skipped.
                        if (itemCount >0) {
                            messagesRecyclerView.smoothScrollToPosition(itemCount - 1 )
                        }
                    })
                }
            }
        }
    }
}
