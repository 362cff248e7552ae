/*
 * Warns the user before a reveal and, when the single continue button is pressed, runs
 * onContinueClickedListener and dismisses.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.R

class RevealWarningDialog : BaseDialogFragment() {

  /**
   * Set by the caller after creation and not kept in arguments, so when it is null the button only
   * dismisses.
   */
  var onContinueClickedListener: (() -> Unit)? = null

  //|---------------------------------------------------------------------------------------------
  //| Lifecycle
  //|---------------------------------------------------------------------------------------------

  override fun getLayoutId(): Int = R.layout.dialog_reveal_warning

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)


    // Listener for 'continue' button
    requireView().findViewById<TextView>(R.id.continueButton).setOnClickListener {
      onContinueClickedListener?.invoke()
      dismissAllowingStateLoss()
    }
  }
}
