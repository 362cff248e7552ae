/*
 * Shows a hint with a button that calls onButtonClickedListener and then dismisses the dialog. get
 * looks the dialog up by its class name as the tag, so it only finds an earlier dialog if that one
 * was shown under the same tag.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.melvatec.lipsi.R

import kotlinx.android.synthetic.main.dialog_stickerpop_hint.view.*

class StickerpopHintDialog : BaseDialogFragment() {

    companion object {
        fun get(activity: AppCompatActivity) : StickerpopHintDialog? = (activity.supportFragmentManager.findFragmentByTag(StickerpopHintDialog::class.java.name) as? StickerpopHintDialog) ?: StickerpopHintDialog()
    }

    override fun getLayoutId(): Int = R.layout.dialog_stickerpop_hint

    var onButtonClickedListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is optional; without one, the button only closes the dialog.
        requireView().gotItButton.setOnClickListener {
            onButtonClickedListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

}
