/*
 * Adds a block flow for home-screen fragments. blockOther shows a list of block options. The
 * chosen option and the conversation data go to LipsiBlockManager.block. Once block runs its
 * Runnable, a confirmation dialog appears, and its OK button runs onAction. Cancelling the options
 * runs onCancelAction. Nothing is shown while the fragment is detached.
 */
package com.melvatec.lipsi.fragments

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.manager.LipsiBlockManager
import com.melvatec.lipsi.model.LipsiConvoDataAWS
import com.melvatec.lipsi.views.LipsiDialogs

abstract class LipsiBaseHomeFragment : LipsiBaseFragment() {

    fun blockOther(convoData: LipsiConvoDataAWS, onAction: (() -> Unit)? = null, onCancelAction: (() -> Unit)? = null) {
        activity?.also { activity ->
            LipsiDialogs.showCancellableBlockOrReportDialog(activity, R.string.label_block_user_for,
                object : LipsiDialogs.OptionSelectedListener {
                    override fun onOptionSelected(option: String) {
                        // The selected option string is forwarded unchanged. The confirmation
                        // appears only when LipsiBlockManager invokes this Runnable.
                        LipsiBlockManager.block(convoData, option,  Runnable {
                            LipsiDialogs.showCancellableOkDialog(activity, R.string.label_blocked,
                                    listener = object: LipsiDialogs.OnClickListener {
                                        override fun onOkClicked() {
                                            // onAction runs only after the user acknowledges the
                                            // confirmation, not when the block call itself
                                            // returns.
                                            onAction?.invoke()
                                        }
                                    }
                            )
                        })
                    }

                    override fun onCancelClicked() {
                        onCancelAction?.invoke()
                    }
                })
        }
    }
}
