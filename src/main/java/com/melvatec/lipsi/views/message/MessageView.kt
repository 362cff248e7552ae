/*
 * Renders one row of the message list. updateLayout shows an author header for comments, aligns
 * the row by its view type, and then swaps in a content view chosen by the message's model class.
 * setSelected shows or hides a selection overlay on top of the row.
 */
package com.melvatec.lipsi.views.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel.ViewType
import com.melvatec.lipsi.model.ui.messages.DateMessageAdapterModel
import com.melvatec.lipsi.model.ui.messages.GifMessageAdapterModel
import com.melvatec.lipsi.model.ui.messages.LipsiStickerMessageAdapterModel
import com.melvatec.lipsi.model.ui.messages.SingleEmojiAdapterModel
import com.melvatec.lipsi.model.ui.messages.TextMessageAdapterModel

import de.hdodenhof.circleimageview.CircleImageView

class MessageView : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_lipsi_message, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_lipsi_message, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_lipsi_message, this)
    }

    /**
     * Works in a fixed order: author header, then alignment, then content. Each call clears the
     * previous content child, so the same row can be updated again for another message.
     */
    @SuppressLint("RtlHardcoded")
    fun updateLayout(message: BaseMessageAdapterModel, profileDialogAddon: ProfileDialogAddon?) {
        val user = message.user
        // The header appears only when the message is a comment and has a user. In every other
        // case the photo container and the name are both hidden, so a row never keeps a previous
        // author.
        if (message.isComment && user != null) {
            findViewById<RelativeLayout>(R.id.userProfileContainer).visibility = View.VISIBLE

            LipsiImageLoader.loadImage(
                LipsiBaseActivity.getActivityFromView(this),
                user.photoUrl,
                findViewById<CircleImageView>(R.id.userPhotoImageView),
                false,
                R.drawable.placeholder_avatar
            )

            findViewById<TextView>(R.id.userPathTextView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.userPathTextView).text = user.userPath
            findViewById<TextView>(R.id.userPathTextView).setTypeface(null, Typeface.BOLD)

            findViewById<RelativeLayout>(R.id.userProfileContainer).setOnClickListener {
                // A click converts the stored user to its UI model and opens the profile dialog
                // for that user.
                profileDialogAddon!!.showUserProfileDialog(UserMapper.fromDbToUi(user))
            }
        } else {
            findViewById<RelativeLayout>(R.id.userProfileContainer).visibility = View.GONE
            findViewById<TextView>(R.id.userPathTextView).visibility = View.GONE
        }

        // The comment check comes first, so a comment whose type is Right is still aligned left.
        // Types matched by none of the branches keep whatever gravity the holder already had.
        if (message.isComment || message.type == ViewType.Left || message.type == ViewType.LeftLast || message.type == ViewType.System)
            findViewById<LinearLayout>(R.id.messageHolder).gravity = Gravity.LEFT
        else if (message.type == ViewType.Date)
            findViewById<LinearLayout>(R.id.messageHolder).gravity = Gravity.CENTER
        else if (message.type == ViewType.Right || message.type == ViewType.RightLast)
            findViewById<LinearLayout>(R.id.messageHolder).gravity = Gravity.RIGHT

        // Clearing the container keeps at most one content child in it.
        findViewById<FrameLayout>(R.id.messageContentLayout).removeAllViews()

        // The variable stays null when no branch matches the message's class.
        var messageContentView : BaseMessageContentView<*>? = null
        if (message is DateMessageAdapterModel) {
            messageContentView = DateMessageContentView(context)
            messageContentView.update(message)
        } else if (message is TextMessageAdapterModel) {
            if (message.isComment) {
                messageContentView = TextCommentContentView(context)
                messageContentView.update(message)
            } else {
                messageContentView = TextMessageContentView(context)
                messageContentView.update(message)
            }
        } else if (message is GifMessageAdapterModel && message.poweredBy == GifMessageAdapterModel.PoweredBy.Stickerpop) {
            messageContentView = GifStickerpopMessageContentView(context)
            messageContentView.update(message)
        } else if (message is GifMessageAdapterModel) {
            messageContentView = GifMessageContentView(context)
            messageContentView.update(message)
        } else if (message is LipsiStickerMessageAdapterModel) {
            messageContentView = LipsiStickerMessageContentView(context)
            messageContentView.update(message)
        } else if (message is SingleEmojiAdapterModel) {
            messageContentView = SingleEmojiContentView(context)
            messageContentView.update(message)
        }

        messageContentView?.let {
            // The container's description becomes the view type's name, for example Left or Date.
            // Descriptions that content views set on their own child views are kept separately.
            it.contentDescription = message.type.toString()
        }

        findViewById<FrameLayout>(R.id.messageContentLayout).addView(messageContentView)
    }

    /**
     * INVISIBLE keeps the overlay's space in the layout, so toggling selection does not shift the
     * row.
     */
    override fun setSelected(selected: Boolean) {
        findViewById<ImageView>(R.id.messageSelectedOverlay).visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}
