package com.melvatec.lipsi.profile

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.activity.SharedContentActivity
import com.melvatec.lipsi.activity.ThemesSelectorActivity
import com.melvatec.lipsi.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** An article opens in the web page screen (title, URL); a link of the app inside it is handed to the app. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @Test
    fun webPageShowsTheArticleAndHandsAppLinksToTheApp() {
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        d.view<View>("sharedButton").performClick()
        val title = "How to ask better questions"
        d.await("article in the feed") { d.activity is SharedContentActivity && row(d, title) != null }
        row(d, title)!!.performClick()
        d.await("web page") { d.activity is WebViewActivity }
        val web = d.activity
        assertEquals(title, d.text("toolbarTitle"))
        val webView = d.view<WebView>("webView")
        // Only the end of the path is compared, so the host part of the URL is free.
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/web/articles/w2"))

        val client = shadowOf(webView).webViewClient
        // The return value is ignored; only whether the activity starts finishing counts.
        client.shouldInterceptRequest(webView, request("https://example.com/more"))
        assertFalse(web.isFinishing)
        client.shouldInterceptRequest(webView, request("lipsi://theme/mint-fresh"))
        assertTrue(web.isFinishing)
        d.await("themes opened by the app") { d.activity is ThemesSelectorActivity }
    }

    private fun row(d: AppDriver, text: String): View? {
        val list = d.view<RecyclerView>("sharedPostsRecyclerView")
        // A missing adapter gives zero positions, so row returns null and the wait above simply
        // tries again.
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            d.pump()
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { d.texts(it).contains(text) }?.let { return it }
        }
        return null
    }

    /**
     * Only the URL varies between requests; every other field describes a main-frame GET made with
     * a user gesture.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
