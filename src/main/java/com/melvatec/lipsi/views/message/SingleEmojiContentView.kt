/*
 * Shows a message made of one emoji as text in its own layout. MessageView chooses it for
 * SingleEmojiAdapterModel messages.
 */
package com.melvatec.lipsi.views.message

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.messages.SingleEmojiAdapterModel

class SingleEmojiContentView : BaseMessageContentView<SingleEmojiAdapterModel> {

    /**
     * Each constructor inflates the same layout, so update can always find singleEmojiTextView.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_lipsi_single_emoji_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_lipsi_single_emoji_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_lipsi_single_emoji_message_content, this)
    }

    /**
     * The text is copied as it is, with no formatting or length checks.
     */
    override fun update(message: SingleEmojiAdapterModel) {
        findViewById<TextView>(R.id.singleEmojiTextView).text = message.text
    }
}
