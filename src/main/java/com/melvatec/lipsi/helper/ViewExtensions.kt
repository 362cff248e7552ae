/*
 * Queues requestFocus with post so it runs after pending UI work.
 */
package com.melvatec.lipsi.helper

import android.widget.EditText

fun EditText.postRequestFocus() {
    post { requestFocus() }
}
