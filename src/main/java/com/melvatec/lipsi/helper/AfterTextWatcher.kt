package com.melvatec.lipsi.helper

import android.text.TextWatcher

/**
 * implementation of TextWatcher, will notify only afterTextChanged, saving overhead in code
 */
abstract class AfterTextWatcher: TextWatcher {

    /**
     * Kept empty so subclasses override only afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

}
