package com.melvatec.lipsi.helper

import android.text.Editable
import android.text.TextWatcher

/**
 * implementation of TextWatcher, will notify only beforeTextChanged, saving overhead in code that fields implementing
 * TextWatcher need to have only implementing this abstract class, compare with [AfterTextWatcher]
 */
abstract class BeforeTextWatcher: TextWatcher {

    /**
     * Kept empty so subclasses override only beforeTextChanged, which sees the text before the
     * edit.
     */
    override fun afterTextChanged(s: Editable?) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

}
