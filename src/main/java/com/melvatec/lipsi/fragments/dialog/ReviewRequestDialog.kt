/*
 * Asks the user for a review with three buttons, no, remind later and ok, each invoking its own
 * optional callback before dismissing the dialog.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.R

class ReviewRequestDialog : BaseDialogFragment() {

  /**
   * Both callbacks are plain fields, not arguments, so a recreated dialog has them null and those
   * buttons only dismiss.
   */
  var onRemindClickedListener: (() -> Unit)? = null
  var onOkClickedListener: (() -> Unit)? = null

  //|---------------------------------------------------------------------------------------------
  //| Lifecycle
  //|---------------------------------------------------------------------------------------------

  override fun getLayoutId(): Int = R.layout.dialog_review_request

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Listener for 'no' button
    requireView().findViewById<TextView>(R.id.noButton).setOnClickListener {
      // The no button uses onCancelListener inherited from BaseDialogFragment rather than a field
      // declared in this class.
      onCancelListener?.invoke()
      dismissAllowingStateLoss()
    }

    // Listener for remind me later button
    requireView().findViewById<TextView>(R.id.remindLaterButton).setOnClickListener {
      onRemindClickedListener?.invoke()
      dismissAllowingStateLoss()
    }

    // Listener for ok button
    requireView().findViewById<TextView>(R.id.okButton).setOnClickListener {
      onOkClickedListener?.invoke()
      dismissAllowingStateLoss()
    }
  }
}
