/*
 * Shows one web page in a WebView under a toolbar, taking the page title and URL from intent
 * extras and closing at once if either is null or empty. A custom WebViewClient shows the progress
 * bar while a page loads and hides it when loading ends. It also watches every request, and a
 * request whose scheme and host match the app's deep-link string resources is handed to
 * IntentHelper and ends the activity. Subclasses can run extra setup through onLoad.
 */
package com.melvatec.lipsi.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.IntentHelper
import java.io.ByteArrayInputStream

abstract class BaseWebViewActivity : LipsiBaseActivity() {

    companion object {

        /**
         * Intent extra keys read by createContent; both extras must be present and non-empty or
         * the activity finishes without showing anything.
         */
        const val WEB_PAGE_TITLE = "WEB_PAGE_TITLE"
        const val WEB_PAGE_URL = "WEB_PAGE_URL"

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun createContent() {
        setContentView(R.layout.activity_web_view)
        val title = intent.getStringExtra(WEB_PAGE_TITLE)
        val url = intent.getStringExtra(WEB_PAGE_URL)
        // A null or empty title or URL finishes the activity, and the return stops createContent
        // before any view is looked up. For example, a title of "" with a valid URL exits here.
        when {
            title.isNullOrEmpty() -> {
                finish()
                return
            }
            url.isNullOrEmpty() -> {
                finish()
                return
            }
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val toolbarTitle: TextView = findViewById(R.id.toolbarTitle)

        setupToolbar(toolbar, toolbarTitle, title)

        val webView: WebView = findViewById(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The progress bar is looked up again in each callback instead of being kept in a
                // field.
                val progressBar: ProgressBar = findViewById(R.id.progressBar)
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                val progressBar: ProgressBar = findViewById(R.id.progressBar)
                progressBar.visibility = View.GONE
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {

                val lipsiUri: Uri? = request?.url
                lipsiUri?.let {

                    val scheme: String? = lipsiUri.scheme
                    val host: String? = lipsiUri.host
                    val lipsiDeepLinkScheme: String = getString(R.string.lipsi_deeplink_scheme)
                    val lipsiDeepLinkHost: String =
                        getString(R.string.lipsi_deeplink_theme_host)

                    // Both parts must match exactly. A request with the deep-link scheme but a
                    // different host falls through to the default loading below.
                    if (scheme == lipsiDeepLinkScheme && host == lipsiDeepLinkHost) {
                        // WebView calls shouldInterceptRequest off the main thread, so opening the
                        // link and finishing are posted to the UI thread. The isFinishing check
                        // stops a second matching request from opening the link again.
                        runOnUiThread {
                            if (!isFinishing) {
                                IntentHelper.openWebLink(this@BaseWebViewActivity, lipsiUri.toString())
                                finish()
                            }
                        }
                        // Returning an empty text body means the WebView never fetches the
                        // deep-link URL itself.
                        return WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0)))
                    }
                }

                // This runs for every unmatched request. Returning the default response lets
                // the WebView keep loading normally.
                return super.shouldInterceptRequest(view, request)
            }
        }
        val webSettings = findViewById<WebView>(R.id.webView).settings
        // JavaScript is switched on before loadUrl so that scripts on the first page already run.
        webSettings.javaScriptEnabled = true // enable javascript
        findViewById<WebView>(R.id.webView).loadUrl(url)
        // Runs right after the load is requested, not after the page has finished loading.
        onLoad()
        hideKeyboard()
    }

    open fun onLoad() {}

}
