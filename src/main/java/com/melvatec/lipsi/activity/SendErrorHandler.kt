package com.melvatec.lipsi.activity

import android.widget.EditText
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Error handler for send failure: show error dialog; on OK remove message and restore text to edit field.
 */
internal fun sendErrorHandler(activity: MessageActivity, message: LipsiMessageAWS): (Throwable) -> Unit = {
    LipsiDialogs.showCancellableOkDialog(activity, LipsiErrorCodes.CODE_0131, listener = object : LipsiDialogs.OnClickListener {
        // The failed message stays listed until OK; the throwable is not inspected, so every
        // failure shows this code.
        override fun onOkClicked() {
            activity.messagesList.remove(message)
            activity.updateConvo(activity.messagesList)
            // Restores the unsent text so the user can edit and resend it.
            activity.findViewById<EditText>(R.id.newMessageEditText).setText(message.text)
            activity.setSendTextViewClickable(true)
        }
    })
}
