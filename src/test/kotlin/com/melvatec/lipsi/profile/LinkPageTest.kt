/*
 * Checks the user's own link page and the screens it leads to. The link page activity is kept, so
 * each button can be tried from it in turn and each click can be checked by the type of the screen
 * that follows. The link, the loaded page, the theme strip and the week's view count are each
 * checked before any button is pressed.
 */
package com.melvatec.lipsi.profile

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.LocalServer
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.EditLinkActivity
import com.melvatec.lipsi.activity.LipsiWeblinkActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.ShareLinkActivity
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.UUID

/** The own link page shows the link and the page, the views count and the theme strip; copy, share, edit, settings. */
@RunWith(RobolectricTestRunner::class)
class LinkPageTest {
    @Test
    fun ownLinkPageShowsTheLinkAndOpensShareEditAndSettings() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (token, id) = account(me)
        val path = gql("getUserById", mapOf("accessToken" to token, "id" to id)).asJsonObject["userPath"].asString
        // The public page for the user's path is fetched twice before the app starts; the views
        // check below then expects a week count of 1.
        repeat(2) { URL(LocalServer.ensureStarted() + "/web/$path").readText() }
        val d = AppDriver().startAtHome(me)

        d.view<View>("profileImageView").performClick()
        d.await("link page") { d.activity is LipsiWeblinkActivity }
        val page = d.activity
        // Both the toolbar title and the URL loaded into the web view must end with the user's
        // path.
        assertTrue(d.text("toolbarTitle").endsWith("/$path"))
        assertTrue(shadowOf(d.view<WebView>("webView")).lastLoadedUrl.endsWith("/$path"))
        d.await("theme strip") { d.view<RecyclerView>("rv_addon_recycler").adapter!!.itemCount > 0 }
        // The pump runs inside the condition, so each check first lets the app advance before the
        // count is read.
        d.await("views counted") { d.pump(500); LipsiGoldManager.getWeekLinkViews() == 1 }

        // Tapping the title copies the link, as the clipboard check shows.
        d.click("toolbarTitle")
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(LipsiUser.getLipsiLink(), clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        for ((button, screen) in listOf("shareWeblinkButton" to ShareLinkActivity::class.java,
                "editWeblinkButton" to EditLinkActivity::class.java, "toolbarIcon" to SettingsActivity::class.java)) {
            // Each click moves to another screen, so the driver is pointed back at the link page
            // before the next button is looked up.
            d.activity = page
            d.view<View>(button).performClick()
            d.await(screen.simpleName) { screen.isInstance(d.activity) }
        }
    }
}
