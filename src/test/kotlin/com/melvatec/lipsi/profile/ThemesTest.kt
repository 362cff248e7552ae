/*
 * Drives the app from Home through a theme deep link into the theme list, then works two themes in
 * turn: pick a row with themeRow, then tap a button in the dialog it opens with clickInDialog. The
 * account is created first so its token can query the server directly with gql while AppDriver
 * works the screens. After each theme the server's stored theme id is read back. The locked theme
 * is also checked on screen through its row's selectedIcon.
 */
package com.melvatec.lipsi.profile

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.HomeActivity
import com.melvatec.lipsi.activity.ThemesSelectorActivity
import com.melvatec.lipsi.views.adapters.InfiniteThemeSelectorAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** A theme link opens the themes; a free theme is applied (stored, applied dialog); a locked one offers a purchase that stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class ThemesTest {
    @Test
    fun applyAFreeThemeAndTryToBuyALockedOne() {
        // A random eight-character part keeps the address unique, so each run signs up a new
        // account.
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (token, _) = account(me)
        val d = AppDriver().startAtHome(me)
        // setClass sends the view intent to HomeActivity itself, which has to route the link on to
        // ThemesSelectorActivity for the wait below to pass.
        d.open(Intent(Intent.ACTION_VIEW, Uri.parse("lipsi://theme/mint-fresh")).setClass(d.activity, HomeActivity::class.java))
        d.await("themes") { d.activity is ThemesSelectorActivity && d.view<RecyclerView>("rv_addon_recycler").childCount > 0 }
        val themes = d.activity
        // Dialogs already showing are dismissed so the later lookups by button id only meet
        // dialogs opened by the taps.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        themeRow(d, "Mint").performClick()
        clickInDialog(d, "applyThemeButton")
        d.await("applied dialog") { d.dialogTexts().contains(themes.getString(R.string.lipsi_theme_applied_dialog_title)) }
        d.await("theme stored") { gql("getTheme", mapOf("accessToken" to token)).asJsonObject["id"].asString == "mint-fresh" }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        themeRow(d, "Neon Night").performClick()
        clickInDialog(d, "purchaseThemeButton")
        // Success here is the absence of a change, which can't be awaited, so a fixed second
        // passes before checking that the stored theme is still the free one.
        d.pump(1000)
        assertEquals("mint-fresh", gql("getTheme", mapOf("accessToken" to token)).asJsonObject["id"].asString)
        assertEquals(View.GONE, themeRow(d, "Neon Night").findViewById<View>(R.id.selectedIcon).visibility)
    }

    private fun themeRow(d: AppDriver, name: String): View {
        val list = d.view<RecyclerView>("rv_addon_recycler")
        val adapter = list.adapter as InfiniteThemeSelectorAdapter
        // At most the first 30 positions are tried, whatever itemCount reports, before the
        // AssertionError.
        for (position in 0 until minOf(list.adapter!!.itemCount, 30)) {
            list.scrollToPosition(position)
            // After each scroll the laid-out children are matched through their adapter position
            // into uiData, since child index and adapter position differ once the list has
            // scrolled.
            d.pump()
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { adapter.uiData[list.getChildAdapterPosition(it)].name == name }?.let { return it }
        }
        throw AssertionError("No theme $name")
    }

    private fun clickInDialog(d: AppDriver, button: String) {
        val id = d.activity.resources.getIdentifier(button, "id", d.activity.packageName)
        d.await(button) { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        // When several shown dialogs hold the id, last() taps the button in the most recently
        // shown one.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(id) }.last().performClick()
        d.pump()
    }
}
