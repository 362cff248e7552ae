/*
 * Offers the gold app icon. The change button calls LipsiGoldManager.setLipsiGoldIcon and the
 * cancel button calls resetLipsiGoldIcon; each then dismisses and runs its own callback.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.manager.LipsiGoldManager

class ChangeIconDialog : BaseDialogFragment() {

    var onSuccess: (() -> Unit)? = null
    /**
     * Runs only from the cancel button. A back press or an outside tap goes through the base
     * onCancelListener instead and does not reset the icon.
     */
    var onCancel: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_change_lipsi_icon
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.changeIconButton)
            .setOnClickListener(DebouncedOnClickListener {
                LipsiGoldManager.setLipsiGoldIcon()
                dismissAllowingStateLoss()
                onSuccess?.invoke()
            })

        requireView().findViewById<TextView>(R.id.cancelButton)
            .setOnClickListener(DebouncedOnClickListener {
                LipsiGoldManager.resetLipsiGoldIcon()
                dismissAllowingStateLoss()
                onCancel?.invoke()
            })
    }
}
