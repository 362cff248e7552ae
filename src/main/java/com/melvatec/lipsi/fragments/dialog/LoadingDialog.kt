/*
 * Shows a progress dialog that cannot be cancelled, with a message taken from a string resource
 * passed to getInstance.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.melvatec.lipsi.R

class LoadingDialog : BaseDialogFragment() {
    companion object {
        private const val MESSAGE = "MESSAGE"

        fun getInstance(@StringRes message: Int) : LoadingDialog {
            val instance = LoadingDialog()
            val args = Bundle().apply {
                putInt(MESSAGE, message)
            }
            instance.arguments = args

            return instance
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_loading

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps no longer close it, so the host must dismiss it.
        setCancelable(false)

        requireView().findViewById<TextView>(R.id.messageTextView).apply {
            // The fallback applies only when arguments is null, and getInstance always sets them.
            setText(arguments?.getInt(MESSAGE) ?: R.string.message_progress_loading)
        }
        // This runs before onResume, so no screen events are sent for this dialog.
        trackAnalytics = false
    }

}
