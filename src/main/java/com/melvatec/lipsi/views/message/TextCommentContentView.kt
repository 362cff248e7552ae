/*
 * Shows the text of a comment. MessageView chooses it for a TextMessageAdapterModel only when
 * isComment is true.
 */
package com.melvatec.lipsi.views.message

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.messages.TextMessageAdapterModel

class TextCommentContentView : BaseMessageContentView<TextMessageAdapterModel> {

    /**
     * All three constructors inflate the same text layout, so messageTextView exists for update.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_lipsi_text_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_lipsi_text_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_lipsi_text_message_content, this)
    }

    /**
     * Only the text is set here. The author's name and photo are shown by MessageView's header,
     * not by this view.
     */
    override fun update(message: TextMessageAdapterModel) {
        findViewById<TextView>(R.id.messageTextView).text = message.text
    }
}
