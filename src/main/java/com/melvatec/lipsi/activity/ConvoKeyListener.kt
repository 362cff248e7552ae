package com.melvatec.lipsi.activity

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import com.melvatec.lipsi.R

/**
 * A KeyListener to send a message if done using the keyboard.
 */
internal class ConvoKeyListener(private val activity: BaseMessageActivity) : View.OnKeyListener {

    // region Input and Output
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Enter key-down is always consumed, even with an empty field, so no line break is
        // inserted. Other keys fall through.
        var didSend = false

        // Check for enter
        if (event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == keyCode) {
            // The enter key is consumed
            didSend = true

            // Get the message from the editText
            val editText = activity.findViewById<EditText>(R.id.newMessageEditText)
            // Unlike the send button, this text is not trimmed and newlines are not collapsed.
            // Clearing is left to onSendText's default.
            val msg = editText.text.toString()

            // Check input
            if (msg.isNotEmpty()) {
                // Send the message and reset the editText
                activity.onSendText(msg)
            }
        }

        return didSend
    }
    // endregion
}
