/*
 * Tests two dialogs on Home. A test settings endpoint sets a minimum app version and a reason
 * before Home starts, and the upgrade dialog must show both the title and that reason. Its
 * positive button must leave Home open. The support chat is then thanked, which opens two review
 * dialog fragments found by tag. Their right buttons must lead to a store VIEW intent for the
 * app's package.
 */
package com.melvatec.lipsi.home

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.melvatec.lipsi.AppDriver
import com.melvatec.lipsi.AppDriver.Companion.post
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

/** The upgrade dialog on Home when the server names a newer version; the rate-the-app dialog after a chat. */
@RunWith(RobolectricTestRunner::class)
class UpgradeAndRateTest {
    @Test
    fun upgradeDialogOnHomeAndRateTheAppAfterThankingSupport() {
        // Posted before startAtHome so the app sees the required version and reason when Home
        // starts.
        post("/test/settings", mapOf("android.minVersion" to "999999", "android.reason" to "Please get the new version"))
        val d = AppDriver().startAtHome("me-${UUID.randomUUID().toString().take(8)}@example.com")
        d.await("upgrade dialog") { d.dialogTexts().contains("Please get the new version") }
        assertTrue(d.dialogTexts().contains(d.activity.getString(R.string.lipsi_upgrade_app_dialog_title)))
        // Pressing the positive button must not finish Home, which the next assertion checks after
        // the queue is pumped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        d.pump()
        assertTrue(d.activity is HomeActivity && !d.activity.isFinishing)

        val first = d.activity.getString(R.string.chatbot_first_message_for_all)
        d.openChat(first)
        // A thank-you sent to the support chat is what must open the first review dialog.
        d.type("newMessageEditText", "thank you").click("newMessageSendTextView")
        d.await("rate dialog") { fragment(d, "reviewRequestFirstScreenDialog") != null }
        // Each review screen is a dialog fragment. Its rightButton moves on: the first to the
        // second screen, the second to the store.
        fragment(d, "reviewRequestFirstScreenDialog")!!.requireView().findViewById<View>(R.id.rightButton).performClick()
        d.await("second rate dialog") { fragment(d, "reviewRequestSecondScreenDialog") != null }
        fragment(d, "reviewRequestSecondScreenDialog")!!.requireView().findViewById<View>(R.id.rightButton).performClick()
        // The store is reached through a started activity, read from the shadow's queue of started
        // intents.
        val store = shadowOf(d.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.melvatec.lipsi", store.dataString)
    }

    /**
     * Returns null while no fragment with that tag is attached, which the waits above rely on.
     */
    private fun fragment(d: AppDriver, tag: String) = (d.activity as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag)
}
