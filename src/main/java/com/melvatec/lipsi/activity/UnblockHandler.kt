/*
 * Builds a handler that asks whether to unblock the given username. OK resends the message after
 * unblocking; cancel drops the message and puts its text back for editing.
 */
package com.melvatec.lipsi.activity

import android.widget.EditText
import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.LipsiMessageAWS
import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Unblock handler: show unblock dialog; OK unblocks the user and resends, cancel restores text to edit field.
 */
internal fun unblockHandler(activity: MessageActivity, message: LipsiMessageAWS, messageText: String): (String?) -> Unit = { username ->
    LipsiDialogs.showUnblockDialog(activity, username, object : LipsiDialogs.OnClickListener {
        override fun onOkClicked() {
            // The message is removed from the list and resent only inside the runnable passed to
            // unblockUser.
            activity.viewModel.unblockUser(Runnable {
                activity.messagesList.remove(message)
                activity.performSendAction(message)
            })
        }

        override fun onCancelClicked() {
            activity.messagesList.remove(message)
            activity.updateConvo(activity.messagesList)
            activity.findViewById<EditText>(R.id.newMessageEditText).setText(messageText)
            // Places the cursor after the restored text.
            activity.findViewById<EditText>(R.id.newMessageEditText).setSelection(messageText.length)
            activity.setSendTextViewClickable(true)
        }
    })
}
