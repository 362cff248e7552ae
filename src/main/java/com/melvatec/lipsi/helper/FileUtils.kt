/*
 * Reads a whole asset file as text, closing the stream afterwards.
 */
package com.melvatec.lipsi.helper

import android.content.Context

object FileUtils {

    fun readFromAssets(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
