/*
 * Renders one text chat message in a bubble. The constructors inflate the content layout into this
 * view, and update then restyles its message TextView from the model's ViewType and synced flag.
 * Drawables, colors and paddings are loaded once per view at construction and reused on every
 * update, which sets the text and link color, a freshly copied background and the gravity, then
 * reapplies padding.
 */
package com.melvatec.lipsi.views.message

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.messages.BaseMessageAdapterModel.ViewType
import com.melvatec.lipsi.model.ui.messages.TextMessageAdapterModel

import org.jetbrains.anko.dimen

class TextMessageContentView: BaseMessageContentView<TextMessageAdapterModel> {

    /**
     * Loaded once per view; update copies whichever one it picks instead of assigning these shared
     * instances directly.
     */
    private val backgroundLeftLast = ContextCompat.getDrawable(context, R.drawable.balloon_left_last_stretchable)
    private val backgroundRightLast = ContextCompat.getDrawable(context, R.drawable.balloon_right_last_stretchable)
    private val backgroundRightLastNotSynced = ContextCompat.getDrawable(context, R.drawable.balloon_right_not_synced_stretchable)
    private val backgroundRightNotSynced = ContextCompat.getDrawable(context, R.drawable.balloon_right_not_synced_not_last_stretchable)

    private val backgroundLeft = ContextCompat.getDrawable(context, R.drawable.balloon_left_stretchable)
    private val backgroundRight = ContextCompat.getDrawable(context, R.drawable.balloon_right_stretchable)
    private val backgroundDate = ContextCompat.getDrawable(context, R.color.lipsi_white)
    private val backgroundSystem = ContextCompat.getDrawable(context, R.drawable.system_message_background)

    private val textColorLeft = ContextCompat.getColor(context, R.color.lipsi_messages_other_text_color)
    private val textColorRight = ContextCompat.getColor(context, R.color.lipsi_messages_own_text_color)
    private val textColorDate = ContextCompat.getColor(context, R.color.lipsi_dark_grey)

    /**
     * Pixel sizes from dimension resources, applied as the TextView's padding at the end of every
     * update.
     */
    private var dimenTopPadding: Int = context.dimen(R.dimen.messages_message_padding_top)
    private var dimenBottomPadding: Int = context.dimen(R.dimen.messages_message_padding_bottom)
    private var dimenSidePadding: Int = context.dimen(R.dimen.messages_message_padding_side)


    /**
     * Each constructor inflates the same layout with this view as parent, which provides the
     * messageTextView that update looks up.
     */
    constructor(context: Context?) : super(context) {
        inflate(this.context, R.layout.item_lipsi_text_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(this.context, R.layout.item_lipsi_text_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(this.context, R.layout.item_lipsi_text_message_content, this)
    }


    override fun update(message: TextMessageAdapterModel) {
        findViewById<TextView>(R.id.messageTextView).text = message.text

        // The gravity when below has no else branch, so these six cases cover every type, and only
        // Date reaches the else branches here and in the drawable choice.
        val textColor = when (message.type) {
            ViewType.Right,
            ViewType.RightLast -> textColorRight
            ViewType.Left,
            ViewType.LeftLast -> textColorLeft
            ViewType.System -> textColorLeft
            else -> textColorDate
        }

        findViewById<TextView>(R.id.messageTextView).setTextColor(textColor)
        findViewById<TextView>(R.id.messageTextView).setLinkTextColor(textColor)

        // Own messages (Right, RightLast) switch to a not-synced bubble while message.synced is
        // false; for example, an unsynced RightLast message gets backgroundRightLastNotSynced,
        // while other types ignore the flag.
        val drawable = when (message.type) {
            ViewType.Right -> if (message.synced) backgroundRight else backgroundRightNotSynced
            ViewType.RightLast -> if (message.synced) backgroundRightLast else backgroundRightLastNotSynced
            ViewType.Left -> backgroundLeft
            ViewType.LeftLast -> backgroundLeftLast
            ViewType.System -> backgroundSystem
            else -> backgroundDate
        }?.constantState?.newDrawable()?.mutate()

        // constantState.newDrawable().mutate() gives this TextView its own drawable instance, so
        // state changes on it do not spill into the cached field or other views sharing that
        // constant state; if any step yields null, the background is cleared.
        findViewById<TextView>(R.id.messageTextView).background  = drawable
        findViewById<TextView>(R.id.messageTextView).gravity = when (message.type) {
            ViewType.Date -> Gravity.CENTER
            ViewType.Left,
            ViewType.LeftLast,
            ViewType.Right,
            ViewType.RightLast,
            ViewType.System -> Gravity.START or Gravity.CENTER_VERTICAL
        }
        // Setting a background can replace the view's padding with the drawable's own, so padding
        // is applied again after the background is set.
        findViewById<TextView>(R.id.messageTextView).setPadding(dimenSidePadding, dimenTopPadding, dimenSidePadding, dimenBottomPadding)
    }

}
