package com.melvatec.lipsi.activity

import com.melvatec.lipsi.views.LipsiDialogs

/**
 * Listener for block-or-report dialog option selection; forwards to the provided action.
 */
internal class BlockOrReportOptionListener(private val action: (String) -> Unit) : LipsiDialogs.OptionSelectedListener {
    /**
     * Passes the selected option through unchanged; the action decides what it means.
     */
    override fun onOptionSelected(option: String) {
        action(option)
    }
}
