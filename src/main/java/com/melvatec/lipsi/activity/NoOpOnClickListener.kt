/*
 * Click listener whose onClick ignores every click.
 */
package com.melvatec.lipsi.activity

import android.view.View

internal object NoOpOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally does nothing.
    }
}
