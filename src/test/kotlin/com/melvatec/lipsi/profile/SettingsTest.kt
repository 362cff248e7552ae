/*
 * Drives the settings screen reached from the link page and checks each change against the server
 * or against the screen it leads to. Ghost mode and the content filter are confirmed by GraphQL
 * queries, and the profile-views entry by the paywall opening. Support contact goes through
 * contactVia, which opens the contact dialog and clicks one of its buttons. The settings activity
 * is kept so the driver can return to it after each screen it leaves for, and logout ends on the
 * login screen.
 */
package com.melvatec.lipsi.profile

import android.app.AlertDialog
import android.view.View
import android.widget.SeekBar
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.account
import com.melvatec.lipsi.AppDriver.Companion.gql
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.LoginActivity
import com.melvatec.lipsi.activity.MessageActivity
import com.melvatec.lipsi.activity.SettingsActivity
import com.melvatec.lipsi.activity.paywall.GoldListPaywallActivity
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** Settings: ghost mode, content filter, profile views (Gold only), contact support (no mail app, chatbot), logout. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun changeSettingsContactSupportAndLogOut() {
        val me = "me-${UUID.randomUUID().toString().take(8)}@example.com"
        val (token, id) = account(me)
        val d = AppDriver().startAtHome(me)
        d.view<View>("profileImageView").performClick()
        d.await("link page") { d.view<View>("toolbarIcon").isShown }
        d.view<View>("toolbarIcon").performClick()
        d.await("settings") { d.activity is SettingsActivity }
        val settings = d.activity

        d.view<SwitchButton>("ghostModeSwitch").toggle(false)
        // The await passes only once the server reports ghost mode as true.
        d.await("ghost mode stored") { gql("getUserById", mapOf("accessToken" to token, "id" to id)).asJsonObject["ghostMode"].asBoolean }

        val seekBar = d.view<SeekBar>("filterSettingSeekBar")
        // A max above zero is taken as the sign that the filter options have loaded.
        d.await("filter loaded") { seekBar.max > 0 }
        seekBar.progress = 1
        // Setting progress in code does not fire onStopTrackingTouch, so the listener is called
        // through the shadow, as a touch release would call it.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // Progress 1 is stored as filter setting 2: the stored value is one above the bar
        // position.
        d.await("filter stored") { gql("getContentFilterSetting", mapOf("accessToken" to token)).asJsonObject["contentFilterSetting"].asInt == 2 }
        // Without Gold, the profile views entry shows the Gold-only label instead of a count.
        assertEquals(settings.getString(R.string.label_profile_views_gold_only), d.text("profileViewsCount"))
        assertEquals(View.GONE, d.view<View>("findFriendsButton").visibility)

        d.view<View>("profileViewsCount").performClick()
        d.await("Gold offer") { d.activity is GoldListPaywallActivity }
        // The driver is pointed back at settings for the support steps.
        d.activity = settings

        // No mail app on the phone: a dialog tells it; through the app, the support chatbot chat opens.
        contactVia(d, "contactViaEmailButton")
        d.await("no mail app") { d.dialogMessage() == settings.getString(R.string.email_client_is_not_installed) }
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        contactVia(d, "contactViaLipsiButton")
        d.await("support chat") { d.activity is MessageActivity }
        d.activity = settings

        d.view<View>("logoutButton").performClick()
        d.pump()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        d.await("signed out") { d.activity is LoginActivity }
    }

    private fun contactVia(d: AppDriver, button: String) {
        d.view<View>("contactButton").performClick()
        d.pump()
        // The button id is resolved by name from the button argument.
        val id = d.activity.resources.getIdentifier(button, "id", d.activity.packageName)
        // single() fails the test unless exactly one showing dialog holds the button.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.findViewById<View>(id) }.single().performClick()
        d.pump()
    }
}
