/*
 * Shows a date message as text. Every constructor inflates the same layout into this view, and
 * update copies the model's text into its TextView.
 */
package com.melvatec.lipsi.views.message

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.messages.DateMessageAdapterModel

class DateMessageContentView : BaseMessageContentView<DateMessageAdapterModel> {

    constructor(context: Context?) : super(context) {
        // Inflates with this view as the root, so dateTextView becomes a child that update can
        // find.
        FrameLayout.inflate(getContext(), R.layout.item_lipsi_date_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(getContext(), R.layout.item_lipsi_date_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        FrameLayout.inflate(getContext(), R.layout.item_lipsi_date_message_content, this)
    }

    override fun update(message: DateMessageAdapterModel) {
        findViewById<TextView>(R.id.dateTextView).text = message.text
    }
}
