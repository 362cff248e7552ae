/*
 * Lets subclasses implement only onTextChanged by giving empty bodies to TextWatcher's other two
 * callbacks.
 */
package com.melvatec.lipsi.helper

import android.text.Editable
import android.text.TextWatcher

abstract class OnTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Unused
    }

    override fun afterTextChanged(s: Editable?) {
        // Unused
    }
}
