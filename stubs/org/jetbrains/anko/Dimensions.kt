// Stand-in for Anko's dimension helper (org.jetbrains.anko.dimen): a dimension resource in pixels.
package org.jetbrains.anko

import android.content.Context
import androidx.annotation.DimenRes

fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)
