/*
 * Starts the shared web view screen with a given page title and URL passed as intent extras.
 */
package com.melvatec.lipsi.activity

import android.content.Context
import android.content.Intent

class WebViewActivity : BaseWebViewActivity() {
    companion object {
        fun getIntent(context: Context, title: String, url: String) : Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            // Both extras are stored under fixed string keys, which the screen that reads them
            // must use too.
            intent.putExtra("WEB_PAGE_TITLE", title)
            intent.putExtra("WEB_PAGE_URL", url)

            return intent
        }
    }
}
